/*
 * Checks that TimeoutTextWatcher with a 2000 ms pause calls textChanged once, with the latest
 * text, after typing stops. Robolectric's main looper clock moves time forward without real
 * waiting.
 */
package com.synevo.util;

import android.os.Looper;
import android.widget.EditText;

import com.synevo.PapyrusApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PapyrusApp.class)
public class TimeoutTextWatcherTest {

    @Test
    public void firesOnceWithTheLastTextAfterThePause() {
        final List<String> fired = new ArrayList<>();
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new TimeoutTextWatcher(2000) {
            @Override
            public void textChanged(String text) {
                fired.add(text);
            }
        });

        field.setText("we");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // "we" at 0 ms would fire at 2000; the new text at 1500 ms moves that to 3500.
        field.setText("weather");
        // At 3499 ms nothing has fired, not even for "we".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(fired.isEmpty());

        // At 3500 ms it fires once with "weather"; 5000 ms more shows no repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("weather"), fired);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, fired.size());
    }
}
