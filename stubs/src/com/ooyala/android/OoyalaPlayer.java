// Stand-in for the Ooyala player SDK's OoyalaPlayer: a plain player that decodes nothing. It keeps
// the embed code, the play state and a playhead that runs with the clock while playing, and
// notifies its observers with "stateChanged" on every state change. Written from its callers.
package com.ooyala.android;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Observable;

public class OoyalaPlayer extends Observable {

    public static final String STATE_CHANGED_NOTIFICATION_NAME = "stateChanged";

    public enum State { INIT, LOADING, READY, PLAYING, PAUSED, COMPLETED, SUSPENDED, ERROR }

    private final String pcode;
    private final PlayerDomain domain;
    private String embedCode;
    private State state = State.INIT;
    private int playheadMs;
    private long playingSince;

    public OoyalaPlayer(String pcode, PlayerDomain domain) {
        this.pcode = pcode;
        this.domain = domain;
    }

    public String getEmbedCode() {
        return embedCode;
    }

    /**
     * Loads the video of an embed code; an empty code is refused.
     */
    public boolean setEmbedCode(String embedCode) {
        if (TextUtils.isEmpty(embedCode)) return false;
        this.embedCode = embedCode;
        playheadMs = 0;
        setState(State.READY);
        return true;
    }

    public void setPlayheadTime(int timeMs) {
        playheadMs = timeMs;
        if (state == State.PLAYING) playingSince = SystemClock.uptimeMillis();
    }

    public int getPlayheadTime() {
        return state == State.PLAYING ? playheadMs + (int) (SystemClock.uptimeMillis() - playingSince) : playheadMs;
    }

    /**
     * The stand-in knows no video length, so no share of it can be told.
     */
    public int getPlayheadPercentage() {
        return 0;
    }

    public void play() {
        if (embedCode == null || state == State.PLAYING) return;
        playingSince = SystemClock.uptimeMillis();
        setState(State.PLAYING);
    }

    public void suspend() {
        if (state == State.PLAYING) playheadMs = getPlayheadTime();
        if (embedCode != null) setState(State.SUSPENDED);
    }

    public void resume() {
        if (embedCode == null) return;
        playingSince = SystemClock.uptimeMillis();
        setState(State.PLAYING);
    }

    /**
     * No ad is ever played by the stand-in.
     */
    public boolean isAdPlaying() {
        return false;
    }

    public State getState() {
        return state;
    }

    private void setState(State newState) {
        if (state == newState) return;
        state = newState;
        setChanged();
        notifyObservers(STATE_CHANGED_NOTIFICATION_NAME);
    }
}
