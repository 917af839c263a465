/*
 * Lists recommended apps on the app detail screen: each row shows a logo and a name, opens that
 * app's detail page when tapped, and hands its button clicks to the download helper. Every row
 * view carries one download holder in its tag, created on first bind and reused when the view is
 * recycled. All holders are collected so unregisterHolders can release them together. The host
 * activity's content layout and download manager icon are taken at construction; they drive the
 * animation of the logo flying to that icon.
 */
package com.ralbetec.babybus.android.appdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appdetail.AppDetailActivity;
import com.ralbetec.babybus.android.appdetail.R;
import com.ralbetec.babybus.android.appdetail.bean.AppRecommendBean;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppDownloadView;
import com.ralbetec.babybus.core.service.apk.AppStateListener;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.apk.animation.FlyToViewAnimator;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendAdapter extends BaseQuickAdapter<AppRecommendBean, BaseViewHolder> {
    private RequestOptions requestOptions;
    private AppRecommendDownloadHolder currentHolder;
    private RelativeLayout contentLayout;
    private ImageView downloadManagerIcon;

    /**
     * Every download holder created by bindItem, in creation order, kept for unregisterHolders.
     */
    private List<Unregisterable> holders = new ArrayList<>();

    public AppRecommendAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<AppRecommendBean> data) {
        super(layoutResId, data);
        // The activity must be an AppDetailActivity, or this cast throws; only its two views are
        // kept, and if either is null the fly animation is skipped.
        AppDetailActivity context = (AppDetailActivity) activity;
        contentLayout = context.rl_content;
        downloadManagerIcon = context.iv_download_manager;
        initOption();
    }

    private void initOption(){
        requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.common_app_logo_default)
                .error(R.drawable.common_app_logo_default);
    }


    @Override
    protected void convert(BaseViewHolder helper, final AppRecommendBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final AppRecommendBean item) {
        // A view with no tag is new, so it gets a holder that is both tagged and recorded. A
        // recycled view already has one, so binding a new item only updates it and never adds a
        // duplicate to holders.
        if (helper.itemView.getTag() == null) {
            currentHolder = new AppRecommendDownloadHolder(helper.itemView,mContext, false);
            holders.add(currentHolder);
            helper.itemView.setTag(currentHolder);
        } else {
            currentHolder = (AppRecommendDownloadHolder) helper.itemView.getTag();
        }
        currentHolder.update(item);

        Glide.with(mContext).load(item.getAppLogo()).apply(requestOptions).into((ImageView) helper.findView(R.id.appdetail_iv_app_logo));
        helper.setText2(R.id.appdetail_tv_app_name,item.getAppName());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Logs the tap, then opens the detail page for this item, carrying its own analysis
            // page and position along.
            AnalysisManager.getInstance().onEventLabel(mContext, mContext.getString(R.string.appdetail_analyse_recommend_app_click),
                    "recommend app-click", "图标区域点击");
                AppDetailParam param = new AppDetailParam();
                param.setAppKey(item.getAppKey());
                param.setOwnAnalysisPage(item.getAppOwnAnalysisPage());
                param.setOwnAnalysisPosition4Page(item.getAppOwnAnalysisPosition4Page());
                AppNavigator.openAppDetail(param);
            }
        });
        //下载按钮
        View downloadView = helper.findView(R.id.appdetail_btn_app_uninstall);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener's only work is in setRefreshing: on false, with both target views
                // present and the download manager icon visible, the row's logo is found through
                // the button's parent and animated toward that icon. The download-button event is
                // logged on every setRefreshing call, whatever the value.
                AppDownloadHelper.handleAppClick(mContext, item, new AppStateListener() {
                    @Override
                    public void refresh() {
                    }

                    @Override
                    public void setRefreshing(boolean refresh) {
                        if (!refresh && contentLayout != null && downloadManagerIcon != null && downloadManagerIcon.getVisibility() == View.VISIBLE){
                            ImageView item_icon = (ImageView) ((ViewGroup)v.getParent()).findViewById(R.id.appdetail_iv_app_logo);
                            FlyToViewAnimator.flyToTarget(mContext, contentLayout, item_icon, downloadManagerIcon);
                        }
                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(),mContext.getString(R.string.appdetail_analyse_recommend_app_click),
                            "recommend app-click", "下载按钮点击");
                    }
                });
            }
        });

    }

    /**
     * Calls unregister on each holder created by bindItem, including those whose views are no
     * longer on screen.
     */
    public void unregisterHolders() {
        for (Unregisterable holder : holders) {
            holder.unregister();
        }
    }

    public class AppRecommendDownloadHolder extends AppDownloadView {
        public AppRecommendDownloadHolder(View convertView,Context context, boolean useAppName) {
            super(convertView,context,useAppName);
        }

        @Override
        public int getAppDownloadViewId() {
            return R.id.appdetail_btn_app_uninstall;
        }

        @Override
        public int getDownloadInfoTextViewId() {
            // 0 is never a valid Android resource id, so this row names no download info text
            // view.
            return 0;
        }
    }

}
