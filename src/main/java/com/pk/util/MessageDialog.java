/*
 * Shows short confirmation messages after story and correction actions. Most of them use an
 * AlertDialog holding a MessageView that closes itself after 3.5 seconds and can then press back
 * on the activity. A saved story first shows a non-cancelable dialog until the user taps its
 * button once; after that it shows a centered toast cut short after one second. The static sToast
 * and sShortCircuit let each new toast cancel the previous one.
 */
package com.pk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pk.data.cache.Prefs;
import com.pk.ui.view.MessageView;
import com.pk.ui.view.ToastView;

import java.util.Timer;
import java.util.TimerTask;

public class MessageDialog {

    private final static int DISPLAY_LENGTH_MS = 3500;

    private static ShortCircuit sShortCircuit;
    private static Toast sToast;

    public static void displayStorySaved(final Context context) {
        // The preference is set only by the dialog's button handler, so the dialog keeps appearing
        // until the user taps it.
        if (Prefs.storySavedDismissed()) {
            displayToastDialog(new ToastView(context).bindStorySaved());
        } else {
            displayStorySavedDialog(context);
        }
    }

    public static void displayStorySubmitted(final Context context) {
        displayDialog(new MessageView(context).bindStorySubmitted(), context, false);
    }

    public static void displayStorySubmitFailed(final Context context) {
        displayDialog(new MessageView(context).bindStorySubmitFailed(), context, false);
    }

    public static void displayCorrectionSubmitted(final Context context) {
        displayDialog(new MessageView(context).bindCorrectionSubmitted(), context, true);
    }

    public static void displayCorrectionSubmitFailed(final Context context) {
        displayDialog(new MessageView(context).bindCorrectionSubmittedFailed(), context, true);
    }

    /**
     * When closeActivityAfterDismissal is true, context is cast to Activity, so it must be one.
     */
    private static void displayDialog(View messageView, final Context context, final boolean closeActivityAfterDismissal) {
        final AlertDialog dialog = new AlertDialog.Builder(messageView.getContext())
                .setView(messageView)
                .show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (closeActivityAfterDismissal) {
                    ((Activity) context).onBackPressed();
                }
            }
        });

        // Dismisses after DISPLAY_LENGTH_MS (3500 ms). Any dismissal, timed or manual, fires the
        // listener above.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, DISPLAY_LENGTH_MS);
    }

    private static void displayStorySavedDialog(Context context) {
        // Not cancelable, so only the view's button closes it, and that button is what records the
        // dismissal.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        MessageView messageView = new MessageView(context).bindStorySaved(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Prefs.setStorySavedDismissed();
            }
        });

        dialog.setView(messageView);
        dialog.show();
    }

    private static void displayToastDialog(View messageView) {
        // Cancels the previous toast and disarms its pending ShortCircuit, so the old runnable
        // cannot cancel the new toast when it fires.
        if (sToast != null) {
            sToast.cancel();
            sShortCircuit.shouldShortCircuitToast = false;
        }

        sToast = new Toast(messageView.getContext());
        sToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setView(messageView);
        sToast.show();

        sShortCircuit = new ShortCircuit();
        // After 1000 ms, cuts the LENGTH_SHORT toast off early unless a newer toast has disarmed
        // this runnable.
        messageView.postDelayed(sShortCircuit, 1000);
    }


    /**
     * Reads the static sToast when it runs, so it cancels whichever toast is current at that
     * moment.
     */
    private static class ShortCircuit implements Runnable {
        public boolean shouldShortCircuitToast = true;

        @Override
        public void run() {
            if (shouldShortCircuitToast) {
                sToast.cancel();
            }
        }
    }
}
