/*
 * Shows an app's promotion images in a ViewPager with one dot indicator per image, opened at the
 * image the user tapped. initView runs in a fixed order. Arguments are read first because the dots
 * and the pager both size themselves from the image list, and the dots must exist before the
 * pager's listener and the final indicator update select one. Each page loads its image with
 * Glide, using vertical or landscape default drawables chosen by the topic's orientation flag, and
 * tapping any page finishes the activity.
 */
package com.ralbetec.babybus.android.study.appimage;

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
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.android.study.detail.TopicDetailBean;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;

import java.util.List;

public class AppImageFragment extends BaseFragment {

    @BindView(R.id.study_view_pager)
    ViewPager viewPager;

    @BindView(R.id.study_ll_dot)
    LinearLayout ll_dot;


    /**
     * All four fields are set in loadArguments from the fragment arguments; appImages is the
     * topic's promotion image list and sets both the dot count and the page count.
     */
    private TopicDetailBean topicDetail;
    private int startPosition;
    private List<String> appImages;
    private RequestOptions verticalOptions;
    private RequestOptions landscapeOptions;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_app_image;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        loadArguments();
        setupDots();
        setupViewPager();
        // Needed here as well as in the listener, because setCurrentItem does not fire
        // onPageSelected when the start position is already current, e.g. position 0.
        updateIndicator();
    }

    private void loadArguments() {
        verticalOptions = new RequestOptions().placeholder(R.drawable.study_app_image_vertical_default).error(R.drawable.study_app_image_vertical_default);
        landscapeOptions = new RequestOptions().placeholder(R.drawable.study_app_image_landscape_default).error(R.drawable.study_app_image_landscape_default);
        // These keys match the ones TopicDetailAdapter writes when a promotion image is tapped;
        // the hosting activity forwards them from its intent extras.
        topicDetail = (TopicDetailBean) getArguments().getSerializable("bundle_key_detail_app_img");
        startPosition = getArguments().getInt("bundle_key_detail_app_img_position");
        appImages = topicDetail.getAppPromotionImgList();
    }

    private void setupDots() {
        // Clearing first keeps the number of dots equal to the number of images if this runs
        // again.
        ll_dot.removeAllViews();
        try {
            int imageSize = appImages.size();
            for (int i = 0; i < imageSize; i++) {
                View view = new View(getActivity());
                // Each dot is 8 dp square, and every dot after the first gets a 5 dp left margin,
                // so three images give a row 8+5+8+5+8 = 34 dp wide.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(8), DensityUtil.dp2px(8));
                if (i != 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(5);
                }
                view.setLayoutParams(layoutParams);
                // updateIndicator only toggles the selected state; the selector background is what
                // makes the current dot look different.
                view.setBackgroundResource(R.drawable.study_selector_app_image_viewpage_icon);
                ll_dot.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager() {
        AppImagePagerAdapter appImagePagerAdapter = new AppImagePagerAdapter();
        viewPager.setAdapter(appImagePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Opens at the tapped image; ViewPager clamps a position past the last page to the last
        // page.
        viewPager.setCurrentItem(startPosition);

    }

    private void updateIndicator() {
        // Maps the pager position onto a dot index; because the page count equals the list size,
        // position 2 of 4 images stays 2.
        int current = viewPager.getCurrentItem() % appImages.size();
        // Exactly one dot, the one at the current index, ends up selected; every other dot is
        // cleared.
        for (int i = 0; i < ll_dot.getChildCount(); i++) {
            if (i == current) {
                ll_dot.getChildAt(i).setSelected(true);
            } else {
                ll_dot.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onReload() {

    }

    /**
     * Creates one ImageView per page on demand and removes it when ViewPager releases the page.
     * The view itself is the page key, which is why isViewFromObject compares by identity.
     */
    class AppImagePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int pos = position;
            return createPageView(container, pos);
        }

        @Override
        public int getCount() {
            return appImages.size();
        }

        public View createPageView(ViewGroup container, final int pos) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (topicDetail.isAppPromotionImgIsVertical()) {
                // Both branches load the same URL and differ only in their default drawables; the
                // cast to Object selects Glide's generic load overload.
                Glide.with(mActivity).load((Object) appImages.get(pos)).apply(verticalOptions).into(imageView);
            } else {
                Glide.with(mActivity).load((Object) appImages.get(pos)).apply(landscapeOptions).into(imageView);
            }

            // The page view has to be added to the container here, because ViewPager only keeps
            // the returned object and does not add it.
            container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //退出
                    mActivity.finish();
                }
            });

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
