/*
 * Shows a swipeable set of product images with a row of indicator dots. initView runs a fixed
 * order: read the arguments, create one dot per URL, attach the adapter and jump to the starting
 * item, then light the current dot. Each page is a zoom-enabled PhotoView loaded by Glide, and
 * tapping a page finishes the host activity.
 */
package com.ralbetec.babybus.android.appdetail.productimage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appdetail.R;
import com.ralbetec.babybus.android.appdetail.R2;
import com.ralbetec.babybus.android.appdetail.productimage.photoview.PhotoView;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:产品图Fragment
 */

public class ProductImageFragment extends BaseFragment {

    @BindView(R2.id.appdetail_view_pager)
    ViewPager viewPager;
    @BindView(R2.id.appdetail_ll_dot)
    LinearLayout ll_dot;

    //记录启动ViewPage的item position
    private int position;
    //记录Item的Type（横竖屏）
    private int orientation;
    //被查看图的列表
    private List<String> imageUrls;
    //配置垂直图的Option
    private RequestOptions verticalOptions;
    //配置水平图的Option
    private RequestOptions landscapeOptions;


    public ProductImageFragment() {
        imageUrls = new ArrayList<>();
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_fragment_product_image;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Must run first, because the dots and the adapter count both read imageUrls, which stays
        // empty until the arguments are copied in.
        loadArguments();
        buildDots();
        setupPager();
        // Called explicitly so the starting item's dot is selected even when no page change is
        // reported for it, for example when starting at item 0.
        updateDots();
    }

    /**
     * 根据当前的viewPage选中指点position，更新小点
     */
    private void updateDots() {
        int realPosition = 0;
        // An empty list leaves realPosition at 0 and skips the modulo, which would otherwise
        // divide by zero; with no dots there is nothing to select.
        if (imageUrls.size() > 0) {
            realPosition = viewPager.getCurrentItem() % imageUrls.size();
        }
        for (int i = 0; i < ll_dot.getChildCount(); i++) {
            ll_dot.getChildAt(i).setSelected(i == realPosition);
        }
    }

    /**
     * 设置ViewPage
     */
    private void setupPager() {
        viewPager.setAdapter(new ProductImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set after the listener is attached, so a reported page selection also refreshes the
        // dots.
        viewPager.setCurrentItem(position);
    }

    /**
     * 根据数据的大小创建小圆点
     */
    private void buildDots() {
        ll_dot.removeAllViews();
        try {
            int size = imageUrls.size();
            //创建小点
            for (int i = 0; i < size; i++) {
                View view = new View(getActivity());
                LinearLayout.LayoutParams params
                        = new LinearLayout.LayoutParams(DensityUtil.dpToPx(8), DensityUtil.dpToPx(8));
                // Each dot is an 8dp square, and all but the first get a 5dp left gap, so three
                // images give a row 8+5+8+5+8 = 34dp wide.
                if (i != 0) {
                    params.leftMargin = DensityUtil.dpToPx(5);
                }
                view.setLayoutParams(params);
                view.setBackgroundResource(
                        R.drawable.appdetail_product_image_selector_viewpage_icon);
                ll_dot.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void loadArguments() {
        verticalOptions = new RequestOptions()
                .placeholder(R.drawable.appdetail_product_image_vertical_default)
                .error(R.drawable.appdetail_product_image_vertical_default);
        landscapeOptions = new RequestOptions()
                .placeholder(R.drawable.appdetail_product_image_landscape_default)
                .error(R.drawable.appdetail_product_image_landscape_default);
        // Without arguments the fragment keeps position 0, orientation 0 and an empty list, so the
        // pager and the dot row both stay empty.
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so an absent position starts at the first image
            // and an absent orientation selects the landscape options.
            position = getArguments().getInt("bundle_key_product_image_position");
            orientation = getArguments().getInt("bundle_key_product_image_orientation");
            List<String> imageUrls = getArguments().getStringArrayList("bundle_key_product_image_list");
            // A null or empty list leaves the current contents in place; otherwise the list is
            // replaced rather than appended to.
            if (imageUrls != null && imageUrls.size() > 0) {
                this.imageUrls.clear();
                this.imageUrls.addAll(imageUrls);
            }
        }
    }

    /**
     * 不使用父类懒加载的功能
     */
    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 此方法不启用
     */
    @Override
    public void loadData() {
    }

    /**
     * 静态图的ViewPage适配器
     */
    class ProductImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // createPage returns the PhotoView itself as the page key, so a page matches only its
            // own view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 创建图集的每一页
         *
         * @param container
         * @param position
         * @return
         */
        public View createPage(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.enable();
            //适配居中
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Orientation value 1 uses the vertical placeholder and error image; any other value
            // uses the landscape ones.
            if (orientation == 1) {
                Glide.with(mActivity).load(imageUrls.get(position)).apply(verticalOptions).into(photoView);
            } else {
                Glide.with(mActivity).load(imageUrls.get(position)).apply(landscapeOptions).into(photoView);
            }
            // instantiateItem must add the page to the container itself, or the pager would show
            // nothing for this position.
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击Activity退出图片的查看
                    mActivity.finish();
                }
            });
            return photoView;
        }
    }
}
