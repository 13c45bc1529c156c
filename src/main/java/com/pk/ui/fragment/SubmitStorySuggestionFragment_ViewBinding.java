/*
 * Binds the correction fragment's views by id into its fields and sends debounced clicks on the
 * submit button to submitStory. Only the submit view is kept, so unbind can detach its listener
 * after nulling every field. unbind works once and throws on a second call.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class SubmitStorySuggestionFragment_ViewBinding implements Unbinder {
  private SubmitStorySuggestionFragment target;

  private View submitButtonView;

  @UiThread
  public SubmitStorySuggestionFragment_ViewBinding(final SubmitStorySuggestionFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws at bind time with an exception naming the field if the layout lacks the id or holds
    // another widget type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mUploadingIndicator = Utils.findRequiredViewAsType(source, R.id.progress_upload, "field 'mUploadingIndicator'", ProgressBar.class);
    target.mDescriptionField = Utils.findRequiredViewAsType(source, R.id.field_description, "field 'mDescriptionField'", EditText.class);
    target.mNameField = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'mNameField'", EditText.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'mEmailField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mButtonSubmit' and method 'submitStory'");
    target.mButtonSubmit = Utils.castView(view, R.id.button_submit, "field 'mButtonSubmit'", Button.class);
    submitButtonView = view;
    // Debouncing drops a rapid second tap, so one tap runs submitStory once even before the
    // fragment disables the button.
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
    SubmitStorySuggestionFragment target = this.target;
    // The target is set to null next, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mUploadingIndicator = null;
    target.mDescriptionField = null;
    target.mNameField = null;
    target.mEmailField = null;
    target.mButtonSubmit = null;

    // Detaching the listener drops the view's reference to the fragment through the anonymous
    // class.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
