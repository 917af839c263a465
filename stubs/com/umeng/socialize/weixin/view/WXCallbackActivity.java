// Stand-in for Umeng share (com.umeng.socialize.weixin.view.WXCallbackActivity): base of the app's WeChat callback activity; a plain Activity, since the stand-in hands nothing to WeChat.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Umeng's version also passes the intent to its WeChat handler here; this stub only runs
        // Activity.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
