/*
 * Base fragment that forwards navigation, permission, loading and backstack requests to its
 * hosting PapyrusActivity. Those requests go through doWhenAttached: they run at once while
 * attached, or wait in a queue that onAttach drains in order. Snackbar, keyboard, finish and back
 * requests are instead dropped while detached, and shouldShowRational answers false. Alerts are
 * built through PapyrusAlertActivity.Builder without going through the host, and each returns a
 * Handle to the caller. Subclasses supply the layout through getLayoutRes.
 */
package com.synevo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synevo.iface.IBaseView;
import com.synevo.iface.IPermissionRequester;
import com.synevo.iface.IResultCallback;
import com.synevo.ui.activity.PapyrusActivity;
import com.synevo.ui.activity.PapyrusAlertActivity;
import com.synevo.util.DialogCallbacks;

import java.util.LinkedList;

/**
 * Base Papyrus Fragment. Implements basic functionality and IBaseView.
 */

public abstract class PapyrusFragment extends android.support.v4.app.Fragment implements
        IBaseView {
    /**
     * Set true in onAttach before the queue drains and false in onDetach. Every forwarding method
     * checks it.
     */
    protected boolean isAttached;

    /**
     * Holds tasks waiting for the next attach. Only doWhenAttached fills it, and only while
     * detached. Only onAttach empties it.
     */
    private LinkedList<Runnable> taskQueue = new LinkedList<>();

    protected abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns no view when there is no container or getLayoutRes gives 0, so a subclass can
        // skip inflation by returning 0.
        return container != null && this.getLayoutRes() != 0 ?
                inflater.inflate(this.getLayoutRes(), container, false) :
                null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.isAttached = true;
        // add works at the tail and pop at the head, so queued tasks run oldest first. A task
        // queued while this loop runs is run in the same pass.
        while (taskQueue.size() > 0) {
            taskQueue.pop().run();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, calls through doWhenAttached queue up again until the next onAttach.
        this.isAttached = false;
    }

    /**
     * Either way the task runs on the caller's thread. A queued task keeps its captured arguments,
     * so setLoadingVisible(true) then setLoadingVisible(false) made while detached both replay, in
     * that order, on attach.
     */
    protected void doWhenAttached(Runnable task) {
        if (isAttached) {
            task.run();
        } else {
            taskQueue.add(task);
        }
    }

    private PapyrusActivity getPapyrusActivity() {
        try {
            // This cast is what requires the host to be a PapyrusActivity, and any other activity
            // type fails here.
            return (PapyrusActivity)this.getActivity();
        } catch (ClassCastException e) {
            // The exception is rethrown with the host's class name, so the failure shows which
            // activity type was found.
            throw new ClassCastException(String.format("%s must inherit from BaseActivity", this.getActivity().getClass().getName()));
        }
    }

    @Override
    public void startActivity(Class<? extends android.app.Activity> destination, Bundle extras, boolean finish) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().startActivity(destination, extras, finish));
    }

    @Override
    public void startActivityWithClearStack(Class<? extends android.app.Activity> destination, Bundle extras) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().startActivityWithClearStack(destination, extras));
    }

    @Override
    public void startActivity(Intent intent, boolean finish) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().startActivity(intent, finish));
    }

    @Override
    public void requestPermission(IPermissionRequester requester, int requestCode, String... permission) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().requestPermission(requester, requestCode, permission));
    }

    @Override
    public boolean shouldShowRational(String permission) {
        // Answers false while detached instead of queuing, because the caller needs a result now.
        return isAttached && getPapyrusActivity().shouldShowRational(permission);
    }

    @Override
    public void dismissKeyboard() {
        // Unlike the navigation calls, this kind of UI feedback is dropped, not queued, while
        // detached.
        if (this.isAttached) {
            this.getPapyrusActivity().dismissKeyboard();
        }

    }

    @Override
    public void showShortSnackbar(String text) {
        if (this.isAttached) {
            this.getPapyrusActivity().showShortSnackbar(text);
        }

    }

    @Override
    public void showLongSnackbar(String text) {
        if (this.isAttached) {
            this.getPapyrusActivity().showLongSnackbar(text);
        }

    }

    @Override
    public void showActionSnackbar(String text, String actionText, View.OnClickListener clickListener) {
        if (this.isAttached) {
            this.getPapyrusActivity().showActionSnackbar(text, actionText, clickListener);
        }

    }

    @Override
    public void dismissSnackbar() {
        if (this.isAttached) {
            this.getPapyrusActivity().dismissSnackbar();
        }

    }

    @Override
    public void finish() {
        if (this.isAttached) {
            // Calls the plain activity directly, so this needs no PapyrusActivity host.
            this.getActivity().finish();
        }
    }

    public void backPress() {
        if (this.isAttached) {
            this.getActivity().onBackPressed();
        }
    }

    public void onContentUpdated() {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().onContentUpdated());
    }

    @Override
    public void addContentToBackstack(PapyrusFragment fragment, int... params) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().addContentToBackstack(fragment, params));
    }

    @Override
    public void startActivityForResult(Intent intent, IResultCallback resultCallback) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().startActivityForResult(intent, resultCallback));
    }

    @Override
    public void startActivityForResult(Class<? extends android.app.Activity> activity, Bundle bundle, IResultCallback resultCallback) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().startActivityForResult(activity, bundle, resultCallback));
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        doWhenAttached(() -> PapyrusFragment.this.getPapyrusActivity().setLoadingVisible(isVisible));
    }

    @Override
    public PapyrusAlertActivity.Handle showAlert(int title, int message, int btnPositive, int btnNegative,
                                                 DialogCallbacks dialogCallbacks) {
        // The handle is created first and passed into show, so the caller always gets it back, and
        // the alert is shown without checking isAttached.
        PapyrusAlertActivity.Handle handle = new PapyrusAlertActivity.Handle();
        new PapyrusAlertActivity.Builder()
                .title(title)
                .message(message)
                .positive(btnPositive)
                .negative(btnNegative)
                .callbacks(dialogCallbacks)
                .show(handle);
        return handle;
    }

    @Override
    public PapyrusAlertActivity.Handle showAlert(String title, String message,
                                                 String btnPositive, String btnNegative,
                                                 DialogCallbacks dialogCallbacks) {
        PapyrusAlertActivity.Handle handle = new PapyrusAlertActivity.Handle();
        // Same flow as the resource-id overload, but with the text given directly.
        new PapyrusAlertActivity.Builder()
                .title(title)
                .message(message)
                .positive(btnPositive)
                .negative(btnNegative)
                .callbacks(dialogCallbacks)
                .show(handle);
        return handle;
    }
}
