/*
 * Exercises PapyrusActivity under Robolectric through a toolbar subclass that reports back presses
 * to the test. The tests cover back handling through IBackHandler, results delivered to the
 * callback given to the static startForResult, and permission results split into granted and
 * denied lists. They also cover a start called from a background thread. The static calls take no
 * activity argument, and the assertions show them acting on the activity the test has just built.
 */
package com.synevo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.pk.R;
import com.synevo.PapyrusApp;
import com.synevo.iface.IBackHandler;
import com.synevo.iface.IPermissionRequester;
import com.synevo.iface.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PapyrusApp.class)
public class PapyrusActivityTest {

    /**
     * handleBackPress counts each call in handled and returns consume, so a test chooses whether
     * the back press is swallowed. setBackNavigation after super.onCreate hooks the toolbar's
     * navigation button to that handler.
     */
    public static class BackActivity extends PapyrusToolbarActivity implements IBackHandler {
        boolean consume;
        int handled;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setBackNavigation();
        }

        @Override
        public boolean handleBackPress() {
            handled++;
            return consume;
        }
    }

    /**
     * Only a start target: its class name is compared, and Robolectric records the start instead
     * of launching it.
     */
    public static class OtherActivity extends Activity {
    }

    @Test
    public void backGoesToTheHandlerFirstAndFinishesOtherwise() {
        // setup() drives the activity through create, start and resume, so the toolbar view exists
        // before it is clicked.
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();

        activity.consume = true;
        // The toolbar navigation click reaches handleBackPress, and because consume is true the
        // activity stays open.
        activity.findViewById(R.id.papyrus_toolbar_navigation).performClick();
        assertEquals(1, activity.handled);
        assertFalse(activity.isFinishing());

        activity.consume = false;
        // The system back press also asks the handler first, so handled reaches 2; the handler
        // returns false, so the activity finishes.
        activity.onBackPressed();
        assertEquals(2, activity.handled);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultOfActivityStartedForResultReachesItsCallback() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        final List<Intent> results = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putInt("start", 3);

        PapyrusActivity.startForResult(OtherActivity.class, extras, new IResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                assertEquals(Activity.RESULT_OK, resultCode);
                results.add(data);
            }
        });

        // The recorded start keeps the extras; receiveResult feeds RESULT_OK and an intent with
        // index 7 back through the request code Robolectric recorded.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OtherActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.intent.getIntExtra("start", 0));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("index", 7));

        // Exactly one callback call, and its data is the intent passed to receiveResult.
        assertEquals(1, results.size());
        assertEquals(7, results.get(0).getIntExtra("index", 0));
    }

    @Test
    public void permissionRequestReportsGrantedAndDeniedApart() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        IPermissionRequester requester = new IPermissionRequester() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
                assertEquals(1, requestCode);
                granted.addAll(grantedPermissions);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
                assertEquals(1, requestCode);
                denied.addAll(deniedPermissions);
            }
        };

        // Two permissions in one request with request code 1.
        activity.requestPermission(requester, 1, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The permission and result arrays are parallel: index 0 grants fine location and index 1
        // denies audio recording, and the requester gets them in separate lists.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), granted);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), denied);

        // Already granted: answered at once, nothing asked.
        granted.clear();
        denied.clear();
        // Granting on the application's shadow makes the permission check succeed for this
        // activity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.requestPermission(requester, 1, Manifest.permission.RECORD_AUDIO);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), granted);
        assertTrue(denied.isEmpty());
        // The last request is still the earlier one, which proves no new system request was made.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void startFromABackgroundThreadRunsOnTheUiThreadAndFinishes() throws Exception {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The third argument is true, and the test expects the current activity to be
                // finishing once the start has run.
                PapyrusActivity.start(OtherActivity.class, null, true);
            }
        });
        thread.start();
        // join makes sure start has returned before the check below.
        thread.join();
        // Nothing is started yet, so start posted its work to the main looper instead of running
        // it on the calling thread.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Running the main looper's queued work performs the start and the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OtherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
