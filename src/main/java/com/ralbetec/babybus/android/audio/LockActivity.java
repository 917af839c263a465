/*
 * Shows a full-screen view over the keyguard, which LockService starts when the screen turns off.
 * The only way out is the button, which finishes the activity.
 */
package com.ralbetec.babybus.android.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * description：锁屏界面
 */

public class LockActivity extends AppCompatActivity {

    private Button lockButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are added before the layout is set, so the window shows above the lock screen
        // and dismisses a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.audio_activity_lock);
        lockButton = (Button) findViewById(R.id.main_btn_lock);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // the back key is ignored on the lock screen
    }
}
