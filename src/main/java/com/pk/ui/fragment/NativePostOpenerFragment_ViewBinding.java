/*
 * Ties NativePostOpenerFragment's message image, title, text and button to views found in a source
 * view, and unbind() clears them again. The constructor needs every id present with the right
 * type, or the lookup throws an error naming the field.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class NativePostOpenerFragment_ViewBinding implements Unbinder {
  private NativePostOpenerFragment target;

  @UiThread
  public NativePostOpenerFragment_ViewBinding(NativePostOpenerFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message_message, "field 'message'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.message_button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativePostOpenerFragment target = this.target;
    // A second unbind() finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.message = null;
    target.button = null;
  }
}
