/*
 * Shows a program's modules in a list, either as the profile settings screen or as the training
 * selection screen, chosen by settingsType. setInitData or restored state supplies the company id,
 * program id and type. onStart registers with App and calls sendRequest, which either asks the
 * model for the training modules or builds the list at once through init. Model answers reach
 * onResponseSuccessful and onResponseError, which tell steps apart by comparing against the stored
 * request ids. Saving validates the rows, collects the checked ids and runs a chain of profile
 * update, then selected training, then program status; admins skip the server steps through
 * locally created ids.
 */
package se.bratenia.mlearning.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.helpers.DialogHelper;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.interaction.imagescale.ScaleImageActivity;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.model.domain.SliderObject;
import se.bratenia.mlearning.model.domain.User;
import se.bratenia.mlearning.model.impl.MlModelListener;
import se.bratenia.mlearning.settings.adapter.SettingsAdapter;
import se.bratenia.mlearning.settings.impl.IElementOnClickListener;
import se.bratenia.mlearning.settings.impl.MainActivityListener;
import se.bratenia.mlearning.settings.impl.SelectTrainingListener;
import se.bratenia.mlearning.welcome.activities.WebViewActivity;
import se.bratenia.mlearning.welcome.activities.YoutubePlayerActivity;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

/**
 * Serves both as the adapter's row click listener and as the model's response listener, so every
 * request it sends keeps its id in a field for matching later.
 */
public class SettingsFragment extends Fragment implements IElementOnClickListener, MlModelListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Keys used both for the saved instance state and, for key_url, as the extra read by the web
     * view screen.
     */
    public static final String key_current_company_id = "current_company_id";
    public static final String key_current_program_id = "current_program_id";
    public static final String key_settings_type = "settings_type";
    public static final String key_url = "url";

    private MainActivityListener mainActivityListener;
    private SelectTrainingListener selectTrainingListener;
    private SettingsAdapter adapter;
    private RecyclerView rv_settings;
    ProgressBar emptyViewProgressBar;


    private String current_company_id, current_program_id;
    private int settingsType;

    /**
     * Each holds the id of the last request of its kind and is -1 until one is sent. Responses are
     * compared against these in a fixed order, so an id equal to two fields runs only the first
     * matching branch.
     */
    private int trainingRequestId = -1;
    private int updateProfileRequestId = -1;
    private int setSelectedTrainingRequestId = -1;
    private int setProgramStatusRequestId = -1;
    private int loginRequestId = -1;
    private int interactionsRequestId = -1;

    /**
     * The rows the adapter shows; null means not loaded, which keeps the progress bar visible and
     * makes onStart load again.
     */
    private List<se.bratenia.mlearning.model.domain.Module> modules;
    /**
     * Ids of the checked tab and section rows from the last save. Null means the selection matches
     * the stored one, which skips the selected-training step.
     */
    private List<String> moduleIds;

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Content URI string of the picked image. It is shown at once but copied to the model's avatar
     * only on save, and only if it differs.
     */
    private String selectedImagePath;
    /**
     * Kept so a second role dialog is not opened while one is showing.
     */
    AlertDialog dialogChangeRole;


    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivityListener = (MainActivityListener) context;
            selectTrainingListener = null;
        }
        else if (context instanceof SelectTrainingActivity) {
            selectTrainingListener = (SelectTrainingActivity) context;
            mainActivityListener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivityListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Restores the ids and type written in onSaveInstanceState so that onStart can rebuild the
        // list for the same program.
        if (savedInstanceState != null) {
            Debug.log(TAG, "onCreate, savedInstanceState != null");
            current_company_id = savedInstanceState.getString(key_current_company_id);
            current_program_id = savedInstanceState.getString(key_current_program_id);
            settingsType = savedInstanceState.getInt(key_settings_type);
        }
        // The module list is not saved across recreation. It is always rebuilt from the model by
        // sendRequest in onStart.
        modules = null;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(key_current_company_id, current_company_id);
        outState.putString(key_current_program_id, current_program_id);
        outState.putInt(key_settings_type, settingsType);
    }

    //On Activity Result on Image load.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    selectedImagePath = selectedImage.toString();
                    adapter.setUserAvatar(selectedImagePath);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        setTitle(getCurrentTitle(current_company_id, current_program_id));
        emptyViewProgressBar = (ProgressBar) v.findViewById(R.id.pb_settings);
        rv_settings = (RecyclerView) v.findViewById(R.id.rv_settings);
        showOrHideRV();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_settings.setHasFixedSize(true);
        rv_settings.setLayoutManager(llm);
        adapter = new SettingsAdapter(modules, Gravity.CENTER);
        rv_settings.setAdapter(adapter);
        adapter.setListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment receives responses only between onStart and onStop, so a list not shown
        // yet (its response may have come while stopped) is asked for again at every start.
        App.getInstance().addListener(this);
        if (modules == null) {
            sendRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        App.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener set in onCreateView, since the adapter can outlive this fragment's
        // lifecycle callbacks.
        adapter.setListener(null);
    }



    /**
     * Points the fragment at another company, program or type. For example, with 5 rows shown,
     * count is 5, the data becomes null and rows 0 to 5 are reported removed. When the adapter is
     * null or empty, only the fields change, and onStart's null check loads the new data later.
     */
    public void setInitData(String currentCompanyId, String currentProgramId,
                            int settingsType) {
        current_company_id = currentCompanyId;
        current_program_id = currentProgramId;
        this.settingsType = settingsType;
        // The shown rows are removed. A fragment that is added loads the new ids at once; one that
        // is not yet added loads them when it starts.
        if (adapter != null && adapter.getItemCount() > 0) {
            int count = adapter.getItemCount();
            modules = null;
            adapter.setData(modules);
            adapter.notifyItemRangeRemoved(0, count);
            if (isAdded()) {
                showOrHideRV();
                sendRequest();
            }
        }
    }

    /**
     * An empty list counts the same as null, so a program with no rows keeps showing the progress
     * bar.
     */
    private void showOrHideRV() {
        if (modules == null || modules.isEmpty()) {
            rv_settings.setVisibility(View.GONE);
            emptyViewProgressBar.setVisibility(View.VISIBLE);
        } else {
            rv_settings.setVisibility(View.VISIBLE);
            emptyViewProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing unless both ids are set. If the select-training feature exists but its modules
     * are not loaded, it requests them and waits for trainingRequestId. Otherwise, when the
     * feature is missing or already loaded, it builds and shows the list at once.
     */
    private void sendRequest() {
        if (current_company_id != null && current_program_id != null) {
            Feature feature = Util.getSelectTrainingFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
            if (feature != null && feature.getModules() == null) {
                trainingRequestId = App.getInstance().requestModules(feature.get_id());
            } else {
                init(current_company_id, current_program_id);
                adapter.setData(modules);
                adapter.notifyDataSetChanged();
                showOrHideRV();
            }
        }
    }


    /**
     * Builds modules from the select-training feature's modules and the interaction feature's
     * modules through BaseAdapterUtils. For types other than SETTINGS and SELECT_TRAINING no
     * feature is looked up, so both inputs are null. It also requests the interaction feature's
     * ContentSection and ContentTab modules, and the answer makes onResponseSuccessful rebuild the
     * list with updateModules.
     */
    private void init(String currentCompanyId, String currentProgramId) {
        Set<se.bratenia.mlearning.model.domain.Module> trainingModules = null;
        Feature interactionFeature = null;
        Feature trainingFeature = null;
        if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal() || settingsType == Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal()) {
            trainingFeature = Util.getSelectTrainingFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
            if (trainingFeature != null) {
                interactionFeature = Util.getInteractionFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
                if (interactionFeature != null) {
                    interactionsRequestId = App.getInstance().requestModulesByTypes(interactionFeature.get_id(), current_program_id,
                            new ArrayList<Integer>(Arrays.asList(MODULES.ContentSection.getNumVal(), MODULES.ContentTab.getNumVal())));
                }
                Debug.log(TAG, "init, trainingFeature : " + trainingFeature.get_id());
                trainingModules = trainingFeature.getModules();
                interactionFeature = Util.getInteractionFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
            }
        }

        // When KEY_FORCE_UNCHECKED is true, null replaces the stored selected training ids passed
        // to the sort. init does not reset the flag, so it still applies when the interactions
        // response rebuilds the list.
        boolean isNeedUnchecked = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("KEY_FORCE_UNCHECKED", false);
        if (interactionFeature != null) {
            modules = BaseAdapterUtils.checkAndSortDatasetForSettings(getActivity(),
                    trainingModules, interactionFeature.getModules(), isNeedUnchecked ? null : Util.getSelectedTrainingId(currentProgramId), settingsType);
        } else {
            modules = BaseAdapterUtils.checkAndSortDatasetForSettings(getActivity(),
                    trainingModules, null, null, settingsType);
        }
        Debug.log(TAG, "init, modules : " + modules);
    }

    /**
     * Rebuilds modules the same way as init but sends no interactions request, so handling that
     * request's response does not start another one.
     */
    private void updateModules() {
        Set<se.bratenia.mlearning.model.domain.Module> trainingModules = null;
        Feature interactionFeature = null;
        Feature trainingFeature = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isNeedUnchecked = prefs.getBoolean("KEY_FORCE_UNCHECKED", false);
        if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal() || settingsType == Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal()) {
            trainingFeature = Util.getSelectTrainingFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
            if (trainingFeature != null) {
                trainingModules = trainingFeature.getModules();
                interactionFeature = Util.getInteractionFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
            }
        }

        if (interactionFeature != null) {
            modules = BaseAdapterUtils.checkAndSortDatasetForSettings(getActivity(),
                    trainingModules, interactionFeature.getModules(), isNeedUnchecked ? null : Util.getSelectedTrainingId(current_program_id), settingsType);
        } else {
            modules = BaseAdapterUtils.checkAndSortDatasetForSettings(getActivity(),
                    trainingModules, null, null, settingsType);
        }
        // Resets the flag after use, so a forced unchecked state lasts for only one full load.
        prefs.edit().putBoolean("KEY_FORCE_UNCHECKED", false).apply();
        Debug.log(TAG, "init, modules : " + modules);
    }


    /**
     * Only a MainActivity host shows the title; in SelectTrainingActivity this call does nothing.
     */
    private void setTitle(String title) {
        if (mainActivityListener != null) {
            mainActivityListener.onSetTitle(title);
        }

    }

    @Override
    public void onLinkClick(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(key_url, url);
        intent.putExtra("title", getCurrentTitle(current_company_id, current_program_id));
        startActivity(intent);
    }


    /**
     * SETTINGS always gets the profile title. Other types use the select-training feature's name
     * when it is non-empty, otherwise the generic select-training title, including when either id
     * is null.
     */
    private String getCurrentTitle(String currentCompanyId, String currentProgramId) {
        String title = "";
        if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal()) {
            title = getString(R.string.title_activity_profile);
        } else {
            if (currentCompanyId != null && currentProgramId != null) {
                Feature feature = Util.getSelectTrainingFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
                if (feature != null && feature.getName() != null && !feature.getName().isEmpty()) {
                    title = feature.getName();
                } else {
                    title = getString(R.string.title_select_training_activity);
                }
            } else {
                title = getString(R.string.title_select_training_activity);
            }
        }
        return title;
    }

    @Override
    public void onVideoClick(String videoId) {
        Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
        intent.putExtra("video_id", videoId);
        startActivity(intent);
    }

    /**
     * Update user data or save selected tabs
     */
    @Override
    public void onButtonClick() {
        if (adapter != null) {
            User user = adapter.getUserData();
            Debug.log(TAG, "onButtonCloseClick, user : " + user + ", modules : " + modules);
            if (user != null) {
                // A username is required on every screen except SELECT_TRAINING; whitespace alone
                // counts as empty.
                if (settingsType != Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal() && (user.getUsername() == null || user.getUsername().trim().isEmpty())) {
                    DialogHelper.showDialog(getActivity(), getString(R.string.str_profile_alert_empty_data_title), getString(R.string.str_profile_alert_empty_data_msg));
                    showButton();
                } else {
                    Boolean isExistCheckBox = false;
                    // A blank password, or one equal to the stored password, is replaced by null;
                    // only a new non-blank password is kept.
                    if (settingsType != Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal() && (user.getRegistrationPassword() == null || user.getRegistrationPassword().trim().isEmpty() || user.getRegistrationPassword().equals(App.getInstance().getMlDataObject().getUserPassword()))) {
                        user.setRegistrationPassword(null);
                    }
                    // Only rows with an id and of type ElementTab or ElementSection count as
                    // checkboxes. isExistCheckBox lets an empty selection be rejected only when
                    // there was something to check.
                    moduleIds = new ArrayList<>();
                    if (modules != null) {
                        for (se.bratenia.mlearning.model.domain.Module item : modules) {
                            if (item.get_id() != null && (item.getType() == MODULES.ElementTab.getNumVal() || item.getType() == MODULES.ElementSection.getNumVal())) {
                                isExistCheckBox = true;
                                if (item.getData() != null && item.getData().getIsChecked() != null && item.getData().getIsChecked()) {
                                    moduleIds.add(item.get_id());
                                }
                            }
                        }
                    }
                    if (isExistCheckBox && (moduleIds == null || moduleIds.isEmpty())) {
                        DialogHelper.showDialog(getActivity(), getString(R.string.str_profile_alert_empty_data_title), getString(R.string.str_alert_please_choose_at_least_one_section));
                        showButton();
                    } else {
                        // Two containsAll checks compare the sets and ignore order. For example, a
                        // stored [a, b] and a checked [b, a] give null when a training module is
                        // already selected, so no training request is sent.
                        if (modules != null) {
                            List<String> setModulesIds = Util.getSelectedTrainingId(current_program_id);
                            if (setModulesIds != null && setModulesIds.containsAll(moduleIds)
                                    && moduleIds.containsAll(setModulesIds) && Util.isTrainingModuleSelected(current_company_id, current_program_id)) {
                                moduleIds = null;
                            }
                        }
                        // A non-admin whose user data changed gets a server update. Otherwise a
                        // locally created id is passed straight to onResponseSuccessful, which
                        // runs the same continuation synchronously.
                        if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal()) {
                            if (!App.getInstance().getMlDataObject().getLogin().getUser().equals(user) && !App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                                updateProfileRequestId = App.getInstance().requestUpdateProfile(user);
                            } else {
                                updateProfileRequestId = App.getInstance().getmRequestHelper().createId();
                                onResponseSuccessful(updateProfileRequestId);
                            }
                        } else if (settingsType == Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal()) {
                            if (moduleIds != null) {
                                if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                                    setSelectedTrainingRequestId = App.getInstance().requestSetSelectedTraining(current_program_id, moduleIds);
                                } else {
                                    setSelectedTrainingInPreviewMode(moduleIds);
                                    setProgramStatusRequestId = App.getInstance().getmRequestHelper().createId();
                                    onResponseSuccessful(setProgramStatusRequestId);
                                }
                            } else {
                                showButton();
                                if (selectTrainingListener != null) {
                                    selectTrainingListener.onBackToWelcomeActivity();
                                }
                            }
                        }

                        // The avatar is written to the model right after the requests are sent,
                        // without waiting for their responses, and never on the SELECT_TRAINING
                        // screen.
                        if (settingsType != Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal() && selectedImagePath != null &&
                                !selectedImagePath.equals(App.getInstance().getMlDataObject().getUserAvatar())) {
                            App.getInstance().getMlDataObject().setUserAvatar(selectedImagePath);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onButtonClick(int position, ContainerInteraction interaction) {
        //empty
    }

    @Override
    public void onTipsClick(String tipsId) {
        //empty
    }

    /**
     * Opens the zoom screen with a one-image list starting at position 0.
     */
    @Override
    public void onImageClick(String url) {
        ArrayList<String> images = new ArrayList<String>();
        images.add(url);
        Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_pos", 0);
        startActivity(intent);
    }

    @Override
    public void onImageSliderClick(SliderObject[] images, int clickPosition) {
        int n = images.length;
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            urls.add(Util.getUrlForImageLoader(getContext(), images[i].getName()));
        }
        Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("image_pos", clickPosition);
        startActivity(intent);
    }

    @Override
    public void onOpenCameraClick(int position) {
        //empty
    }

    @Override
    public void onOpenGalleryClick(int position) {
        //empty
    }

    @Override
    public void onChangeUserAvatarClick() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    @Override
    public void onTabCheckBoxClick(String tabId, String parentId, boolean isChecked) {
        if (adapter != null) {
            adapter.setTabChecked(tabId, parentId, isChecked);
        }
    }

    @Override
    public void OnSwitchClick(boolean isChecked) {
        showDialogChangeRole(getActivity(), isChecked);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal()) {
            inflater.inflate(R.menu.menu_settings, menu);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Re-enables the save button after each end of the save chain, whether it succeeds, fails or
     * is rejected.
     */
    public void showButton() {
        if (adapter != null) {
            adapter.setButtonState(true);
        }
    }

    public void updateUserName() {
        if (adapter != null) {
            adapter.refreshUserData();
        }
    }

    @Override
    public void onResponseSuccessful(int requestId) {
        // The interactions answer rebuilds the rows through updateModules without touching the
        // progress bar's visibility.
        if (interactionsRequestId == requestId) {
            Log.e(TAG, "Update module count: " + modules.size());
            updateModules();
            adapter.setData(modules);
            adapter.notifyDataSetChanged();
            rv_settings.requestLayout();
        } else if (trainingRequestId == requestId) {
            init(current_company_id, current_program_id);
            adapter.setData(modules);
            adapter.notifyDataSetChanged();
            showOrHideRV();
        } else if (updateProfileRequestId == requestId) {
            if (moduleIds != null && !moduleIds.isEmpty()) {
                if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    setSelectedTrainingRequestId = App.getInstance().requestSetSelectedTraining(current_program_id, moduleIds);
                } else {
                    setSelectedTrainingInPreviewMode(moduleIds);
                    setProgramStatusRequestId = App.getInstance().getmRequestHelper().createId();
                    onResponseSuccessful(setProgramStatusRequestId);
                }

            } else {
                if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal()) {
                    Debug.toast(getActivity(), getString(R.string.str_result_saved_successfully), Gravity.CENTER, 0, 0);
                }
                showButton();
            }
            updateUserName();
        } else if (setSelectedTrainingRequestId == requestId) {
            if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                setProgramStatusRequestId = App.getInstance().requestGetProgramStatus(current_program_id);
            } else {
                setProgramStatusRequestId = App.getInstance().getmRequestHelper().createId();
                onResponseSuccessful(setProgramStatusRequestId);
            }
        } else if (setProgramStatusRequestId == requestId) {

            if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal()) {
                Debug.toast(getActivity(), getString(R.string.str_result_saved_successfully), Gravity.CENTER, 0, 0);
            }
            showButton();

            if (mainActivityListener != null) {
                mainActivityListener.onUpdateMenuFeatures();
            } else if (selectTrainingListener != null) {
                selectTrainingListener.onBackToWelcomeActivity();
            }

        } else if (loginRequestId == requestId) {
            adapter.toggleUserRole();
            adapter.refreshSwitchUserRole(false);
            Program program = App.getInstance().getMlDataObject().getProgramById(current_program_id);
            if (program != null && App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                program.setTrainingModulesInPreviewMode(program.getRealTrainingModules());
            }
            if (mainActivityListener != null) {
                mainActivityListener.onUpdateMenuFeatures();
            }
        }
    }

    @Override
    public void onResponseError(String error, int requestId) {
        if (updateProfileRequestId == requestId || setSelectedTrainingRequestId == requestId || setProgramStatusRequestId == requestId) {
            showButton();
        } else if (loginRequestId == requestId) {
            adapter.setUserRole(null);
            adapter.refreshSwitchUserRole(false);
        }
        DialogHelper.showDialog(getActivity(), getString(R.string.str_dialog_title), error);
    }

    /**
     * Opens one dialog at a time, naming the current role from the adapter's profile in lower case
     * and asking for a masked password. OK sends a login with the typed password and !isChecked,
     * then calls refreshSwitchUserRole(true); the response handlers later call it with false.
     * Cancel resets the role. The dialog is not shown while the activity is finishing.
     */
    public void showDialogChangeRole(final Activity activity, final boolean isChecked){
        if (dialogChangeRole == null || !dialogChangeRole.isShowing()) {
            String msg = activity.getResources().getString(R.string.settings_user_change_role,
                    Util.getTextForUserRoleName(activity, adapter.getProfileData().isAdmin()).toLowerCase());
            //alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final EditText edittext = new EditText(activity);
            edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edittext.setHint(activity.getResources().getString(R.string.settings_user_password_hidden));
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setView(edittext);

            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Debug.log(TAG, "showDialogChangeRole, login requested");
                            loginRequestId = App.getInstance().requestLogin(edittext.getText().toString(), !isChecked);
                            adapter.refreshSwitchUserRole(true);
                            dialog.cancel();
                        }
                    });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    adapter.setUserRole(null);
                    dialog.cancel();

                }
            });
            dialogChangeRole = builder.create();
            if (!activity.isFinishing()) {
                dialogChangeRole.show();
            }
        }
    }

    /**
     * Used for admins instead of a server request. A null or empty list, or an unknown program id,
     * leaves the model unchanged.
     */
    private void setSelectedTrainingInPreviewMode(List<String> trainingList) {

        if (trainingList != null && trainingList.size() > 0) {
            Program program = App.getInstance().getMlDataObject().getProgramById(current_program_id);
            if (program != null) {
                program.setTrainingModulesInPreviewMode(trainingList);
            }
        }

    }
}
