/*
 * Drives PersonNickActivity end to end. It logs a phone in, opens the screen with the current
 * nickname, types a new one and taps confirm. It then waits for the screen to finish and checks
 * the nickname both in AccountManager and on the server through refreshLogin.
 */
package com.ralbetec.babybus.account.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.StandInAccount;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Nickname change from the personal centre's nickname screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class PersonNickActivityTest {

    @Test
    public void newNicknameIsSavedOnServerAndLocally() throws Exception {
        // as on a phone, the push token that requests carry is registered before the login
        StandInAccount.await(() -> !TextUtils.isEmpty(PushDataHelper.getInstance().getPushRegId()));
        UserBean user = StandInAccount.logIn("13800000021");
        // The nick extra carries the current nickname that the screen starts from.
        Intent intent = new Intent(AppContext.getContext(), PersonNickActivity.class).putExtra("nick", user.getNickName());
        // setup runs the activity through create, start and resume, so its views exist before they
        // are looked up.
        PersonNickActivity activity = Robolectric.buildActivity(PersonNickActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_nick)).setText("Little Star");
        activity.findViewById(R.id.tv_confirm).performClick();

        // The test treats the screen finishing as the end of the save before it reads either copy
        // of the nickname.
        StandInAccount.await(activity::isFinishing);
        assertEquals("Little Star", AccountManager.getInstance().getUser().getNickName());
        // A fresh refreshLogin reads the server's copy, independent of the local user.
        assertEquals("Little Star", new AccountRemote().refreshLogin().blockingFirst().getData().getNickName());
    }
}
