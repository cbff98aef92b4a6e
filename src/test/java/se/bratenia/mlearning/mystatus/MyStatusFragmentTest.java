/*
 * Checks the My Status screen inside MainActivity against the local backend. Each test starts a
 * fresh server, signs in through the login form, opens the entry from the side menu and reads rows
 * of the status list once its progress bar is hidden. The first test compares row texts with the
 * program status and module stats the app loaded into its data object, so the expectations follow
 * the data file rather than fixed numbers. The second shows that a pure admin gets an empty list.
 */
package se.bratenia.mlearning.mystatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.menu.MENU_TYPE;
import se.bratenia.mlearning.model.domain.ModulesStats;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.testutil.Screens;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyStatusFragmentTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps one test's saved choices out of the next.
        Backend.start();
    }

    @After
    public void tearDown() {
        // Stopping also cancels requests still queued, so no late answer reaches the following
        // test.
        Backend.stop();
    }

    /**
     * Returns the list only after asserting that the progress bar is GONE. The fragment is looked
     * up by its tag, so a changed tag leaves findFragmentByTag returning null.
     */
    private static RecyclerView open(String email, String password) throws Exception {
        MainActivity main = Screens.main(email, password);
        Screens.openFromMenu(main, MENU_TYPE.MY_STATUS);
        View status = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MY_STATUS").getView();
        assertEquals(View.GONE, status.findViewById(R.id.pb_my_status).getVisibility());
        return (RecyclerView) status.findViewById(R.id.rv_my_status);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myStatusShowsTheProgramAndEachTabFromTheProgramStatus() throws Exception {
        RecyclerView list = open(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        Program p1 = App.getInstance().getMlDataObject().getProgramById("p1");
        // Row 0 is the program and row 2 holds the second module stat, so the module rows follow
        // the program row in stats order.
        assertEquals(3, list.getAdapter().getItemCount());

        View program = Screens.row(list, 0);
        assertEquals("Sales Basics", text(program, R.id.txt_ms_program_title));
        // The value reads answers, then questions: 4 answers of 10 questions shows "4 of 10". The
        // total score sits in its own view.
        assertEquals(p1.getProgramStatus().getAnswersCount() + " of " + p1.getProgramStatus().getQuestionsCount(), text(program, R.id.txt_ms_program_value));
        assertEquals(String.valueOf(p1.getProgramStatus().getTotalScore()), text(program, R.id.txt_ms_program_value_of));

        ModulesStats sharing = p1.getModulesStats().get(1);
        View module = Screens.row(list, 2);
        assertEquals("Sharing", text(module, R.id.txt_ms_module_title));
        assertEquals(String.valueOf(sharing.getTotalScore()), text(module, R.id.txt_ms_module_value_of));
    }

    @Test
    public void anAdminSeesAnEmptyList() throws Exception {
        // The pure admin gets zero items, yet open still requires the progress bar to be hidden.
        assertEquals(0, open(Backend.ADMIN, Backend.ADMIN_PASSWORD).getAdapter().getItemCount());
    }
}
