package se.bratenia.mlearning;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.ModuleData;
import se.bratenia.mlearning.testutil.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** App's request layer with real Volley and HTTP against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private App app;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = App.getInstance();
        backend = Backend.listen();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void loginWithAWrongPasswordFailsWithTheServersText() throws Exception {
        assertEquals("Wrong e-mail or password.", backend.awaitError(app.requestLogin(Backend.LEARNER, "wrong", "device-1", "push-1")));
    }

    @Test
    public void loginWhileNothingListensFailsWithTheNoInternetText() throws Exception {
        Backend.stop();
        assertEquals(app.getString(R.string.str_dialog_no_internet_connection),
                backend.awaitError(app.requestLogin(Backend.LEARNER, Backend.LEARNER_PASSWORD, "device-1", "push-1")));
    }

    @Test
    public void aTokenTheServerDoesNotKnowIsRefused() throws Exception {
        backend.awaitSuccess(app.requestLogin(Backend.LEARNER, Backend.LEARNER_PASSWORD, "device-1", "push-1"));
        app.getMlDataObject().getLogin().setToken("forged");
        assertEquals("Your session is not known. Please log in again.", backend.awaitError(app.requestProgram()));
    }

    @Test
    public void anEmptyCompanyListBecomesTheNoProgramError() throws Exception {
        backend.awaitSuccess(app.requestLogin(Backend.NO_PROGRAM, Backend.NO_PROGRAM_PASSWORD, "device-1", "push-1"));
        assertEquals(app.getString(R.string.str_dialog_user_does_not_have_program), backend.awaitError(app.requestProgram()));
    }

    @Test
    public void postedAnswersComeBackScoredIntoTheInteraction() throws Exception {
        backend.login(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        backend.awaitSuccess(app.requestFeatures("p1"));
        Feature feature = app.getMlDataObject().getProgramById("p1").getFeatureByType(5);
        backend.awaitSuccess(app.requestInteractionItemsByParent(feature.get_id()));
        backend.awaitSuccess(app.requestSetInteractionAnswers("p1", "i4",
                java.util.Arrays.asList(new Answer("q4-1", "o4-1"), new Answer("q4-1", "o4-2"))));
        ModuleData data = app.getMlDataObject().getProgramById("p1").getFeatureByType(5).getModuleById("i4").getData();
        assertTrue(data.getIsAnswered() && data.getIsCorrect() && data.getIsAllQuestionsHaveCorrectAnswer());
        assertEquals(Integer.valueOf(2), data.getScore());
    }
}
