// Stand-in for Urban Airship's MessageFragment (com.urbanairship.messagecenter): one inbox
// message of the push stand-in shown in a web view; showing it marks it read.
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

import java.util.Collections;

public class MessageFragment extends Fragment {

    private static final String MESSAGE_ID = "messageId";

    public static MessageFragment newInstance(String messageId) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_ID, messageId);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getMessageId() {
        return getArguments().getString(MESSAGE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new WebView(inflater.getContext());
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                RichPushMessage message = airship.getInbox().getMessage(getMessageId());
                if (message == null) return;
                airship.getInbox().markMessagesRead(Collections.singleton(message.getMessageId()));
                // This stub shows only the message's escaped title as HTML, unlike Urban Airship's
                // MessageFragment, which loads the message body from its URL.
                String html = "<h2>" + TextUtils.htmlEncode(message.getTitle()) + "</h2>";
                ((WebView) view).loadData(html, "text/html", "UTF-8");
            }
        });
    }
}
