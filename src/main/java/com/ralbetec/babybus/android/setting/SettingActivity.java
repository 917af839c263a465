/*
 * Hosts the parental settings screen by placing a SettingFragment in the layout container on first
 * creation. It copies baby-book details from the launching intent into the fragment's arguments
 * only when all four extras are present. It uses no presenter and no toolbar. The back key logs an
 * analytics event and closes the page. Share results are forwarded to UMShareAPI, which is
 * released when the activity is destroyed.
 */
package com.ralbetec.babybus.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.umeng.socialize.UMShareAPI;

@Route(path = "/setting/main")
public class SettingActivity extends BaseActivity {
    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_main;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SettingFragment settingFragment = new SettingFragment();

        // The flag defaults to false, so a caller that omits it never gets the baby-book entry,
        // even with all three strings set.
        boolean isShowBabyBook = getIntent().getBooleanExtra("is_show_baby_book", false);
        String showBabyBookUrl = getIntent().getStringExtra("show_baby_book_url");
        String showBabyBookTitle = getIntent().getStringExtra("show_baby_book_title");
        String showBabyBookImage = getIntent().getStringExtra("show_baby_book_image");
        // If the flag is false or any string is null or empty, the fragment gets no arguments
        // bundle at all. The extras are re-keyed in camel case for the fragment.
        if (isShowBabyBook && !TextUtils.isEmpty(showBabyBookUrl) && !TextUtils.isEmpty(showBabyBookTitle)
                && !TextUtils.isEmpty(showBabyBookImage)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowBabyBook", true);
            bundle.putString("showBabyBookUrl", showBabyBookUrl);
            bundle.putString("showBabyBookTitle", showBabyBookTitle);
            bundle.putString("showBabyBookImage", showBabyBookImage);
            settingFragment.setArguments(bundle);
        }

        // After recreation the fragment manager restores the earlier fragment, so the one built
        // above is dropped; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ft.add(R.id.setting_fl_fragment, settingFragment);
            ft.commitAllowingStateLoss();
        }


    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true, consuming the key; other keys keep the default handling.
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Report the back press before closing the page
            AnalysisManager.getInstance().onEventLabel(
                    this, "c006", "parental_controls_page", "\u8fd4\u56de"
            );
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that a share flow started from this screen receives its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
