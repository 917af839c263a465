/*
 * Renders the rows of the download list. convert casts each item to DownloadingBean, and bindItem
 * gives every item view one AppItemHolder, cached in the view's tag, then loads the logo and name
 * and registers the two clickable children. Each holder subscribes to the default EventBus when it
 * is created. When an APK DownloadEvent's package name equals its bean's app key, the holder
 * refreshes its progress bar through AppDownloadHelper and redraws its status and size text. Every
 * holder created is kept in holders so that unregisterAll can take them off the bus when the list
 * is torn down.
 */
package com.ralbetec.babybus.android.appmanager.downloading;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appmanager.R;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.widget.progressbar.SmallAppDownloadProgressBar;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingAdapter extends BaseQuickAdapter {
    /**
     * Overwritten on every bind, so it only points at the holder bound last and says nothing about
     * any other row.
     */
    private DownloadingAdapter.AppItemHolder currentHolder;
    /**
     * Placeholder and error share the default logo, so a row shows it while the image loads and
     * also when the load fails.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.common_app_logo_default).error(R.drawable.common_app_logo_default);

    /**
     * Grows by one holder per newly inflated item view; recycled views reuse the holder stored in
     * their tag and add nothing.
     */
    private List<Unregisterable> holders = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The data list must hold only DownloadingBean items, otherwise this cast throws
        // ClassCastException.
        bindItem(baseViewHolder, (DownloadingBean) o);
    }

    public DownloadingAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }
    /**
     * The tag check makes each item view create and register exactly one holder, even when
     * RecyclerView recycles the view for another position; later binds only swap the holder's
     * bean.
     */
    protected void bindItem(BaseViewHolder baseViewHolder, DownloadingBean bean) {
        if (baseViewHolder.itemView.getTag() == null) {
            currentHolder = new DownloadingAdapter.AppItemHolder(baseViewHolder.itemView);
            holders.add(currentHolder);
            baseViewHolder.itemView.setTag(currentHolder);
        }else{
            currentHolder = (DownloadingAdapter.AppItemHolder) baseViewHolder.itemView.getTag();
        }
        currentHolder.bind(bean);

        // Glide is given the adapter's context and the shared options, so a null or broken logo
        // path ends on the default logo.
        Glide.with(mContext)
                .load(bean.getAppLogo())
                .apply(requestOptions)
                .into((ImageView) baseViewHolder.getView(R.id.appmanager_iv_app_logo));
        baseViewHolder.setText(R.id.appmanager_tv_app_name, bean.getAppName());
        // Registering the cancel icon and the action button routes their taps to the adapter's
        // OnItemChildClickListener, which the fragment sets.
        baseViewHolder.addOnClickListener(R.id.appmanager_iv_app_cancel);
        baseViewHolder.addOnClickListener(R.id.appmanager_btn_app_uninstall);
    }

    /**
     * A per-row helper rather than a RecyclerView holder; as an inner class it reads the adapter's
     * mContext for strings and for AppDownloadHelper.
     */
    public class AppItemHolder implements Unregisterable{
        TextView sizeView;
        TextView stateView;
        SmallAppDownloadProgressBar progressBar;
        DownloadingBean bean;

        public AppItemHolder(View itemView) {
            // Subscribing here means the holder stays on the bus while its view is off screen,
            // until unregister is called.
            EventBus.getDefault().register(this);
            sizeView = (TextView) itemView.findViewById(R.id.appmanager_tv_app_size);
            // The progress bar is found by the same id that bindItem registers as the action
            // button, so the bar is the control the user taps.
            progressBar = (SmallAppDownloadProgressBar) itemView.findViewById(R.id.appmanager_btn_app_uninstall);
            stateView = (TextView) itemView.findViewById(R.id.appmanager_tv_app_state);
        }

        /**
         * Stores the bean first, because onEventMainThread matches later events against this
         * bean's app key, then redraws the bar and the text.
         */
        public void bind(DownloadingBean bean) {
            this.bean = bean;

            long time = System.currentTimeMillis();

            AppDownloadHelper.refreshState(mContext, bean, progressBar);

            long timeUse = System.currentTimeMillis() - time;
            Log.e("refreshUpdateBtn", "update time" + timeUse);
            refreshState(bean);
        }

        /**
         * Maps the download state to the status text and the size/speed line. A null state shows
         * the pause text in stateView and hides sizeView.
         */
        private void refreshState(DownloadingBean bean){
            // The pause string doubles as the text for a task whose state is null.
            String statusTitle = mContext.getString(R.string.appmanager_status_pause);
            if (bean.getAppDownloadHttpState() == null) {
                stateView.setText(statusTitle);
                sizeView.setVisibility(View.GONE);
            } else {
                //有状态
                DownloadState state = bean.getAppDownloadHttpState();
                // For STARTED the size line reads the download speed field, two spaces, then the
                // per-second speed; STOPPED shows only the first field; any state not listed here
                // leaves both views as they were.
                switch (state) {
                    case WAITING:
                        stateView.setText(mContext.getString(R.string.appmanager_status_wait));
                        sizeView.setVisibility(View.GONE);
                        break;
                    case STARTED:
                        stateView.setText(mContext.getString(R.string.appmanager_status_download));
                        sizeView.setVisibility(View.VISIBLE);
                        sizeView.setText(bean.getAppDownloadSpeed() + "  " + bean.getAppDownloadPerSecondSpeed());
                        break;
                    case STOPPED:
                        stateView.setText(mContext.getString(R.string.appmanager_status_pause));
                        sizeView.setVisibility(View.VISIBLE);
                        sizeView.setText(bean.getAppDownloadSpeed());
                        break;
                    case FINISHED:
                        stateView.setText(mContext.getString(R.string.appmanager_status_complete));
                        sizeView.setVisibility(View.GONE);
                        break;
                    case ERROR:
                        sizeView.setVisibility(View.GONE);
                        // When getNetworkType returns "0" the wifi status string is shown; any
                        // other value shows the failure string.
                        if (!"0".equals(NetworkUtil2.getNetworkType(mContext))) {
                            stateView.setText(mContext.getString(R.string.appmanager_status_failure));
                        } else {
                            stateView.setText(mContext.getString(R.string.appmanager_status_wifi));
                        }
                        break;
                    default:

                        break;

                }
            }
        }

        /**
         * Every holder receives every DownloadEvent, so the guards drop null events, non-APK tasks
         * and holders whose bean or app key is missing before any work is done.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadEvent event) {
            if(event == null || event.downloadInfo == null){
                return;
            }
            DownloadInfo downloadInfo = event.downloadInfo;
            if(downloadInfo.getType() != DownloadInfo.DownloadType.APK){
                return;
            }
            if(bean ==null || TextUtils.isEmpty(bean.getAppKey()))
            {
                return;
            }
            String gamePackageName = downloadInfo.getPackageName();
            // The app key is filled from the task's package name in the fragment's loadBeans, so
            // only the row showing that task refreshes.
            if(bean.getAppKey().equals(gamePackageName))
            {

                long time = System.currentTimeMillis();
                AppDownloadHelper.refreshState(mContext, bean, progressBar);
                long timeUse = System.currentTimeMillis() - time;
                Log.e("refreshAppDownloadState", "adapter use time=" + timeUse);
                refreshState(bean);
            }
        }

        /**
         * Undoes the registration made in the constructor.
         */
        @Override
        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Unregisters every holder ever created; the list is left as it is, so the adapter should not
     * be reused afterwards.
     */
    public void unregisterAll(){
        for(Unregisterable item : holders){
            item.unregister();
        }
    }
}
