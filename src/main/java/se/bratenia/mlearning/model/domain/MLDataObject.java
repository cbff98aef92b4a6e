/*
 * Holds the signed-in user's data tree in memory (a list of companies, each with programs, each
 * with features that carry modules, answers, options and comments) and grafts lists fetched later
 * onto the matching node of that tree. Each graft setter takes a parent id, either from the first
 * list element or from a parameter. It walks company, then program, then feature, depth-first,
 * assigns the whole list to the first node whose _id matches and returns. When nothing matches,
 * the list is silently dropped. Credentials are restored from the inherited helper at construction
 * when remember-me is set.
 */
package se.bratenia.mlearning.model.domain;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.menu.MENU_MODULES;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.helpers.MSharedPreferencesHelper;

public class MLDataObject extends MSharedPreferencesHelper {

    /**
     * Root of the tree, null until setCompany is called; every lookup below treats a null list as
     * "nothing found" and returns null or does nothing instead of failing.
     */
    private List<Company> company;
    private Login login;
    private String user_login;
    private String user_password;
    public Login getLogin() {
        return login;
    }
    public void setLogin(Login login) {
        this.login = login;
    }
    public String getUserPassword() {
        return user_password;
    }
    public String getUserLogin() {
        return user_login;
    }
    /**
     * The inherited helper is built from the context first, then the remembered login and password
     * are read back; when remember-me is off both fields stay null.
     */
    public MLDataObject(Context context){
        super(context);
        if(isRemembered()){
            user_login = restoreUserLogin();
            user_password = restoreUserPassword();
        }
    }

    public List<Company> getCompany() {
        return company;
    }

    public void setCompany(List<Company> company) {
        this.company = company;
    }

    /**
     * Linear search that returns the first company whose _id equals id. A null list, a null id or
     * no match all give null. Calling equals on id means a company with a null _id is skipped
     * without error.
     */
    public Company getCompanyById(String id){
        if(getCompany() != null && id != null) {
            for (Company item : getCompany()) {
                if (id.equals(item.get_id()))
                    return item;
            }
        }
        return null;
    }
    /**
     * Returns null for both a null and an empty list, so callers need only one check.
     */
    public Company getFirstCompany(){
        if(getCompany() != null && (getCompany().size() > 0)) {
            return  getCompany().get(0);
        }
        return null;
    }

    /**
     * Finds the owner of a program by scanning each company's programs and returning the owner's
     * _id at the first match. Companies with no program list are skipped. Example: companies
     * A{p1,p2} and B{p3} with id "p3" return B's _id.
     */
    public String getCompanyIdByProgramId(String id){
        if(getCompany() != null && id != null) {
            for (Company item : getCompany()) {
                if(item.getPrograms() != null)
                    for(Program pItem: item.getPrograms()){
                        if(id.equals(pItem.get_id()))
                            return item.get_id();
                    }
            }
        }
        return null;
    }

    /**
     * Same scan as getCompanyIdByProgramId, but returns the Company object instead of its _id.
     */
    public Company getCompanyByProgramId(String id){
        if(getCompany() != null && id != null) {
            for (Company item : getCompany()) {
                if(item.getPrograms() != null)
                    for(Program pItem: item.getPrograms()){
                        if(id.equals(pItem.get_id()))
                            return item;
                    }
            }
        }
        return null;
    }

    /**
     * The set's iterator yields one element, its moduleId picks the target feature, and the loop
     * returns at once. HashSet order is not defined, so every module in the set must share the
     * same moduleId. A null or empty set changes nothing.
     */
    public void setModules(HashSet<Module> modules){
        if(modules != null && modules.size() > 0){
            // only the first module's id is used to find the owning feature
            for(Module item :modules){
                setModulesToFeature(modules, item.getModuleId());
                return;
            }
        }
    }

    /**
     * The first feature anywhere in the tree whose _id equals featureId takes the set by reference
     * and the search stops, so a later feature with the same _id is never updated.
     */
    private void setModulesToFeature(HashSet<Module> modules, String featureId){
        if(getCompany() != null && featureId != null) {
            for (Company item : getCompany()) {
                if(item != null && item.getPrograms() != null) {
                    for (Program pItem : item.getPrograms()) {
                        if (pItem.getFeatures() != null) {
                            for (Feature fItem : pItem.getFeatures()) {
                                if (featureId.equals(fItem.get_id())){
                                    fItem.setModules(modules);
                                    return;
                                }

                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Here moduleId is matched against a feature's _id, the same match setModules uses. A null
     * answer list or null id is ignored.
     */
    public void setAnswers(List<Answer> answers, String moduleId) {
        if(answers != null && moduleId != null) {
            setAnswersToFeature(answers, moduleId);
        }
    }
    private void setAnswersToFeature(List<Answer> answers, String moduleId) {
        if(getCompany() != null && moduleId != null) {
            for (Company item : getCompany()) {
                if(item != null && item.getPrograms() != null) {
                    for (Program pItem : item.getPrograms()) {
                        if (pItem.getFeatures() != null) {
                            for (Feature fItem : pItem.getFeatures()) {
                                if (moduleId.equals(fItem.get_id())){
                                    fItem.setAnswers(answers);
                                    return;
                                }

                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * The programId of the first feature picks the target program for the whole list. Example: [f1
     * with programId p2, f2] attaches both to program p2. An empty list is ignored, so an existing
     * feature list is never replaced by an empty one.
     */
    public void setFeatures(List<Feature> features) {
        if(features != null && features.size() > 0){
            for(Feature item: features){
                setFeaturesToProgram(features, item.getProgramId());
                return;
            }
        }
    }

    /**
     * Searches only two levels (company, program) and replaces the program's entire feature list
     * with the given list.
     */
    private void setFeaturesToProgram(List<Feature> features, String programId) {
        if(getCompany() != null && programId != null) {
            for (Company item : getCompany()) {
                if(item != null && item.getPrograms() != null){
                    for(Program pItem: item.getPrograms()){
                        if( programId.equals(pItem.get_id())){
                            pItem.setFeatures(features);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same first-element pattern: the first option's moduleId selects the feature whose _id
     * matches, and the whole list goes there.
     */
    public void setModuleOptions(List<ModuleOption> moduleOptions) {
        if(moduleOptions != null && moduleOptions.size() > 0){
            for (ModuleOption item:moduleOptions ) {
                setModuleOptionsToFeature(moduleOptions, item.getModuleId());
                return;
            }
        }

    }

    private void setModuleOptionsToFeature(List<ModuleOption> moduleOptions, String moduleId) {
        if(getCompany() != null && moduleId != null) {
            for (Company cItem : getCompany()) {
                if (cItem != null && cItem.getPrograms() != null) {
                    for (Program pItem : cItem.getPrograms()) {
                        if (pItem != null && pItem.getFeatures() != null) {
                            for (Feature fItem : pItem.getFeatures()) {
                                if (moduleId.equals(fItem.get_id())) {
                                    fItem.setModuleOptions(moduleOptions);
                                    return;
                                }
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Called directly with the feature id, unlike the first-element setters. The comment list
     * itself is not checked, so a null list is stored as is.
     */
    public void setModuleCommentsToFeature(List<ModuleComment> moduleComments, String moduleId) {
        if(getCompany() != null && moduleId != null) {
            for (Company cItem : getCompany()) {
                if (cItem != null && cItem.getPrograms() != null) {
                    for (Program pItem : cItem.getPrograms()) {
                        if (pItem != null && pItem.getFeatures() != null) {
                            for (Feature fItem : pItem.getFeatures()) {
                                if (moduleId.equals(fItem.get_id())) {
                                    fItem.setModuleComments(moduleComments);
                                    return;
                                }
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * In each program, only the feature returned for the Interaction menu type is examined. Within
     * it, only ContentInteraction modules with a matching _id are considered, and the viewed flag
     * is set on that module's data. A match whose data is null is passed over and the search goes
     * on.
     */
    public void setInteractionModuleIsViewed(String id, Boolean isViewed){
        if((getCompany() != null) && (id != null)){
            for(Company cItem:getCompany()){
                if(cItem != null && cItem.getPrograms() != null)
                    for(Program pItem:cItem.getPrograms()){
                        if(pItem != null && pItem.getFeatures() != null) {
                            Feature feature = pItem.getFeatureByType(MENU_MODULES.Interaction.getNumVal());
                            if(feature != null && feature.getModules() != null && feature.getModules().size() > 0){
                                for(Module mItem: feature.getModules()){
                                    if(mItem.getType() == MODULES.ContentInteraction.getNumVal()){
                                        if(id.equals(mItem.get_id())) {
                                            if(mItem.getData() != null){
                                               mItem.getData().setIsViewed(isViewed);
                                               return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Updates both in-memory fields and hands the same pair to the inherited save call in one
     * step, so memory and saved values agree.
     */
    public void setUserLoginAndUserPassword(final String userLogin, final String userPassword) {
        user_login = userLogin;
        user_password = userPassword;
        saveUserLoginAndUserPassword(userLogin, userPassword);
    }

    /**
     * Erases the saved credentials, clears login and company on the data object held by App, then
     * turns remember-me off.
     */
    public void logOut() {
        eraseUserLoginAndUserPassword();
        App.getInstance().getMlDataObject().setLogin(null);
        App.getInstance().getMlDataObject().setCompany(null);
        setRememberMe(false);
    }

    /**
     * Returns the first program across all companies whose _id equals id, or null when there is no
     * tree, no id or no match.
     */
    public Program getProgramById(String id) {
        if(getCompany() != null && id != null) {
            for (Company item : getCompany()) {
                if (item != null && item.getPrograms() != null) {
                    for (Program pItem : item.getPrograms()) {
                        if (id.equals(pItem.get_id())) {
                            return pItem;
                        }
                    }

                }
            }
        }
        return null;

    }
}
