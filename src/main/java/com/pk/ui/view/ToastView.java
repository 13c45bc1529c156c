/*
 * Toast content view whose constructor inflates view_toast and finds its image and message;
 * bindStorySaved fills both for the saved-story notice and returns this for chaining.
 */
package com.pk.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pk.R;

public class ToastView extends FrameLayout {

    private ImageView mImage;
    private TextView mMessage;

    public ToastView(Context context) {
        super(context);
        inflate(context, R.layout.view_toast, this);
        mImage = findViewById(R.id.toast_image);
        mMessage = findViewById(R.id.toast_message);
    }

    public ToastView bindStorySaved() {
        mImage.setImageResource(R.drawable.ico_popup_saved);
        mMessage.setText(R.string.story_saved_toast_message);
        return this;
    }
}
