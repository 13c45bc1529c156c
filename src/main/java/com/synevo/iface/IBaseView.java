/*
 * Declares the calls a Papyrus screen answers: starting activities with or without finishing,
 * permission requests, keyboard and snackbar control, the backstack, a loading indicator, and
 * alerts.
 */
package com.synevo.iface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synevo.ui.activity.PapyrusAlertActivity;
import com.synevo.ui.fragment.PapyrusFragment;
import com.synevo.util.DialogCallbacks;

/**
 * What Papyrus screens (activities and fragments) offer.
 */

public interface IBaseView {
    void startActivity(Class<? extends Activity> destination, Bundle extras, boolean finish);

    void startActivityWithClearStack(Class<? extends Activity> destination, Bundle extras);

    void startActivity(Intent intent, boolean finish);

    /**
     * The varargs parameter lets one call name several permissions under one requestCode.
     */
    void requestPermission(IPermissionRequester requester, int requestCode, String... permission);

    boolean shouldShowRational(String permission);

    void dismissKeyboard();

    void showShortSnackbar(String text);

    void showLongSnackbar(String text);

    void showActionSnackbar(String text, String actionText, View.OnClickListener clickListener);

    void dismissSnackbar();

    void finish();

    void addContentToBackstack(PapyrusFragment fragment, int... params);

    /**
     * Results come back through the IResultCallback. SubmitStoryFragment gets onResult(resultCode,
     * data) this way when its media picker closes.
     */
    void startActivityForResult(Intent intent, IResultCallback resultCallback);

    void startActivityForResult(Class<? extends Activity> activity, Bundle bundle, IResultCallback resultCallback);

    void setLoadingVisible(boolean isVisible);

    /**
     * The int and String overloads otherwise take the same arguments, and both return a
     * PapyrusAlertActivity.Handle.
     */
    PapyrusAlertActivity.Handle showAlert(int title, int message, int btnPositive, int btnNegative,
                                          DialogCallbacks dialogCallbacks);

    PapyrusAlertActivity.Handle showAlert(String title, String message, String btnPositive,
                                          String btnNegative, DialogCallbacks dialogCallbacks);
}
