/*
 * Each test opens ParentCheckDialog on a bare Activity with a listener that counts onConfirm and
 * onFail into the test's fields. It then reads the question text, computes the product and clicks
 * the digit keys. The right answer is typed in full and the main looper advanced 400 ms before
 * checking for one confirm and a closed dialog. A wrong first digit must fail at once, and after
 * 200 ms leave an empty input and the dialog still open.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The parent-check gate: a multiplication question answered on the keypad. */
@RunWith(RobolectricTestRunner.class)
public class ParentCheckDialogTest {

    /**
     * JUnit builds a new test instance for each test method, so both counters start at 0 in every
     * test.
     */
    private int confirmed;
    private int failed;

    private ParentCheckDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParentCheckDialog dialog = new ParentCheckDialog(activity, new MobileDataDialogListener() {
            @Override
            public void onConfirm() {
                confirmed++;
            }

            @Override
            public void onFail() {
                failed++;
            }
        }, false, "warning", null);
        dialog.show();
        return dialog;
    }

    private int answer(ParentCheckDialog dialog) {
        String question = ((TextView) dialog.findViewById(R.id.common_tv_check_num)).getText().toString();
        // Expects a question of the form a × b =; "7 × 8 =" becomes "7 × 8 ", splits to "7 " and "
        // 8 ", and gives 56.
        String[] parts = question.replace("=", "").split("×");
        return Integer.parseInt(parts[0].trim()) * Integer.parseInt(parts[1].trim());
    }

    private void press(ParentCheckDialog dialog, char digit) {
        int[] keys = {R.id.common_tv_0, R.id.common_tv_1, R.id.common_tv_2, R.id.common_tv_3, R.id.common_tv_4,
                R.id.common_tv_5, R.id.common_tv_6, R.id.common_tv_7, R.id.common_tv_8, R.id.common_tv_9};
        // Subtracting '0' turns the digit characters '0' to '9' into indexes 0 to 9, and keys
        // lists the ids in that order.
        dialog.findViewById(keys[digit - '0']).performClick();
    }

    @Test
    public void rightAnswerPassesTheGate() {
        ParentCheckDialog dialog = show();
        String product = String.valueOf(answer(dialog));
        // press() is called for exactly two digits, so a product of another length fails here
        // rather than being typed wrong.
        assertEquals(2, product.length());
        press(dialog, product.charAt(0));
        press(dialog, product.charAt(1));
        // Advances the main looper clock by 400 ms, so work the dialog posts with a delay up to
        // that time runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, confirmed);
        assertEquals(0, failed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrongAnswerFailsAndAsksAnotherQuestion() {
        ParentCheckDialog dialog = show();
        String product = String.valueOf(answer(dialog));
        // One above the real first digit, with '9' going to '1'; a product of 56 gives '6'. A
        // two-digit product never starts with '0', so the result always differs from the right
        // digit.
        char wrongFirst = product.charAt(0) == '9' ? '1' : (char) (product.charAt(0) + 1);
        press(dialog, wrongFirst);
        // Checked before any looper advance, so the failure must be reported on the first wrong
        // digit itself.
        assertEquals(1, failed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView typed = (TextView) dialog.findViewById(R.id.common_tv_check_equal);
        // After 200 ms the typed digits are expected to be cleared for the new question.
        assertEquals("", typed.getText().toString());
        assertEquals(0, confirmed);
        assertTrue(dialog.isShowing());
    }
}
