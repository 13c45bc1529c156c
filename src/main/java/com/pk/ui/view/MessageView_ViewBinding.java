/*
 * Connects MessageView's four view fields to the children with matching ids and clears them again
 * on unbind. The one-argument constructor searches the view's own children; the two-argument one
 * searches a given source view. unbind may run once: it nulls target first, so a second call finds
 * null and throws IllegalStateException.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class MessageView_ViewBinding implements Unbinder {
    private MessageView target;

    @UiThread
    public MessageView_ViewBinding(MessageView target) {
        this(target, target);
    }

    @UiThread
    public MessageView_ViewBinding(MessageView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout
        // lacking these ids fails here at construction.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'mImage'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'mTitle'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.message_button, "field 'mButton'", Button.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message_message, "field 'mMessage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mTitle = null;
        target.mButton = null;
        target.mMessage = null;
    }
}
