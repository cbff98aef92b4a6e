/*
 * Checks that domain objects come back intact after being written to and read from an Android
 * Parcel under Robolectric, and pins down the equality rules of Answer and User and one case of
 * Program.setModules. Each Parcel test writes a single object with writeParcelable, rewinds the
 * parcel and reads it back before asserting on nested fields, so a field dropped by either the
 * write or the read side fails the test.
 */
package se.bratenia.mlearning.model;

import android.os.Parcel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleComment;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.model.domain.User;
import se.bratenia.mlearning.model.helpers.MParserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {

    @Test
    public void programTreeSurvivesParcelRoundTrip() throws Exception {
        // The module is parsed from JSON by MParserHelper rather than built by hand, so the round
        // trip also covers the nested data object and its keys array as the parser fills them.
        Module module = MParserHelper.parseModules(new JSONArray("[{\"_id\":\"m1\",\"type\":4,"
                + "\"data\":{\"text\":\"Slider\",\"keys\":[{\"name\":\"a.png\",\"width\":4,\"height\":3}]}}]")).iterator().next();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(module, 0);
        // The parcel must be rewound to position 0 before reading; otherwise readParcelable starts
        // after the written data.
        parcel.setDataPosition(0);
        Module back = parcel.readParcelable(Module.class.getClassLoader());
        assertEquals("a.png", back.getData().getKeys()[0].getName());
        // Height is compared as a boxed Integer, here 3 from the JSON, because getHeight returns
        // an Integer.
        assertEquals(Integer.valueOf(3), back.getData().getKeys()[0].getHeight());
    }

    @Test
    public void featureKeepsItsModuleCommentsAndTheirTypedAnswersThroughAParcel() {
        Answer answer = new Answer("q1", null);
        answer.setType(2);
        ModuleComment comment = new ModuleComment();
        comment.setAnswerDate("2016-03-01");
        comment.setAnswers(new Answer[]{answer});
        Feature feature = new Feature();
        feature.setModuleComments(Collections.singletonList(comment));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(feature, 0);
        parcel.setDataPosition(0);
        Feature back = parcel.readParcelable(Feature.class.getClassLoader());
        // The answer sits two levels down (a list of comments, then an array of answers), so this
        // checks that both nested collections survive.
        Answer backAnswer = back.getModuleComments().get(0).getAnswers()[0];
        assertEquals("q1", backAnswer.getModuleItemId());
        // The type set with setType(2) must survive the parcel and appear under the "type" key of
        // the JSON that getJSONForSetAnswer builds.
        assertEquals(2, backAnswer.getJSONForSetAnswer().optInt("type"));
    }

    @Test
    public void equalsHoldsForTheSameOrACopyAndIsFalseForNullOtherTypesAndNoId() {
        Answer fresh = new Answer("q1", null);
        Answer saved = new Answer("q1", null);
        saved.set_id("a1");
        Answer same = new Answer("q2", null);
        same.set_id("a1");
        // fresh has no _id, so it equals only itself and not saved, whose _id is "a1".
        assertTrue(fresh.equals(fresh));
        assertFalse(fresh.equals(saved));
        assertFalse(saved.equals(null));
        assertFalse(saved.equals("a1"));
        // saved and same answer different items (q1 and q2) but share _id "a1", so equality goes
        // by _id and not by moduleItemId.
        assertTrue(saved.equals(same));

        User user = new User(" anna ", null, "Bratenia", null, null);
        assertTrue(user.equals(user));
        // This passes only if User.equals treats the name " anna " as equal to "anna" and a null
        // second field as equal to "".
        assertTrue(user.equals(new User("anna", "", "Bratenia", null, null)));
    }

    @Test
    public void programSetModulesWithoutFeaturesChangesNothing() {
        Module module = new Module();
        module.set_id("m1");
        module.setModuleId("f1");
        Program program = new Program();
        program.setModules(new HashSet<>(Collections.singletonList(module)));
        // The module names the feature "f1", but the program has no features to match it against,
        // so getFeatures stays null.
        assertNull(program.getFeatures());
    }
}
