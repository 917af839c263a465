/*
 * Fills each row of the installed-apps list from an AppManagerBean with icon, name, size and
 * install date, category text and a check mark whose state lives on the bean. Each row view keeps
 * one AppViewHolder in its tag, made on first bind and reused after. Every holder made is kept so
 * unregisterAll can release them all.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.android.appmanager.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.AppDownloadView;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.util.SortChecker;
import com.ralbetec.babybus.core.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 已安装页面的Adapter
 */
public class InstalledAdapter extends BaseQuickAdapter {
    /**
     * Every AppViewHolder this adapter has created; entries are added here but never removed.
     */
    private List<Unregisterable> apkReceivers=new ArrayList<>();
    private RequestOptions requestOptions;//图标加载的占位图和错误图
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Each item is cast to AppManagerBean, so the data list must hold only that type.
        bindItem(baseViewHolder, (AppManagerBean) o);
    }

    public InstalledAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.common_app_logo_default)
                .error(R.drawable.common_app_logo_default);
    }

    protected void bindItem(BaseViewHolder holder, AppManagerBean bean) {
        AppViewHolder viewHolder;
        // A recycled view already carries its holder, so only a view bound for the first time
        // creates and registers a new one.
        if(holder.itemView.getTag()==null){
            viewHolder=new AppViewHolder(holder.itemView, mContext,false);
            apkReceivers.add(viewHolder);
            holder.itemView.setTag(viewHolder);
        }else{
            viewHolder= (AppViewHolder) holder.itemView.getTag();
        }
        viewHolder.update(bean);

        // The server logo is used when present; without it, as for apps with no cached app info,
        // the icon read from the package manager is shown.
        if(TextUtils.isEmpty(bean.getLogo())) {
            //加载应用图标
            Glide.with(mContext).load(bean.getIcon())
                    .apply(requestOptions)
                    .into((ImageView) holder.findView(R.id.appmanager_iv_app_logo));
        }else{
            //加载应用图标
            Glide.with(mContext).load(bean.getLogo())
                    .apply(requestOptions)
                    .into((ImageView) holder.findView(R.id.appmanager_iv_app_logo));
        }

        //应用名称
        holder.setText2(R.id.appmanager_tv_app_name, bean.getAppname());
        //应用大小
        holder.setText2(R.id.appmanager_tv_app_size, bean.getAppSize()
                + "  "
                + DateUtils.formatDate(bean.getInstallDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        //应用简介
        if (SortChecker.isValid(bean.getSortType())) {
            String introduction = bean.getAgeCategory() + "  " + bean.getSortType();
            holder.setText2(R.id.appmanager_tv_app_introduction,introduction);
        } else {
            // Clearing keeps a recycled row from showing an earlier app's text.
            holder.setText2(R.id.appmanager_tv_app_introduction, "");
        }

        //勾选
        ImageView checkBox = (ImageView) holder.findView(R.id.appmanager_iv_check);
        // The checked state comes from the bean, not the view, so it stays right when rows are
        // recycled.
        checkBox.setSelected(bean.isIs_check());
        // Each bind sets a fresh listener that toggles the bean now shown; the flag flips first
        // and the image then mirrors it.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.setIs_check(!bean.isIs_check());
                checkBox.setSelected(bean.isIs_check());
            }
        });

        // The same button id is also the holder's download view id.
        holder.addOnClickListener(R.id.appmanager_btn_app_uninstall);
    }

    /**
     * 注销所有已注册的条目
     */
    public void unregisterAll(){
        // Reaches holders whose rows are off screen as well.
        for (Unregisterable receiver :apkReceivers) {
            receiver.unregister();
        }
    }

    class AppViewHolder extends AppDownloadView {

        public AppViewHolder(View itemView, Context mContext, boolean isLogined) {
            super(itemView, mContext, isLogined);
        }

        @Override
        public int getAppDownloadViewId() {
            return R.id.appmanager_btn_app_uninstall;
        }

        @Override
        public int getDownloadInfoTextViewId() {
            // Returns 0 instead of a view id; Android never assigns 0 to a resource.
            return 0;
        }
    }


}
