// Stand-in for the Ooyala player SDK's OoyalaPlayerLayout: the black frame the player draws into.
// Its controller shows the player state in it as text. Written from its callers.
package com.ooyala.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class OoyalaPlayerLayout extends FrameLayout {

    private final TextView status;

    public OoyalaPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getStatusView() {
        return status;
    }
}
