/*
 * Drives App's response callbacks directly with parsed JSON and checks the state they leave in the
 * MLDataObject. Every test uses the App singleton, so what one callback stores is what the later
 * callbacks read and change. For example, a test first stores the program through loadProgram, and
 * then onModules rewrites that program's lists.
 */
package se.bratenia.mlearning;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Company;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Login;
import se.bratenia.mlearning.model.domain.MLDataObject;
import se.bratenia.mlearning.model.domain.ModuleData;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.model.helpers.MParserHelper;
import se.bratenia.mlearning.testutil.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules App applies to answers before the screens see them. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /**
     * The adminToken key is left out of the JSON entirely when the argument is null, so the parser
     * sees no key rather than a null value. For example, login("a", true, false, null) gives
     * {"token":"a","isAdmin":true,"isCurrentStudentAccount":false}.
     */
    private static Login login(String token, boolean isAdmin, boolean studentAccount, String adminToken) {
        return MParserHelper.parseLogin("{\"token\":\"" + token + "\",\"isAdmin\":" + isAdmin + ",\"isCurrentStudentAccount\":"
                + studentAccount + (adminToken == null ? "" : ",\"adminToken\":\"" + adminToken + "\"") + "}");
    }

    /** Company c1 with program p1 (training list ["old"]) and its interaction feature f-int. */
    private static Program loadProgram(App app) {
        // Stores the company list first and then the features. The feature f-int names p1 as its
        // program, and p1 is read back from the data object afterwards.
        app.onProgram(200, MParserHelper.parseProgram("[{\"_id\":\"c1\",\"name\":\"Acme\",\"programs\":[{\"_id\":\"p1\","
                + "\"trainingModules\":[\"old\"],\"trainingModulesInPreviewMode\":[\"old\"]}]}]"), null, 0);
        app.onFeatures(200, MParserHelper.parseFeatures("[{\"_id\":\"f-int\",\"programId\":\"p1\",\"type\":5}]"), null, 0);
        // The tests keep this reference and read it after later callbacks, so they expect those
        // callbacks to change this same object.
        return app.getMlDataObject().getProgramById("p1");
    }

    @Test
    public void onLoginStoresReplacesOrSwitchesTheLogin() {
        App app = App.getInstance();
        MLDataObject data = app.getMlDataObject();
        // a first admin login keeps its token as admin token
        app.onLogin(200, login("admin-1", true, false, null), null, 1, false);
        assertEquals("admin-1", data.getLogin().getAdminToken());
        // a plain login replaces it and clears the admin token it came with
        Login learner = login("learner-1", true, true, "stale");
        // The learner login comes with adminToken "stale". After the call, its admin token is
        // expected to equal its own token, not "stale".
        app.onLogin(200, learner, null, 2, false);
        assertSame(learner, data.getLogin());
        assertEquals("learner-1", learner.getAdminToken());
        assertEquals("learner-1", learner.getToken());
        // an admin switch keeps the stored login; getToken then chooses the new admin token
        app.onLogin(200, login("admin-2", true, false, null), null, 3, true);
        assertSame(learner, data.getLogin());
        assertEquals("admin-2", learner.getToken());
        assertEquals("learner-1", learner.getRealToken());
    }

    @Test
    public void onProgramTurnsAnEmptyCompanyListIntoAnError() throws Exception {
        App app = App.getInstance();
        Backend listener = Backend.listen();
        // An empty company list with status 200 is expected to reach the listener as the "user
        // does not have program" error string, with no company stored.
        app.onProgram(200, new ArrayList<Company>(), null, 5);
        assertEquals(app.getString(R.string.str_dialog_user_does_not_have_program), listener.awaitError(5));
        assertNull(app.getMlDataObject().getCompany());
    }

    @Test
    public void onModulesRewritesAnAdminsTrainingListsOnlyForTabsAndSections() throws Exception {
        App app = App.getInstance();
        Program program = loadProgram(app);
        String json = "[{\"_id\":\"t1\",\"moduleId\":\"f-int\",\"type\":17},{\"_id\":\"s1\",\"moduleId\":\"f-int\",\"type\":7,\"parentId\":\"t1\"}]";
        app.onLogin(200, login("learner", false, true, null), null, 1, false);
        // After a non-admin login, the program's training list stays ["old"] even though both
        // types 7 and 17 are passed.
        app.onModules(200, MParserHelper.parseModules(new JSONArray(json)), Arrays.asList(7, 17), "p1", null, 2);
        assertEquals(Collections.singletonList("old"), program.getRealTrainingModules());
        app.getMlDataObject().setLogin(null);
        app.onLogin(200, login("admin", true, false, null), null, 3, false);
        // For an admin, passing only type 7 still leaves the list as ["old"].
        app.onModules(200, MParserHelper.parseModules(new JSONArray(json)), Collections.singletonList(7), "p1", null, 4);
        assertEquals(Collections.singletonList("old"), program.getRealTrainingModules());
        // With both 17 and 7 passed, the list is rewritten to the two module ids, and the preview
        // list is expected to equal it.
        app.onModules(200, MParserHelper.parseModules(new JSONArray(json)), Arrays.asList(17, 7), "p1", null, 5);
        // The lists are compared as sets, so the order of the ids is not checked.
        assertEquals(new HashSet<>(Arrays.asList("t1", "s1")), new HashSet<>(program.getRealTrainingModules()));
        assertEquals(program.getRealTrainingModules(), program.getTrainingModulesInPreviewMode());
    }

    @Test
    public void onSetInteractionAnswersWritesTheResultAndAppendsTheAnswers() throws Exception {
        App app = App.getInstance();
        // Type 5 matches f-int's type in loadProgram's JSON, so this returns the feature that
        // module i1 is attached to.
        Feature feature = loadProgram(app).getFeatureByType(5);
        // Adds module i1 to f-int. The type list, program id and the next argument are all null
        // here.
        app.onModules(200, MParserHelper.parseModules(new JSONArray("[{\"_id\":\"i1\",\"moduleId\":\"f-int\",\"type\":8,\"data\":{}}]")),
                null, null, null, 1);
        // The earlier answer q0 makes the append visible: after the call there are two answers,
        // with the new one second.
        feature.addAnswers(new ArrayList<>(Collections.singletonList(new Answer("q0", null))));
        List<Answer> answers = Collections.singletonList(new Answer("q1", "o1"));
        app.onSetInteractionAnswers(200, MParserHelper.parseInteractionAnswers(
                new JSONObject("{\"answersCorrect\":true,\"score\":3,\"isAllQuestionsHaveCorrectAnswer\":true}"), "p1", "i1"), answers, null, 2);
        ModuleData data = feature.getModuleById("i1").getData();
        // All three flags are expected to be true on i1's data after the call.
        assertTrue(data.getIsAnswered() && data.getIsCorrect() && data.getIsAllQuestionsHaveCorrectAnswer());
        assertEquals(Integer.valueOf(3), data.getScore());
        assertEquals(2, feature.getAnswers().size());
        // assertSame shows that the Answer object passed in is the one stored in the feature's
        // list.
        assertSame(answers.get(0), feature.getAnswers().get(1));
    }
}
