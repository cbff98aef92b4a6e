/*
 * Drives LoginActivity under Robolectric against a local Backend that is started before and
 * stopped after each test. Each test types into the form, clicks a button or fires IME Done, and
 * then waits with Backend.until or Backend.awaitStarted, because login and reset run
 * asynchronously. The tests check the MainActivity intent and its extras, the model that App
 * holds, the alert dialog texts, and a remembered login across a re-run of the Application's
 * onCreate. awaitDialog waits for a dialog that differs from the one shown before, so each step
 * sees its own dialog rather than an earlier one.
 */
package se.bratenia.mlearning.authorization;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.testutil.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity's jobs against the stand-in backend: log in, remember me, reset password and their error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins with a running Backend; a test that needs the server gone stops it
        // itself.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before any typing.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the text directly, with no focus or key events, so only code that reads the field at
     * submit time sees it.
     */
    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest AlertDialog is a different object from before. Pass null when no
     * dialog has shown yet, or the previous dialog so that a repeat of the same text isn't taken
     * for the new one.
     */
    private static String awaitDialog(AlertDialog before) throws Exception {
        Backend.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void logInLoadsTheFirstProgramAndOpensMainActivityOnIt() throws Exception {
        LoginActivity login = open();
        type(login, R.id.email, Backend.LEARNER);
        type(login, R.id.password, Backend.LEARNER_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The progress view turns visible on the click itself, before any response, so it is
        // checked right away.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_progress).getVisibility());

        // Blocks until the whole login chain has finished and the activity has started its next
        // screen.
        Intent main = Backend.awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("c1", main.getStringExtra("current_company_id"));
        assertEquals("p1", main.getStringExtra("current_program_id"));
        assertTrue(login.isFinishing());
        // programs -> features -> tabs and sections -> program status, all in the model
        assertNotNull(App.getInstance().getMlDataObject().getProgramById("p1").getFeatureByType(5).getModuleById("t1"));
        // The program status response adds two module stats entries to p1 in the shared App model.
        assertEquals(2, App.getInstance().getMlDataObject().getProgramById("p1").getModulesStats().size());
    }

    @Test
    public void emptyFieldsOnImeDoneAndAWrongPasswordShowTheirDialogs() throws Exception {
        LoginActivity login = open();
        type(login, R.id.email, Backend.LEARNER);
        ((EditText) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(login.getString(R.string.str_text_empty_email_or_password), awaitDialog(null));

        type(login, R.id.password, "wrong");
        // Kept so that the next awaitDialog waits for a second dialog instead of returning this
        // one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Compared as literal text, not through a string resource like the other messages.
        assertEquals("Wrong e-mail or password.", awaitDialog(first));
        assertEquals(login.getString(R.string.str_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // After the failure the form can be used again: the button is shown and the email field is
        // enabled.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        assertTrue(login.findViewById(R.id.email).isEnabled());
    }

    @Test
    public void anUnreachableServerShowsTheNoInternetText() throws Exception {
        // With the server stopped before the click, the request cannot connect, and the activity
        // reports this with the no-internet text.
        Backend.stop();
        LoginActivity login = open();
        type(login, R.id.email, Backend.LEARNER);
        type(login, R.id.password, Backend.LEARNER_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.str_dialog_no_internet_connection), awaitDialog(null));
    }

    @Test
    public void aRememberedLoginFillsTheFormAndLogsInOnTheNextStart() throws Exception {
        // Signs in with remember me left at its starting state, which is on.
        Screens.signIn(Backend.LEARNER, Backend.LEARNER_PASSWORD);

        // Re-running onCreate makes App read the saved login again before a fresh LoginActivity
        // opens.
        RuntimeEnvironment.getApplication().onCreate(); // the next start of the app
        LoginActivity next = open();
        assertEquals(Backend.LEARNER, text(next, R.id.email));
        // The saved password lets the new activity log in with no click.
        assertEquals(MainActivity.class.getName(), Backend.awaitStarted(next).getComponent().getClassName());
    }

    @Test
    public void withRememberMeOffTheNextStartShowsAnEmptyForm() throws Exception {
        LoginActivity login = open();
        // The checkbox starts checked, so one click turns remember me off before logging in.
        login.findViewById(R.id.cb_remember_me).performClick();
        type(login, R.id.email, Backend.LEARNER);
        type(login, R.id.password, Backend.LEARNER_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Backend.awaitStarted(login);

        RuntimeEnvironment.getApplication().onCreate();
        LoginActivity next = open();
        assertEquals("", text(next, R.id.email));
        assertEquals(View.VISIBLE, next.findViewById(R.id.btn_login).getVisibility());
        // No activity was started, so no automatic login took place.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void resetPasswordSwapsTheFormsChecksTheAddressAndReturnsToTheLogin() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.txt_reset_password).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.email_login_form).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.reset_password_form).getVisibility());

        // An address with nothing after the at sign fails the check and gives the empty-email
        // text.
        type(login, R.id.et_reset_email, "anna@");
        login.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(login.getString(R.string.str_text_empty_email), awaitDialog(null));

        type(login, R.id.et_reset_email, Backend.LEARNER);
        AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
        login.findViewById(R.id.btn_reset_password).performClick();
        // A valid address sends the reset request; when it succeeds, the dialog shows and the
        // forms swap back.
        assertEquals(login.getString(R.string.str_dialog_reset_password), awaitDialog(invalid));
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_login_form).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.reset_password_form).getVisibility());
    }
}
