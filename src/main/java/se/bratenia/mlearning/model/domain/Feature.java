/*
 * Gathers a program feature's modules, module options, answers and module comments as read from
 * JSON, and carries them through Android Parcels. The lookup methods search these collections
 * linearly: getModuleById matches modules by id, findOptionsByModuleId ties matching options to
 * their module and sorts them, and findAnswerForModule prefers an option id over a module id.
 * addToModules and addAnswers merge new batches into the held collections. Parcel write and read
 * follow one field order; modules travel as a list and are rebuilt into a set, and empty module,
 * option and answer lists come back as null.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import se.bratenia.mlearning.model.comparators.SortModuleOptionsComparator;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Feature implements Parcelable {
    private String _id, name, programId;
    private Integer type, __v;
    private Boolean isEnabled;
    /**
     * Because modules is a HashSet, membership and replacement in addToModules depend on Module's
     * equals and hashCode.
     */
    private HashSet<Module> modules;
    private List<ModuleOption> moduleOptions;
    private List<Answer> answers;
    private List<ModuleComment> moduleComments;

    public Feature() {
    }

    public Feature(Parcel in) {
        readFromParcel(in);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer get__v() {
        return __v;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public Boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public HashSet<Module> getModules() {
        return modules;
    }

    public void setModules(HashSet<Module> modules) {
        this.modules = modules;
    }

    /**
     * Returns the first module whose _id equals moduleId, or null when moduleId is null, the set
     * is null or empty, or nothing matches.
     */
    public Module getModuleById(String moduleId) {
        if (modules != null && modules.size() > 0 && moduleId != null) {
            for (Module module : modules) {
                if (moduleId.equals(module.get_id())) {
                    return module;
                }
            }
        }
        return null;
    }

    public List<ModuleOption> getModuleOptions() {
        return moduleOptions;
    }

    /**
     * Collects the options whose getModuleItemId equals the module's _id, sets that module as each
     * option's parent, and sorts the result with SortModuleOptionsComparator. Each option's
     * getModuleItemId is dereferenced, so it must be non-null. The result is a new list that is
     * never null and is empty when moduleOptions is null. setParent changes the shared option
     * objects, so a later call with another module of the same id re-points them.
     */
    public List<ModuleOption> findOptionsByModuleId(final Module module) {
        final List<ModuleOption> options = new ArrayList<>();
        if (moduleOptions != null) {
            for (final ModuleOption moduleOption : moduleOptions) {
                if (moduleOption.getModuleItemId().equals(module.get_id())) {
                    moduleOption.setParent(module);
                    options.add(moduleOption);
                }
            }
            Collections.sort(options, new SortModuleOptionsComparator());
        }
        return options;
    }
    public void setModuleComments(List<ModuleComment> moduleComments) {
        this.moduleComments = moduleComments;
        Log.e("BBB", "moduleComments");
    }

    public List<ModuleComment> getModuleComments() {
        return moduleComments;
    }


    public void setModuleOptions(List<ModuleOption> moduleOptions) {
        this.moduleOptions = moduleOptions;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    /**
     * Creates the list on first use and appends without removing duplicates, even though Answer
     * equality is by _id. The argument must be non-null, since addAll is called on it.
     */
    public void addAnswers(List<Answer> answers) {
        if (this.answers == null) {
            this.answers = new ArrayList<>();
        }
        this.answers.addAll(answers);
    }

    /**
     * When moduleItemOptionId is given, only option ids are compared and moduleId is ignored. For
     * example, an option id "o1" with no answer for that option returns null even if an answer
     * exists for moduleId. The module id is searched only when the option id is null. The first
     * match in list order wins.
     */
    public Answer findAnswerForModule(final String moduleId,
                                      final String moduleItemOptionId) {
        if (getAnswers() != null && getAnswers().size() > 0) {
            if (moduleItemOptionId != null) {
                for (Answer answer : getAnswers()) {
                    if (moduleItemOptionId.equals(answer.getModuleItemOptionId())) {
                        return answer;
                    }
                }
            } else if (moduleId != null) {
                for (Answer answer : getAnswers()) {
                    if (moduleId.equals(answer.getModuleItemId())) {
                        return answer;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The existing equal modules are removed first because HashSet.add keeps the element already
     * present, so without removeAll the incoming copies would not replace the old ones. When no
     * set is held yet, the passed set itself is adopted, so later changes to it show up in this
     * feature.
     */
    public void addToModules(HashSet<Module> modules) {
        if (this.modules != null) {
            this.modules.removeAll(modules);
            this.modules.addAll(modules);
        } else {
            this.modules = modules;
        }
    }

    @Override public String toString() {
        return "Feature{" + "_id='" + _id + '\'' + ", name='" + name + '\'' + ", programId='" + programId + '\''
            + ", type=" + type + ", __v=" + __v + ", isEnabled=" + isEnabled + ", modules=" + modules
            + ", moduleOptions=" + moduleOptions + ", answers=" + answers + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(_id);
        parcel.writeString(name);
        parcel.writeString(programId);
        parcel.writeValue(type);
        parcel.writeValue(__v);
        parcel.writeValue(isEnabled);
        // The set is copied into a list because writeTypedList takes a List. A null set is written
        // as an empty list, which readFromParcel turns back into null. Module order in the parcel
        // follows the set's iteration order.
        if (modules == null) {
            parcel.writeTypedList(new ArrayList<Module>());
        } else {
            parcel.writeTypedList(new ArrayList<Module>(modules));
        }
        parcel.writeTypedList(moduleOptions);
        parcel.writeTypedList(answers);
        parcel.writeTypedList(moduleComments);
    }

    private void readFromParcel(Parcel in) {
        _id = in.readString();
        name = in.readString();
        programId = in.readString();
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        __v = (Integer) in.readValue(Integer.class.getClassLoader());
        isEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        List<Module> list = new ArrayList<>();
        in.readTypedList(list, Module.CREATOR);
        // A non-empty list becomes a new HashSet, which drops modules that are equal to one
        // another; an empty list becomes null.
        if (list != null && !list.isEmpty()) {
            modules = new HashSet<>(list);
        } else {
            modules = null;
        }
        moduleOptions = new ArrayList<>();
        in.readTypedList(moduleOptions, ModuleOption.CREATOR);
        if (moduleOptions != null && moduleOptions.isEmpty()) {
            moduleOptions = null;
        }
        answers = new ArrayList<>();
        in.readTypedList(answers, Answer.CREATOR);
        if (answers != null && answers.isEmpty()) {
            answers = null;
        }
        // Unlike the three lists above, the comment list is not turned into null when it is empty.
        moduleComments = in.createTypedArrayList(ModuleComment.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
