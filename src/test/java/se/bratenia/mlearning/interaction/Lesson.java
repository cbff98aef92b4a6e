package se.bratenia.mlearning.interaction;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.testutil.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: logs in against the stand-in backend with LoginActivity's chain (programs, features,
 * tabs and sections, program status), marks the given interactions viewed, and starts MainActivity on
 * a program, optionally at a section's tab and one of its interactions (the extras a push hands on),
 * then waits until the lesson shows.
 */
class Lesson {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final String companyId, programId;
    InteractionFragment fragment;

    private Lesson(ActivityController<MainActivity> controller, String companyId, String programId) {
        this.controller = controller;
        this.activity = controller.get();
        this.companyId = companyId;
        this.programId = programId;
    }

    static Lesson open(String email, String password, String programId, String sectionId, String moduleItemId,
                       String... viewedFirst) throws Exception {
        // Picasso's singleton outlives a test, and so would a load its dispatcher delayed on that
        // test's clock: a later load of the same image would join it and never finish.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        App app = App.getInstance();
        Backend backend = Backend.listen();
        backend.login(email, password);
        String companyId = app.getMlDataObject().getCompanyIdByProgramId(programId);
        backend.awaitSuccess(app.requestFeatures(programId));
        if (!Util.isWelcomeScreenViewed(companyId, programId)) {
            backend.awaitSuccess(app.requestSetWelcomeViewed(programId));
            List<String> everything = app.getMlDataObject().getProgramById(programId).getRealTrainingModules();
            backend.awaitSuccess(app.requestSetSelectedTraining(programId, everything));
        }
        String featureId = Util.getInteractionFeatureByCompanyIdAndProgramId(companyId, programId).get_id();
        backend.awaitSuccess(app.requestModulesByTypes(featureId, programId, Arrays.asList(7, 17)));
        if (viewedFirst.length > 0) {
            backend.awaitSuccess(app.requestSetInteractionsViewed(Arrays.asList(viewedFirst)));
        }
        backend.awaitSuccess(app.requestGetProgramStatus(programId));
        app.removeListener(backend);
        Intent intent = new Intent(app, MainActivity.class).putExtra("current_company_id", companyId)
                .putExtra("current_program_id", programId);
        if (sectionId != null) {
            intent.putExtra("current_module_item_parent_id", sectionId).putExtra("current_module_item_id", moduleItemId);
        }
        final Lesson lesson = new Lesson(Robolectric.buildActivity(MainActivity.class, intent).setup(), companyId, programId);
        Backend.until(() -> (lesson.fragment = (InteractionFragment) lesson.activity.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_INTERACTION")) != null
                && lesson.rows().getVisibility() == View.VISIBLE && lesson.rows().getChildCount() > 0);
        return lesson;
    }

    /** The lesson's interaction feature as the stand-in now has it (items, their state, the user's answers). */
    Feature fromServer() throws Exception {
        Backend backend = Backend.listen();
        Feature feature = Util.getInteractionFeatureByCompanyIdAndProgramId(companyId, programId);
        backend.awaitSuccess(App.getInstance().requestInteractionItemsByParent(feature.get_id()));
        App.getInstance().removeListener(backend);
        return Util.getInteractionFeatureByCompanyIdAndProgramId(companyId, programId);
    }

    /** The row at an adapter position of the lesson list, scrolled into view. */
    View row(int position) throws Exception {
        rows().scrollToPosition(position);
        Backend.until(() -> rows().findViewHolderForAdapterPosition(position) != null);
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the lesson started last, checked by class. */
    Intent started(Class<?> activityClass) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view type of a lesson row (the row's MODULES number), -1 past the end. */
    int type(int position) {
        return position < rows().getAdapter().getItemCount() ? rows().getAdapter().getItemViewType(position) : -1;
    }

    /** The feedback overlay once it shows, with its rows laid out. */
    Dialog feedback() throws Exception {
        Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_overlay_feedback) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_overlay_feedback)).getChildCount() > 0);
        return ShadowDialog.getLatestDialog();
    }

    /** The score the sliding menu shows for a tab, e.g. "2 / 7". */
    String menuScore(String tab) {
        ExpandableListView menu = activity.findViewById(R.id.elv_menu_list);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                View row = adapter.getChildView(group, child, false, null, menu);
                if (tab.equals(((TextView) row.findViewById(R.id.tv_item_menu_sub_module_name)).getText().toString())) {
                    return ((TextView) row.findViewById(R.id.tv_item_menu_sub_module_score)).getText().toString();
                }
            }
        }
        return null;
    }

    RecyclerView rows() {
        return fragment.interactionRecyclerView;
    }

    Button button() {
        return activity.findViewById(R.id.interactionButton);
    }
}
