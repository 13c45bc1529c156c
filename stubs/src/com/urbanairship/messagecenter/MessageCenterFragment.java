// Stand-in for Urban Airship's MessageCenterFragment (com.urbanairship.messagecenter): the inbox
// of the push stand-in as a list (MessageListFragment); a tapped message is shown in its place
// (MessageFragment), back returns to the list.
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.urbanairship.richpush.RichPushMessage;

public class MessageCenterFragment extends Fragment {

    private int containerId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        containerId = View.generateViewId();
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MessageListFragment list = new MessageListFragment();
        configureMessageListFragment(list);
        getChildFragmentManager().beginTransaction().replace(containerId, list).commit();
    }

    /**
     * Sets up the list; the default opens a tapped message with showMessage.
     */
    protected void configureMessageListFragment(final MessageListFragment messageListFragment) {
        messageListFragment.getAbsListViewAsync(new MessageListFragment.OnListViewReadyCallback() {
            @Override
            public void onListViewReady(AbsListView absListView) {
                absListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        RichPushMessage message = messageListFragment.getMessage(position);
                        if (message != null) showMessage(message.getMessageId());
                    }
                });
            }
        });
    }

    /**
     * Shows one message in place of the list.
     */
    public void showMessage(String messageId) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, MessageFragment.newInstance(messageId))
                .addToBackStack(null)
                .commit();
    }
}
