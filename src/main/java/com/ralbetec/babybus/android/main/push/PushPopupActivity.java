/*
 * Shows a push message as a popup and carries out the action encoded in its action link. The
 * launch intent, or a later one through onNewIntent, supplies the title, description, action link
 * and a flag that says whether a system notification was tapped. readPushExtras stores these and
 * passes the link to handlePushAction, which picks a case from the songviewcode query parameter.
 * When the flag is set, the action runs at once. Otherwise the popup shows a button, or makes its
 * content clickable, so the action runs on tap. Each action reports the click through
 * IPushProvider and finishes this activity, except provider downloads, which close it through the
 * PushCallback methods.
 */
package com.ralbetec.babybus.android.main.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.push.PushCallback;
import com.ralbetec.babybus.android.push.provider.IPushProvider;
import com.ralbetec.babybus.core.util.DeviceUtils;
import com.ralbetec.babybus.core.util.StatusBarColorHelper;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.apk.ApkInstallUtils;

/**
 * 推送弹框
 */

public class PushPopupActivity extends BaseActivity implements PushCallback {

    /**
     * 推送标题
     */
    private String pushTitle;
    /**
     * 推送描述
     */
    private String pushDescription;
    /**
     * 推送操作
     */
    private String pushUrlAction;
    /**
     * 是否是从通知栏发送的
     */
    private boolean isFromNotification;

    @BindView(R.id.main_push_popup_action)
    TextView mainPushPopupAction;
    @BindView(R.id.main_push_popup_action_division)
    View mainPushPopupActionDivision;
    /**
     * Bottom bar holding the action button and its divider. The wakeup case shows the bar with
     * those two hidden, and the two lower-case URL cases hide the bar entirely.
     */
    @BindView(R.id.main_push_popup_bottom_action)
    LinearLayout mainPushPopupBottomAction;
    @BindView(R.id.main_push_popup_content)
    LinearLayout mainPushPopupContent;
    @BindView(R.id.main_push_popup_title)
    TextView mainPushPopupTitle;
    @BindView(R.id.main_push_popup_description)
    TextView mainPushPopupDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_push_popup;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, so all push handling stays in this activity.
        return null;
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The popup has no title bar, so the header from the base class is hidden.
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Uses the same path as onNewIntent, so a fresh launch and a reused instance handle extras
        // the same way.
        readPushExtras(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When this instance is reused for a newer push, the stored fields and texts are
        // overwritten and the new action is handled again.
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        readPushExtras(bundle);
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        StatusBarColorHelper.setStatusBarColor(this, ContextCompat.getColor(this,R.color.common_black80));
        if (!DeviceUtils.supportsStatusBarColor()){
            StatusBarColorHelper.setStatusBarColor(this, ContextCompat.getColor(this,R.color.common_black80));
        }
    }

    /**
     * 读取推送bundle数据
     *
     * @param bundle 推送bundle
     */
    private void readPushExtras(Bundle bundle) {
        // A missing key gives null for the strings and false for the flag, so a push without the
        // flag is treated as shown by a receiver, not tapped in a notification.
        pushTitle = bundle.getString("push_popup_activity_title");
        pushDescription = bundle.getString("push_popup_activity_description");
        pushUrlAction = bundle.getString("push_popup_activity_urlAction");
        isFromNotification = bundle.getBoolean("push_popup_activity_is_from_notification");
        // The action is handled before the texts are set. For notification taps most cases finish
        // the activity at once, so the texts matter only when the popup stays open.
        handlePushAction(pushUrlAction, isFromNotification);
        mainPushPopupTitle.setText(pushTitle);
        mainPushPopupDescription.setText(pushDescription);
    }

    /**
     * 处理推送操作
     */
    private void handlePushAction(String pushUrlAction, boolean isFromNotification) {
        // Example: a link ending in ?songviewcode=songAlbum&id=12&index=3 selects the songAlbum
        // case, which plays album 12 at item 3.
        final Uri uri = Uri.parse(pushUrlAction);
        final String code = uri.getQueryParameter("songviewcode");
        // 点击通知栏即点击推送，上报
        if (isFromNotification) {
            reportPushClick(uri);
        }
        // Codes are case-sensitive. Lower-case targertInnerURL and targertOutURL are handled here,
        // while the capitalised TargertInnerURL and TargertOutURL go to the provider. Unknown
        // codes fall to default and leave the layout as it is.
        switch (code) {
            //唤醒应用
            case "wakeup":
                // 来自通知栏时跳转启动页
                if (isFromNotification) {
                    // From a notification this opens the splash page and finishes. Otherwise the
                    // popup stays, showing only the bottom bar without the action button and
                    // divider.
                    jumpToSplash();
                }
                mainPushPopupBottomAction.setVisibility(View.VISIBLE);
                mainPushPopupAction.setVisibility(View.GONE);
                mainPushPopupActionDivision.setVisibility(View.GONE);
                break;
            case "songAlbum":
                final String id = uri.getQueryParameter("id");
                final String index = uri.getQueryParameter("index");
                if (isFromNotification) {
                    // id and index are parsed with Integer.valueOf, which throws on a missing or
                    // non-numeric value.
                    openVideoPlay(Integer.valueOf(id), Integer.valueOf(index));
                }
                showActionButton("播放");
                // The listener captures uri, id and index, so a later tap reports and plays
                // exactly this message's target.
                mainPushPopupAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportPushClick(uri);
                        openVideoPlay(Integer.valueOf(id), Integer.valueOf(index));
                    }
                });
                break;
            case "targertInnerURL":
                final String innerUrl = uri.getQueryParameter("url");
                if (isFromNotification) {
                    openWebView(innerUrl);
                }
                // There is no button here. The whole content area becomes the tap target, and
                // tapping it reports the click and opens the in-app web page.
                mainPushPopupBottomAction.setVisibility(View.GONE);
                mainPushPopupContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportPushClick(uri);
                        openWebView(innerUrl);
                    }
                });
                break;
            case "targertOutURL":
                final String outUrl = uri.getQueryParameter("url");
                if (isFromNotification) {
                    openBrowser(outUrl);
                }
                // Same pattern as the inner URL case, but the link opens in an external app.
                mainPushPopupBottomAction.setVisibility(View.GONE);
                mainPushPopupContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportPushClick(uri);
                        openBrowser(outUrl);
                    }
                });
                break;
            // softUpdate never acts automatically, even from a notification, so the user must tap
            // the download button. Its link uses the parameter name Url, not url.
            case "softUpdate":
                showActionButton("下载");
                final String downloadUrl = uri.getQueryParameter("Url");
                mainPushPopupAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportPushClick(uri);
                        downloadApk(downloadUrl);
                    }
                });
                break;
            // 推送模块的操作，由provider处理
            case "Splash":
            case "Spring2019":
            case "PlayVideoAblum":
            case "AudioAlbum":
            case "TargertInnerURL":
            case "TargertOutURL":
            case "AppDetail":
            case "DownLoad":
            case "OwnDownLoad":
                if (isFromNotification) {
                    go2ProviderAction(uri, code);
                }
                // Example: DownLoad and OwnDownLoad both end with DownLoad and get the download
                // label. All other provider codes get the view label.
                showActionButton(code.endsWith("DownLoad") ? "下载" : "查看");
                mainPushPopupAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportPushClick(uri);
                        go2ProviderAction(uri, code);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 上报推送点击（操作链接的PushPlanID）
     */
    private void reportPushClick(Uri uri) {
        // The provider is looked up on every call and receives the full link string from the
        // field, not the parsed uri.
        IPushProvider provider = ARouter.getInstance().navigation(IPushProvider.class);
        provider.onPushClick(pushUrlAction);
        // 无推送计划（如唤醒推送）时不上报我方服务器
        if (pushPlanId(uri) > 0) {
            provider.doPushClickReportOwnServer(pushPlanId(uri));
        }
    }

    /**
     * 操作链接的推送计划id，没有时为0
     */
    private static int pushPlanId(Uri uri) {
        String planId = uri.getQueryParameter("PushPlanID");
        // Example: PushPlanID=57 gives 57, and a link without the parameter gives 0. A non-numeric
        // value makes Integer.valueOf throw.
        return planId == null ? 0 : Integer.valueOf(planId);
    }

    /**
     * 推送模块的操作：操作码选择provider的方法，参数取自操作链接（url为链接或app id）
     */
    private void go2ProviderAction(Uri uri, String code) {
        IPushProvider provider = ARouter.getInstance().navigation(IPushProvider.class);
        String url = uri.getQueryParameter("url");
        // The int plan id is widened to long for the provider calls. 0 means the link has no plan.
        long pushId = pushPlanId(uri);
        // Non-download codes leave the switch and finish below. The two download codes return
        // instead, keeping this activity alive as the context and PushCallback handed to the
        // provider.
        switch (code) {
            case "Splash":
                provider.go2SplashActivity();
                break;
            case "Spring2019":
                provider.go2Spring2019Activity();
                break;
            case "PlayVideoAblum":
                provider.go2Play(Integer.valueOf(uri.getQueryParameter("id")), Integer.valueOf(uri.getQueryParameter("index")), pushId);
                break;
            case "AudioAlbum":
                provider.go2Audio(Integer.valueOf(uri.getQueryParameter("id")), Integer.valueOf(uri.getQueryParameter("index")), pushId);
                break;
            case "TargertInnerURL":
                provider.go2InnerWeb(url);
                break;
            case "TargertOutURL":
                provider.go2OutWeb(url);
                break;
            case "AppDetail":
                provider.go2AppDetail(url);
                break;
            // 下载时由provider关闭弹框（移动网络下先家长验证）
            case "DownLoad":
                provider.go2DownloadBySystem(this, url, this);
                return;
            case "OwnDownLoad":
                provider.go2DownloadByOwn(this, url, this);
                return;
        }
        PushPopupActivity.this.finish();
    }

    @Override
    public void finishPushPopupActivity() {
        // Reached through PushCallback from the provider that received this activity in
        // go2DownloadBySystem or go2DownloadByOwn.
        PushPopupActivity.this.finish();
    }

    @Override
    public void hidePushPopupContent() {
        // Lets the provider hide the message while the activity itself stays open as its callback.
        mainPushPopupContent.setVisibility(View.GONE);
    }

    /**
     * 展示按钮
     *
     * @param value 按钮文字
     */
    private void showActionButton(String value) {
        // Shows the bar, button and divider together, undoing the wakeup layout that hides the
        // button and divider.
        mainPushPopupBottomAction.setVisibility(View.VISIBLE);
        mainPushPopupAction.setVisibility(View.VISIBLE);
        mainPushPopupActionDivision.setVisibility(View.VISIBLE);
        mainPushPopupAction.setText(value);
    }

    /**
     * 跳转启动页
     */
    private void jumpToSplash() {
        ARouterManager.getInstance().build("/main/splash").navigation();
        // Every navigation helper finishes the popup right after starting its target, so the popup
        // does not remain behind it.
        PushPopupActivity.this.finish();
    }

    /**
     * 打开视频播放页面
     *
     * @param albumId 专辑ID
     * @param videoId 视频序号
     */
    private void openVideoPlay(int albumId, int videoId) {
        Bundle bundle = new Bundle();
        // The album id goes under topic_id and the item index under no, with the source page
        // marked as push.
        bundle.putString("page", "推送");
        bundle.putInt("topic_id", albumId);
        bundle.putInt("no", videoId);
        ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
        PushPopupActivity.this.finish();
    }

    /**
     * 打开内置浏览器
     *
     * @param url 链接地址
     */
    private void openWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // Routed through ARouter directly with the url in the bundle, then the popup finishes.
        ARouter.getInstance().build("/setting/web_view").with(bundle).navigation();
        PushPopupActivity.this.finish();
    }

    /**
     * 打开浏览器
     *
     * @param url 链接地址
     */
    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        // ACTION_VIEW on the parsed link lets the system choose an app that handles it.
        startActivity(mIntent);
        PushPopupActivity.this.finish();
    }

    /**
     * 下载APK
     *
     * @param url 链接地址
     */
    private void downloadApk(String url) {
        // Starts the download and closes the popup without waiting for it to complete.
        ApkInstallUtils.download(context, url);
        PushPopupActivity.this.finish();
    }

    @OnClick(R.id.main_push_popup_root)
    public void onMainPushPopupRootClicked() {
        // Tapping the root area or cancel closes the popup without reporting a click.
        PushPopupActivity.this.finish();
    }

    @OnClick(R.id.main_push_popup_cancel)
    public void onMainPushPopupCancelClicked() {
        PushPopupActivity.this.finish();
    }
}
