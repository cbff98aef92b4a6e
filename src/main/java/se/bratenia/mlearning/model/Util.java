/*
 * Static helpers that read the app-wide data object held by App (companies, programs, features,
 * module stats, login) and turn it into values screens need. Most lookups walk company, then
 * program, then feature or stats, and return null, an empty list or a default value when a step is
 * missing. getActiveMenuModules feeds getLeftMenuItems, which in turn feeds
 * getFirstNotCompletedModuleIdInLeftMenu. Each call rebuilds its result from the data object's
 * current contents, so results change as soon as that data changes. The class also holds request
 * and settings enums and shared key strings.
 */
package se.bratenia.mlearning.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.menu.CModuleObject;
import se.bratenia.mlearning.menu.MENU_MODULES;
import se.bratenia.mlearning.menu.MENU_TYPE;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.menu.SortCModuleObjectComparator;
import se.bratenia.mlearning.model.domain.Company;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Login;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.model.domain.ModulesStats;
import se.bratenia.mlearning.model.domain.Program;

public class Util {

    public enum SETTINGS_TYPE {
        SETTINGS,
        SELECT_TRAINING
    }

    public enum REQUEST_TYPE {
        LOGIN,
        PROGRAMS,
        PROGRAM_STATUS,
        FEATURES,
        INTERACTION_MODULES,
        WELCOME_MODULES,
        SET_TRAINING,
        RESET_PASSWORD
    }

    public static final String key_current_company_id = "current_company_id";
    public static final String key_current_program_id = "current_program_id";
    public static final String key_current_module_id = "current_module_id";
    public static final String key_current_module_item_id = "current_module_item_id";
    public static final String key_current_module_item_parent_id = "current_module_item_parent_id";

    public static final String EXTRA_PROGRAM_ID = "programId";
    public static final String EXTRA_MODULE_ID = "moduleId";
    public static final String EXTRA_MODULE_ITEM_ID = "moduleItemId";
    public static final String EXTRA_MODULE_ITEM_PARENT_ID = "moduleItemParentId";
    public static final String EXTRA_LOGIN = "u";
    public static final String EXTRA_PASSWORD = "p";

    //***************************** FEATURES *********************************************************************

    public static Feature getWelcomeFeatureByCompanyIdAndProgramId(String companyId, String programId){
        // These five wrappers differ only in the MENU_MODULES numeric value they pass to the
        // shared lookup below, so each returns null under the same conditions as that lookup.
        return getFeatureByCompanyIdProgramIdAndFeatureType(companyId, programId, MENU_MODULES.WelcomeScreen.getNumVal());
    }

    public static Feature getInteractionFeatureByCompanyIdAndProgramId(String companyId, String programId){
        return getFeatureByCompanyIdProgramIdAndFeatureType(companyId, programId, MENU_MODULES.Interaction.getNumVal());
    }

    public static Feature getAboutFeatureByCompanyIdAndProgramId(String companyId, String programId){
        return getFeatureByCompanyIdProgramIdAndFeatureType(companyId, programId, MENU_MODULES.About.getNumVal());
    }

    public static Feature getSelectTrainingFeatureByCompanyIdAndProgramId(String companyId, String programId){
        return getFeatureByCompanyIdProgramIdAndFeatureType(companyId, programId, MENU_MODULES.SelectTraining.getNumVal());
    }

    public static Feature getTipsFeatureByCompanyIdAndProgramId(String companyId, String programId){
        return getFeatureByCompanyIdProgramIdAndFeatureType(companyId, programId, MENU_MODULES.TipsInformation.getNumVal());
    }

    /**
     * Resolves the company by id, then the program inside that company, then the feature with the
     * given numeric type. It returns null if the company or program is not found; otherwise it
     * returns whatever getFeatureByType gives.
     */
    private static Feature getFeatureByCompanyIdProgramIdAndFeatureType(String companyId, String programId, int featureType){

        Company company = App.getInstance().getMlDataObject().getCompanyById(companyId);

        if (company != null) {
            Program program = company.getProgramById(programId);
            if (program != null) {
                return program.getFeatureByType(featureType);
            }
        }

        return null;
    }

    /**
     * Looks the program up directly by id rather than through a company, and returns its training
     * module id list. A null result makes getActiveMenuModules return an empty list.
     */
    public static List<String> getSelectedTrainingId(String programId){
        List<String> list = null;
        Program program = App.getInstance().getMlDataObject().getProgramById(programId);

        if (program != null) {
            list = program.getTrainingModules();
        }

        return list;
    }

    //**************************** COMPANY PROGRAMS *****************************************************************************

    public static String getFirstProgramIdInFirstCompany() {
        String firstProgramId = null;

        Company company = App.getInstance().getMlDataObject().getFirstCompany();

        // The null and size checks guard the get(0) below, so a company with no programs yields
        // null instead of throwing IndexOutOfBoundsException.
        if(company != null && company.getPrograms() != null && company.getPrograms().size() > 0){
            Program firstProgram = company.getPrograms().get(0);

            if(firstProgram != null){
                firstProgramId = firstProgram.get_id();
            }
        }

        return  firstProgramId;
    }

    public static String getFirstCompanyId() {
        String companyId = null;

        Company company = App.getInstance().getMlDataObject().getFirstCompany();

        if(company != null ){
           companyId = company.get_id();
        }

        return  companyId;
    }

    public static boolean isWelcomeScreenViewed(String companyId, String programId) {
        // Starts as true, so a missing company or program, or a null viewed flag, never forces the
        // welcome screen. Only an explicit false flag makes the result false, and then only if a
        // welcome feature exists and is enabled. For example, flag false with the feature enabled
        // gives false; flag false with the feature disabled gives true.
        boolean isViewed = true;

        Company company = App.getInstance().getMlDataObject().getCompanyById(companyId);

        if (company != null) {
            Program program = company.getProgramById(programId);
            if (program != null) {
                if(program.getIsWelcomeScreenViewed() != null && !program.getIsWelcomeScreenViewed() ) {
                    Feature welcomeFeature = program.getFeatureByType(MENU_MODULES.WelcomeScreen.getNumVal());
                    isViewed = welcomeFeature == null || !welcomeFeature.isEnabled();
                }
            }
        }

        return  isViewed;
    }

    public static boolean isTrainingModuleSelected(String companyId, String programId){
        // Same gate as the welcome check: the default is true, and the result becomes false only
        // when the program's selected flag is explicitly false and an enabled select-training
        // feature exists.
        boolean isSelected = true;
        Company company = App.getInstance().getMlDataObject().getCompanyById(companyId);

        if (company != null) {
            Program program = company.getProgramById(programId);
            if (program != null) {
                if(program.getTrainingModulesSelected() != null && !program.getTrainingModulesSelected() ){
                    Feature trainingFeature = program.getFeatureByType(MENU_MODULES.SelectTraining.getNumVal());
                    isSelected = trainingFeature == null || !trainingFeature.isEnabled() ;
                }
            }
        }

        return  isSelected;
    }

    public static String getUrlForImageLoader(Context context, String logoImageUrl){
        // The logo path is the format argument of the url_logo_base string resource, so the
        // resource decides where the path lands in the full URL.
        return context.getString(R.string.url_logo_base , logoImageUrl);
    }



    /**
     * Changes the in-memory program only; an unknown program id is silently ignored.
     */
    public static void setWelcomeState(String programId, boolean isViewed) {
        Program program = App.getInstance().getMlDataObject().getProgramById(programId);

        if (program != null) {
            program.setIsWelcomeScreenViewed(isViewed);
        }
    }

    public static String getDefaultModuleName(Context context, int type){
        String defaultName = "";
        // Only the ContentSection type gets a localized default name; every other type gets the
        // empty string.
        if(type == MODULES.ContentSection.getNumVal() ){
            defaultName = context.getString(R.string.content_section_default_name);
        }
        return  defaultName;
    }

    private static List<Module> getActiveMenuModules(String companyId, String programId){

        List<Module> list = new ArrayList<Module>();

        List<String> selectedTrainingIds = Util.getSelectedTrainingId(programId);
        Feature interactionFeature = Util.getInteractionFeatureByCompanyIdAndProgramId(companyId, programId);
        Feature selectTrainingFeature = Util.getSelectTrainingFeatureByCompanyIdAndProgramId(companyId, programId);


        // Produces an empty list unless the interaction feature has modules and the training id
        // list is non-null; a null id list empties the menu even when no select-training feature
        // exists.
        if(interactionFeature != null && interactionFeature.getModules() != null && selectedTrainingIds != null){
            Iterator<Module> it = interactionFeature.getModules().iterator();

            while(it.hasNext()){
                Module moduleItem = it.next();

                // Only ContentTab modules become menu entries; other module types under the
                // interaction feature are skipped.
                if(moduleItem.getType() == MODULES.ContentTab.getNumVal()){

                    // With no select-training feature every ContentTab is kept; otherwise only
                    // tabs whose id was selected are kept. For tabs A and B with selected ids [B],
                    // only B is kept when the feature exists, and both are kept when it doesn't.
                    if(selectTrainingFeature == null || selectedTrainingIds.contains(moduleItem.get_id())){
                        list.add(moduleItem);
                    }
                }
            }
        }
        return list;
    }

    public static List<CModuleObject> getLeftMenuItems(String companyId, String programId){

        List<CModuleObject> list = new ArrayList<>();

        List<Module> menuModules = getActiveMenuModules(companyId, programId);

        if(menuModules != null && menuModules.size() > 0){
            Iterator<Module> it = menuModules.iterator();

            while(it.hasNext()){
                Module moduleItem = it.next();
                // Each module becomes a SUB_MODULE entry carrying its text, id, sort order and
                // stats. getModuleStats searches linearly per module, and its stats value is null
                // when the program holds no matching entry.
                list.add(new CModuleObject(moduleItem.getData().getText(), MENU_TYPE.SUB_MODULE, moduleItem.get_id(), moduleItem.getSortOrder(), getModuleStats(companyId, programId, moduleItem.get_id())));
            }

            // Sorting runs once, after every entry is built, so the menu order comes from
            // SortCModuleObjectComparator rather than the feature's module order.
            Collections.sort(list, new SortCModuleObjectComparator());

        }

        return  list;
    }

    public static String getFirstNotCompletedModuleIdInLeftMenu(String companyId, String programId){
        String moduleId = null;

        List<CModuleObject> menuModules =  getLeftMenuItems(companyId, programId);

        if(menuModules != null && menuModules.size() > 0 ){
            Iterator<CModuleObject> it = menuModules.iterator();

            while(it.hasNext()) {
                CModuleObject cModuleObjectItem = it.next();
                // An entry counts as not completed only when it has stats and isCompleted is null
                // or false; entries with null stats are passed over. For [A completed, B no stats,
                // C completed=false] the result is C.
                if (cModuleObjectItem.getModulesStats() != null && (cModuleObjectItem.getModulesStats().getIsCompleted() == null || !cModuleObjectItem.getModulesStats().getIsCompleted())) {
                    return cModuleObjectItem.getId();
                }
            }

            // no uncompleted module found, fall back to the first one
            moduleId = menuModules.get(0).getId();
        }

        // Stays null only when the menu is empty; a non-empty menu with every entry completed or
        // without stats returns the first entry's id.
        return moduleId;
    }

    public static ModulesStats getModuleStats(String companyId, String programId, String moduleId){

        Company company = App.getInstance().getMlDataObject().getCompanyById(companyId);

        if(company != null){
            Program program = company.getProgramById(programId);
            if(program != null && program.getModulesStats() != null && program.getModulesStats().size() > 0){
                Iterator<ModulesStats> it = program.getModulesStats().iterator();

                while(it.hasNext()){
                    ModulesStats modulesStatsObj = it.next();
                    // equals is called on moduleId, so moduleId must be non-null whenever the
                    // program has stats. If several stats share the id, the first in list order
                    // wins.
                    if( moduleId.equals(modulesStatsObj.getTrainingModuleId())){
                        return modulesStatsObj;
                    }
                }
            }
        }

        return null;
    }

    public static String getTextForLeftTimeToNextInteraction(Context context, Integer intervalInMin){
        String text = "";

        if(context != null && intervalInMin != null){
            // Buckets with integer division: 1–59 shows minutes, 60–1440 shows whole hours (1439
            // gives 23, 1440 gives 24), 1441–2879 uses the single-day string with 1, and 2880 and
            // up shows days (4500 gives 3). Zero or negative values leave the empty string.
            if(intervalInMin > 0 && intervalInMin < 60){
                text = context.getString(R.string.left_menu_minutes_left, intervalInMin);
            } else if(intervalInMin >= 60 && intervalInMin <= 24 * 60){
                text = context.getString(R.string.left_menu_hours_left, intervalInMin / 60);
            } else if(intervalInMin > 24 * 60 && intervalInMin < 2 * 24 * 60){
                text = context.getString(R.string.left_menu_day_left, intervalInMin / 24 / 60);
            } else if(intervalInMin >= 48 * 60){
                text = context.getString(R.string.left_menu_days_left, intervalInMin / 24 / 60 );
            }
        }

        return text;
    }

    public static String getTextForLeftTimeToInteractionProgressBar(Context context, Integer intervalInMin){
        String text = "";

        if(context != null && intervalInMin != null){
            // Values 1 through 24 pick the h label and anything above 24 picks the d label, so 24
            // gives h and 25 gives d; zero, negative or null values return the empty string.
            if(intervalInMin >= 1 && intervalInMin <= 24 ){
                text = context.getString(R.string.interaction_progressbar_h);
            } else if(intervalInMin > 24){
                text = context.getString(R.string.interaction_progressbar_d);
            }
        }

        return text;
    }

    public static  ModuleOption getDefaultItemForQuestionDropdown(Module module, String name){
        ModuleOption moduleOption = new ModuleOption();
        moduleOption.setModuleId(module.getModuleId());
        moduleOption.setModuleItemId(module.get_id());
        // A sort order of -1 puts this placeholder ahead of options numbered 0 and up when they
        // are sorted with SortModuleOptionsComparator. It is never marked correct.
        moduleOption.setSortOrder(-1);
        moduleOption.setIsCorrect(false);
        moduleOption.setName(name);
        moduleOption.set_id("");

        return moduleOption;
    }

    public static String getTextForUserRoleName(Context context, boolean isAdmin){
        String roleName;
       if(isAdmin){
           roleName  = context.getString(R.string.settings_user_role_name_admin);
       } else {
           roleName = context.getString(R.string.settings_user_role_name_user);
       }
        return  roleName;
    }

    public static String getBaseUrl(Context context){
        String url;
        Login login = App.getInstance().getMlDataObject().getLogin();

        // Admin logins get the admin base URL resource; a missing login or a non-admin login gets
        // the regular base URL, chosen from the login held at call time.
        if(login != null && login.isUserAdmin()){
            url = context.getString(R.string.url_base_admin_url);
        } else {
            url = context.getString(R.string.url_base_url);
        }
        return url;
    }

    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // ctx is cast to Activity, so it must be an Activity context or a ClassCastException
        // follows. With no focused view there is no window token, and the method returns without
        // hiding anything.
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
