package com.pk.util;

import android.text.TextUtils;

import com.pk.data.cache.Prefs;

import java.lang.ref.SoftReference;
import java.util.Arrays;

/*
 * Feedback Prompt
 * Behavior:
 * 1. Initially, we wait for 15 stories to be viewed before a prompt is shown
 * 2. If the prompt was shown and ignored, the story counter starts over on the next check
 * 3. If the prompt is viewed, but either feedback or decline interaction has been triggered, we no longer show the prompt
 * 4. Version tracking is also used, so if feedback or decline interaction has been triggered, but the app version has
 *    changed since, then we reset the state and show the prompt again, starting with the process in #1.
 * */
public class Feedback {

    /**
     * A soft-reference cache that may be cleared under memory pressure and then reloaded from
     * Prefs, which is why every change below is written straight back.
     */
    @SuppressWarnings("NullableProblems")
    private static SoftReference<State> stateRef = new SoftReference(null);

    private static State get() {
        State state = stateRef.get();
        if (state == null) {
            state = new State(Prefs.feedbackState());
            stateRef = new SoftReference<>(state);
        }
        return state;
    }

    public static boolean shouldShowPrompt() {
        State state = get();

        // The prompt was shown last time and not acted on: restart the story count and report
        // false once.
        if (state.lastAction == State.ACTION_IGNORE) {
            state.storiesSinceAsk = 0;
            state.lastAction = State.ACTION_NONE;
            Prefs.feedbackState(state.toString());
        } else if ((state.lastAction == State.ACTION_COMPLETE || state.lastAction == State.ACTION_DECLINE) && 40010004 != state.actionTakenVersion) {
            Prefs.feedbackState(new State(null).toString());
            stateRef = new SoftReference<>(null);
        } else if (state.targetStoryCount >= 0 && state.storiesSinceAsk >= state.targetStoryCount) {
            state.lastAction = State.ACTION_IGNORE;
            Prefs.feedbackState(state.toString());
            return true;
        }

        return false;
    }

    public static void onStoryViewed() {
        State state = get();
        state.storiesSinceAsk++;
        Prefs.feedbackState(state.toString());
    }

    public static void onFeedback() {
        State state = get();
        state.targetStoryCount = -1;
        state.actionTakenVersion = 40010004;
        state.lastAction = State.ACTION_COMPLETE;
        Prefs.feedbackState(state.toString());
    }

    public static void onDecline() {
        State state = get();
        state.targetStoryCount = -1;
        state.actionTakenVersion = 40010004;
        state.lastAction = State.ACTION_DECLINE;
        Prefs.feedbackState(state.toString());
    }

    private static class State {
        private static final int ACTION_NONE = 0;
        private static final int ACTION_IGNORE = 1;
        private static final int ACTION_COMPLETE = 2;
        private static final int ACTION_DECLINE = 3;

        private int lastAction;
        private int storiesSinceAsk;
        private int targetStoryCount;
        private int actionTakenVersion;

        /**
         * Reads the space-separated form from toString, "storiesSinceAsk targetStoryCount
         * lastAction actionTakenVersion". Empty input, or anything that is not exactly four
         * fields, falls back to "0 15 0 -1". A field that is not an integer makes parseInt throw.
         */
        public State(String line) {
            String[] bits = null;

            if (!TextUtils.isEmpty(line)) {
                bits = line.split(" ");
            }

            if (bits == null || bits.length != 4) {
                bits = new String[] { "0", "15", "0", "-1" };
            }

            storiesSinceAsk = Integer.parseInt(bits[0]);
            targetStoryCount = Integer.parseInt(bits[1]);
            lastAction = Integer.parseInt(bits[2]);
            actionTakenVersion = Integer.parseInt(bits[3]);
        }

        @Override
        public String toString() {
            return TextUtils.join(" ", Arrays.asList(storiesSinceAsk, targetStoryCount, lastAction, actionTakenVersion));
        }
    }
}
