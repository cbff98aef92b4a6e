package se.bratenia.mlearning.testutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.LoginActivity;
import se.bratenia.mlearning.menu.CModuleObject;
import se.bratenia.mlearning.menu.MENU_TYPE;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the screens: signs in through LoginActivity as a user does, waits for a screen
 * while driving the main looper, lays out and finds list rows, and opens MainActivity's menu entries.
 */
public final class Screens {


    private Screens() {
    }

    /** Logs in through LoginActivity's form and returns the intent it starts MainActivity with. */
    public static Intent signIn(String email, String password) throws Exception {
        return signIn(null, email, password);
    }

    /** The same for a LoginActivity started with the intent (such as the splash's, with its extras). */
    public static Intent signIn(Intent intent, String email, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        awaitFinishing(login);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in and starts MainActivity with the intent LoginActivity made. */
    public static MainActivity main(String email, String password) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, signIn(email, password)).setup().get();
    }

    /**
     * Signs in as the learner, shows the fragment in MainActivity's container and sends the app to
     * the background before any answer to the fragment's requests is handled.
     */
    public static ActivityController<MainActivity> showAndStop(Fragment fragment) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                signIn(Backend.LEARNER, Backend.LEARNER_PASSWORD)).setup();
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitNow();
        return controller.pause().stop();
    }

    /** Waits until the activity started another one for a result and returns it. */
    public static ShadowActivity.IntentForResult awaitStartedForResult(final Activity activity) throws Exception {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                // plain starts (request code -1, such as the login's start of MainActivity) are passed over
                started[0] = shadowOf(activity).getNextStartedActivityForResult();
                return started[0] != null && started[0].requestCode != -1;
            }
        });
        return started[0];
    }

    public static void awaitFinishing(final Activity activity) throws Exception {
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the list shows rows. */
    public static void awaitRows(final RecyclerView list) throws Exception {
        Backend.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0;
            }
        });
    }

    /** Scrolls the list to the row and returns its view, laid out. */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Opens the side menu, taps the group of that type and lets the menu close, as a user does. */
    public static void openFromMenu(MainActivity main, MENU_TYPE type) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.elv_menu_list);
        for (int group = 0; group < menu.getExpandableListAdapter().getGroupCount(); group++) {
            if (((CModuleObject) menu.getExpandableListAdapter().getGroup(group)).getType() == type) {
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
                menu.performItemClick(null, flat, group);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu entry " + type);
    }
}
