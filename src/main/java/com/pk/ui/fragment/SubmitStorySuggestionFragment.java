/*
 * Collects a reader's correction for a story and posts it through Wordpress.submitCorrection. The
 * story's title, id and url come from the hosting activity's intent extras, while the description,
 * name and email come from the form fields. Tapping submit shows the progress bar and validates
 * the description and email. If they are valid it sends the request and disables the button until
 * a reply; otherwise it hides the progress bar and shows a dialog. The callback hides the progress
 * bar, re-enables the button and shows a success or failure message, but only while the fragment
 * is still attached.
 */
package com.pk.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.util.Analytics;
import com.pk.util.MessageDialog;

import java.util.HashMap;

public class SubmitStorySuggestionFragment extends PapyrusToolbarFragment {

    /**
     * Parameter names for the request map; the same strings are also used to read the title and id
     * from the intent extras.
     */
    private static final String KEY_POST_TITLE = "post_title";
    private static final String KEY_POST_ID = "post_ID";
    private static final String KEY_POST_ACTION = "action";
    private static final String KEY_POST_MODE = "mode";
    private static final String KEY_POST_URL = "post_url";
    private static final String KEY_POST_CORRECTION = "correction";
    private static final String KEY_POST_EMAIL = "email";
    private static final String KEY_POST_NAME = "name";
    private static final String KEY_POST_CONTENT = "post_content";

    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.progress_upload)
    ProgressBar mUploadingIndicator;
    @BindView(R.id.field_description)
    EditText mDescriptionField;
    @BindView(R.id.field_name)
    EditText mNameField;
    @BindView(R.id.field_email)
    EditText mEmailField;
    @BindView(R.id.button_submit)
    Button mButtonSubmit;

    public static SubmitStorySuggestionFragment newInstance() {
        return new SubmitStorySuggestionFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_submit_story_correction;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any handler touches the fields; the click on button_submit is
        // wired by this binding too.
        ButterKnife.bind(this, view);

        Analytics.trackStoryCorrectionView();
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.suggest_a_correction));
    }

    @OnClick(R.id.button_submit)
    public void submitStory() {
        // The indicator is shown before validation, so the invalid branch below has to hide it
        // again.
        setUploadingViewVisible(true);

        // Requires the activity's intent to carry extras.
        Bundle extras = getActivity().getIntent().getExtras();
        // Read before validation; a missing extra yields null, which is put into the map
        // unchanged.
        String title = extras.getString(KEY_POST_TITLE);
        String description = mDescriptionField.getText().toString();
        String email = mEmailField.getText().toString();
        boolean valid = true;

        // Both fields are checked without stopping at the first error, so an empty description and
        // a bad email are flagged at the same time.
        if (description.isEmpty()) {
            mDescriptionField.setError(Res.string(R.string.field_required));
            valid = false;
        }

        if (email.isEmpty()) {
            mEmailField.setError(Res.string(R.string.field_required));
            valid = false;
        } else if (!isEmailValid(email)) {
            mEmailField.setError(Res.string(R.string.invalid_email));
            valid = false;
        } 

        if (valid) {
            // Disabled only on this path, so the button stays off until one of the callback
            // handlers re-enables it.
            mButtonSubmit.setEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            params.put(KEY_POST_TITLE, title);
            params.put(KEY_POST_ID, extras.getString(KEY_POST_ID));
            params.put(KEY_POST_ACTION, "upload_ugc");
            // The same fixed action and mode values are sent with every correction; the url is
            // read with the literal "post_url", which equals KEY_POST_URL.
            params.put(KEY_POST_MODE, "report-a-typo");
            params.put(KEY_POST_URL, extras.getString("post_url"));
            // The description is inserted as the argument of the story_correction_title format
            // string rather than sent as typed.
            params.put(KEY_POST_CORRECTION, Res.string(R.string.story_correction_title, description));
            params.put(KEY_POST_EMAIL, email);
            params.put(KEY_POST_NAME, mNameField.getText().toString());

            Wordpress.submitCorrection(params, new TribCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    // The reply can arrive after the fragment is detached; isAdded skips the UI
                    // updates then, since getActivity would return null.
                    if (isAdded()) correctionSubmitted();
                }

                @Override
                public void onFailure(String errorBody) {
                    super.onFailure(errorBody);
                    if (isAdded()) correctionSubmissionFailed();
                }
            });
        } else {
            // Invalid input ends here with no request sent; the dialog's OK handler sets the
            // submit button enabled.
            setUploadingViewVisible(false);
            AlertDialog missingDesc = new AlertDialog.Builder(getActivity())
                    .setTitle(Res.string(R.string.dialog_missing_required_fields))
                    .setMessage(Res.string(R.string.dialog_missing_requierd_fields_message))
                    .setPositiveButton(Res.string(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mButtonSubmit.setEnabled(true);
                        }
                    }).create();
            missingDesc.show();
        }
    }

    private void correctionSubmitted() {
        setUploadingViewVisible(false);
        mButtonSubmit.setEnabled(true);
        MessageDialog.displayCorrectionSubmitted(getActivity());

        Analytics.trackStoryCorrectionSubmission();
    }

    private void correctionSubmissionFailed() {
        setUploadingViewVisible(false);
        mButtonSubmit.setEnabled(true);
        MessageDialog.displayCorrectionSubmitFailed(getActivity());
    }

    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
     */
    private void setUploadingViewVisible(boolean visible) {
        if (visible) {
            mUploadingIndicator.setVisibility(View.VISIBLE);
        } else {
            mUploadingIndicator.setVisibility(View.GONE);
        }
    }
}
