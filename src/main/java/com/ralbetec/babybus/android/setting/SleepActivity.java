/*
 * Shows the sleep / no-watching-time control page. On first creation it makes the toolbar visible,
 * gives the back view an icon, sets the title and places a SleepFragment in the same container
 * layout the main settings page uses. The toolbar back button and the hardware back key each log
 * an analytics event under sleep_control, with their own label, and then finish the activity.
 */
package com.ralbetec.babybus.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

@Route(path = "/setting/sleep")
public class SleepActivity extends BaseActivity {
    private TextView backView;
    private TextView titleView;
    private TextView rightView;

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
        getToolbar().setVisibility(View.VISIBLE);
        // The toolbar views are cast to TextView, so the base activity must supply text views here
        // or the cast throws.
        backView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        initToolbar7();
        // Only on a fresh start; after recreation the fragment manager's restored fragment is
        // reused.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SleepFragment sleepFragment = new SleepFragment();
            ft.add(R.id.setting_fl_fragment, sleepFragment);
            ft.commitAllowingStateLoss();
        }
    }


    private void initToolbar7() {
        if (backView != null) {

            Drawable backIcon = ContextCompat.getDrawable(this,R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to
            // its minimum width and height, with 12 pixels between icon and text.
            backIcon.setBounds(0, 0, backIcon.getMinimumWidth(), backIcon.getMinimumHeight());
            backView.setCompoundDrawablePadding(12);
            backView.setCompoundDrawables(backIcon, null, null, null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisManager.getInstance().onEventLabel(
                            SleepActivity.this, "c006", "sleep_control", "\u70b9\u51fb\u8fd4\u56de"
                    );
                    SleepActivity.this.finish();

                }
            });
        }
        if (titleView != null) {
            titleView.setText(getString(R.string.setting_forbidden_watch_time));
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true after finishing; other keys keep the default handling.
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Report the back press before closing the page
            AnalysisManager.getInstance().onEventLabel(
                    this, "c006", "sleep_control", "\u8fd4\u56de"
            );
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
