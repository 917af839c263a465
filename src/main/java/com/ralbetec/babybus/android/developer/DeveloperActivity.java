/*
 * A developer settings screen with switches that reflect and change the flags kept by
 * DeveloperHelper. On create, each switch is set from the stored DeveloperBean, or from the helper
 * for the distance log. A listener is then attached that writes any change back through the
 * helper. Some toggles also act on the running process: the ad SDK log, the analytics logger and
 * the app log. Turning on any of the three domain switches or host replacement marks the external
 * cache for deletion when the activity is destroyed.
 */
package com.ralbetec.babybus.android.developer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.analysis.AnalysisLogger;
import com.ralbetec.babybus.android.developer.adapter.DeveloperExtraAdapter;
import com.ralbetec.babybus.android.developer.bean.DeveloperBean;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.util.DeviceUtils;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.widget.SwitchView;

public class DeveloperActivity extends Activity {
    private SwitchView developerSwitch;
    /**
     * Each switch's state is set in two calls, setOpened and updateState, both at start-up and
     * when toggled, and these are kept in step with the helper.
     */
    private SwitchView adLogSwitch, umengLogSwitch, apiLogSwitch, appLogSwitch, adDebugSwitch;
    private SwitchView distanceLogSwitch, mediaDomainSwitch, configDomainSwitch;
    private SwitchView appDomainSwitch, hostReplaceSwitch;

    private EditText imeiInput;
    private RecyclerView extraList;

    private DeveloperHelper developerHelper;

    // Set once a domain switch is turned on; the external cache is cleared on destroy
    private boolean needsCacheClear = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_activity_developer);

        developerSwitch = findViewById(R.id.developer_sv_developer);
        adLogSwitch = findViewById(R.id.developer_sv_ad_log);
        umengLogSwitch = findViewById(R.id.developer_sv_umeng_log);
        apiLogSwitch = findViewById(R.id.developer_sv_api_log);
        appLogSwitch = findViewById(R.id.developer_sv_app_log);
        adDebugSwitch = findViewById(R.id.developer_sv_ad_debug_data);
        mediaDomainSwitch = findViewById(R.id.developer_sv_media_domain_url);
        configDomainSwitch = findViewById(R.id.developer_sv_config_domain_url);
        appDomainSwitch = findViewById(R.id.developer_sv_app_domain_url);
        hostReplaceSwitch = findViewById(R.id.developer_sv_app_host_replace);
        extraList = findViewById(R.id.developer_rv_others);

        imeiInput = findViewById(R.id.developer_et_imei);
        distanceLogSwitch = findViewById(R.id.developer_sv_distance_log);
        // initSwitches must run after every findViewById above, because it reads all the switch
        // fields.
        initSwitches();
    }

    private void initSwitches() {
        developerHelper = DeveloperHelper.getDefault();
        // One bean snapshot supplies all starting states except the distance log, which is read
        // straight from the helper.
        DeveloperBean developerBean = developerHelper.getDeveloperBean();

        developerSwitch.setOpened(developerBean.isDeveloper());
        developerSwitch.updateState(developerBean.isDeveloper());

        adLogSwitch.setOpened(developerBean.isShowAdLog());
        adLogSwitch.updateState(developerBean.isShowAdLog());

        umengLogSwitch.setOpened(developerBean.isShowUmengLog());
        umengLogSwitch.updateState(developerBean.isShowUmengLog());

        apiLogSwitch.setOpened(developerBean.isShowApiLog());
        apiLogSwitch.updateState(developerBean.isShowApiLog());

        appLogSwitch.setOpened(developerBean.isShowAppLog());
        appLogSwitch.updateState(developerBean.isShowAppLog());

        adDebugSwitch.setOpened(developerBean.isShowDebugAdData());
        adDebugSwitch.updateState(developerBean.isShowDebugAdData());

        hostReplaceSwitch.setOpened(developerBean.isOpenedHostReplace());
        hostReplaceSwitch.updateState(developerBean.isOpenedHostReplace());

        // A domain switch is on only when the stored URL equals the release constant. The constant
        // is on the left of equals, so a null stored URL gives off instead of an exception.
        // Example: a stored media URL equal to RELEASE_MEDIA_DOMAIN shows on, and any other value
        // shows off.
        mediaDomainSwitch.setOpened(DeveloperHelper.RELEASE_MEDIA_DOMAIN.equals(developerBean.getMediaDomainUrl()));
        mediaDomainSwitch.updateState(DeveloperHelper.RELEASE_MEDIA_DOMAIN.equals(developerBean.getMediaDomainUrl()));
        configDomainSwitch.setOpened(DeveloperHelper.RELEASE_CONFIG_DOMAIN.equals(developerBean.getConfigDomainUrl()));
        configDomainSwitch.updateState(DeveloperHelper.RELEASE_CONFIG_DOMAIN.equals(developerBean.getConfigDomainUrl()));
        appDomainSwitch.setOpened(DeveloperHelper.RELEASE_APP_DOMAIN.equals(developerBean.getAppDomainUrl()));
        appDomainSwitch.updateState(DeveloperHelper.RELEASE_APP_DOMAIN.equals(developerBean.getAppDomainUrl()));

        distanceLogSwitch.setOpened(developerHelper.isDistanceLog());
        distanceLogSwitch.updateState(developerHelper.isDistanceLog());
        // Unlike the other switches, this listener is attached before the extra list is built, and
        // it writes through the helper directly with no toggle method.
        distanceLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                developerHelper.setDistanceLog(true);
                distanceLogSwitch.updateState(true);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                developerHelper.setDistanceLog(false);
                distanceLogSwitch.updateState(false);
            }
        });

        // The extra rows come from listDeveloperItemBean on the default helper, read once at
        // start-up.
        DeveloperExtraAdapter adapter = new DeveloperExtraAdapter(R.layout.developer_item_extra, DeveloperHelper.getDefault().listDeveloperItemBean());
        extraList.setAdapter(adapter);
        extraList.setLayoutManager(new LinearLayoutManager(this));
        extraList.setHasFixedSize(true);
        // With nested scrolling disabled and a fixed size, the list scrolls with the enclosing
        // layout instead of on its own.
        extraList.setNestedScrollingEnabled(false);
        // The IMEI field is filled once from DeviceUtils when the screen opens.
        imeiInput.setText(DeviceUtils.getImei());

        // The on path calls setDeveloper(true). The off path calls setDeveloperBean() with no
        // argument, not setDeveloper(false).
        developerSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                developerSwitch.updateState(true);
                developerHelper.setDeveloper(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                developerSwitch.updateState(false);
                developerHelper.setDeveloperBean();
            }
        });

        adLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                toggleAdLog(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleAdLog(false);
            }
        });

        umengLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                toggleUmengLog(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleUmengLog(false);
            }
        });

        apiLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                toggleApiLog(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleApiLog(false);
            }
        });

        appLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                toggleAppLog(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleAppLog(false);
            }
        });

        adDebugSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                toggleAdDebug(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleAdDebug(false);
            }
        });

        // The four domain and host-replace switches set needsCacheClear before the toggle, and
        // only on the "on" side.
        mediaDomainSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                needsCacheClear = true;
                toggleMediaDomain(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleMediaDomain(false);
            }
        });

        configDomainSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                needsCacheClear = true;
                toggleConfigDomain(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleConfigDomain(false);
            }
        });

        appDomainSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                needsCacheClear = true;
                toggleAppDomain(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleAppDomain(false);
            }
        });

        hostReplaceSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                needsCacheClear = true;
                toggleHostReplace(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                toggleHostReplace(false);
            }
        });
    }

    /**
     * Each toggle follows the same order: first the switch's own state is updated, then any
     * runtime component is changed, then the flag is saved through the helper.
     */
    private void toggleAdLog(boolean enable) {
        adLogSwitch.updateState(enable);
        // This applies the flag to the ad SDK's configuration in the running process, in addition
        // to saving it.
        BbAd.initConfig(this)
            .setLog(enable);
        developerHelper.setShowAdLog(enable);
    }

    private void toggleUmengLog(boolean enable) {
        umengLogSwitch.updateState(enable);
        AnalysisLogger.getInstance().setEnabled(enable);
        developerHelper.setShowUmengLog(enable);
    }

    /**
     * The API log, the ad debug data and the domain toggles only save the flag; nothing in this
     * class applies them at runtime.
     */
    private void toggleApiLog(boolean enable) {
        apiLogSwitch.updateState(enable);
        developerHelper.setShowApiLog(enable);
    }

    private void toggleAppLog(boolean enable) {
        appLogSwitch.updateState(enable);
        if (enable) {
            // LogUtils is switched at once, so app logging changes before the flag is saved.
            LogUtils.openLog();
        } else {
            LogUtils.closeLog();
        }
        developerHelper.setShowAppLog(enable);
    }

    private void toggleAdDebug(boolean enable) {
        adDebugSwitch.updateState(enable);
        developerHelper.setShowDebugAdData(enable);
    }

    /**
     * The helper gets the boolean, not a URL; the stored value is compared with
     * RELEASE_MEDIA_DOMAIN the next time the screen opens.
     */
    private void toggleMediaDomain(boolean enable) {
        mediaDomainSwitch.updateState(enable);
        developerHelper.setMediaDomainUrl(enable);
    }

    private void toggleConfigDomain(boolean enable) {
        configDomainSwitch.updateState(enable);
        developerHelper.setConfigDomainUrl(enable);
    }

    private void toggleAppDomain(boolean enable) {
        appDomainSwitch.updateState(enable);
        developerHelper.setAppDomainUrl(enable);
    }

    private void toggleHostReplace(boolean enable) {
        hostReplaceSwitch.updateState(enable);
        developerHelper.setOpenedHostReplace(enable);
    }

    @Override
    protected void onDestroy() {
        // The external cache directory is deleted before the superclass teardown, and only when a
        // domain or host-replace switch was turned on while this screen was open.
        if(needsCacheClear) {
            FileUtils.deleteDir(getExternalCacheDir());
        }
        super.onDestroy();
    }
}
