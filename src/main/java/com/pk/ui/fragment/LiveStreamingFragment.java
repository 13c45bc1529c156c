/*
 * Shows a station's live streams. onViewCreated sizes the player area, adds a
 * LegacyWebVideoFragment child into it and requests the stream posts. Results, or failures as
 * null, are posted to the UI thread and go to showStreams. showStreams keeps only posts with
 * videos, then either shows the no-stream message or selects the first stream. The streams list
 * and selected index are shared with StreamAdapter. Tapping a row calls select, which stops the
 * player, rebinds it to that post's first video and refreshes the highlight.
 */
package com.pk.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.TribunePost;
import com.pk.ui.fragment.video.LegacyWebVideoFragment;
import com.pk.ui.view.MessageView;
import com.pk.util.Rex;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch Live: the station's live streams, the chosen one playing in a 16:9 player above the list.
 * A stream plays at once on Wi-Fi; otherwise the player's play button asks first.
 */
public class LiveStreamingFragment extends PapyrusToolbarFragment {

    /**
     * Child fragment added once per view creation. select binds each chosen stream to it.
     */
    private LegacyWebVideoFragment player;
    private View playerContainer;
    private RecyclerView list;
    private MessageView messageView;
    /**
     * Shared with StreamAdapter, which reads it for count and titles. It is replaced wholesale by
     * each showStreams call.
     */
    private final List<TribunePost> streams = new ArrayList<>();
    /**
     * Index into streams of the playing row. StreamAdapter highlights the row whose position
     * equals it.
     */
    private int selected;

    /**
     * The watchlive deep link only names this screen, so the uri carries nothing more to read.
     */
    public static LiveStreamingFragment newInstance(Uri deeplink) {
        return new LiveStreamingFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_streaming;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerContainer = view.findViewById(R.id.container_video);
        list = view.findViewById(R.id.recycler);
        messageView = view.findViewById(R.id.message_view);
        // Integer 16:9 height from the screen width. For example, 1080 px wide gives 1080 * 9 / 16
        // = 607 px.
        playerContainer.getLayoutParams().height = Rex.displayMetrics().widthPixels * 9 / 16;
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(new StreamAdapter());

        player = LegacyWebVideoFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.container_video, player).commit();

        // The response may arrive off the UI thread, so both outcomes post to it before touching
        // views.
        Wordpress.fetchLiveStream(new TribCallback<List<TribunePost>>() {
            @Override
            public void onSuccess(final List<TribunePost> result) {
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        showStreams(result);
                    }
                });
            }

            @Override
            public void otherwise() {
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        // A failed fetch is handled like an empty result and shows the
                        // no-live-stream message.
                        showStreams(null);
                    }
                });
            }
        });
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.live_streaming_title));
    }

    private void showStreams(List<TribunePost> result) {
        // Skips results arriving before the views were looked up.
        if (list == null) return;
        // Cleared first so a repeated result replaces the list instead of appending.
        streams.clear();
        if (result != null) {
            // Only posts that carry a video can be played.
            for (TribunePost post : result) {
                if (!PapyrusUtil.isEmpty(post.videos)) streams.add(post);
            }
        }
        // With nothing playable, the player and list are hidden and only the message remains.
        if (streams.isEmpty()) {
            playerContainer.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.bindNoLiveStream();
            return;
        }
        messageView.setVisibility(View.GONE);
        // The adapter is notified before select, which reads streams by index.
        list.getAdapter().notifyDataSetChanged();
        // The first playable stream is chosen by default.
        select(0);
    }

    private void select(int position) {
        // Stops the current playback before rebinding. It is skipped while the player fragment has
        // no view yet, as on the first selection right after it was added.
        if (player.getView() != null) player.onHidden();
        selected = position;
        // Redraws every row so only the new selection shows as selected.
        list.getAdapter().notifyDataSetChanged();
        TribunePost post = streams.get(position);
        // A null category marks the play as a live one.
        player.bind(post, null, post.videos.get(0));
        // Off Wi-Fi the stream is only bound and waits for the user to start it.
        if (App.get().isWiFiConnected()) {
            player.onDisplayed();
        }
    }

    private class StreamAdapter extends RecyclerView.Adapter<StreamAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_stream, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Titles can contain HTML entities, so they are converted before display.
            holder.title.setText(Html.fromHtml(streams.get(position).title));
            holder.itemView.setSelected(position == selected);
        }

        @Override
        public int getItemCount() {
            return streams.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.label_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position at tap time picks the stream, so the row-to-stream
                        // match holds after list changes.
                        select(getAdapterPosition());
                    }
                });
            }
        }
    }
}
