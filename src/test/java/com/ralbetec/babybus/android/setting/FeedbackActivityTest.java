/*
 * Checks that text typed on the feedback page reaches a share chooser. The page is opened through
 * its row on the settings page. The typed text has spaces around it, and the test expects the send
 * intent inside the chooser to carry it trimmed. The page is also expected to close after sending.
 */
package com.ralbetec.babybus.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feedback page, opened from its row of the settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackTypedOnFeedbackPageGoesToTheSendSheet() {
        // Goes through the settings row and the intent that row starts, so a broken row route
        // fails here before any feedback is typed.
        FeedbackActivity feedbackPage = SleepActivityTest.openFromRow(R.id.setting_rl_feedback, FeedbackActivity.class);

        ((EditText) feedbackPage.findViewById(R.id.setting_et_feedback)).setText("  the song list stops  ");
        feedbackPage.findViewById(R.id.setting_tv_feedback_send).performClick();

        // The send button is expected to start a chooser, not the send activity itself, so the
        // real send intent is read from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(feedbackPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("the song list stops", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sending is expected to end the page as well as start the chooser.
        assertTrue(feedbackPage.isFinishing());
    }
}
