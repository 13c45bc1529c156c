package com.synevo.ui.activity;

/*
 * Layout ids. getLayoutID() defaults to R.layout.papyrus_activity (R.layout.papyrus_toolbar_activity
 * in PapyrusToolbarActivity). An app layout returned by an override of getLayoutID() must contain:
 *   R.id.papyrus_content  - ViewGroup (a FrameLayout) that setContent fills (required);
 *   R.id.papyrus_toolbar  - the com.synevo.ui.toolbar.PapyrusToolbar (required in a
 *                           PapyrusToolbarActivity);
 *   R.id.papyrus_root     - the CoordinatorLayout snackbars show in (optional; else the window's
 *                           content view);
 *   R.id.papyrus_loading  - the overlay setLoadingVisible shows (optional; e.g.
 *                           <include layout="@layout/papyrus_loading"/>).
 */

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.pk.R;
import com.synevo.PapyrusApp;
import com.synevo.iface.IBackHandler;
import com.synevo.iface.IBaseView;
import com.synevo.iface.IPermissionRequester;
import com.synevo.iface.IResultCallback;
import com.synevo.ui.fragment.PapyrusFragment;
import com.synevo.ui.fragment.PapyrusFragmentBackstackChangedListener;
import com.synevo.util.DialogCallbacks;
import com.synevo.util.PapyrusExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base Papyrus activity: a content container filled with a layout or a fragment, navigation that
 * works from any thread, results and permission answers handed to callbacks, snackbars, a
 * loading overlay and alerts.
 */

public class PapyrusActivity extends AppCompatActivity implements IBaseView {
    /**
     * The activity created or resumed last; the static start methods start from it.
     */
    private static WeakReference<PapyrusActivity> sCurrent = new WeakReference<>(null);
    /**
     * Kept statically so callbacks outlive a recreated activity. Result request codes count up
     * below 0x10000, the limit FragmentActivity allows.
     */
    private static final SparseArray<IResultCallback> sResultCallbacks = new SparseArray<>();
    private static final SparseArray<IPermissionRequester> sPermissionRequesters = new SparseArray<>();
    private static int sNextRequestCode = 1;

    /**
     * The fragment shown as content; null while there is none.
     */
    protected Fragment mCurrentFragment;
    private View mContentLayout;
    private Snackbar mSnackbar;

    protected int getLayoutID() {
        return R.layout.papyrus_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        sCurrent = new WeakReference<>(this);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        mCurrentFragment = fragmentManager.findFragmentById(R.id.papyrus_content);
        fragmentManager.addOnBackStackChangedListener(new PapyrusFragmentBackstackChangedListener(this) {
            @Override
            public void onBackStackChanged() {
                if (isEventValid(PapyrusActivity.this)) {
                    Fragment content = fragmentManager.findFragmentById(R.id.papyrus_content);
                    if (content != mCurrentFragment) {
                        mCurrentFragment = content;
                        onContentUpdated();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrent = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sCurrent.get() == this) {
            sCurrent.clear();
        }
    }

    /**
     * Starts the destination from the current activity (from the application in a new task when
     * there is none). Works from any thread; finish ends the current activity.
     */
    public static void start(final Class<? extends Activity> destination, final Bundle extras, final boolean finish) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                start(intent(destination, extras), finish);
            }
        });
    }

    public static void start(final Intent intent, final boolean finish) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                PapyrusActivity current = current();
                if (current != null) {
                    current.startActivity(intent, finish);
                } else {
                    PapyrusApp.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    /**
     * Starts the destination from the current activity; its result reaches the callback. With no
     * current activity it starts in a new task and no result comes back.
     */
    public static void startForResult(final Class<? extends Activity> destination, final Bundle extras,
                                      final IResultCallback callback) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                PapyrusActivity current = current();
                if (current != null) {
                    current.startActivityForResult(destination, extras, callback);
                } else {
                    start(destination, extras, false);
                }
            }
        });
    }

    static PapyrusActivity current() {
        PapyrusActivity current = sCurrent.get();
        return current != null && !current.isFinishing() ? current : null;
    }

    private static Intent intent(Class<? extends Activity> destination, Bundle extras) {
        PapyrusActivity current = current();
        Context context = current != null ? current : PapyrusApp.get();
        Intent intent = new Intent(context, destination);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    private static void onUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            PapyrusExecutor.ui(runnable);
        }
    }

    /**
     * Replaces the content with the layout and returns the inflated view.
     */
    protected View setContent(int layoutRes) {
        ViewGroup container = findViewById(R.id.papyrus_content);
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
            mCurrentFragment = null;
        }
        if (mContentLayout != null) {
            container.removeView(mContentLayout);
        }
        mContentLayout = LayoutInflater.from(this).inflate(layoutRes, container, false);
        container.addView(mContentLayout);
        return mContentLayout;
    }

    /**
     * Replaces the content with the fragment. Uses commit(), so it throws IllegalStateException
     * once the activity's state is saved.
     */
    protected void setContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.papyrus_content, fragment).commit();
        removeContentLayout();
        mCurrentFragment = fragment;
    }

    /**
     * Replaces the content with the fragment on the back stack; back brings the previous content
     * back.
     *
     * @param params optional animation resources: enter, exit, pop enter, pop exit
     */
    @Override
    public void addContentToBackstack(PapyrusFragment fragment, int... params) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (params != null && params.length >= 4) {
            transaction.setCustomAnimations(params[0], params[1], params[2], params[3]);
        } else if (params != null && params.length >= 2) {
            transaction.setCustomAnimations(params[0], params[1]);
        }
        transaction.replace(R.id.papyrus_content, fragment).addToBackStack(null).commit();
        removeContentLayout();
        mCurrentFragment = fragment;
    }

    private void removeContentLayout() {
        if (mContentLayout != null) {
            ((ViewGroup) findViewById(R.id.papyrus_content)).removeView(mContentLayout);
            mContentLayout = null;
        }
    }

    /**
     * The content fragment changed what it shows. Nothing to do here; see PapyrusToolbarActivity.
     */
    public void onContentUpdated() {
    }

    /**
     * An IBackHandler activity gets the press first. Otherwise the back stack is popped, or the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (this instanceof IBackHandler && ((IBackHandler) this).handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * May be called from any thread; the activity finishes on the UI thread.
     */
    @Override
    public void finish() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.finish();
        } else {
            PapyrusExecutor.ui(new Runnable() {
                @Override
                public void run() {
                    PapyrusActivity.super.finish();
                }
            });
        }
    }

    @Override
    public void startActivity(Class<? extends Activity> destination, Bundle extras, boolean finish) {
        startActivity(intent(destination, extras), finish);
    }

    @Override
    public void startActivityWithClearStack(Class<? extends Activity> destination, Bundle extras) {
        Intent intent = new Intent(this, destination);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent, true);
    }

    @Override
    public void startActivity(Intent intent, boolean finish) {
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, IResultCallback resultCallback) {
        int requestCode = sNextRequestCode;
        sNextRequestCode = sNextRequestCode % 0xFFFF + 1;
        sResultCallbacks.put(requestCode, resultCallback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> activity, Bundle bundle, IResultCallback resultCallback) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, resultCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IResultCallback callback = sResultCallbacks.get(requestCode);
        if (callback != null) {
            sResultCallbacks.remove(requestCode);
            callback.onResult(resultCode, data);
        }
    }

    /**
     * Asks for the permissions not granted yet. When all are granted already the requester hears
     * so at once.
     */
    @Override
    public void requestPermission(IPermissionRequester requester, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            List<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(permission);
            }
            requester.onPermissionsGranted(requestCode, granted);
            return;
        }
        sPermissionRequesters.put(requestCode, requester);
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
    }

    /**
     * Hands the answer to the requester: granted and denied permissions apart, each call only
     * when its list is not empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IPermissionRequester requester = sPermissionRequesters.get(requestCode);
        if (requester == null) {
            return;
        }
        sPermissionRequesters.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            requester.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            requester.onPermissionsDenied(requestCode, denied);
        }
    }

    @Override
    public boolean shouldShowRational(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void dismissKeyboard() {
        View focus = getCurrentFocus();
        View view = focus != null ? focus : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called with every snackbar before it shows. Does nothing by default.
     */
    protected void configureSnackbar(Snackbar snackbar) {
    }

    @Override
    public void showShortSnackbar(String text) {
        showSnackbar(Snackbar.make(snackbarParent(), text, Snackbar.LENGTH_SHORT));
    }

    @Override
    public void showLongSnackbar(String text) {
        showSnackbar(Snackbar.make(snackbarParent(), text, Snackbar.LENGTH_LONG));
    }

    /**
     * Stays until its action is pressed or it is dismissed.
     */
    @Override
    public void showActionSnackbar(String text, String actionText, View.OnClickListener clickListener) {
        showSnackbar(Snackbar.make(snackbarParent(), text, Snackbar.LENGTH_INDEFINITE)
                .setAction(actionText, clickListener));
    }

    @Override
    public void dismissSnackbar() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
    }

    private View snackbarParent() {
        View root = findViewById(R.id.papyrus_root);
        return root != null ? root : findViewById(android.R.id.content);
    }

    private void showSnackbar(Snackbar snackbar) {
        dismissSnackbar();
        mSnackbar = snackbar;
        configureSnackbar(snackbar);
        snackbar.show();
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        View loading = findViewById(R.id.papyrus_loading);
        if (loading != null) {
            loading.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public PapyrusAlertActivity.Handle showAlert(int title, int message, int btnPositive, int btnNegative,
                                                 DialogCallbacks dialogCallbacks) {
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
    public PapyrusAlertActivity.Handle showAlert(String title, String message, String btnPositive,
                                                 String btnNegative, DialogCallbacks dialogCallbacks) {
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
}
