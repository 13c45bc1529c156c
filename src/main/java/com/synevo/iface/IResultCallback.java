package com.synevo.iface;

import android.content.Intent;

/**
 * Receives the result of an activity started for a result.
 */

public interface IResultCallback {
    void onResult(int resultCode, Intent data);
}
