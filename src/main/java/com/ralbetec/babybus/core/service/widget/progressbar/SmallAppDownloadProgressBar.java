/*
 * Renders a download button's label from an AppDownloadInfo. Each call to setShowData replaces the
 * text with a string resource chosen by the state code, except while downloading, when the numeric
 * progress is shown with a percent sign.
 */
package com.ralbetec.babybus.core.service.widget.progressbar;

import android.content.Context;
import android.widget.TextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadInfo;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadView;

/**
 * Describe：列表里的小号下载按钮，按 AppDownloadHelper 的状态码显示文字，下载中显示百分比
 */
public class SmallAppDownloadProgressBar extends TextView implements AppDownloadView {

    public SmallAppDownloadProgressBar(Context context) {
        this(context, null);
    }

    public SmallAppDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setShowData(AppDownloadInfo appDownloadInfo) {
        // A null info leaves the current label unchanged.
        if (appDownloadInfo == null) {
            return;
        }
        switch (appDownloadInfo.getAppDownloadState()) {
            case 1://等待中
                setText(R.string.common_download_text_state_waiting);
                break;
            case 2://下载中
                // Progress is printed without clamping, so 42 becomes "42%".
                setText(appDownloadInfo.getAppDownloadProgress() + "%");
                break;
            case 3://暂停
                setText(R.string.common_download_btn_continue);
                break;
            case 4://失败
                setText(R.string.common_download_btn_retry);
                break;
            case 5://完成
                setText(R.string.common_download_btn_install);
                break;
            case 6://已安装
                setText(R.string.common_download_btn_open);
                break;
            case 7://有新版本
                setText(R.string.common_download_btn_update);
                break;
            // Any code outside 1 to 7, including 0, shows the download label.
            default://未下载
                setText(R.string.common_download_btn_download);
                break;
        }
    }
}
