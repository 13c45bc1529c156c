/*
 * Binds the story-submission fragment's layout views into its fields and sends clicks on the media
 * and submit buttons to its buttonMedia and submitStory methods. The constructor looks up each id
 * under the given root view and casts it to the field's widget type. It keeps the two clickable
 * views so unbind can detach their listeners. unbind then nulls every bound field and the saved
 * views; a binding can be released only once, and a second unbind throws.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class SubmitStoryFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the bindings were already released.
   */
  private SubmitStoryFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it; the fragment's own mMediaButton
   * field is nulled separately.
   */
  private View mediaButtonView;

  private View submitButtonView;

  @UiThread
  public SubmitStoryFragment_ViewBinding(final SubmitStoryFragment target, View source) {
    this.target = target;

    // Reused for both clickable views: it holds the raw lookup result so the same View can be cast
    // into the field, saved, and given a listener.
    View view;
    // Each lookup throws an exception whose message includes the quoted description if the id is
    // missing or the view has another type, so a layout change shows up here at bind time.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mUploadingIndicator = Utils.findRequiredViewAsType(source, R.id.progress_upload, "field 'mUploadingIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_media, "field 'mMediaButton' and method 'buttonMedia'");
    target.mMediaButton = Utils.castView(view, R.id.button_media, "field 'mMediaButton'", Button.class);
    mediaButtonView = view;
    // The debouncing listener drops repeated taps in quick succession, so a double tap calls
    // buttonMedia once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonMedia();
      }
    });
    target.mMediaImage = Utils.findRequiredViewAsType(source, R.id.image_media, "field 'mMediaImage'", ImageView.class);
    target.mInstructionsLabel = Utils.findRequiredViewAsType(source, R.id.label_instructions, "field 'mInstructionsLabel'", TextView.class);
    target.mMediaRemove = Utils.findRequiredViewAsType(source, R.id.label_remove_media, "field 'mMediaRemove'", TextView.class);
    target.mTitleField = Utils.findRequiredViewAsType(source, R.id.field_title, "field 'mTitleField'", EditText.class);
    target.mDescriptionField = Utils.findRequiredViewAsType(source, R.id.field_description, "field 'mDescriptionField'", EditText.class);
    target.mNameField = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'mNameField'", EditText.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'mEmailField'", EditText.class);
    target.mPhoneField = Utils.findRequiredViewAsType(source, R.id.field_phone, "field 'mPhoneField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mButtonSubmit' and method 'submitStory'");
    target.mButtonSubmit = Utils.castView(view, R.id.button_submit, "field 'mButtonSubmit'", Button.class);
    submitButtonView = view;
    // Same debouncing as the media button, so a fast double tap does not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitStory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitStoryFragment target = this.target;
    // Guards against a second call, after which the fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mUploadingIndicator = null;
    target.mMediaButton = null;
    target.mMediaImage = null;
    target.mInstructionsLabel = null;
    target.mMediaRemove = null;
    target.mTitleField = null;
    target.mDescriptionField = null;
    target.mNameField = null;
    target.mEmailField = null;
    target.mPhoneField = null;
    target.mButtonSubmit = null;

    // Removing the listeners drops the references the views hold to the fragment through the
    // anonymous classes.
    mediaButtonView.setOnClickListener(null);
    mediaButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
