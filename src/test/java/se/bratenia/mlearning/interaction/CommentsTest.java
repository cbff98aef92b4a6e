package se.bratenia.mlearning.interaction;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.bratenia.mlearning.R;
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
        Backend.until(() -> comments.getChildCount() == 10 && more.isShown());
        assertEquals("Ola", text(comments.getChildAt(0), R.id.name));
        assertEquals("Never argue about price first.", text(comments.getChildAt(0), R.id.text));
        assertEquals("06/05/2024\n08:00", text(comments.getChildAt(0), R.id.date));
        more.performClick();
        Backend.until(() -> comments.getChildCount() == 11 && !more.isShown());
        assertEquals("Eva", text(comments.getChildAt(10), R.id.name));

        ((EditText) row.findViewById(R.id.et_question_answer)).setText("Greet every customer by name.");
        ((CheckBox) row.findViewById(R.id.i_question_checkbox)).setChecked(true);
        lesson.button().performClick();
        Backend.until(() -> comments.getChildCount() > 0 && "Anna Berg".equals(text(comments.getChildAt(0), R.id.name)));
        assertEquals("Greet every customer by name.", text(comments.getChildAt(0), R.id.text));
        assertFalse(row.findViewById(R.id.et_question_answer).isEnabled());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
