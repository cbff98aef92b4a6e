package se.bratenia.mlearning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionCommentViewHolder;
import se.bratenia.mlearning.menu.MENU_MODULES;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Comments;
import se.bratenia.mlearning.model.domain.Company;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Login;
import se.bratenia.mlearning.model.domain.MLDataObject;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.model.domain.ProgramStatus;
import se.bratenia.mlearning.model.domain.Response;
import se.bratenia.mlearning.model.domain.User;
import se.bratenia.mlearning.model.helpers.MRequestHelper;
import se.bratenia.mlearning.model.impl.MRequestListeners;
import se.bratenia.mlearning.model.impl.MlModelListener;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application-wide hub: owns the model and the request helper, receives every request callback,
 * updates the model on 200 and then reports the outcome to all registered listeners with the
 * caller's listenerid.
 */
public class App extends MultiDexApplication implements MRequestListeners {

    /**
     * Sent with every login request as the platform type.
     */
    private static final int platformType = 2;

    /**
     * The mlearning model
     */
    private MLDataObject mlDataObject;

    /**
     * The singleton instance of the application (so it can be easily
     * accessed anywhere)
     */
    private static App singleton;

    /**
     * The action we perform when a request is made
     */
    private MRequestHelper mRequestHelper;

    /**
     * Listeners notified about the result of each request
     */
    private Set<MlModelListener> listeners = new HashSet<>();

    /**
     * Returns the application singleton
     *
     * @return
     */
    public static App getInstance() {
        return singleton;
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by everything that runs afterwards.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Crash reporting is started first so failures in the rest of onCreate are reported.
        Fabric.with(this, new Crashlytics());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Lato-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // getInstance returns null until this line runs.
        singleton = this;

        mlDataObject = new MLDataObject(getApplicationContext());
        mRequestHelper = new MRequestHelper(getApplicationContext());

        // Routes every request result back into the callbacks below.
        mRequestHelper.setListener(this);
        initImageLoader();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Android does not call onTerminate on production devices, so this is not a dependable
        // cleanup point.
        mRequestHelper.setListener(null);

    }

    /**
     * Configures the shared ImageLoader once for the whole process. Images saved to disk are
     * capped at the screen size, e.g. 1080x1920 on a full HD portrait display.
     */
    private void initImageLoader() {
        // Set up option for image loader
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1080x1920 bitmap takes about 4 MB
        // instead of about 8 MB with ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheExtraOptions(width, height, null)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(3)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .threadPriority(Thread.NORM_PRIORITY)
                .build();

        // getImageLoader returns this same initialized instance.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Requests and creates specific objects to the model
     *
     * @param rescode
     * @param login
     * @param message (Will only be received if unsuccessful http call)
     */
    @Override
    public void onLogin(int rescode, Login login, String message, int listenerid, boolean isLoginAdminAction) {
        // The first branch is tested before isLoginAdminAction, so an admin login with no stored
        // login always replaces the login. An admin action with a stored login keeps that login
        // and only swaps in the admin token. Any other success replaces the login, possibly with
        // null, and clears the admin token.
        if (rescode == 200) {
            if (mlDataObject.getLogin() == null && login != null && login.isUserAdmin()) {
                mlDataObject.setLogin(login);
                mlDataObject.getLogin().setAdminToken(login.getRealToken());
            } else if (isLoginAdminAction && mlDataObject.getLogin() != null) {
                mlDataObject.getLogin().setAdminToken(login.getRealToken());
                mlDataObject.getLogin().setIsCurrentStudentAccount(false);
            } else {
                mlDataObject.setLogin(login);
                if (mlDataObject.getLogin() != null) {
                    mlDataObject.getLogin().setAdminToken(null);
                }
            }
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, message, listenerid);
        }
    }

    /**
     * Handles the reset password response
     *
     * @param rescode
     * @param message
     * @param listenerid
     */
    @Override
    public void onResetPassword(int rescode, String message, int listenerid) {
        if (rescode == 200) {
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, message, listenerid);
        }
    }

    /**
     * Requests and creates specific objects to the model
     *
     * @param rescode
     * @param company
     * @param errormessage
     * @param listenerid
     */
    @Override
    public void onProgram(int rescode, List<Company> company, String errormessage, int listenerid) {
        if (rescode == 200) {
            // A successful but empty list is reported to listeners as a 400 with a localized
            // message, and the model is left unchanged. A null list is stored as is.
            if (company != null && company.isEmpty()) {
                notifyAllListeners(400, getApplicationContext().getString(R.string.str_dialog_user_does_not_have_program), listenerid);
            } else {
                mlDataObject.setCompany(company);
                notifyAllListeners(rescode, null, listenerid);
            }

        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Requests and creates specific objects to the model
     *
     * @param rescode
     * @param features
     * @param errormessage
     * @param listenerid
     */
    @Override
    public void onFeatures(int rescode, List<Feature> features, String errormessage, int listenerid) {
        if (rescode == 200) {
            mlDataObject.setFeatures(features);
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Requests and creates specific objects to the model.
     * This message is used when items for training (module, lesson, video ...) are requested.
     * Used this message also when we are not sure that items are necessary for training, but
     * we want to check does for this program moduleItems are declared. And if not we are want
     * to set default items for this program.
     *
     * @param rescode
     * @param modules
     * @param errormessage
     * @param listenerid
     */
    @Override
    public void onModules(int rescode, HashSet<Module> modules, List<Integer> moduleItemTypes, String programId, String errormessage, int listenerid) {
        // On success the modules are always stored. The training list is rewritten only for
        // admins.
        if (rescode == 200) {
            mlDataObject.setModules(modules);
            if (getInstance().getMlDataObject().getLogin() != null && getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                if (programId != null && moduleItemTypes != null && modules != null && modules.size() > 0) {
                    // The comparison ignores order and duplicates: [17, 7] and [7, 7, 17] match,
                    // while [7] or [7, 17, 3] do not.
                    List<Integer> moduleTypes = new ArrayList<>(Arrays.asList(MODULES.ContentSection.getNumVal(), MODULES.ContentTab.getNumVal()));
                    if (moduleItemTypes.containsAll(moduleTypes)
                            && moduleTypes.containsAll(moduleItemTypes)) {
                        List<String> menuModulesIds = new ArrayList<>();
                        // The modules come from a HashSet, so the order of the stored ids is
                        // unspecified.
                        for (Module moduleItem : modules) {
                            menuModulesIds.add(moduleItem.get_id());
                        }
                        Program program = getInstance().getMlDataObject().getProgramById(programId);
                        if (program != null) {
                            // The training list and the preview list both receive the same id
                            // list.
                            program.setTrainingModules(menuModulesIds);
                            program.setTrainingModulesInPreviewMode(menuModulesIds);
                        }
                    }
                }
            }
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Requests and creates specific objects to the model
     *
     * @param rescode
     * @param user
     * @param errormessage
     * @param listenerid
     */
    @Override
    public void onSetWelcomeViewedResponse(int rescode, User user, String errormessage, int listenerid) {
        if (rescode == 200) {
            // Admin logins keep their current user. The success is still reported either way.
            if (!getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                mlDataObject.getLogin().setUser(user);
            }
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Requests and creates specific objects to the model
     *
     * @param rescode
     * @param user
     * @param errormessage
     * @param listenerid
     */
    @Override
    public void onUpdateProfile(int rescode, User user, String errormessage, int listenerid) {
        if (rescode == 200) {
            if (!getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                mlDataObject.getLogin().setUser(user);
            }
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Requests and creates specific objects to the model
     *
     * @param rescode
     * @param user
     * @param errormessage
     * @param listenerid
     */
    @Override
    public void onSetSelectedTraining(int rescode, User user, String errormessage, int listenerid) {
        if (rescode == 200) {
            if (!getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                mlDataObject.getLogin().setUser(user);
            }
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Requests and creates specific objects to the model
     *
     * @param rescode
     * @param moduleOptions
     * @param errormessage
     * @param listenerid
     */
    @Override
    public void onSetModuleOptions(int rescode, List<ModuleOption> moduleOptions, String errormessage, int listenerid) {
        if (rescode == 200) {
            mlDataObject.setModuleOptions(moduleOptions);
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Passes the received comments to the requesting view holder
     *
     * @param rescode
     * @param comments
     * @param moduleId
     * @param listenerid
     */
    @Override
    public void onSetModuleComments(int rescode, Comments comments, String moduleId, int listenerid, Object callbackObject) {
        // callbackObject must be an IQuestionCommentViewHolder. Listeners never receive an error
        // message here. On failure the holder's comments are cleared after listeners are notified.
        if (rescode == 200) {
            ((IQuestionCommentViewHolder) callbackObject).setComments(comments);
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, null, listenerid);
            ((IQuestionCommentViewHolder) callbackObject).setComments(null);
        }
    }

    @Override
    public void onGetInteractionItemsByParent(int rescode, HashSet<Module> interactions, String errormessage, int listenerid) {
        if (rescode == 200) {
            // Replaces the stored module set rather than merging into it.
            mlDataObject.setModules(interactions);
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    @Override
    public void onSetInteractionViewed(int rescode, Boolean isInteractionViewed, String interactionId, String errormessage, int listenerid) {
        if (rescode == 200) {
            mlDataObject.setInteractionModuleIsViewed(interactionId, isInteractionViewed);
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    @Override
    public void onSetInteractionsViewed(int rescode, Boolean isInteractionViewed, List<String> ids, String errormessage, int listenerid) {
        if (rescode == 200) {
            // A null or empty id list changes nothing but is still reported as success.
            if (ids != null && ids.size() > 0) {
                for (String item : ids) {
                    mlDataObject.setInteractionModuleIsViewed(item, isInteractionViewed);
                }
            }
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    @Override
    public void onSetInteractionAnswers(int rescode, Response response, List<Answer> answers, String errormessage, int listenerid) {
        Debug.log(App.class.getSimpleName(), "onSetInteractionAnswers, start");
        if (rescode == 200) {
            // A null response or an unknown program leaves the model unchanged and still reports
            // success. Otherwise the module's result fields are updated before the answers are
            // appended to the feature.
            if (response != null) {
                Program program = getInstance().getMlDataObject().getProgramById(response.getProgramId());
                if (program != null) {
                    Feature feature = getInstance().getMlDataObject().getProgramById(response.getProgramId()).getFeatureByType(MENU_MODULES.Interaction.getNumVal());
                    Module module = feature.getModuleById(response.getInteractionId());
                    module.getData().setIsAnswered(true);
                    module.getData().setScore(response.getScore());
                    module.getData().setIsAllQuestionsHaveCorrectAnswer(response.getIsAllQuestionsHaveCorrectAnswer());
                    module.getData().setIsCorrect(response.getAnswersCorrect());
                    feature.addAnswers(answers);
                }
            }
            Debug.log(App.class.getSimpleName(), "onSetInteractionAnswers, end");
            notifyAllListeners(rescode, null, listenerid);
        } else {
            Debug.log(App.class.getSimpleName(), "onSetInteractionAnswers, end");
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    @Override
    public void onGetProgramStatus(int rescode, ProgramStatus programStatus, String programId, String errormessage, int listenerid) {
        if (rescode == 200) {
            Debug.log(App.class.getSimpleName(), "onGetProgramStatus, start");
            Program program = mlDataObject.getProgramById(programId);
            // Status for a program that is not in the model is dropped without error.
            if (program != null) {
                program.setProgramStatus(programStatus);
            }
            Debug.log(App.class.getSimpleName(), "onGetProgramStatus, end");
            notifyAllListeners(rescode, null, listenerid);
        } else {
            notifyAllListeners(rescode, errormessage, listenerid);
        }
    }

    /**
     * Only 200 counts as success; any other code goes to onResponseError. The set is a HashSet, so
     * notification order is unspecified and a listener added twice is called once. Callbacks must
     * not add or remove listeners during this loop, or the HashSet iterator throws
     * ConcurrentModificationException.
     */
    private void notifyAllListeners(int rescode, String errormessage, int listenerid) {

        for (MlModelListener listener : listeners) {
            if (rescode == 200) {
                listener.onResponseSuccessful(listenerid);
            } else {
                listener.onResponseError(errormessage, listenerid);
            }
        }

    }

    /**
     * The set keeps a strong reference, so each addListener needs a matching removeListener.
     */
    public void addListener(MlModelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MlModelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Get the mRequesthelper
     *
     * @return
     */
    public MRequestHelper getmRequestHelper() {
        return mRequestHelper;
    }

    /**
     * Get the mlDataObject model
     *
     * @return
     */
    public MLDataObject getMlDataObject() {
        return mlDataObject;
    }

    /**
     * Return an image loader which can display images with normal async method
     *
     * @return
     */
    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * builds a login request
     * @param email
     * @param password
     * @param device
     * @param pushtoken
     * @return
     */
    public int requestLogin(String email, String password, String device, String pushtoken) {
        // A normal user login always uses the non-admin flag.
        return getmRequestHelper().requestLogin(email, password, device, platformType, pushtoken, false);
    }

    /**
     * builds a login request from admin
     * @param password
     * @param isAdmin
     * @return
     */
    public int requestLogin(String password, boolean isAdmin) {
        // Needs a stored login with a user. It reuses that user's email and device and sends an
        // empty push token. The result arrives in onLogin with isLoginAdminAction set to isAdmin.
        return getmRequestHelper().requestLogin(mlDataObject.getLogin().getUser().getEmail(), password, mlDataObject.getLogin().getDevice(), platformType, "", isAdmin);
    }

    /**
     * builds a request getProgramOfUser
     * @return
     */
    public int requestProgram() {
        // This and the request methods below need a stored login. The token is read at call time,
        // so they pick up whatever login onLogin stored last.
        return getmRequestHelper().requestProgram(getMlDataObject().getLogin().getToken());
    }

    /**
     * builds a request getFeaturesOfProgram
     * @param programId
     * @return
     */
    public int requestFeatures(String programId) {
        return getmRequestHelper().requestFeatures(getMlDataObject().getLogin().getToken(), programId);
    }

    /**
     * builds a request for modules
     * @param moduleId
     * @return
     */
    public int requestModules(String moduleId) {
        return getmRequestHelper().requestModules(getMlDataObject().getLogin().getToken(), moduleId);
    }

    /**
     * This method builds a modulesByTypesRequest
     * Applied when we do additional check for module program page
     * @param moduleId
     * @param programId
     * @param moduleItemTypes
     * @return
     */
    public int requestModulesByTypes(String moduleId, String programId, List<Integer> moduleItemTypes) {
        return getmRequestHelper().requestModulesByTypes(getMlDataObject().getLogin().getToken(), moduleId, programId, moduleItemTypes);
    }

    /**
     * builds a request setWelcomeViewed
     * @param programId
     * @return
     */
    public int requestSetWelcomeViewed(String programId) {
        return getmRequestHelper().requestSetWelcomeViewed(getMlDataObject().getLogin().getToken(), programId);
    }

    /**
     * builds a request updateProfile
     * @param updateUser
     * @return
     */
    public int requestUpdateProfile(User updateUser) {
        return getmRequestHelper().requestUpdateProfile(getMlDataObject().getLogin().getToken(), updateUser);
    }

    /**
     * builds a request setSelectedTraining
     * @param programId
     * @param moduleIds
     * @return
     */
    public int requestSetSelectedTraining(String programId, List<String> moduleIds) {
        return getmRequestHelper().requestSetSelectedTraining(getMlDataObject().getLogin().getToken(), programId, moduleIds);
    }

    /**
     * builds a request getModuleOptions
     * @param featureId
     * @return
     */
    public int requestModuleOptions(String featureId) {
        return getmRequestHelper().requestGetModuleItemsOptions(getMlDataObject().getLogin().getToken(), featureId);
    }

    /**
     * builds a request GetModuleItemComments
     * @param moduleItemsId
     * @param offset
     * @param limit
     * @param objectId
     * @return
     */
    public int requestModuleComments(String moduleItemsId, Integer offset, Integer limit, Object objectId) {
        return getmRequestHelper().requestGetModuleItemsComments(getMlDataObject().getLogin().getToken(), moduleItemsId, offset, limit, objectId);
    }

    /**
     * get interactions by parent (lesson)
     * @param lessonId
     * @return
     */
    public int requestInteractionItemsByParent(String lessonId) {
        // Passing null asks for every interaction under the lesson. The overload below narrows the
        // request to the given ids.
        return getmRequestHelper().requestGetInteractionItemsByParent(getMlDataObject().getLogin().getToken(), lessonId, null);
    }

    /**
     * This method returns parent items (intercations) with interechable items in it
     * @param lessonId
     * @param interactions
     * @return
     */
    public int requestInteractionItemsByParent(String lessonId, List<String> interactions) {
        return getmRequestHelper().requestGetInteractionItemsByParent(getMlDataObject().getLogin().getToken(), lessonId, interactions);
    }

    /**
     * builds a request setInteractionModuleViewed
     * @param interactionModuleId
     * @return
     */
    public int requestSetInteractionViewed(String interactionModuleId) {
        return getmRequestHelper().requestSetInteractionViewed(getMlDataObject().getLogin().getToken(), interactionModuleId);
    }

    /**
     * builds a request setInteractionsViewed
     * @param interactionModules
     * @return
     */
    public int requestSetInteractionsViewed(List<String> interactionModules) {
        return getmRequestHelper().requestSetInteractionsViewed(getMlDataObject().getLogin().getToken(), interactionModules);
    }

    /**
     * This method builds a request setInteractionAnswers
     * @param programId
     * @param interactionId
     * @param answers
     * @return
     */
    public int requestSetInteractionAnswers(String programId, String interactionId, List<Answer> answers) {
        return getmRequestHelper().requestSetInteractionAnswers(getMlDataObject().getLogin().getToken(), programId, interactionId, answers);
    }

    /**
     * Get the status of the program
     * @param programId
     * @return
     */
    public int requestGetProgramStatus(String programId){
        return getmRequestHelper().requestGetProgramStatus(getMlDataObject().getLogin().getToken(), programId);
    }

    /**
     * If user forgot his password, he can reset the password
     * @param email
     * @return
     */
    public int requestResetPassword(String email){
        // Uses no token, so it works before any login.
        return getmRequestHelper().requestResetPassword(email);
    }
}
