/*
 * Shows a full-screen, undimmed exit prompt that promotes one product. The host sets the title,
 * the product and several integer flags through the setters, then shows the fragment; onCreateView
 * reads those fields to choose a layout and wire up the views. Tapping outside the panel or
 * tapping the stay button dismisses the prompt, and the exit button finishes the host activity.
 * Tapping the image builds download info from the product and flags, starts a download with
 * analytics callbacks, and dismisses. When the checkbox exists and is ticked, both exit and stay
 * record a no-remind time in ExitRecommManager, so its getInstance must already have run.
 */
package com.ralbetec.babybus.android.main.exitrecomm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;
import com.ralbetec.babybus.core.service.apk.AppStateListener;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadInfo;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadView;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.util.ScreenUtil;

public class ExitRecommDialog extends DialogFragment {

    TextView titleView;
    Button exitButton;
    Button stayButton;
    ImageView recommImage;

    CheckBox checkBox;
    LinearLayout rootLayout;
    LinearLayout dialogLayout;
    ImageView fingerImage;

    /**
     * Starts as an empty bean so initViews can read the image and finger-tip values even if
     * setProduct is never called; passing null to setProduct would fail there.
     */
    RecommendServerBean.ProductListBean product = new RecommendServerBean.ProductListBean();
    /**
     * A value of 1 selects the layout that has the no-remind checkbox; any other value, including
     * the default 0, uses the plain layout and leaves checkBox null.
     */
    int closable;
    DisplayOptions imageOptions;
    private String title;
    private int gotoDetail;
    private int confirmDialog;
    private int selfMediaId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title theme makes the dialog window cover the screen instead of
        // sizing to its content.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of zero leaves the host screen behind undarkened, so the layout's own
        // background decides what shows.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the window to the screen size reported by ScreenUtil each time the fragment
        // resumes.
        getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view;
        // closable has to be set before the view is created, because it is read only here and in
        // initViews.
        if (closable == 1) {
            view = inflater.inflate(R.layout.main_dialog_exit_closable, container, false);
        } else {
            view = inflater.inflate(R.layout.main_dialog_exit, container, false);
        }
        // A transparent window background lets the root layout, not the theme, fill the area
        // outside the panel.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The default exit drawable is used both while the image loads and when loading fails.
        imageOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.main_exit_dialog_default)
                .error(R.drawable.main_exit_dialog_default)
                .build();
        titleView =  view.findViewById(R.id.exit_dialog_tv_title);
        titleView.setText(title);
        exitButton =  view.findViewById(R.id.exit_dialog_btn_exit);
        stayButton = view.findViewById(R.id.exit_dialog_btn_stay);
        recommImage =  view.findViewById(R.id.exit_dialog_iv_recomm);
        fingerImage = view.findViewById(R.id.exit_dialog_iv_finger);
        if (closable == 1) {
            // Only the closable layout is searched for the checkbox, which is why the listeners
            // below test it for null.
            checkBox =  view.findViewById(R.id.exit_dialog_cb);
        }
        rootLayout =  view.findViewById(R.id.exit_dialog_ll_root);
        // Taps on the root, outside the inner panel, dismiss the prompt without exiting.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.babybus.aiolos.AiolosAnalytics.getInstance().onAppExit();
                if (checkBox != null && checkBox.isChecked()) {
                    ExitRecommManager.recordNoRemind();
                }
                getActivity().finish();
            }
        });
        dialogLayout = view.findViewById(R.id.exit_dialog_ll_dialog);
        // In Android, setting a click listener, even a null one, makes the view clickable, so taps
        // inside the panel are consumed and never reach the root's dismiss listener.
        dialogLayout.setOnClickListener(null);
        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (checkBox != null && checkBox.isChecked()) {
                    ExitRecommManager.recordNoRemind();
                }
            }
        });
        ImageLoader.getInstance().display(recommImage,product.getImg(),imageOptions);
        recommImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download info is built at tap time, so it uses whatever flag values were set
                // before show.
                final AppDownloadInfoBean apkInfo = createApkInfo(product);
                AppDownloadHelper.prepareDownload((Context) getActivity(), (AppDownloadInfo) apkInfo, (AppDownloadView) null);
                // refresh logs a subject-click event; setRefreshing logs a download event only
                // when the download does not go to the detail page instead. Both events use the
                // app name as their label.
                AppDownloadHelper.startDownload(getActivity(), apkInfo, new AppStateListener() {
                    @Override
                    public void refresh() {
                        if (apkInfo != null) {
                            AnalysisManager.getInstance().recordEvent(CoreApplication.getContext(), "a014", "app-subject-click", apkInfo.getAppName());
                        }
                    }

                    @Override
                    public void setRefreshing(boolean isRefreshing) {
                        if (apkInfo != null && !apkInfo.isUseTurnToAppDetail()) {
                            AnalysisManager.getInstance().recordEvent(CoreApplication.getContext(), "a015", "app-back-download", apkInfo.getAppName());
                        }
                    }
                });
                // Dismisses right after starting the download, without waiting for either
                // callback.
                dismiss();
            }
        });
        // A value of 1 shows the finger and starts its frame animation; the cast requires the
        // view's drawable to be an AnimationDrawable, otherwise it throws ClassCastException.
        if (product.getHasFingerTip() == 1) {
            fingerImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) fingerImage.getDrawable();
            animationDrawable.start();
        } else {
            fingerImage.setVisibility(View.GONE);
        }
    }

    public void setProduct(RecommendServerBean.ProductListBean product) {
        this.product = product;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClosable(int closable) {
        this.closable = closable;
    }

    public void setConfirmDialog(int confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    public void setGotoDetail(int gotoDetail) {
        this.gotoDetail = gotoDetail;
    }

    public void setSelfMediaId(int selfMediaId) {
        this.selfMediaId = selfMediaId;
    }


    /**
     * Maps product fields onto a download request. confirmDialog == 1 turns on the download check
     * and gotoDetail == 1 routes to the app detail page; any other value turns these off. System
     * download is always used, and both page labels are fixed strings. The attached detail
     * parameters reuse the app key and analysis page already set on apkInfo, plus selfMediaId.
     */
    private AppDownloadInfoBean createApkInfo(RecommendServerBean.ProductListBean procuct) {
        AppDownloadInfoBean apkInfo = new AppDownloadInfoBean();
        apkInfo.setAppKey(procuct.getAppKey());
        apkInfo.setAppLogo(procuct.getLogo());
        apkInfo.setAppSize(procuct.getSize());
        apkInfo.setAppDownloadUrl(procuct.getTargetUrl());
        apkInfo.setOppoAppKey(procuct.getOppoAppKey());
        apkInfo.setAppName(procuct.getAppName());
        apkInfo.setDownloadCheck(confirmDialog == 1);
        apkInfo.setPage("自媒体");
        apkInfo.setAppOwnAnalysisPage("自媒体-退屏");
        apkInfo.setUseSystemDownload(true);
        apkInfo.setUseTurnToAppDetail(gotoDetail == 1);

        AppDetailParam appDetailParam = new AppDetailParam();
        appDetailParam.setAppKey(apkInfo.getAppKey());
        appDetailParam.setOwnAnalysisPage(apkInfo.getAppOwnAnalysisPage());
        appDetailParam.setOwnAnalysisPosition4Page(apkInfo.getAppOwnAnalysisPosition4Page());
        appDetailParam.setSelfMediaId(selfMediaId);
        apkInfo.setAppDetailParam(appDetailParam);
        return apkInfo;
    }
}
