/*
 * Checks that showAlert on a PapyrusActivity starts a PapyrusAlertActivity that shows an
 * AlertDialog. Pressing a button there must reach the matching DialogCallbacks method exactly once
 * and finish the alert activity. press drives the whole path and returns the alert activity, and
 * the callbacks record their names in answers.
 */
package com.synevo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.synevo.PapyrusApp;
import com.synevo.util.DialogCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PapyrusApp.class)
public class PapyrusAlertActivityTest {

    /**
     * JUnit makes a fresh test instance per test, so answers starts empty in each one.
     */
    private final List<String> answers = new ArrayList<>();

    private final DialogCallbacks callbacks = new DialogCallbacks() {
        @Override
        public void onPositive() {
            answers.add("positive");
        }

        @Override
        public void otherwise() {
            answers.add("otherwise");
        }
    };

    /**
     * Shows the alert from a host screen, brings up the started alert activity and presses the
     * button.
     */
    private PapyrusAlertActivity press(int button) {
        // A plain PapyrusActivity serves as host; showAlert's start is recorded by Robolectric
        // rather than run.
        PapyrusActivity host = Robolectric.buildActivity(PapyrusActivity.class).setup().get();
        host.showAlert("Title", "Message", "Yes", "No", callbacks);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PapyrusAlertActivity.class.getName(), started.getComponent().getClassName());

        // The alert activity is built from the recorded intent, so it sees the title, message,
        // button labels and whatever refers back to the callbacks.
        PapyrusAlertActivity alert = Robolectric.buildActivity(PapyrusAlertActivity.class, started).setup().get();
        // The dialog shown during the alert activity's setup is the latest dialog Robolectric
        // knows of.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs any work the click posted to the main looper before the caller checks answers and
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        return alert;
    }

    @Test
    public void positiveButtonReachesOnPositive() {
        PapyrusAlertActivity alert = press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, answers.size());
        assertEquals("positive", answers.get(0));
        assertTrue(alert.isFinishing());
    }

    @Test
    public void negativeButtonReachesOtherwise() {
        // The negative button has no own callback and lands in otherwise.
        PapyrusAlertActivity alert = press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, answers.size());
        assertEquals("otherwise", answers.get(0));
        assertTrue(alert.isFinishing());
    }
}
