package se.bratenia.mlearning.interaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tonicartos.superslim.LayoutManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.helpers.DialogHelper;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.interaction.adapter.InteractionAdapter;
import se.bratenia.mlearning.interaction.adapter.OverlayFeedBackAdapter;
import se.bratenia.mlearning.interaction.adapter.StatisticAdapter;
import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionCheckBoxesItem;
import se.bratenia.mlearning.interaction.helpers.ActionForInteractionHelper;
import se.bratenia.mlearning.interaction.imagescale.ScaleImageActivity;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.interaction.objects.ContainerTab;
import se.bratenia.mlearning.interaction.utils.AmazonS3Util;
import se.bratenia.mlearning.interaction.utils.InteractionUtils;
import se.bratenia.mlearning.interaction.utils.NotificationManager;
import se.bratenia.mlearning.interaction.utils.RecyclerItemClickListener;
import se.bratenia.mlearning.interaction.utils.UIUtils;
import se.bratenia.mlearning.interaction.utils.Utils;
import se.bratenia.mlearning.manager.CustomLinearLayoutManager;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.comparators.SortIContentBaseObjects;
import se.bratenia.mlearning.model.comparators.SortInteractionContent;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.ImageUpload;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.model.domain.SliderObject;
import se.bratenia.mlearning.model.impl.MlModelListener;
import se.bratenia.mlearning.settings.impl.MainActivityListener;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

/**
 * Responsible for listing the interaction in a specific module
 */

public class InteractionFragment extends Fragment implements MlModelListener, IContentOnClickListener, View.OnClickListener, NotificationManager.Observer {
    /**
     * Bundle keys: onSaveInstanceState writes the three ids under them and onCreate reads them
     * back, so a recreated fragment keeps the same company, program and module.
     */
    public static final String key_current_company_id = "current_company_id";
    public static final String key_current_program_id = "current_program_id";
    public static final String key_current_module_id = "current_module_id";
    private static final String TAG = InteractionFragment.class.getSimpleName();
    /**
     * Overwritten in onCreate with a quarter of the device width in pixels, so a 1080 px wide
     * screen gives 270; being static, the latest fragment created sets it for every instance.
     */
    public static int OFFSET_FOR_SWIPE = 120;
    /**
     * Shared slide animations: anim is applied to the container that leaves and rightAnim to the
     * one that comes in. addNextInteraction, restoreToShowInteraction and both
     * showInteractionsStats methods replace them each time they run.
     */
    private static Animation anim;
    private static Animation rightAnim;
    /**
     * True while the statistics panel is open. showInteractionsStats sets it and
     * restoreToShowInteraction clears it; while it is true, onResponseSuccessful does not render
     * the current interaction again and the start listener in addNextInteraction adds nothing.
     */
    public boolean isOpenStatistic = false;
    public RecyclerView interactionRecyclerView;
    public RecyclerView interactionsStatisticRecyclerView;

    /**
     * leftContainer holds the interaction list, rightContainer the statistics list, and
     * leftTempContainer the temporary list that slides in during addNextInteraction.
     */
    public RelativeLayout interactionLeftContainer;
    public RelativeLayout interactionRightContainer;
    public RelativeLayout interactionTempContainer;
    public RecyclerView tempRecyclerView;
    /**
     * Kept so that showDialogSendNotAllAnswers opens no second copy while one is showing.
     */
    AlertDialog dialogSendNotAllQuestions;
    /**
     * Absolute path of the file made by createImageFile just before the camera starts;
     * onActivityResult reads it when CAMERA_PIC_REQUEST comes back.
     */
    String mCurrentPhotoPath;
    /**
     * Request code for the camera intent. The intent is started from the fragment itself, so its
     * result reaches onActivityResult here directly, unlike the gallery's code 200.
     */
    int CAMERA_PIC_REQUEST = 111;
    /**
     * Ids of the company, program and module being shown. They come from setInitData,
     * changeInitData or the saved state, and sendRequest and getCurrentTitle do nothing useful
     * until company and program are non-null.
     */
    private String current_company_id;
    private String current_program_id;
    private String current_module_id;
    /**
     * Id of an interaction to stop at: goThroughAllInteractionsAndShowThem ends its walk on
     * reaching this id and then sets the field back to null, so it applies to one walk only.
     */
    private String current_module_item_id;
    /**
     * Interactions of the current module, sorted by SortInteractionContent in showCurrentModule;
     * currentInteractionPosition indexes into this list.
     */
    private List<ContainerInteraction> allInteractions;
    private InteractionAdapter interactionAdapter;
    private OverlayFeedBackAdapter overlayFeedBackAdapter;
    private StatisticAdapter statisticAdapter;
    /**
     * Interaction feature of the current program. sendRequest and setInitData clear it and the
     * main items response sets it again, so a non-null value means that response has arrived;
     * changeInitData relies on this to switch modules without a new request.
     */
    private Feature feature;
    /**
     * Index of the shown interaction in allInteractions, or -1 when none is shown. onStart loads
     * the module while it is negative, and goThroughAllInteractionsAndShowThem leaves it on the
     * last interaction it added.
     */
    private int currentInteractionPosition = -1;
    /**
     * Each request-id field holds the id App returned for the latest request of that kind, or -1.
     * Callbacks are matched against them in onResponseSuccessful and onResponseError.
     * requestGetInteractionId and requestLastInteractionAutoViewedId can also hold ids made with
     * createId, which are passed straight into onResponseSuccessful to run a step without a
     * request.
     */
    private int requestId = -1;
    private int requestInteractionViewedId = -1;
    private int requestGetInteractionId = -1;
    private int requestGetProgramStatusId = -1;
    private int requestSendAnswersId = -1;
    private int requestLastInteractionAutoViewedId = -1;
    private int requestActiveInteractionAutoViewedId = -1;
    private int requestAutoSetInteractionsViewedId = -1;
    private Button interactionButton;
    private TextView badgeCount;
    private Dialog feedbackDialog;
    private MenuItem reload;
    /**
     * Adapter position given to interactionAdapter.onButtonClick with true when moving on;
     * onResponseError passes the same position with false to turn that step back.
     */
    private int lastButtonNextPosition = -1;
    /**
     * Id of the interaction whose answers or viewed state were last sent. The success handlers
     * look it up with getInteractionById, which yields null for a null id, and the answered update
     * is then skipped.
     */
    private String lastInteractionId = null;
    private String lastViewedInteractionId = null;
    /**
     * Time in milliseconds of the last sendRequest; onResume reloads for non-admin logins once
     * 300000 ms, five minutes, have passed.
     */
    private long timeStamp = 0L;
    private long timeStampClick;
    /**
     * Adapter for tempRecyclerView; addNextInteraction puts the target interaction in it so it can
     * slide in before the main list is updated.
     */
    private InteractionAdapter tempAdapter;
    /**
     * Iterator into allInteractions. updateDataByInteraction leaves it just past the current
     * interaction, so hasNext tells whether a later one exists; hasAvailableNextInteraction reads
     * it to choose between a Next button and a Close or hidden one.
     */
    private Iterator<ContainerInteraction> interactionIterator;
    private MainActivityListener mainActivityListener;
    private ProgressBar emptyViewProgressBar;
    private MenuItem badge;
    private Dialog dialog;
    private float currentX, currentY;
    /**
     * Local paths of the images chosen for the current upload question. Moving to another
     * interaction or calling setInitData resets it to an empty array; onActivityResult appends to
     * it, and notify removes an entry on ITEM_DELETED.
     */
    private String[] allPath;
    /**
     * relates maps a local path to the random object name it is uploaded under, and thumbs maps a
     * video path to the object name of its thumbnail. UploadFilesToServer fills both on its
     * background thread, and onButtonClick reads them to build ImageUpload entries.
     */
    private Map<String, String> relates = new HashMap<>();
    private Map<String, String> thumbs = new HashMap<>();
    /**
     * Set on interactionButton by updateDataByInteraction when an answered question has feedback;
     * it opens the overlay with isViewed false, so the overlay's button then moves to the next
     * interaction.
     */
    private final View.OnClickListener feedbackOnCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFeedbackOverlay(false);
        }
    };
    /**
     * Adapter position of the item that opened the camera, passed to the adapter when the photo
     * returns and reset to -1 after use.
     */
    private int cameraViewHolderPosition = -1;

    private boolean isButton = false;
    /**
     * True while the feedback overlay is shown; onButtonClick ignores clicks and
     * showFeedbackOverlay builds no second overlay while it is set.
     */
    private boolean hasFeedbackDialog = false;

    /**
     * Returns a fragment without ids; they come later from setInitData or the saved state, and
     * until then sendRequest sends nothing.
     */
    public static InteractionFragment newInstance() {
        return new InteractionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept as listener; with any other host the field stays null
        // and setTitle then does nothing.
        if (context instanceof MainActivity) {
            mainActivityListener = (MainActivityListener) context;
            ((MainActivity) context).getSupportActionBar();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that title and menu calls stop reaching the activity once the fragment has
        // left it; setTitle checks for null.
        mainActivityListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observes video starts and image deletions, both handled in notify; registration happens
        // once per fragment instance.
        NotificationManager.registerObserver(this, EnumSet.of(NotificationManager.Event.VIDEO_STARTED, NotificationManager.Event.ITEM_DELETED));
        setHasOptionsMenu(true);
        // Restores the ids written in onSaveInstanceState; on first creation they come from
        // setInitData instead.
        if (null != savedInstanceState) {
            current_program_id = savedInstanceState.getString(key_current_program_id);
            current_company_id = savedInstanceState.getString(key_current_company_id);
            current_module_id = savedInstanceState.getString(key_current_module_id);
        }
        // interactionAdapter is built in onCreateView, so this clears only an adapter left on this
        // instance from an earlier view.
        if (null != interactionAdapter && interactionAdapter.getItemCount() > 0) {
            interactionAdapter.removeAllItems();
        }
        // A quarter of the screen width, for example 270 for a width of 1080 pixels.
        OFFSET_FOR_SWIPE = UIUtils.getDevicePixelWidth(getContext()) / 4;
        // Full-screen, non-cancelable overlay with the resources_upload layout, shown while
        // answers are sent and files upload. Both response callbacks and updateDataByInteraction
        // cancel it, as does UploadFilesToServer when it finishes.
        dialog = new Dialog(getActivity(),R.style.ThemeTransparent);
        dialog.setContentView(R.layout.resources_upload);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_interactions, container, false);
        final FragmentActivity activity = getActivity();

        // getCurrentTitle falls back to the default modules string while the ids are still null.
        setTitle(getCurrentTitle(current_company_id, current_program_id));

        emptyViewProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_interaction);
        interactionRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_interaction);
        interactionRecyclerView.setHasFixedSize(false);
        //For new view with animation
        tempRecyclerView = (RecyclerView) rootView.findViewById(R.id.temp_rv_interaction);
        tempRecyclerView.setHasFixedSize(false);

        // interactionAdapter fills the visible list; tempAdapter fills the list in the temp
        // container that slides in during addNextInteraction. Both report clicks back to this
        // fragment.
        interactionAdapter = new InteractionAdapter(getActivity());
        interactionAdapter.setListener(this);
        //TEMP
        tempAdapter = new InteractionAdapter(getActivity());
        tempAdapter.setListener(this);

        statisticAdapter = new StatisticAdapter(this);

        overlayFeedBackAdapter = new OverlayFeedBackAdapter(getActivity());
        overlayFeedBackAdapter.setListener(this);

        interactionRecyclerView.setAdapter(interactionAdapter);
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        // Child views are returned to the pool when the RecyclerView is detached from its window,
        // so they can be reused on the next attach.
        manager.setRecycleChildrenOnDetach(true);
        interactionRecyclerView.setLayoutManager(manager);
        // Any touch hides the keyboard; returning false lets the same touch go on to the
        // RecyclerView for scrolling.
        interactionRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(getContext());
                return false;
            }
        });

        tempRecyclerView.setAdapter(tempAdapter);
        // The temp list uses the SuperSLIM LayoutManager, while the main list uses a
        // LinearLayoutManager.
        tempRecyclerView.setLayoutManager(new LayoutManager(activity));

        interactionsStatisticRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_interaction_stat);
        interactionsStatisticRecyclerView.setAdapter(statisticAdapter);
        interactionsStatisticRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), interactionsStatisticRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The statistics list is in reverse order, so row 0 maps to the last
                        // interaction: with 5 rows, tapping row 0 shows index 4 and row 4 shows
                        // index 0.
                        showInteractionByPosition(statisticAdapter.getItemCount()-position-1);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        interactionsStatisticRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        interactionButton = (Button) rootView.findViewById(R.id.interactionButton);
        interactionButton.setOnClickListener(this);
        // A new view starts with no interaction shown, so onStart loads the module.
        currentInteractionPosition = -1;

        interactionLeftContainer = (RelativeLayout) rootView.findViewById(R.id.leftContainer);
        interactionRightContainer = (RelativeLayout) rootView.findViewById(R.id.rightContainer);
        interactionTempContainer = (RelativeLayout) rootView.findViewById(R.id.leftTempContainer);

        UIUtils.getDevicePixelWidth(getContext());

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Lets the adapter release what it holds before the fragment goes away.
        if (null != interactionAdapter) {
            interactionAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the adapter's items, the same call made before another interaction is rendered.
        if (interactionAdapter != null) {
            interactionAdapter.onPause();
        }
    }

    /**
     * Dismisses the progress overlay and the feedback overlay when called from outside the
     * fragment.
     */
    public void closeDialogs() {
        if (dialog != null) {
            dialog.cancel();
        }
        if (feedbackDialog != null) {
            feedbackDialog.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(key_current_company_id, current_company_id);
        outState.putString(key_current_program_id, current_program_id);
        outState.putString(key_current_module_id, current_module_id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receives request callbacks while started; onStop removes the listener again.
        App.getInstance().addListener(this);
        // A non-negative position means an interaction is already on screen, so nothing reloads.
        // Otherwise a non-admin login clears the list and reloads every time, while an admin
        // reloads only when the list is empty.
        if (currentInteractionPosition >= 0) {
            Log.d(TAG, "onStart");
        } else {
            //Show loading when need
            if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                if (interactionAdapter != null && interactionAdapter.getItemCount() > 0) {
                    interactionAdapter.removeAllItems();
                }
                showOrHideRV(false);
                sendRequest();
            } else if (interactionAdapter != null && interactionAdapter.getItemCount() <= 0) {
                showOrHideRV(false);
                sendRequest();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        App.getInstance().removeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_interaction, menu);
        reload = menu.findItem(R.id.action_reload_module);
        badge = menu.findItem(R.id.action_stat_module);
        // The reload item is hidden for non-admin logins; updateDataByInteraction makes it visible
        // again for admins.
        if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin() && reload != null) {
            reload.setVisible(false);
        }
        // The badge's action view lookup is wrapped, so if that view is absent badgeCount only
        // stays null and updateBadgeCount skips the counter.
        try {
            final RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_stat_module).getActionView();
            if (badgeLayout != null) {
                badgeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the badge opens the statistics panel.
                        showInteractionsStats();
                    }
                });
                badgeCount = (TextView) badgeLayout.findViewById(R.id.actionbar_notification_textview);
            }
        } catch (Throwable ignore) {
            Log.e(TAG, "Badge not found", ignore);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used in onOpenGalleryClick. That intent is started through the
        // activity, so the result arrives here only if the activity passes code 200 on to this
        // fragment. A result without data (the gallery left without choosing) changes nothing.
        if (requestCode == 200 && data != null) {
            Log.d(TAG, "Returns data from gallery");
            // Builds the new selection: entries of the previous allPath whose path contains
            // mlearning are kept, then the gallery's paths are appended. For example, previous
            // {a/mlearning/x.jpg, b/y.jpg} and returned {c/z.jpg} give {a/mlearning/x.jpg,
            // c/z.jpg}.
            ArrayList<String> paths = new ArrayList<>();
            if (allPath != null) {
                for (String p : allPath) {
                    Log.d(TAG, "Path is : " + p);
                    if (p.contains("mlearning")) {
                        paths.add(p);
                    }
                }
            }
            allPath = data.getStringArrayExtra(InteractionGalleryActivity.PATH);
            // An absent extra becomes an empty array, so the merge below still runs.
            if (allPath == null) {
                Log.e(TAG, "Paths is null");
                allPath = new String[]{};
            }
            Collections.addAll(paths, allPath);
            allPath = paths.toArray(new String[0]);
            Log.d(TAG, "Paths:" + Arrays.toString(allPath));
            // The position that onOpenGalleryClick put into the intent, or -1 when it is absent.
            int position = data.getIntExtra(InteractionGalleryActivity.POSITION, -1);
            interactionAdapter.addPaths(allPath, position);
            Log.d(TAG, "Updating #" + position);
            interactionAdapter.onUpdateItem(position);
            // The whole merged list is uploaded, including entries kept from the earlier
            // selection.
            new UploadFilesToServer().execute(allPath);
        } else if (requestCode == CAMERA_PIC_REQUEST) {
            File file = new File(mCurrentPhotoPath);
            if (file.length() == 0) {
                Log.d(TAG, "Empty file, back from Camera");
            } else {
                // The new photo is appended to any paths already picked, but only the new photo is
                // uploaded.
                if (allPath == null) {
                    allPath = new String[]{mCurrentPhotoPath};
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    Collections.addAll(paths, allPath);
                    paths.add(mCurrentPhotoPath);
                    allPath = paths.toArray(new String[0]);
                }
                interactionAdapter.addPaths(allPath, cameraViewHolderPosition);
                interactionAdapter.onUpdateItem(cameraViewHolderPosition);
                cameraViewHolderPosition = -1;
                new UploadFilesToServer().execute(new String[]{mCurrentPhotoPath});
            }
        }
    }

    /**
     * Generate file for the camera photo
     *
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names the file JPEG_ plus a yyyyMMdd_HHmmss time, and createTempFile adds a unique part
        // and the .jpg suffix inside the app's Pictures folder on external storage. The local
        // timeStamp shadows the field of that name, which stays unchanged. The path is kept in
        // mCurrentPhotoPath for onActivityResult.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        Log.d(TAG, "Generate file with name : " + mCurrentPhotoPath);
        return image;
    }

    public void showPrevInteraction() {
        // Picked image paths belong to the interaction being left, so they are dropped.
        allPath = new String[0];
        // Steps back one interaction with a downward slide; nothing happens at index 0. The loop
        // checks that the list has at least currentInteractionPosition + 1 entries and shows the
        // current index again through showInteractionByPosition if not. From index 3 it advances
        // the iterator four times and then shows index 2. allInteractions must be loaded once the
        // adapter exists.
        if (null != interactionAdapter &&
                allInteractions.size() != 0 &&
                currentInteractionPosition >= 1) {
            interactionIterator = allInteractions.iterator();
            for (int i = 0; i <= currentInteractionPosition; i++) {
                if (interactionIterator.hasNext()) {
                    interactionIterator.next(); // This one will be passed
                } else {
                    Log.e(TAG, "Iterator is wrong");
                    showInteractionByPosition(currentInteractionPosition);
                    return;
                }
            }
            addNextInteraction(--currentInteractionPosition, true);
            ContainerInteraction currentInteraction = allInteractions.get(currentInteractionPosition);
            updateDataByInteraction(currentInteraction);
        }
    }

    public void showNextInteraction() {
        allPath = new String[0];
        // Moves to index currentInteractionPosition + 1 with an upward slide when that index
        // exists: with 5 interactions index 3 moves to 4, and at index 4 nothing happens.
        if (interactionAdapter != null &&
                allInteractions.size() != 0 &&
                allInteractions.size() > currentInteractionPosition + 1) {
            addNextInteraction(++currentInteractionPosition, false);
            final ContainerInteraction interaction = allInteractions.get(currentInteractionPosition);
            updateDataByInteraction(interaction);
        }
    }

    private void showOrHideRV(boolean isGetResponse) {
        // Three states: a response has arrived and the adapter is empty, so list and spinner are
        // both hidden; the adapter has items, so the list shows; otherwise the spinner shows while
        // waiting. Passing false with an empty adapter therefore shows the spinner.
        if (null != interactionAdapter && interactionAdapter.getItemCount() <= 0 && isGetResponse) {
            interactionRecyclerView.setVisibility(View.GONE);
            emptyViewProgressBar.setVisibility(View.GONE);
        } else if (null != interactionAdapter && interactionAdapter.getItemCount() > 0) {
            interactionRecyclerView.setVisibility(View.VISIBLE);
            emptyViewProgressBar.setVisibility(View.GONE);
        } else {
            interactionRecyclerView.setVisibility(View.GONE);
            emptyViewProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setInitData(String currentCompanyId, String currentProgramId, String currentModuleId) {
        // Sets the ids for the next load and clears the cached feature and picked paths, so the
        // next main response fetches the feature again.
        current_company_id = currentCompanyId;
        current_program_id = currentProgramId;
        current_module_id = currentModuleId;
        allPath = new String[0];
        feature = null;
    }

    public void setModuleItemId(String currentModuleItemId) {
        current_module_item_id = currentModuleItemId;
    }

    public void changeInitData(String currentCompanyId, String currentProgramId, String currentModuleId) {
        // Switches to another company, program or module. With the same company and program for a
        // non-admin login, a new module is shown from the cached feature once the main response
        // has arrived, and the same module changes nothing but the container visibility. Any other
        // case, and every admin login, resets all request ids and loads again. The view must
        // exist, and currentCompanyId and currentProgramId must be non-null, since equals is
        // called on them.
        interactionLeftContainer.setVisibility(View.VISIBLE);
        interactionRightContainer.setVisibility(View.GONE);

        if (currentCompanyId.equals(current_company_id) && currentProgramId.equals(current_program_id) && !App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
            if (!currentModuleId.equals(current_module_id)) {
                // requestId is kept, so a main response still on its way for this program is still
                // recognised.
                clearRequestIds(false);
                if (interactionAdapter != null) {
                    interactionAdapter.removeAllItems();
                    showOrHideRV(false);
                }
                current_module_id = currentModuleId;
                // A non-null feature means the program's data is here, so the module is rebuilt
                // without a request; otherwise only the title changes and the pending response
                // will show the module.
                if (feature != null) {
                    showCurrentModule();
                    showOrHideRV(false);
                } else {
                    setTitle(getCurrentTitle(current_company_id, current_program_id));
                }
            }
        } else {
            current_company_id = currentCompanyId;
            current_program_id = currentProgramId;
            current_module_id = currentModuleId;
            // All ids are reset, so responses to requests for the earlier program match no branch.
            clearRequestIds(true);
            if (interactionAdapter != null) {
                interactionAdapter.removeAllItems();
                showOrHideRV(false);
            }
            sendRequest();
        }
    }

    private void clearRequestIds(boolean isClearRequestId) {
        // Sets the ids to -1 so that later callbacks for those requests match no branch; with
        // false, requestId for the main items request is left as it is.
        if (isClearRequestId) {
            requestId = -1;
        }
        requestInteractionViewedId = -1;
        requestSendAnswersId = -1;
        requestGetInteractionId = -1;
        requestGetProgramStatusId = -1;
        requestLastInteractionAutoViewedId = -1;
        requestActiveInteractionAutoViewedId = -1;
        requestAutoSetInteractionsViewedId = -1;
    }

    /**
     * Dispatches a success by request id. The main load builds the module; sent answers update the
     * interaction and may open feedback; the viewed and local steps chain into marking the
     * interaction answered and then into a program-status request, whose response refreshes the
     * host's menu. Callbacks are skipped while currentInteractionPosition is past the end of the
     * list.
     */
    @Override
    public void onResponseSuccessful(int requestId) {
        if (dialog != null) {
            dialog.cancel();
        }
        if (allInteractions != null && currentInteractionPosition >= allInteractions.size()) {
            Debug.log(TAG, "Skip onResponseSuccessful, limit position");
        } else {
            // showCurrentModule always returns true, so the list is shown once the module is
            // built.
            if (this.requestId == requestId) {
                feature = Util.getInteractionFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
                boolean isShowRV = showCurrentModule();
                if (isShowRV) {
                    showOrHideRV(true);
                }
            } else if (requestSendAnswersId == requestId) {
                Debug.log(TAG, "onResponseSuccessful, Answers were sent!");
                if (App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    actionBeforeSuccessAnswer(getInteractionById(lastInteractionId));
                } else {
                    requestLastInteractionAutoViewedId = App.getInstance().requestSetInteractionViewed(lastInteractionId);
                    requestGetInteractionId = App.getInstance().getmRequestHelper().createId();
                    onResponseSuccessful(requestGetInteractionId);
                    markCurrentCommentAsAnswered();
                }
                // Runs after the step above and either moves on or opens the overlay, depending on
                // the feedback items.
                showFeedbackIfNeeds();
                NotificationManager.notify(NotificationManager.Event.COMMENT_UPDATE, null);
            } else if (requestGetInteractionId == requestId || requestInteractionViewedId == requestId) {
                // An empty id means lastInteractionId is not followed by a question-less
                // interaction at the end of the list; then a local id is made and the
                // last-auto-viewed branch runs at once.
                String interactionId = getIdIfLastInteractionWithoutQuestion(lastInteractionId);
                Log.d(TAG, "Int: " + interactionId + ", last: " + lastInteractionId);
                if (interactionId.isEmpty()) {
                    requestLastInteractionAutoViewedId = App.getInstance().getmRequestHelper().createId();
                    onResponseSuccessful(requestLastInteractionAutoViewedId);
                }
            } else if (requestLastInteractionAutoViewedId == requestId) {
                // Both kinds of login mark the interaction answered in the adapter; non-admin
                // logins also ask for program status.
                if (App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    actionBeforeSuccessAnswer(getInteractionById(lastInteractionId));
                } else {
                    actionBeforeSuccessAnswer(getInteractionById(lastInteractionId));
                    requestGetProgramStatusId = App.getInstance().requestGetProgramStatus(current_program_id);
                }
            } else if (requestGetProgramStatusId == requestId) {
                // Tells the host to refresh its menu for this program and module.
                if (mainActivityListener != null) {
                    mainActivityListener.onUpdateMenuModuleAndProgram(current_program_id, current_module_id);
                }
            } else if (requestActiveInteractionAutoViewedId == requestId) {
                // Rebuilds the module list in the adapter, and for non-admin logins then asks for
                // program status.
                if (App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    BaseAdapterUtils.changeModulesInInteraction(getInteractionById(lastViewedInteractionId), feature);
                    goThroughAllInteractionsAndShowThem();
                    showOrHideRV(true);
                } else {
                    BaseAdapterUtils.changeModulesInInteraction(getInteractionById(lastViewedInteractionId), feature);
                    goThroughAllInteractionsAndShowThem();
                    showOrHideRV(true);
                    requestGetProgramStatusId = App.getInstance().requestGetProgramStatus(current_program_id);
                }
            } else if (requestAutoSetInteractionsViewedId == requestId) {
                if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    requestGetProgramStatusId = App.getInstance().requestGetProgramStatus(current_program_id);
                }
            }
            // After a handled success the current interaction is rendered again unless the
            // statistics panel is open; the index must lie between 0 and size - 1.
            if (allInteractions != null && allInteractions.size() != 0 && (allInteractions == null || currentInteractionPosition < allInteractions.size() && currentInteractionPosition != -1) && currentInteractionPosition >= 0 && !isOpenStatistic) {
                updateDataByInteraction(allInteractions.get(currentInteractionPosition));
            }
        }
    }

    /**
     * For the main, viewed, answers, get-interaction and program-status ids the last button step
     * is turned back by calling onButtonClick with false, and an error dialog opens; an empty
     * message uses the generic comment error strings. A failed active-interaction request still
     * shows the list.
     */
    @Override
    public void onResponseError(String message, int requestId) {
        if (dialog != null) {
            dialog.cancel();
        }
        Debug.log(TAG, "onResponseError, message : " + message);
        if (this.requestId == requestId || requestInteractionViewedId == requestId
                || requestSendAnswersId == requestId || requestGetInteractionId == requestId
                || requestGetProgramStatusId == requestId) {
            interactionAdapter.onButtonClick(lastButtonNextPosition, lastInteractionId, false);
            interactionAdapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(message)) {
                DialogHelper.showDialog(getActivity(), getString(R.string.comment_error_title), getString(R.string.comment_error_msg));
            } else {
                DialogHelper.showDialog(getActivity(), getString(R.string.str_dialog_title), message);
            }
        } else if (requestActiveInteractionAutoViewedId == requestId) {
            goThroughAllInteractionsAndShowThem();
            showOrHideRV(true);
        } else if (requestAutoSetInteractionsViewedId == requestId) {
        }
        // The current interaction is rendered again whenever a list and a non-negative position
        // exist.
        if (allInteractions != null && allInteractions.size() > 0 && currentInteractionPosition > -1) {
            updateDataByInteraction(allInteractions.get(currentInteractionPosition));
        }
    }

    /**
     * Finds the current module's tab in the sorted dataset, takes its interactions, sorts them,
     * refreshes statistics and badge, and walks them into the cleared adapter. When a position is
     * already set, the lookup and sort run once more before the adapter step. If no tab matches,
     * allInteractions keeps its earlier list. It is synchronized on the fragment together with
     * both statistics methods.
     */
    public synchronized boolean showCurrentModule() {
        setTitle(getCurrentTitle(current_company_id, current_program_id));
        if (currentInteractionPosition != -1) {
            ContainerTab currentTab = InteractionUtils.findBaseContainerByModuleId(current_module_id, BaseAdapterUtils.checkAndSortDatasetWithoutButtonByParentId(getActivity(), feature, current_company_id, current_program_id, current_module_id));
            if (currentTab != null) {
                allInteractions = currentTab.getAllInteractions();
            }
            statisticAdapter.setData(allInteractions, current_program_id, currentInteractionPosition);
            statisticAdapter.notifyDataSetChanged();
            Collections.sort(allInteractions, new SortInteractionContent());
            updateBadgeCount();
        }
        if (interactionAdapter != null) {
            interactionAdapter.removeAllItems();
            ContainerTab currentTab = InteractionUtils.findBaseContainerByModuleId(current_module_id, BaseAdapterUtils.checkAndSortDatasetWithoutButtonByParentId(getActivity(), feature, current_company_id, current_program_id, current_module_id));
            if (currentTab != null) {
                allInteractions = currentTab.getAllInteractions();
            }
            statisticAdapter.setData(allInteractions, current_program_id, currentInteractionPosition);
            statisticAdapter.notifyDataSetChanged();
            Collections.sort(allInteractions, new SortInteractionContent());
            updateBadgeCount();
            goThroughAllInteractionsAndShowThem();
        }
        return true;
    }

    /**
     * Adds interactions to the adapter in list order and decides where to stop. Answered or viewed
     * ones are passed. A pending one stops the walk when no later interaction has a start offset;
     * with such an offset a pending question is added and the walk goes on, and a question-less
     * one is queued to be marked viewed. For a non-admin without offsets and A viewed, B viewed, C
     * an unanswered question, then D: A, B and C are added and currentInteractionPosition ends at
     * 2.
     */
    private void goThroughAllInteractionsAndShowThem() {
        interactionIterator = allInteractions.iterator();
        int prevInteractionSize = 0;
        int position = 0;
        boolean isBreak = false;
        List<String> autoSetInteractionIds = new ArrayList<>();
        ContainerInteraction currentInteraction = null;
        // Starts from -1 so the first item raises it to 0; an empty list leaves the old value.
        if (interactionIterator.hasNext()) {
            currentInteractionPosition = -1;
        }
        while (interactionIterator.hasNext()) {
            currentInteraction = interactionIterator.next();
            String buttonName;

            currentInteractionPosition++;
            buttonName = null;
            if (!currentInteraction.isAnsweredOrViewed()) {
                Debug.log(TAG, "goThroughAllInteractionsAndShowThem");
                if (isModuleHasActiveInteraction(allInteractions, currentInteraction)) {
                    Debug.log(TAG, "goThroughAllInteractionsAndShowThem, isModuleHasActiveInteraction true");
                    if (currentInteraction.isHaveQuestion()) {
                        Debug.log(TAG, "goThroughAllInteractionsAndShowThem, isModuleHasActiveInteraction true, currentInteractionPosition.isHaveQuestion");
                        buttonName = getString(R.string.button_text_send);
                    } else {
                        autoSetInteractionIds.add(currentInteraction.getModule().get_id());
                    }
                } else {
                    Debug.log(TAG, "goThroughAllInteractionsAndShowThem, isModuleHasActiveInteraction false, currentInteractionPosition.isHaveQuestion() : " + currentInteraction.isHaveQuestion());
                    if (currentInteraction.isHaveQuestion()) {
                        buttonName = getString(R.string.button_text_send);
                    } else {
                        // A pending question-less interaction that is last in the list gets no
                        // Next label and is queued to be marked viewed.
                        buttonName = interactionIterator.hasNext() ? getString(R.string.button_text_next) : null;
                        if (buttonName == null) {
                            autoSetInteractionIds.add(currentInteraction.getModule().get_id());
                        }
                    }
                    isBreak = true;
                }
            }
            // Child interactions continue the offset from the previous interaction's adapter size;
            // a top-level one starts again at 0.
            if (currentInteraction.isChildInteraction()) {
                position += prevInteractionSize;
            } else {
                position = 0;
            }
            Debug.log(TAG, "goThroughAllInteractionsAndShowThem, position : " + position +
                    ", buttonName : " + buttonName);
            // addInteraction returns the count added for this interaction, which becomes the
            // offset for the next child.
            prevInteractionSize = addInteractionToAdapter(currentInteraction);

            if (isBreak) {
                break;
            }

            Log.e(TAG, "ID: " + currentInteraction.getModule().get_id() + " vs " + current_module_item_id);
            // Stops at the interaction requested by setModuleItemId, whatever its state.
            if(currentInteraction.getModule().get_id().equals(current_module_item_id)) {
                break;
            }
        }
        current_module_item_id = null;
        // Question-less interactions passed while pending are marked viewed together in one
        // request.
        autoSetInteractionsViewed(autoSetInteractionIds);
        // Renders the last interaction walked; with an empty list this is null and
        // updateDataByInteraction only logs.
        updateDataByInteraction(currentInteraction);
    }

    private void autoSetInteractionsViewed(List<String> autoSetInteractionIds) {
        // Sends one request for all queued ids, only for non-admin logins and a non-empty list.
        if (autoSetInteractionIds != null && autoSetInteractionIds.size() > 0 && !App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
            requestAutoSetInteractionsViewedId = App.getInstance().requestSetInteractionsViewed(autoSetInteractionIds);
        }
    }

    private int addInteractionToAdapter(ContainerInteraction interaction) {
        return interactionAdapter.addInteraction(interaction);
    }

    private void actionBeforeSuccessAnswer(ContainerInteraction currentInteraction) {
        // Updates the interaction's modules from the feature and redraws the list; a null
        // interaction is ignored.
        if (interactionAdapter != null && currentInteraction != null) {
            setInteractionItemsAnswered(currentInteraction);
            interactionAdapter.notifyDataSetChanged();
        }
    }

    private boolean isModuleHasActiveInteraction(List<ContainerInteraction> allInteractions, ContainerInteraction currentInteraction) {
        // Returns true only for a non-admin login when some interaction after currentInteraction
        // in the list has startOffsetMinutes above 0. For A, B with offset 0 and C with offset 30,
        // checking A returns true once the loop reaches C; an item is compared with
        // currentInteraction only after its own offset check. Admin logins get false.
        if (App.getInstance().getMlDataObject().getLogin() != null && !App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
            boolean isNextInteraction = false;
            //Check next interaction module has offset or not
            for (ContainerInteraction interactionItem : allInteractions) {
                if (isNextInteraction && interactionItem.getModule().getData().getStartOffsetMinutes() != null && interactionItem.getModule().getData().getStartOffsetMinutes() > 0) {
                    return true;
                }
                if (interactionItem.equals(currentInteraction)) {
                    isNextInteraction = true;
                }
            }
        }
        return false;
    }

    private void sendRequest() {
        // Asks App for the items of the current program's interaction feature. Both ids must be
        // set; the timestamp is taken and the feature cleared first. If no interaction feature is
        // found, requestId keeps its old value and nothing is sent.
        if (current_company_id != null && current_program_id != null) {
            timeStamp = System.currentTimeMillis();
            feature = null;
            Feature interactionFeature = Util.getInteractionFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
            if (interactionFeature != null) {
                requestId = App.getInstance().requestInteractionItemsByParent(interactionFeature.get_id());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-admin logins reload when at least 300000 ms, five minutes, have passed since the
        // last sendRequest.
        if (timeStamp + 300000L <= System.currentTimeMillis() && !App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
            sendRequest();
        }
    }

    private void sendAnswersRequest(String interactionId, List<Answer> answers) {
        // Shows the progress overlay, records which interaction is answered for the response
        // handlers, and registers as listener before sending; a null id or answer list sends
        // nothing.
        if (interactionId != null && answers != null) {
            Debug.log(TAG, "sendAnswersRequest, interactionId : " + interactionId + ", answers : " + answers);
            if (dialog != null) {
                dialog.show();
            }
            lastInteractionId = interactionId;
            App.getInstance().addListener(this);
            requestSendAnswersId = App.getInstance().requestSetInteractionAnswers(current_program_id, interactionId, answers);
        }
    }

    /**
     * On links click in contents
     */
    @Override
    public void onLinkClick(String url) {
        // The current title is passed along with the link.
        ActionForInteractionHelper.onLinkClick(getActivity(), url, getCurrentTitle(current_company_id, current_program_id));
    }

    /**
     * On video click in media view items
     */
    @Override
    public void onVideoClick(String video_id) {
        ActionForInteractionHelper.onVideoClick(getActivity(), video_id);
    }


    /**
     * The no-argument click variant does nothing here; the positional one below does the work.
     */
    @Override
    public void onButtonClick() {
    }


    /**
     * Handles the main button for an interaction; nothing happens while the feedback overlay is
     * open. An unanswered question has its answers collected from the adapter and is sent when
     * every text question and upload item is filled, otherwise the user is asked to confirm. Other
     * interactions are marked viewed and the list moves to the next one.
     */
    @Override
    public void onButtonClick(int position, ContainerInteraction interaction) {
        Debug.log(TAG, "onButtonClick");
        if (!hasFeedbackDialog) {
            Util.hideKeyboard(getActivity());
            updateBadgeCount();
            List<Answer> answers;

            if (interaction.isHaveQuestion() && !interaction.isAnswered()) {
                answers = new ArrayList<>();
                // lastModuleId keeps an answer from being added twice when consecutive content
                // items share one module id: items q1, q1, q2 give one answer for q1 and one for
                // q2.
                String lastModuleId = "";
                // pos counts every content item and serves as the adapter index for image paths
                // and comments.
                int pos = 0;
                boolean isAllQuestionsHaveAnswers = true;
                for (IContentBaseObjectItem moduleItem : interaction.getContents()) {
                    if (moduleItem.getType() == MODULES.QuestionMultipleChoise.getNumVal() ||
                            moduleItem.getType() == MODULES.QuestionDropdown.getNumVal() ||
                            moduleItem.getType() == MODULES.QuestionScale.getNumVal() ||
                            moduleItem.getType() == MODULES.QuestionText.getNumVal() ||
                            moduleItem.getType() == MODULES.QuestionComment.getNumVal() ||
                            moduleItem.getType() == MODULES.QuestionParagraph.getNumVal()) {
                        //Check to when add answers if selected option is "do not choice";
                        if (null != interactionAdapter.getAnswers() &&
                                !interactionAdapter.getAnswers().isEmpty() &&
                                interactionAdapter.getAnswers().containsKey(moduleItem.getModule().get_id()) &&
                                !lastModuleId.equals(moduleItem.getModule().get_id())) {
                            if (moduleItem.getType() == MODULES.QuestionText.getNumVal() ||
                                    moduleItem.getType() == MODULES.QuestionParagraph.getNumVal() ||
                                    moduleItem.getType() == MODULES.QuestionComment.getNumVal()) {
                                // Text, paragraph and comment answers that are blank after trim
                                // are dropped.
                                if (!interactionAdapter.getAnswers().get(moduleItem.getModule().get_id()).getValue().trim().isEmpty()) {
                                    answers.add(interactionAdapter.getAnswers().get(moduleItem.getModule().get_id()));
                                }
                            } else if (moduleItem.getType() == MODULES.QuestionDropdown.getNumVal()) {
                                if (interactionAdapter.getAnswers().get(moduleItem.getModule().get_id()).getModuleItemOptionId() != null && !interactionAdapter.getAnswers().get(moduleItem.getModule().get_id()).getModuleItemOptionId().isEmpty()) {
                                    answers.add(interactionAdapter.getAnswers().get(moduleItem.getModule().get_id()));
                                }
                            } else {
                                // Multiple-choice and scale answers are added as stored.
                                answers.add(interactionAdapter.getAnswers().get(moduleItem.getModule().get_id()));
                            }
                        }
                    } else if (moduleItem.getType() == MODULES.QuestionCheckboxes.getNumVal()) {
                        // Each checkbox item carries one option; each selected option whose id
                        // matches it adds an Answer with that option's module item id.
                        if (null != interactionAdapter.getAnswerCheckBoxes() && !interactionAdapter.getAnswerCheckBoxes().isEmpty()) {
                            for (ModuleOption moduleOption : interactionAdapter.getAnswerCheckBoxes()) {
                                if (moduleOption.get_id().equals(((IQuestionCheckBoxesItem) moduleItem).getOptionObject().get_id())) {
                                    answers.add(new Answer(moduleOption.getModuleItemId(), moduleOption.get_id()));
                                }
                            }
                        }
                    } else if (moduleItem.getType() == MODULES.QuestionImageUpload.getNumVal()) {
                        // An upload item with no images marks the set incomplete. Each path
                        // becomes an ImageUpload named by the object name from relates, which is
                        // null if that file has not been uploaded yet, plus its comment, a video
                        // thumbnail name and the image size.
                        ArrayList<String> paths = interactionAdapter.getResourcePaths(pos);
                        if (paths.size() == 0) {
                            isAllQuestionsHaveAnswers = false;
                        }
                        String[] comments = interactionAdapter.getComments(pos);
                        List<ImageUpload> imageUploads = new ArrayList<>();
                        for (int i = 0; i < paths.size(); i++) {
                            try {
                                String nameFile = relates.get(paths.get(i));
                                ImageUpload imageUpload = new ImageUpload();
                                imageUpload.setName(nameFile);
                                // comments is read at the same index as paths; an exception for
                                // any image is caught by the outer block and that image is left
                                // out.
                                if (!TextUtils.isEmpty(comments[i])) {
                                    imageUpload.setComment(comments[i]);
                                }

                                String thumb = thumbs.get(paths.get(i));
                                if (null != thumb) {
                                    imageUpload.setThumbnail(thumb);
                                }
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Decodes only the header, so no pixels are loaded; for a file
                                    // that is not a decodable image the size stays at -1.
                                    options.inJustDecodeBounds = true;
                                    File f = new File(paths.get(i));
                                    BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                                    int imageHeight = options.outHeight;
                                    int imageWidth = options.outWidth;
                                    imageUpload.setHeight(imageHeight);
                                    imageUpload.setWidth(imageWidth);
                                } catch (Throwable e) {
                                    Log.e(TAG, "Trying to get width/height fails", e);
                                }
                                imageUploads.add(imageUpload);
                            } catch (Throwable e) {
                                Log.e(TAG, "Uploading fails", e);
                            }
                        }
                        Answer answer = new Answer();
                        answer.setImageUpload(imageUploads);
                        answer.setModuleItemId(interaction.getContents().get(pos).getModule().get_id());
                        // No answer is added for an upload item without images.
                        if (!answer.getImageUpload().isEmpty()) {
                            answers.add(answer);
                        }
                    }
                    pos++;
                    lastModuleId = moduleItem.getModule().get_id();
                }

                //Need to check questions without answers
                for (IContentBaseObjectItem moduleItem : interaction.getContents()) {
                    if (moduleItem.getType() == MODULES.QuestionText.getNumVal() ||
                            moduleItem.getType() == MODULES.QuestionParagraph.getNumVal() ||
                            moduleItem.getType() == MODULES.QuestionComment.getNumVal()) {
                        boolean isHaveAnswer = false;
                        if (answers.size() > 0) {
                            for (Answer answerItem : answers) {
                                if (answerItem.getModuleItemId().equals(moduleItem.getModule().get_id())) {
                                    isHaveAnswer = true;
                                    break;
                                }
                            }
                        }
                        if (!isHaveAnswer) {
                            isAllQuestionsHaveAnswers = false;
                            break;
                        }
                    }
                }

                // Incomplete answers open the confirm dialog and return, so the button is not
                // moved on here.
                if (isAllQuestionsHaveAnswers) {
                    App.getInstance().addListener(this);
                    sendAnswersRequest(interaction.getModule().get_id(), answers);
                } else {
                    showDialogSendNotAllAnswers(getActivity(),
                            interaction.getModule().get_id(),
                            position,
                            answers,
                            interaction);
                    return;
                }
            } else {
                // An answered or question-less interaction is recorded as the last one and, for
                // non-admin logins, marked viewed on the server.
                lastInteractionId = interaction.getModule().get_id();
                if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    requestInteractionViewedId = App.getInstance().requestSetInteractionViewed(interaction.getModule().get_id());
                }
            }
            // Moves on at once only for answered or question-less interactions; after answers are
            // sent, moving on waits for the response and showFeedbackIfNeeds.
            if (interaction.isAnswered() || !interaction.isHaveQuestion()) {
                lastButtonNextPosition = position;
                interactionAdapter.onButtonClick(lastButtonNextPosition, lastInteractionId, true);
                showNextInteraction();
            }
        }
    }

    public void showDialogSendNotAllAnswers(Activity activity,
                                     final String interactionId,
                                     final int position,
                                     final List<Answer> answers,
                                     final ContainerInteraction interaction) {
        // Asks whether to send although some questions are unanswered. Only one dialog shows at a
        // time, and none when the activity is finishing. Sending fills absent text answers with
        // empty values through completeAnswers and marks the button step; moving on then waits for
        // the response.
        if (dialogSendNotAllQuestions == null || !dialogSendNotAllQuestions.isShowing()) {
            // Set Custom Title
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.interaction_dialog_send_not_all_answers_title));
            // Set Dialog Message
            builder.setMessage(activity.getString(R.string.interaction_dialog_send_not_all_answers_message));

            // Positive button
            builder.setPositiveButton(activity.getString(R.string.interaction_dialog_send_not_all_answers_want_to_keep), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike sendAnswersRequest this path does not show the progress overlay.
                    lastInteractionId = interactionId;
                    requestSendAnswersId = App.getInstance().requestSetInteractionAnswers(current_program_id, interactionId, completeAnswers(answers, interaction));
                    lastButtonNextPosition = position;
                    if (interactionAdapter != null) {
                        interactionAdapter.onButtonClick(lastButtonNextPosition, lastInteractionId, true);
                    }
                    dialog.cancel();
                }
            });

            // Negative Button
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // Create Dialog
            dialogSendNotAllQuestions = builder.create();

            if (!activity.isFinishing()) {
                dialogSendNotAllQuestions.show();
            }
        }

    }

    private List<Answer> completeAnswers(List<Answer> answers, ContainerInteraction interaction) {
        // Returns a new list with the given answers plus an empty-valued answer for each text,
        // paragraph or comment item that has none. For answers [q1: hi] and text items q1 and q2
        // the result is [q1: hi, q2: empty]. The list passed in is not changed.
        List<Answer> completeAnswers = new ArrayList<>();
        completeAnswers.addAll(answers);
        for (IContentBaseObjectItem moduleItem : interaction.getContents()) {
            if (moduleItem.getType() == MODULES.QuestionText.getNumVal() ||
                    moduleItem.getType() == MODULES.QuestionParagraph.getNumVal() ||
                    moduleItem.getType() == MODULES.QuestionComment.getNumVal()) {
                boolean isHaveAnswer = false;
                if (answers.size() > 0) {
                    for (Answer answerItem : answers) {
                        if (answerItem.getModuleItemId().equals(moduleItem.getModule().get_id())) {
                            isHaveAnswer = true;
                            break;
                        }
                    }
                }
                if (!isHaveAnswer) {
                    Answer answer = new Answer();
                    answer.setModuleItemId(moduleItem.getModule().get_id());
                    answer.setValue("");
                    completeAnswers.add(answer);
                }
            }
        }
        return completeAnswers;
    }

    @Override
    public void onTipsClick(String moduleId) {

    }

    @Override
    public void onImageClick(String url) {
        // Opens the zoom viewer with a one-item list starting at index 0; the list goes in as a
        // Serializable ArrayList under image_urls.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_pos", 0);
        startActivity(intent);
    }

    @Override
    public void onImageSliderClick(SliderObject[] sliderObjects, int clickPosition) {
        int numImages = sliderObjects.length;
        // Each slider name is turned into a loader URL, and the viewer opens at the tapped index.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < numImages; i++) {
            urls.add(Util.getUrlForImageLoader(getContext(), sliderObjects[i].getName()));
        }
        Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("image_pos", clickPosition);
        startActivity(intent);
    }

    @Override
    public void onOpenCameraClick(int position) {
        File photoFile;
        // position is an adapter position and the content index is position - 1. When the images
        // already picked equal the item's image count, for example 3 of 3, only a toast shows.
        // Otherwise a file is made, its FileProvider URI is handed to the camera and the position
        // is kept for onActivityResult. If the file cannot be made the method returns without a
        // message.
        ArrayList<String> paths = interactionAdapter.getResourcePaths(position - 1);
        if (paths != null && paths.size() == allInteractions.get(currentInteractionPosition).getContents().get(position - 1).getModule().getData().getImageCount()) {
            Toast.makeText(getActivity(), R.string.max_is_reached, Toast.LENGTH_SHORT).show();
        } else {
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                return;
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (photoFile != null) {
                // The authority must match a FileProvider declared by the app, or getUriForFile
                // throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "mobb.mlearning.fileprovider",
                        photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                cameraViewHolderPosition = position;
                startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
            }
        }
    }

    @Override
    public void onOpenGalleryClick(int position) {
        // Opens the in-app gallery with the number of images still allowed. The limit is 3 if the
        // item's image count cannot be read. When the adapter already holds that many paths a
        // toast shows; otherwise each allPath entry containing mlearning lowers the limit by one,
        // so a limit of 3 with one such entry passes 2.
        Intent i = new Intent(getActivity(), InteractionGalleryActivity.class);
        int max = 3;
        try {
            max = allInteractions.get(currentInteractionPosition).getContents().get(position - 1).getModule().getData().getImageCount();
        } catch (Throwable e) {
            Log.e(TAG, "getImageCount fails");
        }
        ArrayList<String> paths = interactionAdapter.getResourcePaths(position - 1);
        if (paths != null && paths.size() == max) {
            Toast.makeText(getActivity(), R.string.max_is_reached, Toast.LENGTH_SHORT).show();
        } else {
            if (allPath != null) {
                for (String s : allPath) {
                    if (s.contains("mlearning")) {
                        max--;
                    }
                }
            }
            Log.d(TAG, "Image max = " + max);
            i.putExtra(InteractionGalleryActivity.MAX_VALUE, max);
            // The position and the paths already selected go with the intent so the result can
            // update the same item.
            i.putExtra(InteractionGalleryActivity.POSITION, position);
            if (paths != null) {
                i.putExtra(InteractionGalleryActivity.SELECTED, paths.toArray(new String[0]));
            }
            getActivity().startActivityForResult(i, 200);
        }
    }


    private void markCurrentCommentAsAnswered() {
        // Copies the interaction's answered-or-viewed flag, which may be false, onto each content
        // item; currentInteractionPosition must lie inside the list.
        ContainerInteraction interaction = allInteractions.get(currentInteractionPosition);
        for (IContentBaseObjectItem contentItem : interaction.getContents()) {
            contentItem.setIsAnswered(interaction.isAnsweredOrViewed());
        }
    }

    private void addNextInteraction(final int position, final boolean toTop) {
        // Slides to the interaction at position: the temp list shows the target and slides in
        // while the main container slides out, down for toTop and up otherwise. When the slide
        // starts, unless statistics are open, the interaction being left is added to the main
        // adapter; when it ends the target is added and rendered. Going from 2 to 3, the start
        // adds index 2 and the end adds index 3. An index past the end is skipped.
        if (position >= allInteractions.size()) {
            Log.e(TAG, "Skipping adding interaction");
        } else {
            anim = AnimationUtils.loadAnimation(getActivity(), toTop ? R.anim.slide_out_down : R.anim.slide_out_up);    //result is saved in anim
            interactionLeftContainer.setAnimation(anim);
            tempAdapter.addInteraction(allInteractions.get(position));
            tempAdapter.notifyDataSetChanged();
            interactionTempContainer.setVisibility(View.VISIBLE);
            anim.start();
            rightAnim = AnimationUtils.loadAnimation(getActivity(), toTop ? R.anim.slide_in_down : R.anim.slide_in_up);    //result is saved in anim
            interactionTempContainer.setAnimation(rightAnim);
            rightAnim.start();
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (!isOpenStatistic) {
                        interactionAdapter.addInteraction(allInteractions.get(toTop ? position + 1 : position - 1));
                        interactionAdapter.notifyDataSetChanged();
                        updateDataByInteraction(allInteractions.get(position));
                        interactionTempContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    interactionAdapter.addInteraction(allInteractions.get(position));
                    interactionAdapter.notifyDataSetChanged();
                    updateDataByInteraction(allInteractions.get(position));
                    interactionTempContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void setTitle(String title) {
        // Title changes go through the host listener and are dropped while there is none.
        if (mainActivityListener != null) {
            mainActivityListener.onSetTitle(title);
        }
    }

    private String getCurrentTitle(String currentCompanyId, String currentProgramId) {
        // Title precedence: the text of the current module in the feature, then the feature's
        // name, then the default modules string. The module comes from the field
        // current_module_id, not a parameter, and null ids or no feature give the default.
        if (null != currentCompanyId && null != currentProgramId) {
            Feature currentFeature = Util.getInteractionFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
            if (currentFeature != null) {
                if (null != current_module_id) {
                    se.bratenia.mlearning.model.domain.Module module = currentFeature.getModuleById(current_module_id);
                    if (null != module && null != module.getData() && null != module.getData().getText() && !module.getData().getText().isEmpty()) {
                        return module.getData().getText();
                    }
                }
                if (null != currentFeature.getName() && !currentFeature.getName().isEmpty()) {
                    return currentFeature.getName();
                }
            }
        }
        return getString(R.string.left_menu_item_modules);
    }

    private ContainerInteraction getInteractionById(String interactionId) {
        // Linear search by module id; returns null for a null id, an empty or null list, or no
        // match.
        if (null != allInteractions && !allInteractions.isEmpty() && null != interactionId) {
            for (ContainerInteraction interaction : allInteractions) {
                if (interaction.getModule() != null && interactionId.equals(interaction.getModule().get_id())) {
                    return interaction;
                }
            }
        }
        return null;
    }

    private void setInteractionItemsAnswered(ContainerInteraction interaction) {
        BaseAdapterUtils.changeModulesInInteraction(interaction, feature);
    }

    private String getIdIfLastInteractionWithoutQuestion(String interactionId) {
        // Returns the id of the last interaction when interactionId appears earlier in the list
        // and the last one has no question, otherwise an empty string. For A and B with questions
        // and C without, A gives C's id, while C itself gives empty, because the match flag is set
        // only after the last item was checked.
        if (null != allInteractions && !allInteractions.isEmpty() && null != interactionId) {
            int i = 0;
            boolean isFindInteraction = false;
            for (ContainerInteraction interactionItem : allInteractions) {
                if (isFindInteraction && i + 1 == allInteractions.size() && !interactionItem.isHaveQuestion()) {
                    return interactionItem.getModule().get_id();
                }
                if (interactionItem.getModule() != null && interactionId.equals(interactionItem.getModule().get_id())) {
                    isFindInteraction = true;
                }
                i++;
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // The main button: ignored while no list is loaded, while the position is past the end, or
        // while nothing is shown; otherwise handled as a click on the current interaction.
        if (allInteractions == null) {
            Log.e(TAG, "List is null");
        } else if (currentInteractionPosition >= allInteractions.size()) {
            Log.e(TAG, "Onclick when wrong size");
        } else if (currentInteractionPosition != -1) {
            ContainerInteraction interaction = allInteractions.get(currentInteractionPosition);
            onButtonClick(currentInteractionPosition, interaction);
        }
    }

    private void showFeedbackOverlay(final boolean isViewed) {
        // Builds a new full-screen feedback dialog over overlayFeedBackAdapter, whose items
        // updateDataByInteraction already loaded. Its button reads Next when interactionIterator
        // has more and Close otherwise; with isViewed false it moves to the next interaction, with
        // true it renders the current one again. Tapping the centre area or the close icon closes
        // it.
        if (!hasFeedbackDialog) {
            hasFeedbackDialog = true;
            feedbackDialog = new Dialog(getActivity(), R.style.ThemeTransparent);
            feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            feedbackDialog.setContentView(R.layout.feedback);

            WindowManager.LayoutParams params = feedbackDialog.getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            feedbackDialog.getWindow().setAttributes(params);
            RecyclerView interactionsFeedbackRecyclerView = (RecyclerView) feedbackDialog.findViewById(R.id.rv_overlay_feedback);
            interactionsFeedbackRecyclerView.setAdapter(overlayFeedBackAdapter);
            interactionsFeedbackRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

            Button overlayButton = (Button) feedbackDialog.findViewById(R.id.overlayButton);

            feedbackDialog.findViewById(R.id.forCenterOverlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedbackDialog != null) {
                        feedbackDialog.cancel();
                    }
                    hasFeedbackDialog = false;
                }
            });

            if (!hasAvailableNextInteraction()) {
                overlayButton.setText(R.string.button_text_close);
            } else {
                overlayButton.setText(R.string.button_text_next);
            }
            overlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFeedbackDialog = false;
                    feedbackDialog.cancel();
                    if (!isViewed) {
                        showNextInteraction();
                    } else {
                        updateDataByInteraction(allInteractions.get(currentInteractionPosition));
                    }
                }
            });

            final ImageView closeBtn = (ImageView) feedbackDialog.findViewById(R.id.overlay_close_button);
            // Tints the close icon with the app's main colour.
            closeBtn.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.main_app_color), PorterDuff.Mode.SRC_ATOP);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedbackDialog.cancel();
                    hasFeedbackDialog = false;
                }
            });
            feedbackDialog.setCancelable(true);
            feedbackDialog.show();
        }
    }

    /**
     * Reload current module
     */
    public void reloadModule() {
        // Reloads the current module: all request ids are reset, the list is cleared, the
        // interaction container shown and a new request sent.
        clearRequestIds(true);
        if (interactionAdapter != null) {
            interactionAdapter.removeAllItems();
            // With 0 rather than -1, onStart does not start another load while this one runs.
            currentInteractionPosition = 0;
            showOrHideRV(false);
        }

        interactionLeftContainer.setVisibility(View.VISIBLE);
        interactionRightContainer.setVisibility(View.GONE);

        sendRequest();
    }


    private void showFeedbackIfNeeds() {
        // After answers are sent, an answered question with no feedback items moves straight on
        // and one with feedback opens the overlay; allInteractions must be loaded.
        if (currentInteractionPosition >= allInteractions.size()) {
            Log.e(TAG, "Fragment can't to show overlay, limit");
        } else {
            ContainerInteraction current = allInteractions.get(currentInteractionPosition);
            if (current.isHaveQuestion() && current.isAnswered()) {
                if (getFeedbackForInteraction(current).isEmpty()) {
                    showNextInteraction();
                } else {
                    showFeedbackOverlay(false);
                }
            }
        }
    }

    public void restoreToShowInteraction() {
        // Closes the statistics panel and slides the interaction container back. duration only
        // picks the animation: a right container at 0 gives the XML slides, otherwise translations
        // of 350 ms are used. On a 1080 px screen with the right container at 540, 600 / 1080 *
        // 540 gives 300, so translations run.
        isOpenStatistic = false;
        interactionRecyclerView.setVisibility(View.VISIBLE);
        setTitle(getCurrentTitle(current_company_id, current_program_id));
        if (mainActivityListener != null) {
            mainActivityListener.onSetActionBarIcon(R.drawable.ic_drawer_2, true);
        }
        View root = getView();
        if (root == null) {
            Log.e(TAG, "Root view not found");
        } else {
            int width = UIUtils.getDevicePixelWidth(getActivity());
            int duration = Math.abs((int) (600d / width * interactionRightContainer.getLeft()));
            if (duration == 0) {
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_in_right);
                rightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_out_right);
            } else {
                anim = new TranslateAnimation(interactionLeftContainer.getLeft(), 0, 0, 0);
                anim.setDuration(350);
                anim.setRepeatCount(0);
                anim.setRepeatMode(0);
                rightAnim = new TranslateAnimation(interactionLeftContainer.getRight(), width, 0, 0);
                rightAnim.setDuration(350);
                rightAnim.setRepeatCount(0);
                rightAnim.setRepeatMode(0);
            }
            interactionLeftContainer.setAnimation(anim);
            anim.start();
            // The statistics container is shown for its slide out; the render below sets it
            // invisible.
            getView().findViewById(R.id.rightContainer).setVisibility(View.VISIBLE);
            interactionRightContainer.setAnimation(rightAnim);
            rightAnim.start();

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    interactionLeftContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // The current interaction is rendered again when the position lies inside the list.
            if (allInteractions != null) {
                if (currentInteractionPosition >= allInteractions.size()) {
                    Log.e(TAG, "WTF, current position is big");
                } else if (currentInteractionPosition < allInteractions.size() && currentInteractionPosition != -1) {
                    updateDataByInteraction(allInteractions.get(currentInteractionPosition));
                }
            }
        }
    }

    public synchronized void showInteractionsStats(final int diff) {
        // Opens the statistics panel after a drag of diff pixels: the interaction container slides
        // from -diff to -width and the panel from width - diff to 0, each over 350 ms. The integer
        // expression picks the XML animations when width - diff exceeds 600: width 1080 and diff
        // 200 give 600 / 880, which truncates to 0.
        isOpenStatistic = true;
        interactionRecyclerView.stopScroll();
        if (emptyViewProgressBar != null) {
            emptyViewProgressBar.setVisibility(View.GONE);
        }
        mainActivityListener.disableMenu();
        View root = getView();
        if (root == null) {
            Log.e(TAG, "Root view not found");
        } else {
            if (mainActivityListener != null) {
                mainActivityListener.onSetActionBarIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha, true);
            }
            // The badge and reload items are hidden while the panel shows and
            // updateDataByInteraction shows them again; both must exist, so the menu must already
            // be created.
            badge.setVisible(false);
            reload.setVisible(false);
            int width = UIUtils.getDevicePixelWidth(getActivity());
            int duration = Math.abs((int) (600d / (width - diff)));
            if (duration == 0) {
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);
                rightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_animation);
            } else {
                anim = new TranslateAnimation(-diff, -width, 0, 0);
                anim.setDuration(350);
                anim.setRepeatCount(0);
                anim.setRepeatMode(0);
                rightAnim = new TranslateAnimation(width - diff, 0, 0, 0);
                rightAnim.setDuration(350);
                rightAnim.setRepeatCount(0);
                rightAnim.setRepeatMode(0);
            }
            interactionLeftContainer.setAnimation(anim);
            anim.start();
            interactionRightContainer.setVisibility(View.VISIBLE);
            interactionRightContainer.setAnimation(rightAnim);
            rightAnim.start();

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the slide the panel is refreshed and scrolled to the current
                    // interaction's row; rows are reversed, so with 5 interactions and index 1 it
                    // scrolls to row 3.
                    statisticAdapter.setData(allInteractions, current_program_id, currentInteractionPosition);
                    statisticAdapter.notifyDataSetChanged();
                    if (allInteractions != null && allInteractions.size() - currentInteractionPosition - 1 >= 0) {
                        interactionsStatisticRecyclerView.smoothScrollToPosition(allInteractions.size() - currentInteractionPosition - 1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            setTitle("");
            getView().invalidate();
        }
    }

    public synchronized void showInteractionsStats() {
        // Opened from the badge. Works like the version above but also pauses the adapter's items,
        // and the slides start from where the containers now sit; a right container at 0 picks the
        // XML animations.
        isOpenStatistic = true;
        interactionRecyclerView.stopScroll();
        if (emptyViewProgressBar != null) {
            emptyViewProgressBar.setVisibility(View.GONE);
        }
        if (null != interactionAdapter) {
            interactionAdapter.onPause();
        }
        mainActivityListener.disableMenu();
        View root = getView();
        if (root == null) {
            Log.e(TAG, "Root view not found");
        } else {
            if (mainActivityListener != null) {
                mainActivityListener.onSetActionBarIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha, true);
            }
            badge.setVisible(false);
            reload.setVisible(false);
            int width = UIUtils.getDevicePixelWidth(getActivity());
            int duration = Math.abs((int) (600d / width * interactionRightContainer.getLeft()));
            if (duration == 0) {
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);
                rightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_animation);
            } else {
                anim = new TranslateAnimation(interactionLeftContainer.getRight() - width, -width, 0, 0);
                anim.setDuration(350);
                anim.setRepeatCount(0);
                anim.setRepeatMode(0);
                rightAnim = new TranslateAnimation(interactionRightContainer.getLeft(), 0, 0, 0);
                rightAnim.setDuration(350);
                rightAnim.setRepeatCount(0);
                rightAnim.setRepeatMode(0);
            }
            interactionLeftContainer.setAnimation(anim);
            anim.start();
            interactionRightContainer.setVisibility(View.VISIBLE);
            interactionRightContainer.setAnimation(rightAnim);
            rightAnim.start();

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    statisticAdapter.setData(allInteractions, current_program_id, currentInteractionPosition);
                    statisticAdapter.notifyDataSetChanged();
                    if (allInteractions != null && allInteractions.size() - currentInteractionPosition - 1 >= 0) {
                        interactionsStatisticRecyclerView.smoothScrollToPosition(allInteractions.size() - currentInteractionPosition - 1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            setTitle("");
            getView().invalidate();
        }
    }

    private void updateBadgeCount() {
        // Counts interactions neither answered nor viewed and shows the number, or hides the badge
        // at 0: with 5 interactions and 2 done it shows 3. allInteractions must be loaded.
        Iterator<ContainerInteraction> interactionIterator = allInteractions.iterator();
        int count = 0;
        while (interactionIterator.hasNext()) {
            ContainerInteraction inter = interactionIterator.next();
            if (!inter.isAnsweredOrViewed()) {
                count++;
            }
        }
        if (badgeCount != null) {
            if (count > 0) {
                badgeCount.setText(String.valueOf(count));
                badgeCount.setVisibility(View.VISIBLE);
            } else {
                badgeCount.setVisibility(View.GONE);
            }
        }
    }

    private boolean hasAvailableNextInteraction() {
        // Reads interactionIterator as updateDataByInteraction left it, so that method must have
        // run first.
        return interactionIterator.hasNext();
    }

    public void showInteractionByPosition(int position) {//for statistic
        // Called with an index from the statistics list. The loop checks there are position + 1
        // interactions and returns quietly if not; then only that interaction is put in the
        // adapter, rendered, and the panel closed. For position 2 in a list of 5 the iterator
        // moves three times.
        Log.d(TAG, "showInteractionByPosition");
        interactionIterator = allInteractions.iterator();
        if (interactionIterator.hasNext()) {
            for (int i = 0; i <= position; i++) {
                if (interactionIterator.hasNext()) {
                    interactionIterator.next(); // This one will be passed
                } else {
                    return; // We cant find interaction
                }
            }
            currentInteractionPosition = position;
            statisticAdapter.setData(allInteractions, current_program_id, currentInteractionPosition);
            statisticAdapter.notifyDataSetChanged();
            final ContainerInteraction currentInteraction = allInteractions.get(position);
            if (currentInteraction != null) {
                interactionAdapter.removeAllItems();
                addInteractionToAdapter(currentInteraction);
            }
            interactionAdapter.notifyDataSetChanged();
            updateDataByInteraction(currentInteraction);
            restoreToShowInteraction();
        } else {
            Log.e(TAG, "Next not found");
        }
    }

    public boolean hasNextInteraction() {
        // True when an index after the current one exists: size 5 at index 3 gives 2, true, and at
        // index 4 gives 1, false; at -1 with one interaction it is true.
        return allInteractions != null ? (allInteractions.size() - currentInteractionPosition) > 1 : false;
    }

    public boolean hasPrevInteraction() {
        // True from index 1 on, the same bound showPrevInteraction uses.
        return currentInteractionPosition > 0;
    }

    private void updateDataByInteraction(final ContainerInteraction interaction) {
        // Renders the given interaction as current. It closes the progress overlay, pauses adapter
        // items, enables the menu and shows the interaction container; for a non-null interaction
        // it marks question-less ones viewed, updates the badge, moves interactionIterator just
        // past it, refreshes statistics, loads its feedback into the overlay adapter and sets the
        // main button.
        if (dialog != null) {
            dialog.cancel();
        }
        if (emptyViewProgressBar != null) {
            emptyViewProgressBar.setVisibility(View.GONE);
        }
        if (null != interactionAdapter) {
            interactionAdapter.onPause();
        }

        mainActivityListener.enableMenu();
        interactionRightContainer.setVisibility(View.INVISIBLE);
        interactionLeftContainer.setVisibility(View.VISIBLE);

        if (null != interaction) {
            if (App.getInstance().getMlDataObject().getLogin().isUserAdmin() && reload != null) {
                reload.setVisible(true);
            }
            if (badge != null) {
                badge.setVisible(true);
            }
            // Question-less interactions count as viewed once rendered: non-admin logins send a
            // request if not viewed yet, ignoring any error, and the local flag is set for every
            // login.
            if (!interaction.isHaveQuestion()) {
                try {
                    if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin() && !interaction.isViewed()) {
                        requestInteractionViewedId = App.getInstance().requestSetInteractionViewed(allInteractions.get(currentInteractionPosition).getModule().get_id());
                    }
                } catch (Throwable ignore) {
                }
                interaction.getModule().getData().setIsViewed(true);
            }
            updateBadgeCount();

            // Advances a fresh iterator to the match, so hasNext afterwards tells whether another
            // interaction follows; without a match interactionIterator keeps its old value.
            Iterator<ContainerInteraction> iterator = allInteractions.iterator();
            while (iterator.hasNext()) {
                final ContainerInteraction temp = iterator.next();
                if (interaction.equals(temp)) {
                    interactionIterator = iterator;
                    break;
                }
            }

            statisticAdapter.setData(allInteractions, current_program_id, currentInteractionPosition);
            statisticAdapter.notifyDataSetChanged();
            final List<IContentBaseObjectItem> feedbackItems = getFeedbackForInteraction(interaction);
            overlayFeedBackAdapter.removeAllItems();
            overlayFeedBackAdapter.notifyDataSetChanged();
            if (feedbackItems != null && feedbackItems.size() > 0) {
                overlayFeedBackAdapter.addFeedbackToInteraction(0, feedbackItems);
                overlayFeedBackAdapter.notifyDataSetChanged();
            }
            if (interactionButton != null) {
                interactionButton.setVisibility(View.VISIBLE);
                interactionButton.setOnClickListener(this);
                // Scrolls back to the top so the interaction starts at its beginning.
                interactionLeftContainer.scrollTo(0, 0);
                interactionRecyclerView.scrollToPosition(0);
                // Button label: an unanswered question reads Send; an answered one with feedback
                // reads Feedback and opens the overlay; otherwise Next when another interaction
                // follows, and the button is hidden when none does.
                if (interaction.isHaveQuestion()) {
                    if (!interaction.isAnswered()) {
                        interactionButton.setText(R.string.button_text_send);
                    } else if (interaction.hasContainsFeedback() || interaction.isInteractionHasOnlyDefaultFeedback()) {
                        interactionButton.setText(R.string.button_text_feedback);
                        interactionButton.setOnClickListener(feedbackOnCL);
                    } else if (hasAvailableNextInteraction()) {
                        interactionButton.setText(R.string.button_text_next);
                    } else {
                        interactionButton.setVisibility(View.GONE);
                    }
                } else if (hasAvailableNextInteraction()) {
                    interactionButton.setText(R.string.button_text_next);
                } else {
                    interactionButton.setVisibility(View.GONE);
                }
            }
        } else {
            Log.e(TAG, "Interaction is null, skip the data updating");
        }
    }

    private List<IContentBaseObjectItem> getFeedbackForInteraction(ContainerInteraction interaction) {
        // Picks the default feedback when the interaction has only default feedback or not every
        // question has a correct answer; otherwise the correct or wrong feedback, depending on
        // isCorrect. The chosen list is sorted with SortIContentBaseObjects before it is returned.
        List<IContentBaseObjectItem> feedbackItems = new ArrayList<>();
        if (interaction.isInteractionHasOnlyDefaultFeedback() || !interaction.getModule().getData().getIsAllQuestionsHaveCorrectAnswer()) {
            feedbackItems = interaction.getContentFeedbackDefault();
        } else if (interaction.getModule().getData().getIsAllQuestionsHaveCorrectAnswer()) {
            if (interaction.isCorrect()) {
                feedbackItems = interaction.getContentFeedbackCorrect();
            } else if (interaction.getModule().getData().getIsAllQuestionsHaveCorrectAnswer()) {
                feedbackItems = interaction.getContentFeedbackWrong();
            }
        }
        Collections.sort(feedbackItems, new SortIContentBaseObjects());
        return feedbackItems;
    }

    @Override
    public void notify(NotificationManager.Event event, Object data) {
        // A started video refreshes adapter item 0.
        if (interactionAdapter != null && event.equals(NotificationManager.Event.VIDEO_STARTED)) {
            interactionAdapter.onUpdateItem(0);
        }
        // Removes the deleted path and the comment at the same index from the parallel arrays,
        // then hands the comments to the adapter at position 0. For allPath [a, b, c] and data b,
        // paths become [a, c] and the comments of a and c stay. A null allPath is left alone.
        if (event.equals(NotificationManager.Event.ITEM_DELETED)) {
            Log.d(TAG, "Deleted: " + data);
            if (allPath == null) {
                Log.e(TAG, "Path not found");
                return;
            }
            String[] paths = new String[allPath.length - 1];
            String[] comments = new String[allPath.length - 1];
            String[] originalComments = interactionAdapter.getComments();
            int j = 0;
            for (int i = 0; i < allPath.length; i++) {
                if (allPath[i].equals(data)) {
                    Log.i(TAG, "Deleted image #"  + i);
                } else {
                    paths[j] = allPath[i];
                    comments[j] = originalComments[i];
                    j++;
                }
            }
            interactionAdapter.addComments(comments, 0);
            allPath = paths;
        }
    }

    /**
     * Uploads one array of local paths in the background while the progress overlay shows. Each
     * file goes to the bucket named by the bucket_name string under a random UUID name with the
     * file's extension, recorded in relates; videos also get a thumbnail recorded in thumbs. A
     * failed file stops the rest, and a toast reports the failure.
     */
    private class UploadFilesToServer extends AsyncTask<String[], Integer, Boolean> {
        private String[] paths;
        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, where runOnUiThread runs the show at
            // once.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    dialog.show();
                }
            });

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String[]... params) {
            paths = params[0];
            return uploadFiles();
        }

        private Boolean uploadFiles() {
            Log.d(TAG, "Uploading to s3");
            boolean isSuccessUpload = true;
            for (String path : paths) {
                // The check comes at the top of the loop, so after a failure the next path ends
                // the loop and later paths are neither uploaded nor recorded.
                if (!isSuccessUpload) {
                    Log.e(TAG, "Uploading fails");
                    break;
                }
                Log.d(TAG, "Uploading " + path);
                // A video also uploads a full-screen thumbnail, written to videoThumbnail.jpg in
                // the external storage root and overwritten for each video; a failed thumbnail is
                // only logged and the video upload still goes on.
                if (Utils.isVideoUri(path)) {
                    try {
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

                        File videoThumbnail = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/videoThumbnail.jpg");

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();

                        FileOutputStream out = new FileOutputStream(videoThumbnail.getPath());

                        out.write(byteArray);
                        out.close();

                        String nameFile = UUID.randomUUID() + "." + MimeTypeMap.getFileExtensionFromUrl(videoThumbnail.getName());
                        Log.d(TAG, "File name " + nameFile + ", size: " + videoThumbnail.length());
                        thumbs.put(path, nameFile);
                        AmazonS3Util.putObjectAsMultiPart(getString(R.string.bucket_name), videoThumbnail, nameFile);
                        Log.d(TAG, "Success: " + nameFile);
                    } catch (Throwable e) {
                        Log.d(TAG, "Create thumbnails fails", e);
                    }
                }
                File f = new File(path);
                try {
                    // The mapping is stored before the upload, so it is present even when the
                    // upload then fails.
                    String nameFile = UUID.randomUUID() + "." + MimeTypeMap.getFileExtensionFromUrl(f.getName());
                    Log.d(TAG, "File name " + nameFile + ", size: " + f.length());
                    relates.put(path, nameFile);
                    // Images over 90000 bytes are replaced by a resized JPEG from decodeFile; the
                    // object name keeps the source file's extension.
                    if (f.length() > 90000 && !Utils.isVideoUri(path)) {
                        Log.w(TAG, "Size is big, len = " + f.length());
                        String newFileName = decodeFile(f.getAbsolutePath());
                        f = new File(newFileName);
                        Log.w(TAG, "New size is len = " + f.length());
                    }
                    AmazonS3Util.putObjectAsMultiPart(getString(R.string.bucket_name), f, nameFile);
                    Log.d(TAG, "Success: " + nameFile);
                } catch (Throwable e) {
                    Log.e(TAG, "Uploading fails", e);
                    isSuccessUpload = false;
                }
            }
            return isSuccessUpload;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log.d(TAG, "Upload finish");
            dialog.cancel();
            if (!aBoolean) {
                Toast.makeText(getActivity(), "Uploading error", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Writes a copy resized so its longer side is 960 px, as JPEG at quality 60, under a random
     * name in the external storage root, and returns its path. On any failure the given path is
     * returned, so the caller uploads the unchanged file.
     */
    private static String decodeFile(String path) {
        String strMyImagePath = null;
        Bitmap scaledBitmap;
        try {
            scaledBitmap = getResizedBitmap(path, 960);

            File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + UUID.randomUUID() + ".jpg");
            strMyImagePath = f.getAbsolutePath();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
                fos.close();
            } catch (Throwable e) {
                e.printStackTrace();
                strMyImagePath = null;
            }
            scaledBitmap.recycle();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return strMyImagePath != null ? strMyImagePath : path;
    }

    /**
     * Decodes the whole image and scales it so the longer side equals maxSize, keeping the ratio.
     * 4000 x 3000 gives ratio 1.33 and 960 x 720; 3000 x 4000 gives 720 x 960; a square image
     * takes the else branch and gives 960 x 960. Smaller images are scaled up the same way, so 800
     * x 600 becomes 960 x 720.
     */
    private static Bitmap getResizedBitmap(String filePath, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeFile(filePath, options);

        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
