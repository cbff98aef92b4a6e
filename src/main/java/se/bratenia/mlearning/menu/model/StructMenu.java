/*
 * Builds and holds the state of the left menu from the app's shared data object: one list of
 * module items for the current program, one name-sorted list of companies with their programs as
 * sub-items, and a flag that picks which list and header are active. The constructor fills
 * everything through initializeStructMenu. After that, updateMenuData rebuilds only the module
 * list, while updateModuleMenu and updateProgramMenu patch stats and status on items already
 * built. The current company and program ids drive every lookup, so they must be set before a
 * rebuild.
 */
package se.bratenia.mlearning.menu.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.menu.CModuleObject;
import se.bratenia.mlearning.menu.MENU_MODULES;
import se.bratenia.mlearning.menu.MENU_TYPE;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Company;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Program;

public class StructMenu {

	/**
	 * Kept for resource lookups in getMenuModuleName, which initializeModules calls during every
	 * rebuild.
	 */
	private Context context;

	// flag: program or modules show
	private boolean isModulesShow;

	// flag: menu enabled
	private boolean isMenuEnable;

	// program header text
	private String menuProgramsHeader;

	// modules header text
	private String menuModulesHeader;

	// modules header icon
	private String menuModulesHeaderLogo;

	/**
	 * Items of the modules view. It stays null until the first build, and initializeModules uses
	 * that null to tell a first build from a rebuild.
	 */
	private List<CModuleObject> menuModules;

	/**
	 * COMPANY items, each holding its PROGRAM items as sub-objects, sorted by company name.
	 */
	private ArrayList<CModuleObject> companies;

	/**
	 * Id used by every program lookup here; initializeModules and isLoadMenuEnable read it on each
	 * call.
	 */
	private String currentProgramId;

	private String currentCompanyId;

	public StructMenu(Context context, String currentCompanyId,
			String currentProgramId) {
		initializeStructMenu(context, currentCompanyId, currentProgramId);
	}

	/**
	 * Resets the menu to the modules view, stores the ids, reads the current company's name and
	 * logo for the header, then builds both lists. The ids are stored first because the header
	 * lookups and initializeModules read them through the getters. Calling this again leaves the
	 * existing menuModules in place until it is rebuilt, so the expanded state of the modules item
	 * carries over.
	 */
	public void initializeStructMenu(Context context, String currentCompanyId,
			String currentProgramId) {
		this.context = context;

		this.isModulesShow = true;

		this.isMenuEnable = true;

		this.setCurrentCompanyId(currentCompanyId);

		this.setCurrentProgramId(currentProgramId);

		this.menuProgramsHeader = context
				.getString(R.string.left_menu_header_programs);

		this.menuModulesHeader = App.getInstance().getMlDataObject()
				.getCompanyById(this.getCurrentCompanyId()).getName();
		
		this.menuModulesHeaderLogo = App.getInstance().getMlDataObject()
				.getCompanyById(this.getCurrentCompanyId()).getLogo();
		
		// Companies are built before modules; neither reads the other, but both need the ids set
		// above.
		initializeCompanies();
		initializeModules();
	}

	/**
	 * Program order inside each company follows the data object; only the top-level company list
	 * is sorted.
	 */
	private void initializeCompanies() {
		this.companies = new ArrayList<CModuleObject>();

		for (Company company : App.getInstance().getMlDataObject().getCompany()) {
			ArrayList<CModuleObject> companyPrograms = new ArrayList<CModuleObject>();

			for (Program program : company.getPrograms()) {
				companyPrograms.add(new CModuleObject(program.getName(),
						MENU_TYPE.PROGRAM, program.get_id(), program.getProgramStatus()));
			}

			this.companies.add(new CModuleObject(company.getName(),
					MENU_TYPE.COMPANY, companyPrograms, company.getLogo(), company.get_id()));
		}
		Collections.sort(this.companies, new MenuModuleComparator());
	}

	/**
	 * Builds items in a fixed order: MODULES, TIPS and ABOUT, each only if the program has a
	 * feature of that type, then MY_STATUS and SETTINGS always. A non-empty feature name replaces
	 * the default resource label. For example, a program with only an About feature gives [About,
	 * My status, Settings].
	 */
	private void initializeModules() {
		List<CModuleObject> tmpMenuModules = new ArrayList<CModuleObject>();
		Program currentProgram = App.getInstance().getMlDataObject().getProgramById(getCurrentProgramId());
		List<CModuleObject> programModules = Util.getLeftMenuItems(this.getCurrentCompanyId(), this.getCurrentProgramId());

		if (isMenuEnable(MENU_TYPE.MODULES)) {
			String nameForModules = currentProgram.getFeatureByType(MENU_MODULES.Interaction.getNumVal()).getName();
			if (nameForModules == null || nameForModules.isEmpty()) {
				nameForModules = this.getMenuModuleName(MENU_TYPE.MODULES);
			}

			// Admin users get a null program status on this item; everyone else gets the current
			// program's status.
			CModuleObject menuInteractionModules = new CModuleObject(nameForModules, MENU_TYPE.MODULES, programModules, 
					App.getInstance().getMlDataObject().getLogin().isUserAdmin()?null:currentProgram.getProgramStatus());
			
			// keep the expanded state of the modules item across rebuilds; expand it on first build
			if(this.menuModules != null && this.menuModules.size() >0 && this.menuModules.get(0).getType().name().equals(MENU_TYPE.MODULES.name())){
				menuInteractionModules.setIsOpenMenuItem(this.menuModules.get(0).isOpenMenuItem());
			}
			else if(this.menuModules == null){
				menuInteractionModules.setIsOpenMenuItem(true);
			}
			tmpMenuModules.add(menuInteractionModules);
		}
		if (isMenuEnable(MENU_TYPE.TIPS)) {
			String nameForTips = currentProgram.getFeatureByType(MENU_MODULES.TipsInformation.getNumVal()).getName();
			if (nameForTips == null || nameForTips.isEmpty()) {
				nameForTips = this.getMenuModuleName(MENU_TYPE.TIPS);
			}

			tmpMenuModules.add(new CModuleObject(nameForTips, MENU_TYPE.TIPS));
		}
		if (isMenuEnable(MENU_TYPE.ABOUT)) {
			String nameForAbout = currentProgram.getFeatureByType(MENU_MODULES.About.getNumVal()).getName();
			if (nameForAbout == null || nameForAbout.isEmpty()) {
				nameForAbout = this.getMenuModuleName(MENU_TYPE.ABOUT);
			}

			tmpMenuModules.add(new CModuleObject(nameForAbout, MENU_TYPE.ABOUT));
		}

		// These two items are added unconditionally, so the built list is never empty.
		tmpMenuModules.add(new CModuleObject(this.getMenuModuleName(MENU_TYPE.MY_STATUS), MENU_TYPE.MY_STATUS));
		tmpMenuModules.add(new CModuleObject(this.getMenuModuleName(MENU_TYPE.SETTINGS), MENU_TYPE.SETTINGS));		
	
		// Replaces the list reference, so a list fetched earlier through getActiveMenuItems still
		// holds the old items.
		this.setMenuModules(tmpMenuModules);
	}
	
	public boolean isModulesShow() {
		return this.isModulesShow;
	}

	public void setIsModulesShow(boolean isModulesShow) {
		this.isModulesShow = isModulesShow;
	}
	
	public boolean isMenuEnable() {
		return this.isMenuEnable;
	}

	public void setIsMenuEnable(boolean isMenuEnable) {
		this.isMenuEnable = isMenuEnable;
	}

	private String getMenuModulesHeader() {
		return this.menuModulesHeader;
	}

	public void setMenuModulesHeader(String menuModulesHeader) {
		this.menuModulesHeader = menuModulesHeader;
	}

	private String getMenuProgramsHeader() {
		return this.menuProgramsHeader;
	}

	public void setMenuProgramsHeader(String menuProgramsHeader) {
		this.menuProgramsHeader = menuProgramsHeader;
	}

	/**
	 * Shows the company name in the modules view and the fixed programs header in the companies
	 * view.
	 */
	public String getActiveMenuHeaderText() {
		return (this.isModulesShow() ? this.getMenuModulesHeader()
				: this.getMenuProgramsHeader());
	}
	
	private void setMenuModulesHeaderLogo(String menuModulesHeaderLogo) {
		this.menuModulesHeaderLogo = menuModulesHeaderLogo;
	}	
	
	public String getMenuModulesHeaderLogo() {
		return this.menuModulesHeaderLogo;
	}

	/**
	 * Flips which list getActiveMenuItems returns and which header getActiveMenuHeaderText
	 * returns.
	 */
	public void toggleMenuHeader() {
		this.isModulesShow = !this.isModulesShow;
	}

	public ArrayList<CModuleObject> getCompanies() {
		return this.companies;
	}

	public void setCompanies(ArrayList<CModuleObject> companies) {
		this.companies = companies;
	}

	private List<CModuleObject> getMenuModules() {
		return this.menuModules;
	}

	public void setMenuModules(List<CModuleObject> menuModules) {
		this.menuModules = menuModules;
	}

	/**
	 * Returns the stored list itself, so expansion changes made through setExpandedMenuItem show
	 * up in it.
	 */
	public List<CModuleObject> getActiveMenuItems() {
		return this.isModulesShow() ? this.getMenuModules() : this
				.getCompanies();
	}
	
	/**
	 * Rebuilds only the module items; companies, headers and the view flag stay as they are. After
	 * a program switch, set the program id and call setCurrentCompanyByProgramId before this.
	 */
	public void updateMenuData(){
		this.initializeModules();
		
	}
	
	/**
	 * Does nothing if modules were never built or the id is null. Otherwise it patches only the
	 * first MODULES item: it refreshes stats on the sub-item whose id matches, then reloads the
	 * program status.
	 */
	public void updateModuleMenu(String moduleId){		
		if(this.getMenuModules() == null || moduleId == null){
			return;
		}
		
		for(CModuleObject menuModule : this.getMenuModules()){
			if(menuModule.getType() == MENU_TYPE.MODULES){
				if(menuModule.getSubModuleObjects() != null){
					for(CModuleObject module : menuModule.getSubModuleObjects()){
						if(moduleId.equals(module.getId())){
							module.setModulesStats(Util.getModuleStats(this.getCurrentCompanyId(), 
									this.getCurrentProgramId(), moduleId));	
							
							break;
						}
					}
				}
				
				// Runs even when no sub-item matched, so the status refresh does not depend on the
				// module id.
				Program currentProgram = App.getInstance().getMlDataObject().getProgramById(getCurrentProgramId());
				if(currentProgram != null){
					menuModule.setProgramStatus(currentProgram.getProgramStatus());
				}
				
				
				break;
			}
		}
		
	}
	
	/**
	 * Finds the current company's item and, inside it, the current program's item, and copies the
	 * freshly loaded status into it. If either id has no match, nothing changes.
	 */
	public void updateProgramMenu(){
		Program currentProgram = App.getInstance().getMlDataObject().getProgramById(getCurrentProgramId());
		if(this.getCompanies() == null || currentProgram == null){
			return;
		}
		
		for(CModuleObject company : this.getCompanies()){
			if(this.getCurrentCompanyId().equals(company.getId()) ){
				if(company.getSubModuleObjects() != null){
					for(CModuleObject program : company.getSubModuleObjects()){
						if(this.getCurrentProgramId().equals(program.getId())){
							program.setProgramStatus(currentProgram.getProgramStatus());
							
							break;
						}
					}
				}				
				
				break;
			}
		}
	}
	

	/**
	 * Returns the localized default label for the five fixed items; any other type gets an empty
	 * string.
	 */
	private String getMenuModuleName(MENU_TYPE menuModule) {
		String resultText = "";

		switch (menuModule) {
			case MODULES :
				resultText = context.getString(R.string.left_menu_item_modules);
				break;
			case TIPS :
				resultText = context
						.getString(R.string.left_menu_item_tips_and_inspiration);
				break;
			case ABOUT :
				resultText = context.getString(R.string.left_menu_item_about);
				break;
			case MY_STATUS :
				resultText = context
						.getString(R.string.left_menu_item_my_status);
				break;
			case SETTINGS :
				resultText = context.getString(R.string.left_menu_item_settings);
				break;
		}

		return resultText;
	}

	/**
	 * Drawable id for the five fixed items; COMPANY, PROGRAM and any other type get -1.
	 */
	public static int getMenuModuleIcon(MENU_TYPE menuModule) {
		int resultResourceId = -1;

		switch (menuModule) {
			case MODULES :
				resultResourceId = R.drawable.modules;
				break;
			case TIPS :
				resultResourceId = R.drawable.tips_inspiration;
				break;
			case ABOUT :
				resultResourceId = R.drawable.about;
				break;
			case MY_STATUS :
				resultResourceId = R.drawable.my_status;
				break;
			case SETTINGS :
				resultResourceId = R.drawable.settings;
				break;
		}

		return resultResourceId;
	}

	/**
	 * Colour resource id, mapped like the icons, with -1 for types not listed.
	 */
	public static int getMenuModuleColor(MENU_TYPE menuModule) {
		int resultResourceId = -1;

		switch (menuModule) {
			case MODULES :
				resultResourceId = R.color.menu_module_color;
				break;
			case TIPS :
				resultResourceId = R.color.menu_tips_inspiration_color;
				break;
			case ABOUT :
				resultResourceId = R.color.menu_about_color;
				break;
			case MY_STATUS :
				resultResourceId = R.color.menu_my_status_color;
				break;
			case SETTINGS :
				resultResourceId = R.color.menu_settings_color;
				break;
		}

		return resultResourceId;
	}

	/**
	 * Only MODULES, TIPS and ABOUT depend on program features; every other type reports enabled.
	 */
	public boolean isMenuEnable(MENU_TYPE menuModule) {
		boolean result = true;

		switch (menuModule) {
			case MODULES :
				result = isLoadMenuEnable(MENU_MODULES.Interaction.getNumVal());
				break;
			case TIPS :
				result = isLoadMenuEnable(MENU_MODULES.TipsInformation.getNumVal());
				break;
			case ABOUT :
				result = isLoadMenuEnable(MENU_MODULES.About.getNumVal());
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * Reloads the current program on each call. The result is true as soon as one feature has the
	 * given numeric type, and false when the feature list is null or has no match.
	 */
	private boolean isLoadMenuEnable(int type) {
		List<Feature> tmpfeatures = App.getInstance().getMlDataObject().getProgramById(this.getCurrentProgramId()).getFeatures();
		if (tmpfeatures != null) {
			for (Feature f : tmpfeatures) {
				if (f.getType().intValue() == type) {
					return true;
				}
			}
		}
		return false;
	}

	public String getCurrentProgramId() {
		return this.currentProgramId;
	}

	public void setCurrentProgramId(String currentProgramId) {
		this.currentProgramId = currentProgramId;
	}

	/**
	 * Moves the menu to the company that owns the given program and refreshes the header name and
	 * logo. It does not change the program id or rebuild any list.
	 */
	public void setCurrentCompanyByProgramId(String programId) {
		this.setCurrentCompanyId(App.getInstance().getMlDataObject()
				.getCompanyIdByProgramId(programId));
		
		this.setMenuModulesHeader(App.getInstance().getMlDataObject().getCompanyById(this.getCurrentCompanyId()).getName());
		this.setMenuModulesHeaderLogo(App.getInstance().getMlDataObject().getCompanyById(this.getCurrentCompanyId()).getLogo());
		
		
	}

	public String getCurrentCompanyId() {
		return this.currentCompanyId;
	}

	public void setCurrentCompanyId(String currentCompanyId) {
		this.currentCompanyId = currentCompanyId;
	}

	/**
	 * Only the companies view marks a selected sub-item, and that item is the current program.
	 */
	public String getSelectedSubModuleId() {
		return this.isModulesShow() ? null : this.getCurrentProgramId();
	}

	/**
	 * True with two or more companies, or with exactly one company that has two or more programs.
	 * For example, one company with two programs gives true, and one company with one program
	 * gives false.
	 */
	public boolean isHaveMoreThanOneProgram() {
		return (this.getCompanies() != null && this.getCompanies().size() > 1 ? true
				: this.getCompanies() != null
						&& this.getCompanies().size() == 1
						&& this.getCompanies().get(0).getSubModuleObjects() != null
						&& this.getCompanies().get(0).getSubModuleObjects()
								.size() > 1);
	}

	/**
	 * Sets the expanded flag on the item at this position in the active list. Positions at or past
	 * the end of the list are ignored.
	 */
	public void setExpandedMenuItem(final int position, boolean isExpanded){
		if(this.isModulesShow()){
			if(this.getMenuModules() != null && this.getMenuModules().size() > position){
				this.getMenuModules().get(position).setIsOpenMenuItem(isExpanded);
			}
		}
		else{
			if(this.getCompanies() != null && this.getCompanies().size() > position){
				this.getCompanies().get(position).setIsOpenMenuItem(isExpanded);
			}
		}
		
	}
}
