/*
 * Renders a topic's detail page as a list of three row kinds: a section header, an app row, and a
 * video row holding a two-column grid. The app row has download controls and a horizontal strip of
 * promotion images. Each app or video row builds a fresh nested adapter, whose child-click
 * listener sends a Bundle through an ARouter path either to the promotion image viewer or to the
 * video player. An app row keeps its download state current through an AppDownloadViewHolder
 * stored as the row view's tag. That holder listens on EventBus and matches download events to its
 * app by package name. Both nested lists refuse vertical scrolling and have nested scrolling off,
 * so vertical drags stay with the outer list.
 */
package com.ralbetec.babybus.android.study.detail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.download.DownloadButtonHelper;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.progressbutton.CircularProgressButton;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailAdapter extends BaseMultiItemQuickAdapter<TopicDetailBean, BaseViewHolder> {
    /**
     * Built once and used for every app row's logo, with the same default drawable as placeholder
     * and error image.
     */
    private DisplayOptions imageOptions;

    public TopicDetailAdapter(List<TopicDetailBean> data) {
        super(data);

        imageOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.study_app_logo_default)
                .error(R.drawable.study_app_logo_default)
                .build();
        // convert binds only these three types; an item of any other type is left unbound.
        addItemType(1, R.layout.study_item_detail_type_header);
        addItemType(2, R.layout.study_item_detail_app_type);
        addItemType(3, R.layout.study_item_detail_module_type_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicDetailBean item) {
        if (item.getItemType() == 1) {
            holder.setText(R.id.study_tv_type_title, item.getTypeHeaderTitle());
            holder.setImageResource(R.id.study_iv_type_img, item.getTypeHeaderImg());
        } else if (item.getItemType() == 3) {
            //VideoType
            RecyclerView videoRecyclerView = (RecyclerView) holder.getView(R.id.study_rv_module_video);
            videoRecyclerView.setNestedScrollingEnabled(false);
            // The grid refuses vertical scrolling, so vertical drags reach the outer list; five
            // videos fill three rows of two columns.
            final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            videoRecyclerView.setFocusableInTouchMode(false);
            videoRecyclerView.requestFocus();
            videoRecyclerView.setLayoutManager(layoutManager);
            // A new adapter is made on every bind, so its click listener always closes over the
            // video list of the item now shown in this row.
            videoRecyclerView.setAdapter(createVideoAdapter(item.getTopicDetailVideoBeanList()));
        } else if (item.getItemType() == 2) {
            //AppType
            if (holder.itemView.getTag() == null) {
                appViewHolder = new AppDownloadViewHolder(holder.itemView);
                holder.itemView.setTag(appViewHolder);
            } else {
                appViewHolder = (AppDownloadViewHolder) holder.itemView.getTag();
            }
            appViewHolder.bind(item);
            // Clicks on the uninstall button and the row body go to this adapter's child-click
            // listener, not to the holder.
            holder.addOnClickListener(R.id.study_btn_app_uninstall);
            holder.addOnClickListener(R.id.study_common_item);
            //app icon
            ImageView appIconImageView = (ImageView) holder.getView(R.id.study_iv_app_logo);
            ImageLoader.getInstance().display(appIconImageView, item.getAppLogo(), imageOptions);
            holder.setText(R.id.study_tv_app_name, item.getAppName());
            holder.setText(R.id.study_tv_app_info, item.getAppInfo());
            RecyclerView appRecyclerView = (RecyclerView) holder.getView(R.id.study_rv_app_promotion);
            appRecyclerView.setNestedScrollingEnabled(false);
            // Horizontal and not reversed; vertical scrolling is refused so the outer list keeps
            // vertical drags.
            final LinearLayoutManager appLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            appRecyclerView.setFocusableInTouchMode(false);
            appRecyclerView.requestFocus();
            TopicDetailAppImgAdapter adapter = createAppImgAdapter(item);
            appRecyclerView.setLayoutManager(appLayoutManager);
            appRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * The orientation flag picks both the item layout and the defaults inside
     * TopicDetailAppImgAdapter, so the two always match.
     */
    private TopicDetailAppImgAdapter createAppImgAdapter(final TopicDetailBean topicBean) {
        TopicDetailAppImgAdapter adapter = topicBean.isAppPromotionImgIsVertical() ?
                new TopicDetailAppImgAdapter(R.layout.study_item_detail_app_img_vertical, topicBean.getAppPromotionImgList(), true) :
                new TopicDetailAppImgAdapter(R.layout.study_item_detail_app_img_landscape, topicBean.getAppPromotionImgList(), false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.study_iv_app_promotion:
                        // With no network the tap only shows a toast. Otherwise the viewer opens
                        // at the tapped index, which AppImageFragment reads back under the same
                        // two bundle keys.
                        if (!NetworkUtil2.isNetworkAvailable(TopicDetailAdapter.this.mContext)) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.common_no_net));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle_key_detail_app_img", topicBean);
                            bundle.putInt("bundle_key_detail_app_img_position", position);
                            ARouterManager.getInstance().build("/study/appimage").with(bundle).navigation();
                        }
                        break;
                }
            }
        });
        return adapter;
    }

    private TopicDetailVideoAdapter createVideoAdapter(final List<TopicDetailVideoBean> videos) {
        TopicDetailVideoAdapter adapter = new TopicDetailVideoAdapter(R.layout.study_item_detail_video_type, videos);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list this adapter was built with, the same list it
                // displays.
                TopicDetailVideoBean bean = videos.get(position);
                switch (view.getId()) {
                    case R.id.study_iv_video_img:
                        // The label joins the album id and name with an underscore, e.g. id 12 and
                        // name "Songs" give "12_Songs".
                        AnalysisManager.getInstance().onEventLabel(mContext, "a008", "app_album_play", bean.getVideoAlbumId() + "_" + bean.getVideoAlbumName());

                        // The 16 only sets the Bundle's starting capacity.
                        Bundle bundle = new Bundle(16);
                        bundle.putString("page", "page_from_baby_study");
                        bundle.putBoolean("is_off_line_page", false);
                        // The player gets this album and episode number with column 0, and playing
                        // the next episode turned off.
                        bundle.putInt("column_id",0);
                        bundle.putInt("topic_id", bean.getVideoAlbumId());
                        bundle.putString("album_name", bean.getVideoAlbumName());
                        bundle.putInt("no",bean.getVideoNo());
                        bundle.putBoolean("can_play_next",false);
                        ARouterManager.getInstance().build("/videoplay/main")
                                .with(bundle)
                                .navigation();

                        break;
                }
            }
        });
        return adapter;
    }

    /**
     * Holds only the holder of the most recently bound app row; every holder also lives on as its
     * own row view's tag.
     */
    private AppDownloadViewHolder appViewHolder;

    /**
     * Keeps one app row's button and info text in step with download events for the bound app. It
     * registers with EventBus when created and again whenever the row view is reattached, and
     * unregisters when the row view is detached from the window.
     */
    class AppDownloadViewHolder {
        /**
         * The two views are looked up once in the constructor. bean stays null until bind runs,
         * which the attach and event handlers check for.
         */
        private TextView downloadInfoView;
        private CircularProgressButton uninstallButton;
        private TopicDetailBean bean;

        public AppDownloadViewHolder(View itemView) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The isRegistered check avoids registering twice. A reattached row refreshes
                    // its button and text because events sent while it was detached never reached
                    // it.
                    if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(AppDownloadViewHolder.this)) {
                        org.greenrobot.eventbus.EventBus.getDefault().register(AppDownloadViewHolder.this);
                        if (bean != null) {
                            DownloadButtonHelper.updateButtonState(mContext, bean, uninstallButton);
                            updateDownloadInfo(bean);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(AppDownloadViewHolder.this)) {
                        org.greenrobot.eventbus.EventBus.getDefault().unregister(AppDownloadViewHolder.this);
                    }
                }
            });
            downloadInfoView = itemView.findViewById(R.id.study_tv_app_download_info);
            uninstallButton = itemView.findViewById(R.id.study_btn_app_uninstall);
        }

        public void bind(TopicDetailBean topicDetailBean) {
            bean = topicDetailBean;
            // Both views are refreshed on every bind, so a recycled row never keeps the previous
            // app's state.
            DownloadButtonHelper.updateButtonState(mContext, topicDetailBean, uninstallButton);
            updateDownloadInfo(topicDetailBean);

        }

        private void updateDownloadInfo(TopicDetailBean topicDetailBean) {
            // Download count 1200 gives "1200人使用" followed by two spaces and the app size.
            String defaultDownloadInfo = topicDetailBean.getAppDownloadCount() + "人使用  " + topicDetailBean.getAppSize();
            // A null state, SUCCESS and any unlisted state show the default text. WAITING shows a
            // waiting message, STARTED and LOADING show the speed, CANCELLED shows "paused" plus
            // the speed, and FAILURE shows a network failure message.
            if (topicDetailBean.getAppDownloadHttpState() == null) {
                downloadInfoView.setText(defaultDownloadInfo);
            } else {
                switch (topicDetailBean.getAppDownloadHttpState()) {
                    case WAITING:
                        downloadInfoView.setText("等待中");
                        break;
                    case STARTED:
                    case LOADING:
                        downloadInfoView.setText(topicDetailBean.getAppDownloadSpeed());
                        break;
                    case SUCCESS:
                        downloadInfoView.setText(defaultDownloadInfo);
                        break;
                    case CANCELLED:
                        downloadInfoView.setText("已暂停 " + topicDetailBean.getAppDownloadSpeed());
                        break;
                    case FAILURE:
                        downloadInfoView.setText("网络错误,下载失败");
                        break;
                    default:
                        downloadInfoView.setText(defaultDownloadInfo);
                        break;
                }
            }
        }

        /**
         * 下载状态变化监听器
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadStateEvent downloadStateEvent) {
            // Events without download info are dropped first, so the checks below can read it.
            if (downloadStateEvent == null || downloadStateEvent.downloadInfo == null) {
                return;
            }
            // Only APK downloads matter, and a row with no bound bean or an empty app key cannot
            // be matched.
            if (downloadStateEvent.downloadInfo.getType() != DownloadInfo.DownloadType.APK ||
                    bean == null || TextUtils.isEmpty(bean.getAppKey())) {
                return;
            }
            final String pkgName = downloadStateEvent.downloadInfo.getPackageName();
            // Only the row whose app key equals the download's package name refreshes; the new
            // state is read from the bean, not from the event.
            if (bean.getAppKey().equals(pkgName)) {
                DownloadButtonHelper.updateButtonState(mContext, bean, uninstallButton);
                updateDownloadInfo(bean);
            }

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }
}
