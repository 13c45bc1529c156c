// Stand-in for Urban Airship's MessageListFragment (com.urbanairship.messagecenter): a list of the
// push stand-in's inbox messages, newest first, unread ones in bold.
package com.urbanairship.messagecenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageListFragment extends Fragment {

    public interface OnListViewReadyCallback {
        void onListViewReady(AbsListView absListView);
    }

    private ListView listView;
    private final List<RichPushMessage> messages = new ArrayList<>();
    private final List<OnListViewReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnListViewReadyCallback callback : pending) callback.onListViewReady(listView);
        pending.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                messages.clear();
                messages.addAll(airship.getInbox().getMessages());
                Collections.reverse(messages);
                if (listView == null) return;
                listView.setAdapter(new ArrayAdapter<RichPushMessage>(listView.getContext(), android.R.layout.simple_list_item_1, messages) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView row = (TextView) super.getView(position, convertView, parent);
                        RichPushMessage message = getItem(position);
                        // Each row here shows only the title, bold while unread, where Urban
                        // Airship's message list rows also show the message's sent date.
                        row.setText(message.getTitle());
                        row.setTypeface(message.isRead() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
                        return row;
                    }
                });
            }
        });
    }

    /** Calls back with the list view now, or once it exists. */
    public void getAbsListViewAsync(OnListViewReadyCallback callback) {
        if (listView != null) {
            callback.onListViewReady(listView);
        } else {
            pending.add(callback);
        }
    }

    /** The message shown at a list position, or null. */
    public RichPushMessage getMessage(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }
}
