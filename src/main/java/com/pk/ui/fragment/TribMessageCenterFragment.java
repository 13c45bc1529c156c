/*
 * Shows the push message center and replaces the message list's tap handling so that deep-link
 * messages open a story screen instead of the message body. The list view is reached
 * asynchronously. Each tap records an analytics event, looks up the message at that position, and
 * then either launches its url or falls back to the standard showMessage view.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pk.data.push.UA;
import com.pk.ui.activity.SoloPostActivity;
import com.pk.util.Analytics;
import com.urbanairship.messagecenter.MessageCenterFragment;
import com.urbanairship.messagecenter.MessageListFragment;
import com.urbanairship.richpush.RichPushMessage;

public class TribMessageCenterFragment extends MessageCenterFragment {

    public static TribMessageCenterFragment newInstance() {
        return new TribMessageCenterFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.trackMessagingCenter();
    }

    @Override
    protected void configureMessageListFragment(final MessageListFragment messageListFragment) {
        super.configureMessageListFragment(messageListFragment);

        // The list view may not exist yet when this runs, so the listener is attached in the
        // callback once the list is ready.
        messageListFragment.getAbsListViewAsync(new MessageListFragment.OnListViewReadyCallback() {
            @Override
            public void onListViewReady(AbsListView absListView) {
                // Setting this listener replaces whatever item-click listener the list had.
                absListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Analytics.trackMessageCenterArticleView(null);
                        RichPushMessage message = messageListFragment.getMessage(position);
                        // A null message ends the tap after the analytics event, with no screen
                        // change.
                        if(null != message) {
                            Bundle extras = message.getExtras();
                            if(null != extras) {
                                // Only the exact string "true" counts; for example "TRUE" or a
                                // missing value falls through to showMessage, and so does an empty
                                // url.
                                boolean isDeepLink = "true".equals(extras.getString("isDeepLink"));
                                String url = extras.getString("url");
                                if(isDeepLink && !TextUtils.isEmpty(url)) {
                                    // The message is marked read here because this path does not
                                    // open it in the message center.
                                    UA.markRead(message.getMessageId());
                                    SoloPostActivity.launch(url);
                                } else {
                                    showMessage(message.getMessageId());
                                }
                            } else {
                                showMessage(message.getMessageId());
                            }
                        }
                    }
                });
            }
        });
    }
}
