/*
 * Supplies ViewPager pages for a looping banner. Each pager position is mapped onto the data list
 * by modulo, so with two or more items the pager reports 32767 pages and cycles through the list.
 * instantiateItem builds a new page through the factory's BannerViewHolder. The holder inflates
 * the page layout, loads the image with Glide, passes clicks to AppDownloadHelper together with
 * analytics events, and shows an optional tag label.
 */
package com.ralbetec.babybus.android.recommend.recommend.scrollbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendMeta;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.R;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppStateListener;
import com.ralbetec.babybus.core.viewpager.BaseViewPagerAdapter;
import com.ralbetec.babybus.core.viewpager.PagerItemFactory;
import com.ralbetec.babybus.core.viewpager.PagerItemHolder;

import java.util.List;

public class ScrollBannerAdapter extends BaseViewPagerAdapter<RecommendMeta>{

    public ScrollBannerAdapter(List<RecommendMeta> data) {
        super(data, new PagerItemFactory() {
            @Override
            public PagerItemHolder create() {
                return new BannerViewHolder();
            }
        });
    }


    /**
     * With zero or one item the true size is returned, so an empty list gives no pages and a
     * single banner does not loop.
     */
    @Override
    public int getCount() {
        // a large page count lets more than one banner loop endlessly
        return mData.size() <=1 ? mData.size():32767;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing null as convertView means createOrBindView always creates a fresh holder and
        // view, and that view is also returned as the page's key object.
        View view = this.createOrBindView(position, (View) null, container);
        container.addView(view);
        return view;
    }

    /**
     * viewType is the pager position. For example, with 3 items position 7 binds mData.get(7 % 3),
     * which is item 1. The holder is stored in the view's tag so a passed-in view can find it
     * again.
     */
    private View createOrBindView(int viewType, View convertView, ViewGroup parent) {
        PagerItemHolder holder;
        if (convertView == null) {
            holder = this.mFactory.create();
            convertView = holder.createView(parent.getContext());
            convertView.setTag(R.id.common_view_pager_item_tag, holder);
        } else {
            holder = (PagerItemHolder)convertView.getTag(R.id.common_view_pager_item_tag);
        }

        // Skipping the bind when the list is empty also avoids a modulo by zero.
        if (holder != null && this.mData != null && this.mData.size() > 0) {
            holder.bind(parent.getContext(), viewType, this.mData.get(viewType % this.mData.size()));
        }

        return convertView;
    }

    /**
     * One instance exists per page. createView must run before bind, because bind writes to image
     * and tagView, which createView sets.
     */
    private static class BannerViewHolder implements PagerItemHolder<RecommendMeta>{


        /**
         * Caches every version on disk and uses the same default drawable both while loading and
         * on error.
         */
        private RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_app_topic_title_bg_default)
                .error(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_app_topic_title_bg_default);
        private ImageView image;
        private TextView tagView;




        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(com.ralbetec.babybus.android.recommend.R.layout.recommend_view_item_scroll_banner,null);
            image = (ImageView)view.findViewById(com.ralbetec.babybus.android.recommend.R.id.recommend_iv_item_banner_scroll);
            tagView = (TextView)view.findViewById(com.ralbetec.babybus.android.recommend.R.id.recommend_tv_item_banner_scroll);
            return view;
        }

        @Override
        public void bind(final Context context, int index, final RecommendMeta item) {

            // The image URL is taken from item.getText().
            Glide.with(context).load(item.getText()).apply(options).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's state is refreshed with no listener first. handleAppClick then
                    // gets a listener whose two callbacks only send analytics events.
                    AppDownloadHelper.refreshState(context,item,null);
                    AppDownloadHelper.handleAppClick(context, item, new AppStateListener() {
                        @Override
                        public void refresh() {
                            // The label joins item.getSize() and item.getAppName(). For example, 2
                            // and "X" give "位置id_2_X".
                            AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(),"a011","app-banner-sowing-click","位置id_"+item.getSize()+"_"+item.getAppName());
                        }

                        @Override
                        public void setRefreshing(boolean use) {
                            // The download event is logged only when isUseTurnToAppDetail() is
                            // false.
                            if(!item.isUseTurnToAppDetail()){
                                AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(),"a012","app-banner-download","位置id_"+item.getSize()+"_"+item.getAppName());
                            }
                        }
                    });

                }
            });
            // The tag shows only when getCount() is 1, with text from getNote(). Rank 0 or 1 picks
            // a background, and any other rank keeps the layout's own background.
            if(item.getCount() == 1){
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.getNote());
                switch (item.getRank()){
                    case 0:
                        tagView.setBackground(context.getResources().getDrawable(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_native_scroll_tag_2));
                        break;
                    case 1:
                        tagView.setBackground(context.getResources().getDrawable(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_native_scroll_tag_3));
                        break;
                }
            }else{
                tagView.setVisibility(View.GONE);

            }

        }

    }



}
