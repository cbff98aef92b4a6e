/*
 * Opens comment interaction i8 in section s3 and checks the comment list in its row. The list
 * loads in pages: ten at first with a load-more button, then the rest, after which the button
 * hides. A comment sent with its share box checked appears first, and the answer field turns
 * disabled. The second test pins the default time zone to check that UTC dates are shown in local
 * time, and calls setComments with a parsed response to check that comments are appended.
 */
package se.bratenia.mlearning.interaction;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionCommentViewHolder;
import se.bratenia.mlearning.model.helpers.MParserHelper;
import se.bratenia.mlearning.testutil.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The comment question: others' comments paged in, one's own shared with Send (job J32). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void stop() {
        Backend.stop();
    }

    @Test
    public void commentsLoadByPagesOfTenAndASharedCommentJoinsThem() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s3", "i8");
        View row = lesson.row(1);
        LinearLayout comments = row.findViewById(R.id.comment_list);
        View more = row.findViewById(R.id.load_more_button);
        // A first page holds ten comments, and the more button shows because the total is larger.
        Backend.until(() -> comments.getChildCount() == 10 && more.isShown());
        assertEquals("Ola", text(comments.getChildAt(0), R.id.name));
        assertEquals("Never argue about price first.", text(comments.getChildAt(0), R.id.text));
        assertEquals("06/05/2024\n08:00", text(comments.getChildAt(0), R.id.date));
        // The second page adds the one remaining comment, 11 in all, and with nothing left the
        // button hides.
        more.performClick();
        Backend.until(() -> comments.getChildCount() == 11 && !more.isShown());
        assertEquals("Eva", text(comments.getChildAt(10), R.id.name));

        ((EditText) row.findViewById(R.id.et_question_answer)).setText("Greet every customer by name.");
        ((CheckBox) row.findViewById(R.id.i_question_checkbox)).setChecked(true);
        lesson.button().performClick();
        // The comment was sent with sharing on, so after sending it heads the list under the
        // learner's name.
        Backend.until(() -> comments.getChildCount() > 0 && "Anna Berg".equals(text(comments.getChildAt(0), R.id.name)));
        assertEquals("Greet every customer by name.", text(comments.getChildAt(0), R.id.text));
        assertFalse(row.findViewById(R.id.et_question_answer).isEnabled());
    }

    @Test
    public void aCommentShowsItsUtcTimeInTheDeviceZoneAndNeedsNoAnswer() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Set before the lesson opens so that dates are formatted in this zone; the finally block
        // restores the previous default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        try {
            Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s3", "i8");
            View row = lesson.row(1);
            LinearLayout comments = row.findViewById(R.id.comment_list);
            Backend.until(() -> comments.getChildCount() == 10);
            // the stand-in sends 2024-05-06T08:00:00.000Z, ten o'clock in Stockholm
            assertEquals("06/05/2024\n10:00", text(comments.getChildAt(0), R.id.date));
            ((IQuestionCommentViewHolder) lesson.rows().getChildViewHolder(row)).setComments(MParserHelper.parseModuleComments(new JSONObject(
                    "{\"count\":12,\"comments\":[{\"answerDate\":\"2024-05-07T08:00:00.000Z\","
                            + "\"studentId\":{\"email\":\"pia@example.com\",\"username\":\"Pia\"},\"answers\":[]}]}")));
            // The ten comments shown plus the one in the parsed page make 11 rows; its empty
            // answers list doesn't stop it from showing.
            assertEquals(11, comments.getChildCount());
            assertEquals("Pia", text(comments.getChildAt(10), R.id.name));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
