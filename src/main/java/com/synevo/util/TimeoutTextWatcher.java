/*
 * Debounces edits: each afterTextChanged cancels the pending report and schedules a new one on the
 * main looper after timeoutMs. Only the last change in a burst reaches textChanged. Example: with
 * a 500 ms timeout and edits at 0, 200 and 300 ms, a single report runs at 800 ms.
 */
package com.synevo.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the text once typing has paused for the timeout. Each change restarts the wait; the
 * report runs on the main thread.
 */

public abstract class TimeoutTextWatcher implements TextWatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeoutMs;
    private Runnable pending;

    public TimeoutTextWatcher(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public abstract void textChanged(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        // Snapshots the text now, because the Editable keeps changing until the report runs.
        final String text = s.toString();
        pending = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback, so that an edit made inside textChanged does not
                // try to cancel a runnable that has already run.
                pending = null;
                textChanged(text);
            }
        };
        handler.postDelayed(pending, timeoutMs);
    }
}
