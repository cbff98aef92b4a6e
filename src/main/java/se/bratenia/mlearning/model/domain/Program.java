/*
 * Holds one training program as Jackson reads it from JSON, and passes it between Android
 * components as a Parcelable. Besides plain accessors, it searches its feature list and module
 * stats. It returns the preview module list instead of the normal one when the logged-in user is
 * an admin, and it copies score counts to and from ProgramStatus. writeToParcel and readFromParcel
 * must handle the fields in the same order, and any empty list read back from a parcel becomes
 * null.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.menu.MENU_MODULES;
import se.bratenia.mlearning.menu.MODULES;

/**
 * Unknown JSON keys are ignored, so extra keys in the input do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Program implements Parcelable {
    private String _id;
    private String startDate;
    private Boolean isWelcomeScreenViewed;
    private Boolean trainingModulesSelected;
    /**
     * getTrainingModules returns this list for non-admin users; getRealTrainingModules returns it
     * whatever the role.
     */
    private List<String> trainingModules;
    /**
     * getTrainingModules returns this list instead when the current login reports an admin user.
     */
    private List<String> trainingModulesInPreviewMode;
    private Float timelinePct;
    private Float timeline;
    private Boolean isFirstLogin;
    private String name;
    private Integer logintype;
    private Integer type;
    private String clientId;
    private Integer __v;
    private DynamicPushTime dynamicPushTime;
    private Boolean isPublished;
    private String lastModified;
    private String createDate;
    /**
     * setProgramStatus overwrites this list and the four counts below together.
     */
    private List<ModulesStats> modulesStats;
    private Integer totalScore;
    private Integer scoreEarned;
    private Integer questionsCount;
    private Integer answersCount;
    /**
     * Searched by getFeatureByType, getModuleIdBySectionId and setModules; each search stops at
     * the first match in list order.
     */
    private List<Feature> features;

    public Program() {
    }

    /**
     * Builds the program from a parcel that writeToParcel produced; readFromParcel consumes the
     * fields in the order they were written.
     */
    public Program(Parcel in) {
        readFromParcel( in );
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Boolean getIsWelcomeScreenViewed() {
        return isWelcomeScreenViewed;
    }

    public void setIsWelcomeScreenViewed(Boolean isWelcomeScreenViewed) {
        this.isWelcomeScreenViewed = isWelcomeScreenViewed;
    }

    public Boolean getTrainingModulesSelected() {
        return trainingModulesSelected;
    }

    public void setTrainingModulesSelected(Boolean trainingModulesSelected) {
        this.trainingModulesSelected = trainingModulesSelected;
    }

    /**
     * Skips the admin check in getTrainingModules and always returns the stored list, which is the
     * one setTrainingModules writes.
     */
    public List<String> getRealTrainingModules() {
        return trainingModules;
    }

    /**
     * Picks the list by the role of the login held by the App singleton, so App must already hold
     * a login when this runs. For an admin it returns trainingModulesInPreviewMode even when that
     * is null and trainingModules has entries.
     */
    public List<String> getTrainingModules() {
        return App.getInstance().getMlDataObject().getLogin().isUserAdmin() ? trainingModulesInPreviewMode : trainingModules;
    }

    public void setTrainingModules(List<String> trainingModules) {
        this.trainingModules = trainingModules;
    }

    public Float getTimelinePct() {
        return timelinePct;
    }

    public void setTimelinePct(Float timelinePct) {
        this.timelinePct = timelinePct;
    }

    public Float getTimeline() {
        return timeline;
    }

    public void setTimeline(Float timeline) {
        this.timeline = timeline;
    }

    public Boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLogintype() {
        return logintype;
    }

    public void setLogintype(Integer logintype) {
        this.logintype = logintype;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Integer get__v() {
        return __v;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public DynamicPushTime getDynamicPushTime() {
        return dynamicPushTime;
    }

    public void setDynamicPushTime(DynamicPushTime dynamicPushTime) {
        this.dynamicPushTime = dynamicPushTime;
    }

    public Boolean getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(Boolean isPublished) {
        this.isPublished = isPublished;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<ModulesStats> getModulesStats() {
        return modulesStats;
    }

    /**
     * Scans the list linearly and returns the first entry whose training module id equals the
     * argument. It returns null for a null id, a null or empty list, or no match. The argument is
     * the receiver of equals, so an entry with a null module id is just skipped.
     */
    public ModulesStats getModulesStatsByModuleId(String module_id) {
        if (getModulesStats() != null && getModulesStats().size() > 0 && module_id != null) {
            for (ModulesStats modulesStat : getModulesStats()) {
                if (module_id.equals(modulesStat.getTrainingModuleId())) {
                    return modulesStat;
                }
            }
        }
        return null;
    }

    public void setModulesStats(List<ModulesStats> modulesStats) {
        this.modulesStats = modulesStats;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getScoreEarned() {
        return scoreEarned;
    }

    public void setScoreEarned(Integer scoreEarned) {
        this.scoreEarned = scoreEarned;
    }

    public Integer getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(Integer questionsCount) {
        this.questionsCount = questionsCount;
    }

    public Integer getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(Integer answersCount) {
        this.answersCount = answersCount;
    }

    public List<String> getTrainingModulesInPreviewMode() {
        return trainingModulesInPreviewMode;
    }

    public void setTrainingModulesInPreviewMode(List<String> trainingModulesInPreviewMode) {
        this.trainingModulesInPreviewMode = trainingModulesInPreviewMode;
    }

    /**
     * Replaces the stats list and the four counts with the status's values; a null status leaves
     * everything unchanged. The counts pass through ProgramStatus getters, so a count that is null
     * in the status is stored here as 0, while a null stats list is copied as null.
     */
    public void setProgramStatus(ProgramStatus programStatus) {
        if (programStatus != null) {
            modulesStats = programStatus.getModulesStats();
            totalScore = programStatus.getTotalScore();
            scoreEarned = programStatus.getScoreEarned();
            questionsCount = programStatus.getQuestionsCount();
            answersCount = programStatus.getAnswersCount();
        }
    }

    /**
     * Builds a new ProgramStatus on each call from the four counts only; its modulesStats and
     * parent stay unset. Reading a count back through the status gives 0 where this program holds
     * null.
     */
    public ProgramStatus getProgramStatus() {
        ProgramStatus programStatus = new ProgramStatus();
        programStatus.setTotalScore(totalScore);
        programStatus.setScoreEarned(scoreEarned);
        programStatus.setQuestionsCount(questionsCount);
        programStatus.setAnswersCount(answersCount);
        return programStatus;
    }

    /**
     * Looks the argument up as a module id among the modules of the Interaction feature. It
     * returns that module's parent id only when the module is of type ContentSection and its
     * parent id is non-empty. Otherwise, or when there is no Interaction feature or no such
     * module, it returns null.
     */
    public String getModuleIdBySectionId(String module_id) {
        Feature feature = getFeatureByType(MENU_MODULES.Interaction.getNumVal());
        if (feature != null) {
            Module module = feature.getModuleById(module_id);
            if (module != null && module.getParentId() != null && !module.getParentId().isEmpty() && module.getType() == MODULES.ContentSection.getNumVal()) {
                return module.getParentId();
            }
        }
        return null;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    /**
     * Returns the first feature whose type equals the given number, or null when the list is null
     * or nothing matches; getModuleIdBySectionId passes MENU_MODULES.Interaction.getNumVal() here.
     */
    public Feature getFeatureByType(int type){
        if (getFeatures() != null) {
            for (Feature feature : getFeatures()) {
                if (type == feature.getType()){
                    return feature;
                }
            }
        }
        return null;
    }

    /**
     * Only the first module from the set's iterator is read, because of the break at the end of
     * the loop. Its module id is matched against feature ids, and the whole set goes to the first
     * matching feature. HashSet order is unspecified, so the set should hold modules of a single
     * feature. An empty or null set, or no features, changes nothing.
     */
    public void setModules(HashSet<Module> modules) {
        if (modules != null && getFeatures() != null) {
            for (Iterator<Module> iterator = modules.iterator(); iterator.hasNext();){
                String feature_id = iterator.next().getModuleId(); // this is needed to find out feature with the same featureId
                for (Feature feature : getFeatures()) {
                    if (feature_id.equals(feature.get_id())){
                        feature.setModules(modules);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Lists every field, including the nested features and stats through their own toString.
        return "Program{" +
                "_id='" + _id + '\'' +
                ", startDate='" + startDate + '\'' +
                ", isWelcomeScreenViewed=" + isWelcomeScreenViewed +
                ", trainingModulesSelected=" + trainingModulesSelected +
                ", trainingModules=" + trainingModules +
                ", trainingModulesInPreviewMode=" + trainingModulesInPreviewMode +
                ", timelinePct=" + timelinePct +
                ", timeline=" + timeline +
                ", isFirstLogin=" + isFirstLogin +
                ", name='" + name + '\'' +
                ", logintype=" + logintype +
                ", type=" + type +
                ", clientId='" + clientId + '\'' +
                ", __v=" + __v +
                ", dynamicPushTime=" + dynamicPushTime +
                ", isPublished=" + isPublished +
                ", lastModified='" + lastModified + '\'' +
                ", createDate='" + createDate + '\'' +
                ", modulesStats=" + modulesStats +
                ", totalScore=" + totalScore +
                ", scoreEarned=" + scoreEarned +
                ", questionsCount=" + questionsCount +
                ", answersCount=" + answersCount +
                ", features=" + features +
                '}';
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the order readFromParcel reads in. Adding or moving a field means
        // changing both in step; otherwise every later field is read into the wrong place. Boxed
        // fields go through writeValue, which keeps nulls as nulls.
        parcel.writeString( _id );
        parcel.writeString( startDate );
        parcel.writeValue( isWelcomeScreenViewed );
        parcel.writeValue( trainingModulesSelected );
        parcel.writeStringList( trainingModules );
        parcel.writeValue( timelinePct );
        parcel.writeValue( timeline );
        parcel.writeValue( isFirstLogin );
        parcel.writeString( name );
        parcel.writeValue( logintype );
        parcel.writeValue( type );
        parcel.writeString( clientId );
        parcel.writeValue( __v );
        // Written as a nested Parcelable and read back with the DynamicPushTime class loader.
        parcel.writeParcelable( dynamicPushTime, i );
        parcel.writeValue( isPublished );
        parcel.writeString( lastModified );
        parcel.writeString( createDate );
        // Features and stats are written here, after createDate, not in declaration order;
        // readFromParcel follows the same order.
        parcel.writeTypedList( features );
        parcel.writeTypedList( modulesStats );
        parcel.writeValue( totalScore );
        parcel.writeValue( scoreEarned );
        parcel.writeValue( questionsCount );
        parcel.writeValue( answersCount );
        // Written last, so readFromParcel reads it last.
        parcel.writeStringList( trainingModulesInPreviewMode );
    }

    private void readFromParcel(Parcel in){
        this._id = in.readString();
        this.startDate = in.readString();
        this.isWelcomeScreenViewed = (Boolean) in.readValue( Boolean.class.getClassLoader() );
        this.trainingModulesSelected = (Boolean) in.readValue( Boolean.class.getClassLoader() );
        // readStringList fills an existing list, so a fresh one is made first. An empty result is
        // then stored as null, so a program written with an empty list reads back with null.
        this.trainingModules = new ArrayList<String>();
        in.readStringList( trainingModules );
        if ( trainingModules != null && trainingModules.isEmpty() ){
            trainingModules = null;
        }
        this.timelinePct = (Float) in.readValue( Float.class.getClassLoader() );
        this.timeline = (Float) in.readValue( Float.class.getClassLoader() );
        this.isFirstLogin = (Boolean) in.readValue( Boolean.class.getClassLoader() );
        this.name = in.readString();
        this.logintype = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.type = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.clientId = in.readString();
        this.__v = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.dynamicPushTime = in.readParcelable( DynamicPushTime.class.getClassLoader() );
        this.isPublished = (Boolean) in.readValue( Boolean.class.getClassLoader() );
        this.lastModified = in.readString();
        this.createDate = in.readString();
        // Same pattern as the string lists, with each element rebuilt through Feature.CREATOR; an
        // empty result becomes null, which getFeatureByType and setModules treat as no features.
        this.features = new ArrayList<Feature>();
        in.readTypedList( features, Feature.CREATOR );
        if ( features != null && features.isEmpty() ){
            features = null;
        }
        // Elements are rebuilt through ModulesStats.CREATOR; an empty result becomes null, so
        // getModulesStatsByModuleId then returns null for any id.
        this.modulesStats = new ArrayList<ModulesStats>();
        in.readTypedList( modulesStats, ModulesStats.CREATOR );
        if ( modulesStats != null && modulesStats.isEmpty() ){
            modulesStats = null;
        }
        this.totalScore = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.scoreEarned = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.questionsCount = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.answersCount = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.trainingModulesInPreviewMode = new ArrayList<String>();
        in.readStringList( trainingModulesInPreviewMode );
        if ( trainingModulesInPreviewMode != null && trainingModulesInPreviewMode.isEmpty() ){
            trainingModulesInPreviewMode = null;
        }
    }

    /**
     * Android uses this raw Creator to rebuild programs from parcels; createFromParcel delegates
     * to the parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public Program createFromParcel(Parcel in) {
            return new Program( in );
        }

        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
