/*
 * Turns app search results into list rows. Each row shows the logo, the name with the search word
 * highlighted, an introduction, an age, knowledge point and size line, and an install/download
 * button. A download view holder is created once per row view and cached in the view's tag, so
 * recycled rows reuse it. Each holder is also kept in a list so that unregisterEvent can
 * unregister all of them. The button hands the app to AppDownloadHelper. A row click logs an
 * analytics event, then either launches the app or opens its detail page, depending on the
 * channel.
 */
package com.ralbetec.babybus.android.search.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.app.bean.SearchAppResultBean;
import com.ralbetec.babybus.android.search.main.util.HighlightWordUtil;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppDownloadView;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;

import java.util.ArrayList;
import java.util.List;

public class SearchAppResultAdapter extends BaseQuickAdapter<SearchAppResultBean, BaseViewHolder> {

    /**
     * Keeps every ViewHolder this adapter has created, including those of rows later recycled, so
     * unregisterEvent can reach all of them. Nothing is removed from it.
     */
    private List<Unregisterable> holderList = new ArrayList<>();
    /**
     * Both the placeholder and the error image are the default app logo, so a slow, missing or
     * failed logo URL shows the same default icon.
     */
    private DisplayOptions build = new DisplayOptions.Builder()
            .placeholder(R.drawable.common_app_logo_default)
            .error(R.drawable.common_app_logo_default)
            .build();
    /**
     * Reassigned on every convert call, so it only refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder viewHolder;

    public SearchAppResultAdapter(@Nullable List<SearchAppResultBean> data) {
        super(R.layout.search_item_app, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchAppResultBean item) {

        // A null tag means this row view has not been bound yet. Creating and registering the
        // holder only here keeps one holder per row view instead of one per bind.
        if (helper.itemView.getTag() == null) {
            viewHolder = new ViewHolder(helper.itemView, mContext, false);
            holderList.add(viewHolder);
            helper.itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) helper.itemView.getTag();
        }

        // Points the reused holder at the bean now shown in this row, so its download state
        // follows the recycled row's new item.
        viewHolder.update(item);

        //加载icon
        ImageLoader.getInstance().display((ImageView) helper.findView(R.id.search_iv_app_logo), item.getLogo(), build);

        // The name is wrapped in highlight markup here and rendered through Html.fromHtml on the
        // next line.
        String content = HighlightWordUtil.turnWordToLight(item.getAppName());

        //app名字
        helper.setText(R.id.search_tv_app_name, Html.fromHtml(content));

        //app内容
        helper.setText(R.id.search_tv_app_introduction, item.getAppInfo());

        //app大小
        String content2 = "";
        // An AgePlus of 0 uses the all-ages string; any other value is printed as a number before
        // the age string. For example, 3 gives "3", then the age text, then the knowledge point,
        // two spaces and the size.
        if (item.getAgePlus() == 0) {
            content2 = mContext.getString(R.string.search_age_all) + item.getKnowledgePoint() + "  " + item.getSize();
        } else {
            content2 = item.getAgePlus() + mContext.getString(R.string.search_age) + item.getKnowledgePoint() + "  " + item.getSize();
        }
        helper.setText(R.id.search_tv_app_size, content2);

        helper.findView(R.id.search_btn_app_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去掉名称中的高亮标记
                SearchAppResultBean appResultBean = item;
                // Strips the highlight markup before the bean goes to AppDownloadHelper. This
                // writes to the same bean object that is bound in the list, not to a copy.
                appResultBean.setAppName(HighlightWordUtil.turnWordToDark(item.getAppName()));
                AppDownloadHelper.handleAppClick(mContext, appResultBean,null);
            }
        });
        // A new listener is built on each bind and captures the item and layout position of this
        // bind.
        helper.getView().setOnClickListener(new DetailOnClickListener(item, helper.getLayoutPosition()));
    }

    /**
     * Unregisters every holder kept in holderList. Call it when the list is being torn down.
     */
    public void unregisterEvent() {
        for (Unregisterable holder : holderList) {
            holder.unregister();
        }
    }

    private class DetailOnClickListener implements View.OnClickListener {

        SearchAppResultBean searchAppResultBean;
        int position;

        public DetailOnClickListener(SearchAppResultBean searchAppResultBean, int position) {
            this.searchAppResultBean = searchAppResultBean;
            this.position = position;
        }

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // 埋点
            AnalysisManager.getInstance().onEventLabel(mContext, mContext.getResources().getString(R.string.search_analyse_search),
                    "search_app_detail", searchAppResultBean.getAppID() + "_" + searchAppResultBean.getAppName());
            // On special channels a click launches the app directly. Everywhere else it builds the
            // detail parameters from the bean and opens the detail page.
            if (AppChannelUtil.isSpecialChannel()) {
                AppDownloadHelper.launchApp(mContext, searchAppResultBean);
            } else {
                AppDetailParam appDetailParam = new AppDetailParam();
                appDetailParam.setAppKey(searchAppResultBean.getAppKey());
                appDetailParam.setOwnAnalysisPage(searchAppResultBean.getAppOwnAnalysisPage());
                appDetailParam.setOwnAnalysisPosition4Page(searchAppResultBean.getAppOwnAnalysisPosition4Page());
                AppNavigator.openAppDetail(appDetailParam);
            }
        }
    }

    /**
     * Tells AppDownloadView which view in the row is the download button. That button is the same
     * view whose click listener convert sets.
     */
    class ViewHolder extends AppDownloadView {
        public ViewHolder(View holderView, Context context, boolean isDetailStyle) {
            super(holderView, context, isDetailStyle);
        }

        @Override
        public int getDownloadInfoTextViewId() {
            return 0;
        }

        @Override
        public int getAppDownloadViewId() {
            return R.id.search_btn_app_uninstall;
        }
    }

}
