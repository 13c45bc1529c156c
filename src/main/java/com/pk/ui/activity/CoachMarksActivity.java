/*
 * Shows at most one onboarding coachmark per launch, then moves on to MainActivity and finishes.
 * bindNext checks three persisted flags in a fixed order (push notifications, coupons, My News)
 * and binds the first unseen one to the message view; if all are set, it forwards at once. Both
 * the main button and the skip label mark that coachmark as seen before leaving, so the next time
 * this activity starts it shows the following coachmark. Main buttons may attach a deep-link URI
 * to the MainActivity intent; skip never does.
 */
package com.pk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IPermissionRequester;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;

import java.util.List;

public class CoachMarksActivity extends BaseActivity {

    @BindView(R.id.message_view)
    MessageView mMessageView;

    @BindView(R.id.button_skip)
    TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this, setContent(R.layout.activity_coachmarks));
        // The toolbar supplied by the base activity is hidden on this screen.
        mToolbar.setVisibility(View.GONE);

        mTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindNext();
    }

    /**
     * Example: with push notifications already coached but coupons not, the first branch is
     * skipped and the coupon coachmark is bound.
     */
    public void bindNext() {

        if (!Prefs.pushNotificationsAreCoached()) {

            mMessageView.bindCoachPushNotifications(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Prefs.setPushNotificationsCoached();
                    Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
                    // Builds a "<scheme>://settings" URI from the deep_link_scheme string, so
                    // MainActivity receives a settings deep link as its data.
                    intent.setData(Uri.parse(String.format("%s://settings", Res.string(R.string.deep_link_scheme))));
                    onFinishCoachmark(intent);
                }
            });
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Prefs.setPushNotificationsCoached();
                    Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
                    onFinishCoachmark(intent);
                }
            });

        } else if (!Prefs.couponsAreCoached()) {

            mMessageView.bindCoachCoupons(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Prefs.setCouponsCoached();
                    // Asks for microphone and fine-location access under request code 2001. Either
                    // outcome marks coupons as coached and continues to MainActivity, so declining
                    // does not block onboarding.
                    requestPermission(new IPermissionRequester() {
                                          @Override
                                          public void onPermissionsGranted(int i, List<String> granted) {
                                              Prefs.setCouponsCoached();
                                              Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
                                              onFinishCoachmark(intent);
                                          }

                                          @Override
                                          public void onPermissionsDenied(int i, List<String> denied) {
                                              // Only the permissions still missing were asked for, and a grant among
                                              // them has moved on already.
                                              if (!isFinishing()) {
                                                  Prefs.setCouponsCoached();
                                                  Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
                                                  onFinishCoachmark(intent);
                                              }
                                          }
                                      }, 2001, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION
                    );
                }
            });
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Prefs.setCouponsCoached();
                    Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
                    onFinishCoachmark(intent);
                }
            });
        } else if (!Prefs.myNewsIsCoached()) {

            mMessageView.bindCoachMyNews(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackSetUpMyNewsFromCoachmark();
                    Prefs.setMyNewsIsCoached();
                    Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
                    // Uses the same scheme as the settings link but points at the
                    // mynewspreferences path. The tap is reported to analytics before the flag is
                    // set.
                    intent.setData(Uri.parse(String.format("%s://mynewspreferences", Res.string(R.string.deep_link_scheme))));
                    onFinishCoachmark(intent);
                }
            });

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Prefs.setMyNewsIsCoached();
                    Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
                    onFinishCoachmark(intent);
                }
            });
        } else {
            // Every flag is already set, so nothing is shown and the user goes straight to
            // MainActivity.
            Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
            onFinishCoachmark(intent);
        }
    }

    private void onFinishCoachmark(Intent intent) {
        // Finishing here removes the coachmark screen from the back stack, so pressing back in
        // MainActivity does not return to it.
        startActivity(intent);
        finish();
    }
}
