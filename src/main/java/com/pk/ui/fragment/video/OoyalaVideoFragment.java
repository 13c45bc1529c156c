/*
 * Plays a video in the Ooyala player with IMA ads. Playback starts only when the player is set up,
 * the fragment is on screen and a start has been requested. onViewCreated builds the player and
 * the ad manager, sets the ad tag from the post's targeting data, registers this fragment as an
 * observer and then tries startVideo. setOnscreen and start set the flags: going off screen
 * suspends the player and asks for a new start, so coming back resumes it. update receives player
 * notifications, sends pause and completion analytics and tracks whether playback reached the end.
 */
package com.pk.ui.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ooyala.android.OoyalaPlayer;
import com.ooyala.android.OoyalaPlayerLayout;
import com.ooyala.android.PlayerDomain;
import com.ooyala.android.imasdk.OoyalaIMAManager;
import com.ooyala.android.ui.OoyalaPlayerLayoutController;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.TribunePost;
import com.pk.data.model.video.VideoItem;
import com.pk.util.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import timber.log.Timber;

public class OoyalaVideoFragment extends VideoFragment implements Observer {

    @BindView(R.id.video_ooyala)
    OoyalaPlayerLayout playerLayout;
    OoyalaPlayer player;
    OoyalaIMAManager imaManager;

    /**
     * These three flags together gate startVideo; it acts only when all of them allow it.
     */
    private boolean shouldStart;
    private boolean onScreen;
    private boolean playerSetup;

    /**
     * Stores the playhead time and percentage captured by stopVideo just before the player is
     * suspended.
     */
    private int seekPosition;
    private int seekPercent;

    /**
     * mSeekPercent holds the last non-zero playhead percentage, capped at 100, and is reported on
     * pause.
     */
    private int mSeekPosition = 0;
    private int mSeekPercent = 0;
    private boolean mVideoCompleted = false;

    public static OoyalaVideoFragment newInstance(TribunePost post, VideoItem video) {
        Bundle args = new Bundle();
        // The post and the video are stored under the keys "POST" and "VideoItem".
        args.putParcelable("POST", post);
        args.putParcelable("VideoItem", video);

        OoyalaVideoFragment fragment = new OoyalaVideoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_ooyala;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        player = new OoyalaPlayer(Res.string(R.string.ooyala_pcode), new PlayerDomain(getString(R.string.ooyala_player_domain)));
        OoyalaPlayerLayoutController controller = new OoyalaPlayerLayoutController(playerLayout, player);
        controller.setFullscreenButtonShowing(false);
        // Switches to the player the controller returns, so later calls reach the instance the
        // layout controller drives.
        player = controller.getPlayer();
        imaManager = new OoyalaIMAManager(player);
        // The ad manager must exist before startVideo, because a start passes the embed code to it
        // through setIMAVideoCode.
        imaManager.setAdUrlOverride(makeAdUrl());
        player.addObserver(this);
        // Marks that player and imaManager exist; startVideo does nothing before this.
        playerSetup = true;
        startVideo();
    }

    private String makeAdUrl() {
        // Builds the ad tag: the unit path ends in dfp_id plus ".video", and the fixed parameters
        // ask for a VAST 3 XML response.
        String url = "http://pubads.g.doubleclick.net/gampad/ads?sz=1000x1000&iu=/7287/".concat(getString(R.string.dfp_id)).concat(".video&ciu_szs");
        url = url.concat("&impl=&gdfp_req=1&env=vp&output=xml_vast3&unviewed_position_start=1");

        url = url.concat(String.format("&cmsid=%s", getString(R.string.cms_id)));
        // The targeting parameters are added only when post, ad and targeting are all non-null;
        // each value is inserted through %s as it is.
        if (post != null && post.ad != null && post.ad.targeting != null) {
            url = url.concat(String.format("&cust_params=%s", post.ad.targeting.custParams));
            url = url.concat(String.format("&pid=%s", post.ad.targeting.pid));
            url = url.concat(String.format("&site=%s", post.ad.targeting.site));
            url = url.concat(String.format("&contentid=%s", post.ad.targeting.contentId));
            url = url.concat(String.format("&platform=%s", post.ad.targeting.platform));
        }
        // [referrer_url] and [timestamp] stay in the string as bracketed placeholders.
        url = url.concat("&url=[referrer_url]&correlator=[timestamp]");
        return url;
    }

    private void startVideo() {
        // If an embed code is already set from an earlier start, the player just resumes.
        // Otherwise a pending start is needed, and shouldStart is cleared first so one request
        // leads to one load.
        if (playerSetup && onScreen && !TextUtils.isEmpty(player.getEmbedCode())) {
            player.resume();
        } else if (playerSetup && onScreen && shouldStart) {
            shouldStart = false;
            try {
                // When setEmbedCode returns false, only an error is logged and nothing plays.
                if (player.setEmbedCode(video.code)) {
                    setIMAVideoCode(video.code);
                    // Resets the playhead to 0, so a new load starts from the beginning.
                    player.setPlayheadTime(0);
                    player.play();
                    // The play count and the start event are recorded only if no ad is playing at
                    // that moment.
                    if (!player.isAdPlaying()) {
                        Prefs.incrementVideoPlayCount();
                        Analytics.trackVideoPlayCount(Prefs.getVideoPlayCount());
                        if (post.category() != null && post.category().name != null) {
                            Analytics.trackOoyalaStart(post.slug(), post.category().name);
                        }
                    }
                } else {
                    Timber.e("Something Went Wrong!");
                }
            } catch (NullPointerException e) {
                // A NullPointerException from the player sets shouldStart again, so the next start
                // or return to the screen tries once more.
                shouldStart = true;
            }
        }
    }

    private void setIMAVideoCode(String playerCode) {
        Map<String, String> adParams = new HashMap<>();
        // The "vid" tag parameter carries the embed code to the ad request.
        adParams.put("vid", playerCode);
        imaManager.setAdTagParameters(adParams);
    }

    private void stopVideo() {
        if (null != player) {
            // Saves the playhead before suspending, and sets shouldStart so a later
            // setOnscreen(true) calls startVideo again.
            seekPosition = player.getPlayheadTime();
            seekPercent = player.getPlayheadPercentage();
            shouldStart = true;
            try {
                player.suspend();
            } catch (NullPointerException e) {

            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A completion notification reports 100 percent for the post's category.
        if (data == "playCompleted") {
            if (post.category() != null && post.category().name != null) {
                Analytics.trackOoyalaPause(post.category().name, 100);
            }

        } else if (data.toString().contains("stateChanged")) {
            // Only pauses and suspends outside ads are reported. A playhead of 0 keeps the
            // previous percentage, and a value over 100 is reported as 100.
            if ((player.getState() == OoyalaPlayer.State.PAUSED || player.getState() == OoyalaPlayer.State.SUSPENDED) && !player.isAdPlaying()) {
                if (player.getPlayheadPercentage() != 0) {
                    mSeekPercent = player.getPlayheadPercentage();
                }
                if (mSeekPercent > 100) {
                    mSeekPercent = 100;
                }
                if (post.category() != null && post.category().name != null) {
                    Analytics.trackOoyalaPause(post.category().name, mSeekPercent);
                }
            }
        }
        // The flag changes only while the percentage is positive: 99 or more sets it true, 1 to 98
        // sets it false, and 0 leaves it as it was.
        if (player.getPlayheadPercentage() > 0) {
            if (player.getPlayheadPercentage() >= 99) {
                mVideoCompleted = true;
            } else {
                mVideoCompleted = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The player goes with its view: it stops and lets go of this fragment. onViewCreated
        // makes a new one.
        stopVideo();
        player.deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void setOnscreen(boolean onScreen) {
        // onScreen is stored first because startVideo reads it. Every other case, including coming
        // on screen with no pending start, calls stopVideo.
        this.onScreen = onScreen;
        if (onScreen && shouldStart) {
            startVideo();
        } else {
            stopVideo();
        }
    }

    @Override
    public void start() {
        // If the player is not set up yet or the fragment is off screen, the flag waits until
        // onViewCreated or setOnscreen(true) calls startVideo.
        shouldStart = true;
        startVideo();
    }
}
