/*
 * Opens lessons through Lesson.open against Backend and fills question rows: text fields, radio
 * buttons, checkboxes, a dropdown spinner and a seek bar. It presses the interaction button and
 * checks the feedback overlay dialog, the answered rows turning disabled, the menu score, and what
 * Lesson.fromServer reads back as stored. Sending, redrawing and loading are asynchronous, so the
 * tests wait with Backend.until rather than asserting right after a click. The last test drives
 * InteractionChildChoiceAdapter alone in a bare Activity, with questions built by the options
 * helper.
 */
package se.bratenia.mlearning.interaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.adapter.childadapter.InteractionChildChoiceAdapter;
import se.bratenia.mlearning.interaction.elements.CustomSpinner;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleData;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.welcome.activities.StreamioVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering an interaction's questions, sending them and the feedback (jobs J26-J28). */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void stop() {
        Backend.stop();
    }

    @Test
    public void textAndParagraphAnswersAreStoredAndShownDisabled() throws Exception {
        // Opens program p1 at section s1 on interaction i2, whose rows 1 and 2 are text questions.
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s1", "i2");
        answer(lesson, 1).setText("Good morning!");
        answer(lesson, 2).setText("We talked about prices.");
        lesson.button().performClick();
        assertEquals("Thanks! Your trainer will read your answers.", text(lesson.feedback(), 0, R.id.i_content_paragraph));
        // The rows disable only after the send completes, so the test waits instead of asserting
        // at once.
        Backend.until(() -> !answer(lesson, 1).isEnabled() && !answer(lesson, 2).isEnabled());
        assertEquals("Good morning!", answer(lesson, 1).getText().toString());
        Feature server = lesson.fromServer();
        // fromServer fetches the items again, so these values are what the server stored for each
        // question id.
        assertEquals("Good morning!", server.findAnswerForModule("q2-1", null).getValue());
        assertEquals("We talked about prices.", server.findAnswerForModule("q2-2", null).getValue());
    }

    @Test
    public void multipleChoiceAnsweredRightIsScoredAndShowsTheCorrectFeedback() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s1", "i3");
        // The tab shows 0 of 7 before answering; after the right answer it reaches 2, which is
        // i3's stored score.
        assertEquals("0 / 7", lesson.menuScore("Meeting customers"));
        lesson.row(1).findViewById(R.id.i_question_radio_button).performClick();
        lesson.button().performClick();
        Dialog feedback = lesson.feedback();
        assertEquals("Well done!", text(feedback, 0, R.id.i_content_title));
        // Overlay row 1 has view type 9 here, while the wrong-answer test expects 10.
        assertEquals(9, overlay(feedback).getAdapter().getItemViewType(1));
        Backend.until(() -> "2 / 7".equals(lesson.menuScore("Meeting customers")));
        assertFalse(lesson.row(1).findViewById(R.id.i_question_radio_button).isEnabled());

        // Closing hides the overlay and relabels the button Feedback; pressing it reopens the
        // overlay, this time with a Next button.
        feedback.findViewById(R.id.overlay_close_button).performClick();
        assertFalse(feedback.isShowing());
        assertEquals("Feedback", lesson.button().getText().toString());
        lesson.button().performClick();
        Button next = lesson.feedback().findViewById(R.id.overlayButton);
        assertEquals("Next", next.getText().toString());
        next.performClick();
        // Next loads the following interaction, whose row 1 has view type 14; type() gives -1
        // until rows exist, so the wait keeps polling.
        Backend.until(() -> lesson.type(1) == 14);

        ModuleData i3 = lesson.fromServer().getModuleById("i3").getData();
        assertTrue(i3.getIsAnswered() && i3.getIsCorrect());
        assertEquals(Integer.valueOf(2), i3.getScore());
    }

    @Test
    public void checkboxesAnsweredWrongShowTheWrongFeedback() throws Exception {
        // Without section and item extras, MainActivity opens the program where it lands by
        // default, which here is the checkbox interaction i4.
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", null, null);
        // Rows 1 and 3 are checked and row 2 is left; the server marks this not correct with a
        // score of 1.
        lesson.row(1).findViewById(R.id.cb_question_answer).performClick();
        lesson.row(3).findViewById(R.id.cb_question_answer).performClick();
        lesson.button().performClick();
        Dialog feedback = lesson.feedback();
        assertEquals("A summary and a call back are the two right answers.", text(feedback, 0, R.id.i_content_paragraph));
        assertEquals(10, overlay(feedback).getAdapter().getItemViewType(1));
        Backend.until(() -> !lesson.row(1).findViewById(R.id.cb_question_answer).isEnabled());
        assertTrue(((CompoundButton) lesson.row(3).findViewById(R.id.cb_question_answer)).isChecked());
        assertFalse(((CompoundButton) lesson.row(2).findViewById(R.id.cb_question_answer)).isChecked());
        ModuleData i4 = lesson.fromServer().getModuleById("i4").getData();
        assertFalse(i4.getIsCorrect());
        assertEquals(Integer.valueOf(1), i4.getScore());
    }

    @Test
    public void dropdownAndScaleWithoutWrongFeedbackShowTheDefaultOneWithItsStreamioVideo() throws Exception {
        // The extra argument i4 is marked viewed before the lesson opens on i5.
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s2", "i5", "i4");
        final List<Integer> redrawn = new ArrayList<>();
        // Records the start position of each item-range change, so the test can check that the
        // spinner choice redraws only its own row.
        lesson.rows().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                redrawn.add(positionStart);
            }
        });
        ((CustomSpinner) lesson.row(1).findViewById(R.id.i_question_spinner)).setSelection(3);  // "Never"; 0 is the placeholder
        Backend.until(() -> !redrawn.isEmpty());
        assertEquals(Collections.singletonList(1), redrawn);  // the dropdown's own row
        SeekBar scale = lesson.row(2).findViewById(R.id.i_question_seek_bar);
        // A tap one pixel short of the right edge sets the scale to its top, which the server
        // stores as "5".
        tap(scale, scale.getWidth() - 1);
        lesson.button().performClick();

        Dialog feedback = lesson.feedback();
        assertEquals("Thank you for rating yourself.", text(feedback, 0, R.id.i_content_paragraph));
        // Without wrong feedback the default feedback shows, and its button reads Close.
        assertEquals("Close", ((TextView) feedback.findViewById(R.id.overlayButton)).getText().toString());
        Backend.until(() -> !lesson.row(1).findViewById(R.id.i_question_spinner).isEnabled()
                && !lesson.row(2).findViewById(R.id.i_question_seek_bar).isEnabled());
        // Overlay child 1 is the video row; the click works only after its thumbnail shows, once
        // the video information has loaded.
        View video = overlay(feedback).getChildAt(1);
        Backend.until(() -> video.findViewById(R.id.thumbnail_view).isShown());
        video.findViewById(R.id.ll_content_container).performClick();
        assertEquals("http://127.0.0.1:18080/videos/v1-640.mp4",
                lesson.started(StreamioVideoActivity.class).getStringExtra(StreamioVideoActivity.VIDEO_URL));

        Feature server = lesson.fromServer();
        // The dropdown answer is stored as the chosen option's id, and the scale answer as its
        // value text.
        assertEquals("o5-3", server.findAnswerForModule("q5-1", null).getModuleItemOptionId());
        assertEquals("5", server.findAnswerForModule("q5-2", null).getValue());
    }

    @Test
    public void sendingWithAnUnansweredTextQuestionAsksAndSendsItEmptyEvenAfterAnotherScreen() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s1", "i2");
        // Pausing, stopping and resuming the activity must keep the answer rows working, so the
        // text typed afterwards is still collected.
        lesson.controller.pause().stop().restart().start().resume();  // another screen came and went
        answer(lesson, 2).setText("We talked about prices.");
        lesson.button().performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Some questions have no answer yet. Do you want to send your answers anyway?", shadowOf(ask).getMessage().toString());
        // Confirming sends anyway; the unanswered text question is stored as an empty string.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        lesson.feedback();
        assertEquals("", lesson.fromServer().findAnswerForModule("q2-1", null).getValue());
    }

    @Test
    public void anOptionListAnswersWithItsChosenRadioButtonAndForgetsAnEarlierQuestionsChecks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        InteractionChildChoiceAdapter adapter = new InteractionChildChoiceAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The first question is a checkbox question; clicking its second option checks it.
        adapter.setDataset(options(MODULES.QuestionCheckboxes, "Summary", "Call back"));
        Backend.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.cb_question_answer).performClick();

        // A new dataset of the multiple-choice type must drop the earlier checkbox choice, so the
        // answers hold only "Yes".
        adapter.setDataset(options(MODULES.QuestionMultipleChoise, "Yes", "No"));  // the next question
        // Waits until the list has relaid with radio-button rows, since the old checkbox views can
        // remain until rebound.
        Backend.until(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.i_question_radio_button) != null);
        list.getChildAt(0).findViewById(R.id.i_question_radio_button).performClick();
        List<ModuleOption> answers = adapter.getAnswers();
        assertEquals(1, answers.size());
        assertEquals("Yes", answers.get(0).getName());
    }

    /**
     * Builds one question Module of the given MODULES type and one option per name, each with that
     * Module as its parent.
     */
    private static List<ModuleOption> options(MODULES type, String... names) {
        Module question = new Module();
        question.setType(type.getNumVal());
        List<ModuleOption> options = new ArrayList<>();
        for (String name : names) {
            ModuleOption option = new ModuleOption();
            option.setName(name);
            option.setParent(question);
            options.add(option);
        }
        return options;
    }

    private static EditText answer(Lesson lesson, int row) throws Exception {
        return lesson.row(row).findViewById(R.id.et_question_answer);
    }

    private static RecyclerView overlay(Dialog feedback) {
        return feedback.findViewById(R.id.rv_overlay_feedback);
    }

    private static String text(Dialog feedback, int row, int id) {
        return ((TextView) overlay(feedback).getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Sends DOWN and then UP at the same point 10 ms apart, a tap with no drag, at height 5.
     */
    private static void tap(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
    }
}
