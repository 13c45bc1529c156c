/*
 * Lets code that has no activity at hand show an alert with up to two buttons. Builder collects
 * the texts; show takes a new id, parks the callbacks under it in a static map and sends the id
 * and texts as Intent extras. The started activity rebuilds the dialog from those extras, and on
 * its first answer it takes the callbacks out of the map, calls one of them and finishes. The map
 * and the id counter are static, shared by every builder and alert, and both are guarded by the
 * map's lock.
 */
package com.synevo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.synevo.PapyrusApp;
import com.synevo.util.DialogCallbacks;
import com.synevo.util.Res;

/**
 * Shows an alert from anywhere, without a Context: Builder.show() starts this translucent
 * activity, which shows the dialog and hands the answer to the DialogCallbacks.
 */

public class PapyrusAlertActivity extends AppCompatActivity {
    /**
     * Intent extra keys: show writes each one and onCreate reads it back, so the two sides must
     * use the same keys.
     */
    private static final String EXTRA_ID = "papyrus_alert_id";
    private static final String EXTRA_TITLE = "papyrus_alert_title";
    private static final String EXTRA_MESSAGE = "papyrus_alert_message";
    private static final String EXTRA_POSITIVE = "papyrus_alert_positive";
    private static final String EXTRA_NEGATIVE = "papyrus_alert_negative";

    /**
     * Callbacks cannot go in an Intent; they wait here under the alert's id until answered.
     */
    private static final SparseArray<DialogCallbacks> sCallbacks = new SparseArray<>();
    /**
     * Read and incremented only inside synchronized (sCallbacks). Ids start at 1, so until the
     * counter wraps, a missing EXTRA_ID (read as 0 in onCreate) finds no callbacks.
     */
    private static int sNextId = 1;

    /**
     * Stands for one shown alert.
     */
    public static class Handle {
        /**
         * Set by show to the id the callbacks are stored under; it stays 0 until then.
         */
        int id;
    }

    /**
     * Each text is a resource id or a string; an id of 0 or a null string leaves it out, a left
     * out button is not shown.
     */
    public static class Builder {
        private String title;
        private String message;
        private String positive;
        private String negative;
        private DialogCallbacks callbacks;

        public Builder title(int resId) {
            return title(text(resId));
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(int resId) {
            return message(text(resId));
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positive(int resId) {
            return positive(text(resId));
        }

        public Builder positive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder negative(int resId) {
            return negative(text(resId));
        }

        public Builder negative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder callbacks(DialogCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            show(new Handle());
        }

        /**
         * Shows the alert, from any thread, and binds the handle to it.
         */
        public void show(Handle handle) {
            int id;
            // The id is taken and the callbacks are stored under one lock, so two threads calling
            // show at once get different ids. With null callbacks nothing is stored, and an answer
            // then only finishes the activity.
            synchronized (sCallbacks) {
                id = sNextId++;
                if (callbacks != null) {
                    sCallbacks.put(id, callbacks);
                }
            }
            handle.id = id;
            // The application context is used because no activity may exist here.
            // PapyrusActivity.start moves to the UI thread and starts from the current activity,
            // or adds FLAG_ACTIVITY_NEW_TASK when there is none.
            Intent intent = new Intent(PapyrusApp.get(), PapyrusAlertActivity.class)
                    .putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_MESSAGE, message)
                    .putExtra(EXTRA_POSITIVE, positive)
                    .putExtra(EXTRA_NEGATIVE, negative);
            PapyrusActivity.start(intent, false);
        }

        private static String text(int resId) {
            // positive(R.string.ok) stores the resolved text, while negative(0) stores null, so
            // onCreate adds no negative button.
            return resId == 0 ? null : Res.string(resId);
        }
    }

    private AlertDialog mDialog;
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the activity is recreated, onCreate runs again with the same Intent. It rebuilds
        // the dialog and still finds the callbacks under this id, because only answer removes
        // them.
        mId = intent.getIntExtra(EXTRA_ID, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra(EXTRA_TITLE))
                .setMessage(intent.getStringExtra(EXTRA_MESSAGE))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(false);
                    }
                });
        String positive = intent.getStringExtra(EXTRA_POSITIVE);
        // A null text gives no button; with neither button, cancelling is the only way to close
        // the alert.
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    answer(true);
                }
            });
        }
        String negative = intent.getStringExtra(EXTRA_NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    answer(false);
                }
            });
        }
        // The reference is kept so onDestroy can dismiss the dialog.
        mDialog = builder.show();
    }

    /**
     * Positive calls onPositive; negative, cancel and back call otherwise. Only the first answer
     * counts. The activity then finishes.
     */
    private void answer(boolean positive) {
        DialogCallbacks callbacks;
        // Taking the callbacks out under the same lock is what makes only the first answer count:
        // if cancel and a button both arrive, the later call finds null.
        synchronized (sCallbacks) {
            callbacks = sCallbacks.get(mId);
            sCallbacks.remove(mId);
        }
        if (callbacks != null) {
            if (positive) {
                callbacks.onPositive();
            } else {
                callbacks.otherwise();
            }
        }
        // Runs even when no callbacks were stored, so the activity does not stay behind the closed
        // dialog.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Keeps the dialog from outliving its activity. dismiss does not fire the cancel listener,
        // so a recreation gives no answer and the callbacks stay stored.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
