/*
 * Shows the modules of the feature that Util.getWelcomeFeatureByCompanyIdAndProgramId returns for
 * a company and program pair, and confirms to the server that the welcome was viewed. The two ids
 * come from intent extras or saved state. At each start the activity registers with App for
 * responses and, while its list is still null, sendRequest builds it from the feature or asks the
 * server for the feature's modules. Responses are matched against the stored request ids: the
 * modules response fills the adapter, while the viewed response opens SelectTrainingActivity when
 * no training module is selected and closes the screen otherwise. An error for either request
 * shows a dialog.
 */
package se.bratenia.mlearning.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.CustomAppCompatActivity;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.helpers.DialogHelper;
import se.bratenia.mlearning.interaction.helpers.ActionForInteractionHelper;
import se.bratenia.mlearning.interaction.imagescale.ScaleImageActivity;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.SliderObject;
import se.bratenia.mlearning.model.impl.MlModelListener;
import se.bratenia.mlearning.settings.SelectTrainingActivity;
import se.bratenia.mlearning.welcome.adapter.InteractionBaseAdapter;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class WelcomeActivity extends CustomAppCompatActivity
        implements IContentOnClickListener, MlModelListener {


    /**
     * These keys name both the intent extras and the saved-state entries, and are passed on to
     * SelectTrainingActivity.
     */
    public static final String key_current_company_id = "current_company_id";
    public static final String key_current_program_id = "current_program_id";
    public static final String key_url = "url";
    public static final int SELECT_TRAINING_RESULT_CODE_FINISH = 5;

    ProgressBar emptyViewProgressBar;

    /**
     * Stays null until init finds a feature; while it is null or empty the progress bar is shown
     * instead of the list.
     */
    private List modules;
    private String current_company_id;
    private String current_program_id;

    /**
     * -1 means no request of that kind is pending yet; the values are compared with the ids given
     * to onResponseSuccessful and onResponseError.
     */
    private int setWelcomeViewedRequestId = -1;
    private int welcomeRequestId = -1;

    private InteractionBaseAdapter adapter;

    private RecyclerView rv_welcome;

    /**
     * SELECT_TRAINING_REQUEST_CODE marks the training selection started in onResponseSuccessful.
     * If that screen finishes with SELECT_TRAINING_RESULT_CODE_FINISH, this screen closes as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MainActivity.SELECT_TRAINING_REQUEST_CODE:
                switch (resultCode) {
                    case SELECT_TRAINING_RESULT_CODE_FINISH: {
                        finish();
                    }
                    break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // A fresh start reads the ids from the intent; a recreation reads what onSaveInstanceState
        // stored.
        if (savedInstanceState == null) {
            current_program_id = getIntent().getStringExtra(key_current_program_id);
            current_company_id = getIntent().getStringExtra(key_current_company_id);
        } else {
            current_program_id = savedInstanceState.getString(key_current_program_id);
            current_company_id = savedInstanceState.getString(key_current_company_id);
        }

        rv_welcome = (RecyclerView) findViewById(R.id.rv_welcome);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        emptyViewProgressBar = (ProgressBar) findViewById(R.id.pb_welcome);

        // modules is still null here, so the progress bar shows until data arrives.
        showOrHideRV();

        rv_welcome.setLayoutManager(manager);
        // The adapter starts with the null list; it gets real data through setData once init has
        // run.
        adapter = new InteractionBaseAdapter(modules, Gravity.CENTER, this);
        rv_welcome.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids are saved; modules is null after recreation, so onStart rebuilds the list.
        outState.putString(key_current_company_id, current_company_id);
        outState.putString(key_current_program_id, current_program_id);
    }

    private void showOrHideRV() {
        if (modules == null || modules.isEmpty()) {
            rv_welcome.setVisibility(View.GONE);
            emptyViewProgressBar.setVisibility(View.VISIBLE);
        } else {
            rv_welcome.setVisibility(View.VISIBLE);
            emptyViewProgressBar.setVisibility(View.GONE);
        }
    }

    private void sendRequest() {
        // Without both ids nothing is built or requested, and the progress bar stays visible.
        if (current_company_id == null || current_program_id == null) {
            return;
        }

        Feature feature = Util.getWelcomeFeatureByCompanyIdAndProgramId(current_company_id,
                current_program_id);
        // A feature that already carries modules is used directly; when no feature is found, init
        // leaves modules unchanged. Only a feature without modules is sent to the server, and the
        // request id is kept for matching its response.
        if (feature == null || feature.getModules() != null) {
            init(current_company_id, current_program_id);
            adapter.setData(modules);
            showOrHideRV();
        } else {
            welcomeRequestId = App.getInstance().requestModules(feature.get_id());
        }

    }

    private void init(String currentCompanyId, String currentProgramId) {
        Feature currentFeature = Util.getWelcomeFeatureByCompanyIdAndProgramId(currentCompanyId,
                currentProgramId);
        if (currentFeature != null) {
            setTitle(getCurrentTitle(currentCompanyId, currentProgramId));
            // Replaces the list with what BaseAdapterUtils.checkAndSortDataset makes of the
            // feature's modules.
            modules = BaseAdapterUtils.checkAndSortDataset(currentFeature.getModules());
        }
    }

    private String getCurrentTitle(String currentCompanyId, String currentProgramId) {
        Feature currentFeature = Util.getWelcomeFeatureByCompanyIdAndProgramId(currentCompanyId,
                currentProgramId);
        // Falls back to the default welcome title when the feature is missing or its name is null
        // or empty.
        return currentFeature != null && currentFeature.getName() != null &&
                !currentFeature.getName().isEmpty() ?
                currentFeature.getName() : getString(R.string.title_activity_welcome);
    }

    private void setTitle(String title) {
        // Without a support action bar the title is not set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Server responses reach this activity only while it is registered, between onStart and
        // onStop, so a list not shown yet (its response may have come while stopped) is asked for
        // again at every start.
        App.getInstance().addListener(this);
        if (modules == null) {
            sendRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with addListener in onStart, so responses that arrive while stopped are not
        // delivered here.
        App.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's reference to this activity as its click listener.
        adapter.setListener(null);
    }

    /**
     * void method that allow user open link from items
     *
     * @param url String with url
     */
    @Override
    public void onLinkClick(String url) {
        ActionForInteractionHelper.onLinkClick(this, url,
                getCurrentTitle(current_company_id, current_program_id));
    }

    /**
     * void method that open video
     *
     * @param video_id String with video_id
     */
    @Override
    public void onVideoClick(String video_id) {
        ActionForInteractionHelper.onVideoClick(this, video_id);
    }

    @Override
    public void onButtonClick() {

        // The returned id is stored in setWelcomeViewedRequestId so the matching response is
        // recognised as the viewed confirmation.
        App.getInstance().addListener(this);

        //Call to server
        setWelcomeViewedRequestId = App.getInstance().requestSetWelcomeViewed(current_program_id);
    }

    /**
     * Tips, interaction buttons, camera and gallery actions have no handling on this screen.
     */
    @Override
    public void onTipsClick(String moduleId) {

    }

    @Override
    public void onButtonClick(int position, ContainerInteraction interaction) {

    }

    @Override
    public void onImageClick(String url) {
        // A single image opens at position 0.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Intent intent = new Intent(this, ScaleImageActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_pos", 0);
        startActivity(intent);
    }

    @Override
    public void onImageSliderClick(SliderObject[] sliderObjects, int clickPosition) {

        int numImages = sliderObjects.length;
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < numImages; i++) {
            // Each slide's name is turned into a loadable URL; clickPosition picks the starting
            // image, so clicking the second of three slides opens at index 1.
            urls.add(Util.getUrlForImageLoader(this, sliderObjects[i].getName()));
        }
        Intent intent = new Intent(this, ScaleImageActivity.class);
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("image_pos", clickPosition);
        startActivity(intent);
    }

    @Override
    public void onOpenCameraClick(int position) {

    }

    @Override
    public void onOpenGalleryClick(int position) {

    }

    @Override
    public void onResponseSuccessful(int requestId) {
        // Only responses to requests this screen stored are handled; any other id is ignored.
        if (welcomeRequestId == requestId) {
            init(current_company_id, current_program_id);
            adapter.setData(modules);
            showOrHideRV();
        } else if (setWelcomeViewedRequestId == requestId) {

            if (adapter != null) {
                // Sets the adapter's button state to true once the viewed confirmation succeeds.
                adapter.setButtonState(true);
            }

            // When no training module is selected for the pair, the user chooses one first and the
            // outcome returns through onActivityResult; otherwise the welcome is finished and the
            // screen closes.
            if (!Util.isTrainingModuleSelected(current_company_id, current_program_id)) {
                Intent intent = new Intent();
                intent.setClass(this, SelectTrainingActivity.class);
                intent.putExtra(key_current_company_id, current_company_id);
                intent.putExtra(key_current_program_id, current_program_id);
                startActivityForResult(intent, MainActivity.SELECT_TRAINING_REQUEST_CODE);
            } else {
                finish();
            }

        }
    }

    @Override
    public void onResponseError(String message, int requestId) {
        // Errors for both request kinds share one path: the adapter's button state is set back to
        // true and the server message is shown in a dialog.
        if (welcomeRequestId == requestId || setWelcomeViewedRequestId == requestId) {
            if (adapter != null) {
                adapter.setButtonState(true);
            }

            DialogHelper.showDialog(this, getString(R.string.str_dialog_title), message);
        }
    }
}
