/*
 * Stands in for a post the app can't show natively. It shows a fixed message and a button that
 * opens the post's resolved link through an ACTION_VIEW intent. Analytics records when the view is
 * created and again on each button press, in both cases only when the post has a category with a
 * name.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.util.Analytics;

public class NativePostOpenerFragment extends PostFragment {

    @BindView(R.id.message_image)
    ImageView image;
    @BindView(R.id.message_title)
    TextView title;
    @BindView(R.id.message_message)
    TextView message;
    @BindView(R.id.message_button)
    Button button;

    public static NativePostOpenerFragment newInstance(TribunePost post, String categorySlug) {
        NativePostOpenerFragment fragment = new NativePostOpenerFragment();
        fragment.setArguments(createExtrasBundle(post, categorySlug));
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_native_opener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // The message texts are set in code rather than in the layout, and the button starts
        // hidden in the layout, which is why it is made visible.
        image.setImageResource(R.drawable.ico_open_in_browser);
        title.setText("Browser View");
        message.setText("In order to view this content, we must open this section in your browser.");
        button.setText("Open in Browser");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The link is resolved from post at the time of the click.
                i.setData(Uri.parse(post.resolveLink()));
                startActivity(i);
                if(post.category() != null && post.category().name != null)
                    Analytics.trackBrowserViewClicked(post.category().name);
            }
        });
        // Counted each time the view is created, so it fires again when the view is rebuilt.
        if(post.category() != null && post.category().name != null)
            Analytics.trackBrowserViewPresented(post.category().name);
    }
}
