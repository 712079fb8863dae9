/*
 * Drives the feedback screen in two tests. One fills the three fields, taps submit and reads the
 * JSON body that the stub server stored. The other watches the submit button's enabled state as
 * the field values change. Both use the fill helper, which writes the name, email and feedback
 * inputs in that order. The posting test signs in first, so the user code sent can be compared
 * with the one stored in UserPrefs.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.prefs.UserPrefs;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The feedback form: checked as the user types, then posted to the backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsReceivedByTheServer() throws Exception {
        // Signing in puts a user code into UserPrefs; the userCode assertion below reads it back
        // from the same prefs.
        AppDriver.signedIn("9876513301");
        Activity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        List<JsonObject> received = StubServer.get().backend.feedback;
        // The stub's feedback list may already hold entries from other tests, so its size is noted
        // and the new entry is read at index before instead of 0.
        int before = received.size();
        fill(form, "Asha Rao", "asha@example.com", "Love it, 5 stars!");
        form.findViewById(R.id.btnSubmitFeedback).performClick();
        // Lets the posting request and its reply run; without this the list would still be the
        // same size.
        AppDriver.settle(1500);

        assertEquals(before + 1, received.size());
        JsonObject feedback = received.get(before);
        assertEquals(new UserPrefs(form).getUserCode(), feedback.get("userCode").getAsString());
        assertEquals("Asha Rao", feedback.get("full_name").getAsString());
        assertEquals("asha@example.com", feedback.get("email").getAsString());
        assertEquals("Love it, 5 stars!", feedback.get("feedback").getAsString());
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        // After a successful post the screen closes itself.
        assertTrue(form.isFinishing());
    }

    @Test
    public void submitStaysDisabledWhileAFieldFailsItsCheck() {
        Activity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View submit = form.findViewById(R.id.btnSubmitFeedback);
        // With every field empty at start, the button is off.
        assertFalse(submit.isEnabled());
        fill(form, "Asha Rao", "asha@example.com", "");
        assertFalse(submit.isEnabled());
        // An email with nothing after the domain still fails its check, so the button stays off.
        fill(form, "Asha Rao", "asha@example", "Nice");
        assertFalse(submit.isEnabled());
        fill(form, "Asha Rao", "asha@example.com", "Nice");
        assertTrue(submit.isEnabled());
    }

    /**
     * setText triggers the same checks that typing would, so the button's state can be read right
     * after this returns.
     */
    private static void fill(Activity form, String name, String email, String feedback) {
        ((EditText) form.findViewById(R.id.input_fullname)).setText(name);
        ((EditText) form.findViewById(R.id.input_email)).setText(email);
        ((EditText) form.findViewById(R.id.input_feedback)).setText(feedback);
    }
}
