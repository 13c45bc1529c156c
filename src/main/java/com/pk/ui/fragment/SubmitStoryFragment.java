/*
 * Collects a story form with an optional picked image or video, and uploads it. The picker result
 * goes through setMedia, which stores mMediaUri and switches between the preview and the
 * instructions. submitStory validates the fields, reads the picked file fully into memory, and
 * passes files and fields to Wordpress.uploadUGC with submit disabled. The upload callbacks post
 * back to the UI thread and do nothing once the fragment has left its activity; success clears the
 * form, and failure leaves it for another try.
 */
package com.pk.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.iface.IResultCallback;
import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.util.Analytics;
import com.pk.util.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * Share Tips: the user's story with an optional photo or video, sent through
 * Wordpress.uploadUGC.
 */
public class SubmitStoryFragment extends PapyrusToolbarFragment {

    /**
     * These are the form field names sent in the fields map; KEY_FILE begins the part name of the
     * media file.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_FILE = "file";

    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.progress_upload)
    ProgressBar mUploadingIndicator;
    @BindView(R.id.button_media)
    Button mMediaButton;
    @BindView(R.id.image_media)
    ImageView mMediaImage;
    @BindView(R.id.label_instructions)
    TextView mInstructionsLabel;
    @BindView(R.id.label_remove_media)
    TextView mMediaRemove;
    @BindView(R.id.field_title)
    EditText mTitleField;
    @BindView(R.id.field_description)
    EditText mDescriptionField;
    @BindView(R.id.field_name)
    EditText mNameField;
    @BindView(R.id.field_email)
    EditText mEmailField;
    @BindView(R.id.field_phone)
    EditText mPhoneField;
    @BindView(R.id.button_submit)
    Button mButtonSubmit;

    /**
     * Null means no media. Only setMedia changes it, and submitStory reads it.
     */
    private Uri mMediaUri;

    public static SubmitStoryFragment newInstance() {
        return new SubmitStoryFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_submit_story;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setMedia below, which touches the bound views.
        ButterKnife.bind(this, view);
        mMediaRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMedia(null);
            }
        });
        // Starts in the empty state: no preview, the remove label hidden, and the instructions
        // shown.
        setMedia(null);
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.submit_story_title));
    }

    @OnClick(R.id.button_media)
    void buttonMedia() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                .addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, Res.string(R.string.submit_story_choose_media)), new IResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // A cancelled pick, or a result without a URI, leaves the current media untouched.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    setMedia(data.getData());
                }
            }
        });
    }

    /**
     * Shows the picked file, or the instructions while nothing is picked.
     */
    private void setMedia(Uri uri) {
        mMediaUri = uri;
        // A null type never reaches startsWith, because mimeType falls back to
        // application/octet-stream; that type, like any video type, gets the video icon.
        if (uri == null) {
            mMediaImage.setImageDrawable(null);
        } else if (mimeType(uri).startsWith("image/")) {
            mMediaImage.setImageURI(uri);
        } else {
            mMediaImage.setImageResource(R.drawable.video_icon);
        }
        // The three visibilities are derived from uri on every call, so calling this with null
        // from any state returns to the empty layout.
        mMediaImage.setVisibility(uri == null ? View.GONE : View.VISIBLE);
        mMediaRemove.setVisibility(uri == null ? View.GONE : View.VISIBLE);
        mInstructionsLabel.setVisibility(uri == null ? View.VISIBLE : View.GONE);
    }

    private String mimeType(Uri uri) {
        String type = getActivity().getContentResolver().getType(uri);
        // Example: a URI the resolver has no type for gives application/octet-stream, which is
        // used both for the preview choice and as the upload's media type.
        return type == null ? "application/octet-stream" : type;
    }

    @OnClick(R.id.button_submit)
    void submitStory() {
        String title = mTitleField.getText().toString();
        String description = mDescriptionField.getText().toString();
        String email = mEmailField.getText().toString();
        // Each check runs even after an earlier one fails, so every bad field gets its own error
        // at once; name and phone are optional.
        boolean valid = true;

        if (title.isEmpty()) {
            mTitleField.setError(Res.string(R.string.field_required));
            valid = false;
        }
        if (description.isEmpty()) {
            mDescriptionField.setError(Res.string(R.string.field_required));
            valid = false;
        }
        if (email.isEmpty()) {
            mEmailField.setError(Res.string(R.string.field_required));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailField.setError(Res.string(R.string.invalid_email));
            valid = false;
        }

        // Invalid input stops here with a dialog on top of the per-field errors; nothing is read
        // or sent.
        if (!valid) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(Res.string(R.string.dialog_missing_required_fields))
                    .setMessage(Res.string(R.string.dialog_missing_requierd_fields_message))
                    .setPositiveButton(Res.string(R.string.ok), null)
                    .show();
            return;
        }

        // Stays empty when no media is picked, so uploadUGC then gets an empty files map.
        HashMap<String, RequestBody> files = new HashMap<>();
        if (mMediaUri != null) {
            try {
                // For a URI whose last segment is photo.jpg, the key becomes file";
                // filename="photo.jpg, and the body holds every byte of the file.
                String mime = mimeType(mMediaUri);
                // The part name carries the file name, as multipart file fields need one.
                files.put(KEY_FILE + "\"; filename=\"" + mMediaUri.getLastPathSegment(),
                        RequestBody.create(MediaType.parse(mime), read(mMediaUri)));
            } catch (IOException e) {
                // Unreadable media aborts before setUploading(true), so the submit button stays
                // enabled and the form keeps its contents.
                Timber.e(e, "Unreadable media");
                MessageDialog.displayStorySubmitFailed(getActivity());
                return;
            }
        }
        HashMap<String, String> fields = new HashMap<>();
        fields.put(KEY_TITLE, title);
        fields.put(KEY_DESCRIPTION, description);
        fields.put(KEY_NAME, mNameField.getText().toString());
        fields.put(KEY_EMAIL, email);
        fields.put(KEY_PHONE, mPhoneField.getText().toString());

        // Disabling submit here blocks a second upload until a callback enables it again.
        setUploading(true);
        Wordpress.uploadUGC(files, fields, new TribCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The views are touched only inside the posted Runnable, on the UI thread.
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment that is no longer added has no activity for the dialog, so
                        // the result is dropped.
                        if (!isAdded()) return;
                        setUploading(false);
                        // The form is cleared only on success; the failure path keeps what was
                        // typed.
                        clearForm();
                        MessageDialog.displayStorySubmitted(getActivity());
                        Analytics.trackUGCUpload();
                    }
                });
            }

            @Override
            public void otherwise() {
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        setUploading(false);
                        MessageDialog.displayStorySubmitFailed(getActivity());
                    }
                });
            }
        });
    }

    private byte[] read(Uri uri) throws IOException {
        // openInputStream can return null, which is turned into an IOException so that
        // submitStory's single catch handles it.
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("No stream for " + uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8192 bytes at a time until read returns -1, so the whole file is in
            // memory before the upload starts.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed on the normal return and on any IOException.
            in.close();
        }
    }

    private void setUploading(boolean uploading) {
        // The indicator and the button always flip together, so the indicator shows exactly while
        // submit is disabled.
        mUploadingIndicator.setVisibility(uploading ? View.VISIBLE : View.GONE);
        mButtonSubmit.setEnabled(!uploading);
    }

    private void clearForm() {
        // Name and email are left filled, while title, description, phone and media are reset.
        mTitleField.setText("");
        mDescriptionField.setText("");
        mPhoneField.setText("");
        setMedia(null);
        mScrollView.scrollTo(0, 0);
    }
}
