/*
 * Holds one entry of a menu tree: a display name, a MENU_TYPE, and optionally an id, a logo, a
 * sort order, module stats or program status, plus a list of child entries. The constructors
 * differ only in which of these they fill. Each constructor sets isOpenMenuItem to false, and
 * fields it skips stay null, with sortOrder left at 0. CustomMenuAdapter treats top-level entries
 * as groups and their subModuleObjects as children, and SortCModuleObjectComparator orders entries
 * by sortOrder.
 */
package se.bratenia.mlearning.menu;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.model.domain.ModulesStats;
import se.bratenia.mlearning.model.domain.ProgramStatus;

public class CModuleObject {

    private MENU_TYPE type;
    private String moduleName;
    private String id;
    private String logo;
    private int sortOrder = 0;
    private ModulesStats modulesStats;
    private ProgramStatus programStatus;
    /**
     * Starts as an empty list, so entries built without children report a size of 0. Constructors
     * that take a list store the caller's list by reference in its place.
     */
    private List<CModuleObject> subModuleObjects = new ArrayList<>();

    /**
     * Open or closed state of the entry. Every constructor resets it to false, and only
     * setIsOpenMenuItem changes it afterwards.
     */
    private boolean isOpenMenuItem;

    public CModuleObject(String mModuleName, MENU_TYPE mType) {
        this.moduleName = mModuleName;
        setType(mType);

        this.isOpenMenuItem = false;
    }

    public CModuleObject(String mModuleName, MENU_TYPE mType, String id, ProgramStatus status) {
        this.moduleName = mModuleName;
        setType(mType);
        this.id = id;
        this.programStatus = status;

        this.isOpenMenuItem = false;
    }

    public CModuleObject(String mModuleName, MENU_TYPE mType, String id, int sortOrder, ModulesStats moduleStats) {
        this.moduleName = mModuleName;
        setType(mType);
        this.id = id;
        this.sortOrder = sortOrder;
        this.modulesStats = moduleStats;

        this.isOpenMenuItem = false;
    }


    /**
     * mSubModules must be non-null, because getSubModuleObjectsSize and getSubModuleObject call
     * straight into it.
     */
    public CModuleObject(String mModuleName, MENU_TYPE mType, List<CModuleObject> mSubModules) {
        this.moduleName = mModuleName;
        this.subModuleObjects = mSubModules;
        setType(mType);

        this.isOpenMenuItem = false;
    }

    public CModuleObject(String mModuleName, MENU_TYPE mType, List<CModuleObject> mSubModules, String logo, String id) {
        this.moduleName = mModuleName;
        this.subModuleObjects = mSubModules;
        setType(mType);
        this.logo = logo;
        this.id = id;

        this.isOpenMenuItem = false;
    }

    public CModuleObject(String mModuleName, MENU_TYPE mType, List<CModuleObject> mSubModules, ProgramStatus status) {
        this.moduleName = mModuleName;
        this.subModuleObjects = mSubModules;
        setType(mType);
        this.programStatus = status;

        this.isOpenMenuItem = false;
    }

    public MENU_TYPE getType() {
        return type;
    }

    public void setType(MENU_TYPE type) {
        this.type = type;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String mModuleName) {
        this.moduleName = mModuleName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * The adapter uses this both for its child count and to decide whether a group shows the
     * expand arrow and score.
     */
    public int getSubModuleObjectsSize() { return subModuleObjects.size(); }

    /**
     * An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
     */
    public CModuleObject getSubModuleObject(int index) {
        return subModuleObjects.get(index);
    }

    public String getLogo() { return logo; }

    public void setLogo(String logo) { this.logo = logo; }

    /**
     * Returns the live list, so changes made through it alter this entry's children.
     */
    public List<CModuleObject> getSubModuleObjects() { return subModuleObjects; }

    public void setSubModuleObjects(List<CModuleObject> subModuleObjects) { this.subModuleObjects = subModuleObjects; }

    public ModulesStats getModulesStats() {
        return modulesStats;
    }

    public void setModulesStats(ModulesStats modulesStats) {
        this.modulesStats = modulesStats;
    }

    public ProgramStatus getProgramStatus() {
        return programStatus;
    }

    public void setProgramStatus(ProgramStatus programStatus) {
        this.programStatus = programStatus;
    }

    public boolean isOpenMenuItem() {
        return isOpenMenuItem;
    }

    public void setIsOpenMenuItem(boolean isOpenMenuItem) {
        this.isOpenMenuItem = isOpenMenuItem;
    }
}
