/*
 * Drives the training selection screen on p1's list of tabs t1 and t2 with sections s1 to s3. Each
 * test signs in, builds the activity with the intent that login produced and waits until the
 * reloaded interaction modules reset the boxes. It then clicks check boxes and the confirm button.
 * The tests cover a learner's changed choice being sent and the module stats reloaded, the link
 * between tab and section boxes, an unchanged choice finishing at once, and an admin's choice
 * stored as preview while the real module list keeps its five entries.
 */
package se.bratenia.mlearning.settings;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.testutil.Screens;
import se.bratenia.mlearning.welcome.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows of p1's selection list: subtitle, the feature's title and text, t1, s1, s2, t2, s3, the button. */
@RunWith(RobolectricTestRunner.class)
public class SelectTrainingActivityTest {

    /**
     * Row positions follow the layout in the class comment. A row added before the button shifts
     * each of these constants.
     */
    private static final int T1 = 3, S1 = 4, S2 = 5, T2 = 6, S3 = 7, BUTTON = 8;

    private SelectTrainingActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Starts the screen as Welcome does and waits until the interaction modules rebuilt the list. */
    private void open(String email, String password) throws Exception {
        // Screens.signIn returns the intent LoginActivity starts MainActivity with, so this
        // activity gets the same extras a signed-in user's screen gets.
        activity = Robolectric.buildActivity(SelectTrainingActivity.class, Screens.signIn(email, password)).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.rv_settings);
        // The preference defaults to true, so the wait ends only after the activity has written
        // false. Awaiting rows alone could see the list before the reload rebuilt it.
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                return !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(SelectTrainingActivity.KEY_FORCE_UNCHECKED, true);
            }
        });
        Screens.awaitRows(list);
    }

    private CheckBox box(int row) {
        // Tab rows carry the tab check box id and section rows the section id.
        return (CheckBox) Screens.row(list, row).findViewById(row == T1 || row == T2 ? R.id.cb_i_element_tab : R.id.cb_i_element_section);
    }

    private void confirm() {
        Screens.row(list, BUTTON).findViewById(R.id.i_content_button).performClick();
    }

    private static Program p1() {
        return App.getInstance().getMlDataObject().getProgramById("p1");
    }

    @Test
    public void aLearnersChangedChoiceIsSentAndTheStatusReloaded() throws Exception {
        open(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        assertEquals(activity.getString(R.string.str_select_training_module), ((TextView) Screens.row(list, 0).findViewById(R.id.i_element_sub_title)).getText().toString());
        assertEquals("Choose your training", ((TextView) Screens.row(list, 1).findViewById(R.id.i_content_title)).getText().toString());
        assertEquals("Meeting customers", box(T1).getText().toString());
        // Before confirming, p1 has two module stats. After only t2 is chosen, the reloaded status
        // has one.
        assertEquals(2, p1().getModulesStats().size());

        // All boxes start unchecked, so clicking t2 checks it and its section s3, giving the
        // choice [t2, s3].
        box(T2).performClick();
        confirm();
        // The activity finishes only after the server answers and the status is reloaded, hence
        // the polling instead of an immediate isFinishing check.
        Screens.awaitFinishing(activity);
        assertEquals(WelcomeActivity.SELECT_TRAINING_RESULT_CODE_FINISH, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("t2", "s3"), p1().getTrainingModules());
        // the reloaded status counts only the chosen tab
        assertEquals(1, p1().getModulesStats().size());
        assertEquals("t2", p1().getModulesStats().get(0).getTrainingModuleId());
    }

    @Test
    public void aTabChecksAndUnchecksItsSectionsAndASectionChecksItsTab() throws Exception {
        open(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        // With every box unchecked, confirm shows the alert and the activity stays open.
        confirm();
        assertEquals(activity.getString(R.string.str_alert_please_choose_at_least_one_section),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());

        // A tab click checks just its own sections: s1 and s2 under t1, never s3 under t2.
        box(T1).performClick();
        assertTrue(box(S1).isChecked() && box(S2).isChecked() && !box(S3).isChecked());
        box(T1).performClick();
        assertFalse(box(S1).isChecked() || box(S2).isChecked());

        // Checking a single section also checks its parent tab t2 and leaves t1 unchecked.
        box(S3).performClick();
        assertTrue(box(T2).isChecked());
        assertFalse(box(T1).isChecked());
    }

    @Test
    public void anUnchangedChoiceGoesBackWithoutACall() throws Exception {
        // For this account, checking both tabs selects every section, which the test treats as
        // equal to the stored choice.
        open(Backend.ADMIN_LEARNER, Backend.ADMIN_LEARNER_PASSWORD);
        box(T1).performClick();
        box(T2).performClick();
        confirm();
        // no answer awaited: only a choice that needs no server call finishes at once
        assertTrue(activity.isFinishing());
        assertEquals(WelcomeActivity.SELECT_TRAINING_RESULT_CODE_FINISH, shadowOf(activity).getResultCode());
    }

    @Test
    public void anAdminsChoiceIsKeptAsPreviewWithoutACall() throws Exception {
        // The pure admin's choice is kept on the device as preview.
        open(Backend.ADMIN, Backend.ADMIN_PASSWORD);
        box(T2).performClick();
        confirm();
        assertTrue(activity.isFinishing());
        assertEquals(WelcomeActivity.SELECT_TRAINING_RESULT_CODE_FINISH, shadowOf(activity).getResultCode());
        // The preview list and the training modules both become [t2, s3], while the real list
        // keeps all five ids.
        assertEquals(Arrays.asList("t2", "s3"), p1().getTrainingModulesInPreviewMode());
        assertEquals(Arrays.asList("t2", "s3"), p1().getTrainingModules());
        assertEquals(5, p1().getRealTrainingModules().size());
    }
}
