/*
 * Exercises the Settings fragment inside MainActivity: profile fields, p1's training tree, saving,
 * the avatar picker, the admin role switch and rebuilding the list. open signs in, notes p1's
 * interaction module set, opens Settings from the menu, then polls until that set is replaced and
 * rows show. Row helpers scroll and lay out the list on each call, so views are fetched again
 * after every change instead of being kept. Role tests answer the password dialog through the
 * latest AlertDialog and wait for the login's admin flag to flip.
 */
package se.bratenia.mlearning.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.menu.MENU_TYPE;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Login;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.testutil.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings inside MainActivity, opened from the side menu. p1's rows: profile, subtitle, title, text, t1, s1, s2, t2, s3, Save. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * These three follow the row layout in the class comment. They are the only positions the
     * tests use directly.
     */
    private static final int PROFILE = 0, T1 = 4, SAVE = 9;

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Signs in, opens Settings from the menu and waits until the reloaded tabs and sections rebuilt the list. */
    private void open(String email, String password) throws Exception {
        main = Screens.main(email, password);
        // The module set is captured before Settings opens, so the wait below can tell when the
        // fragment's reload has stored a new one.
        final Feature lessons = Util.getInteractionFeatureByCompanyIdAndProgramId("c1", "p1");
        final Set<Module> loaded = lessons.getModules();
        Screens.openFromMenu(main, MENU_TYPE.SETTINGS);
        list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SETTINGS").getView().findViewById(R.id.rv_settings);
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                // The comparison is by reference. A reload that stores a new set object ends the
                // wait even when its content is equal; one that keeps the same object runs into
                // Backend's 40 s timeout.
                return lessons.getModules() != loaded;
            }
        });
        Screens.awaitRows(list);
    }

    private EditText field(int id) {
        // Profile fields all live in row 0.
        return (EditText) Screens.row(list, PROFILE).findViewById(id);
    }

    private void save() {
        Screens.row(list, SAVE).findViewById(R.id.i_content_button).performClick();
    }

    private static Program p1() {
        return App.getInstance().getMlDataObject().getProgramById("p1");
    }

    @Test
    public void saveSendsTheProfileThenTheTrainingThenTheStatus() throws Exception {
        open(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        assertEquals("Anna Berg", field(R.id.et_profile_name).getText().toString());
        assertEquals("Acme", field(R.id.et_profile_company).getText().toString());
        assertEquals("Sales", field(R.id.et_profile_department).getText().toString());
        assertEquals("+46 70 111 11 11", field(R.id.et_profile_phone_number).getText().toString());
        // The role switch area is GONE for a plain learner.
        assertEquals(View.GONE, Screens.row(list, PROFILE).findViewById(R.id.ll_change_user_role).getVisibility());
        // Here t1 starts checked for this learner, unlike the selection screen, which resets the
        // boxes.
        assertTrue(((CheckBox) Screens.row(list, T1).findViewById(R.id.cb_i_element_tab)).isChecked());

        ((CheckBox) Screens.row(list, T1).findViewById(R.id.cb_i_element_tab)).performClick();
        field(R.id.et_profile_department).setText("Field sales");
        save();
        // The requests are sent by the fragment, not through a Backend listener, so the test polls
        // for the success toast instead of a request id.
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                return main.getString(R.string.str_result_saved_successfully).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("Field sales", App.getInstance().getMlDataObject().getLogin().getUser().getDepartment());
        // Unchecking t1 leaves t2 and s3, so the training modules become [t2, s3] and the reloaded
        // stats hold one entry.
        assertEquals(Arrays.asList("t2", "s3"), p1().getTrainingModules());
        assertEquals(1, p1().getModulesStats().size());
    }

    @Test
    public void anotherProgramGivenWhileShownRebuildsTheList() throws Exception {
        open(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        ((SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SETTINGS"))
                .setInitData("c2", "p2", Util.SETTINGS_TYPE.SETTINGS.ordinal());
        Screens.awaitRows(list);
        // p2 offers no training choice: only the profile and Save
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aListThatCameWhileTheAppWasAwayShowsOnReturn() throws Exception {
        // A new fragment, given its data before it is attached instead of going through the menu.
        SettingsFragment settings = SettingsFragment.newInstance();
        settings.setInitData("c1", "p1", Util.SETTINGS_TYPE.SETTINGS.ordinal());
        // the app goes to the background before the answer is handled
        ActivityController<MainActivity> controller = Screens.showAndStop(settings);
        // The wait targets c1/p1's select-training feature, whose modules stay null until the
        // answer has been stored.
        final Feature training = Util.getSelectTrainingFeatureByCompanyIdAndProgramId("c1", "p1");
        Backend.until(() -> training.getModules() != null);

        // Restarting and resuming must show the stored list. awaitRows fails after the timeout if
        // the list stays empty.
        controller.start().resume();
        Screens.awaitRows((RecyclerView) settings.getView().findViewById(R.id.rv_settings));
    }

    @Test
    public void anEmptyNameShowsItsDialog() throws Exception {
        open(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        // Whitespace counts as empty: two spaces bring up the dialog, and the stored username
        // stays "Anna Berg".
        field(R.id.et_profile_name).setText("  ");
        save();
        assertEquals(main.getString(R.string.str_profile_alert_empty_data_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Anna Berg", App.getInstance().getMlDataObject().getLogin().getUser().getUsername());
    }

    @Test
    public void aPickedAvatarIsShownAndKeptLocallyOnSave() throws Exception {
        open(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        // Tapping the load-image text starts a pick for a result against the external images URI.
        Screens.row(list, PROFILE).findViewById(R.id.tv_profile_load_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // A file Uri of an image in the stubs folder is returned as the picked result.
        final String path = Uri.fromFile(new File("stubs/backend/images/content/star.png").getAbsoluteFile()).toString();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(path)));
        final ImageView avatar = (ImageView) Screens.row(list, PROFILE).findViewById(R.id.iv_profile_avatar);
        // The image loads through looper messages, so until advances the clock until the avatar no
        // longer shows the default user_avatar drawable.
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.user_avatar;
            }
        });
        // Picking alone stores nothing; save writes the path into the data object.
        assertNull(App.getInstance().getMlDataObject().getUserAvatar());
        save();
        assertEquals(path, App.getInstance().getMlDataObject().getUserAvatar());
    }

    private SwitchCompat roleSwitch() {
        return (SwitchCompat) Screens.row(list, PROFILE).findViewById(R.id.sc_change_user_role);
    }

    /** Taps the role switch and answers the password dialog; a null password cancels it. */
    private void switchRole(String password) {
        // The click opens a password dialog, which is the latest AlertDialog as long as no other
        // dialog is shown after it.
        roleSwitch().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (password == null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    /**
     * The login is read anew on each poll, because a role switch logs in again.
     */
    private void awaitAdmin(final boolean admin) throws Exception {
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                return App.getInstance().getMlDataObject().getLogin().isUserAdmin() == admin;
            }
        });
    }

    private String roleShown() {
        return ((TextView) Screens.row(list, PROFILE).findViewById(R.id.tv_user_role)).getText().toString();
    }

    @Test
    public void switchingRoleLogsInAgainWithOrWithoutTheAdminFlag() throws Exception {
        open(Backend.ADMIN_LEARNER, Backend.ADMIN_LEARNER_PASSWORD);
        // The admin-learner account starts in the Learner role with an editable name.
        assertEquals("Learner", roleShown());
        assertTrue(field(R.id.et_profile_name).isEnabled());

        // The same password is used in both directions.
        switchRole(Backend.ADMIN_LEARNER_PASSWORD);
        awaitAdmin(true);
        assertEquals("Administrator", roleShown());
        // In the admin role the profile name can't be edited.
        assertFalse(field(R.id.et_profile_name).isEnabled());
        // later calls go to the admin url with the admin token, which only an admin session may use
        Login login = App.getInstance().getMlDataObject().getLogin();
        // The base URL switches to the admin URL, and the token in use differs from the real
        // token.
        assertEquals(main.getString(R.string.url_base_admin_url), Util.getBaseUrl(main));
        assertNotEquals(login.getRealToken(), login.getToken());
        // A features request succeeding shows that the admin session accepts calls made with that
        // token.
        Backend.listen().awaitSuccess(App.getInstance().requestFeatures("p1"));

        switchRole(Backend.ADMIN_LEARNER_PASSWORD);
        awaitAdmin(false);
        assertEquals("Learner", roleShown());
        assertTrue(field(R.id.et_profile_name).isEnabled());
        // Switching back restores the normal base URL.
        assertEquals(main.getString(R.string.url_base_url), Util.getBaseUrl(main));
    }

    @Test
    public void aCancelledOrRefusedRoleSwitchTurnsTheSwitchBack() throws Exception {
        open(Backend.ADMIN_LEARNER, Backend.ADMIN_LEARNER_PASSWORD);
        // For this account the switch starts checked while the role shown is Learner.
        assertTrue(roleSwitch().isChecked());
        switchRole(null);
        assertTrue(roleSwitch().isChecked());

        // A wrong password brings up the server's error message in a dialog. The switch goes back
        // to checked and the admin flag stays false.
        switchRole("wrong");
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                return "Wrong e-mail or password.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        assertTrue(roleSwitch().isChecked());
        assertFalse(App.getInstance().getMlDataObject().getLogin().isUserAdmin());
        assertEquals("Learner", roleShown());
    }
}
