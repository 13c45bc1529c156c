/*
 * Sends a story tip and a post correction through their forms and checks what the backend server
 * received, read back with BackendServer.lastReceived. The backend starts once for the class,
 * before the application exists, and each test builds the main screen with Screens.main. The
 * correction tests open the form from the first row of the home list through the post pager. A
 * helper fills fields with setText, and another waits for an alert dialog that carries a given
 * text. A bad email and a failed send are checked through the dialog and messages they produce.
 */
package com.pk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.SubmitStoryCorrectionActivity;
import com.pk.ui.view.MessageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A story with a picture sent from Share Tips, and a correction to a post. */
@RunWith(RobolectricTestRunner.class)
public class StoryAndCorrectionTest {

    private final AppDriver driver = new AppDriver();

    /** Started before the application, whose onCreate fetches the station settings. */
    @BeforeClass
    public static void startBackend() {
        AppDriver.startBackend();
    }

    @Test
    public void aStoryWithAPictureReachesTheNewsroom() throws Exception {
        // Screens.main sets the coach marks as done and waits for the station settings, which the
        // drawer needs.
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_share_tips);

        AppDriver.click(Screens.text(main, "Add Photo or Video"));
        // The photo button starts a picker for a result; the test takes that request and answers
        // it itself.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // A small temporary .png file is returned as the picked picture through a file Uri.
        File picture = File.createTempFile("tip", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.idle();
        // shown() finds the media preview only when it is visible, not merely present in the
        // layout.
        assertNotNull(Screens.shown(main, R.id.image_media));

        type(main, R.id.field_title, "Flooded underpass");
        type(main, R.id.field_description, "Water is over the curb on 5th Street.");
        type(main, R.id.field_name, "Sam");
        type(main, R.id.field_email, "sam@example.com");
        AppDriver.click(Screens.shown(main, R.id.button_submit));

        // The server's record is read only after the thanks dialog shows.
        dialogShows("Your story has been sent to our newsroom.");
        BackendServer.Received upload = BackendServer.lastReceived();
        assertEquals("share-story", upload.fields.get("mode"));
        assertEquals("Flooded underpass", upload.fields.get("title"));
        assertEquals("sam@example.com", upload.fields.get("email"));
        // A single file part: the picked picture.
        assertEquals(1, upload.files.size());
    }

    @Test
    public void aCorrectionIsSentWithThePostAndTheScreenClosesAfterTheThanks() throws Exception {
        Activity form = correctionForm();
        type(form, R.id.field_description, "The lanes open at 50% width.");
        type(form, R.id.field_email, "sam@example.com");
        AppDriver.click(Screens.shown(form, R.id.button_submit));

        dialogShows("Your correction has been sent to our newsroom.");
        Map<String, String> fields = BackendServer.lastReceived().fields;
        assertEquals("report-a-typo", fields.get("mode"));
        // post_ID and post_title come from the first home post opened in correctionForm, not from
        // any form field.
        assertEquals("1001", fields.get("post_ID"));
        assertEquals("City council approves new bike lanes downtown", fields.get("post_title"));
        // The description is sent with a prefix put in front of it.
        assertEquals("Correction suggested: The lanes open at 50% width.", fields.get("correction"));
        // Closing comes some time after the thanks, so the wait gets an explicit 8000.
        assertTrue(AppDriver.idleUntil(form::isFinishing, 8000));
    }

    @Test
    public void aCorrectionWithABadEmailIsHeldBackWithAMessage() throws Exception {
        Activity form = correctionForm();
        // The directory of the last upload is noted before submitting; it is null when the server
        // has received nothing yet, and an unchanged value afterwards shows nothing new arrived.
        File before = lastUploadDir();
        type(form, R.id.field_description, "Wrong street name.");
        type(form, R.id.field_email, "sam.example.com");
        AppDriver.click(Screens.shown(form, R.id.button_submit));

        // The validation dialog is read at once, with no idling before it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Missing Information", shadowOf(dialog).getTitle().toString());
        assertEquals("Please enter a valid email address", ((EditText) form.findViewById(R.id.field_email)).getError().toString());
        // Idles so that any upload the click had started would reach the server before the
        // comparison.
        AppDriver.idleFor(1000);
        assertEquals(before, lastUploadDir());
    }

    @Test
    public void aFailedCorrectionSaysItWasNotSent() {
        // The failure message is built straight from MessageView, with no failing request behind
        // it.
        MessageView failed = new MessageView(RuntimeEnvironment.getApplication()).bindCorrectionSubmittedFailed();
        assertEquals("Not Sent", ((TextView) failed.findViewById(R.id.message_title)).getText().toString());
        assertEquals("Your correction could not be sent. Please try again.", ((TextView) failed.findViewById(R.id.message_message)).getText().toString());
    }

    /**
     * Opens the first home post, checks the pager shows it, taps the correction link and returns
     * the form activity.
     */
    private Activity correctionForm() {
        MainActivity main = Screens.main(driver);
        RecyclerView list = Screens.rows(main, R.id.recycler, 1);
        // The click goes to layout_preview inside the row's item view.
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_preview));
        Activity pager = driver.follow();
        Screens.text(pager, "City council approves new bike lanes downtown");
        AppDriver.click(Screens.text(pager, "Suggest a correction"));
        Activity form = driver.follow();
        // assertSame on the class also rejects any subclass of the form activity.
        assertSame(SubmitStoryCorrectionActivity.class, form.getClass());
        return form;
    }

    private static void dialogShows(String text) {
        // Polls until the latest dialog is showing and contains the text, so an older dialog still
        // held as latest does not pass.
        assertTrue("dialog shows \"" + text + "\"", AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null
                && ShadowAlertDialog.getLatestDialog().isShowing()
                && AppDriver.findText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
    }

    /**
     * Sets the text directly on the EditText, with no key events or focus changes.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static File lastUploadDir() throws Exception {
        BackendServer.Received last = BackendServer.lastReceived();
        // null when the server has received nothing yet.
        return last == null ? null : last.dir;
    }
}
