/*
 * Turns sets of modules into ordered lists and nested containers for the welcome screens'
 * adapters, and adds small view and unit helpers. The flat-list builders filter modules through
 * isValid, order them with SortModuleComparator and add synthetic element modules such as the
 * button, profile and subtitle. The settings builder also regroups tabs and sections through sort.
 * The container builder nests tab, section, interaction and content items from one feature and
 * attaches answers, options, comments and feedback; changeModulesInInteraction later refreshes an
 * interaction's module and answers from a feature. isValid can write an empty text into a
 * QuestionParagraph module, so validating a module can change it.
 */
package se.bratenia.mlearning.welcome.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionCheckBoxesItem;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.interaction.objects.ContainerSection;
import se.bratenia.mlearning.interaction.objects.ContainerTab;
import se.bratenia.mlearning.interaction.utils.InteractionUtils;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.comparators.SortIContentBaseObjects;
import se.bratenia.mlearning.model.comparators.SortModuleComparator;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleData;
import se.bratenia.mlearning.model.domain.ModuleOption;

/**
 * Holds only static helpers and has no fields, so its methods share no state and can be called in
 * any order.
 */
public class BaseAdapterUtils {

    /**
     * Inflates layout resource id with the parent's context. Passing the parent with attachToRoot
     * false gives the view layout params generated by that parent without adding it, which leaves
     * attaching the view to the caller, such as an adapter.
     */
    public static View getRootView(ViewGroup parent, int id){
        return LayoutInflater.from(parent.getContext())
                .inflate(id, parent, false);
    }

    public static String getVideoIdFromUrl(final String url){
        String vId = null;

        Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
        Matcher matcher = pattern.matcher(url);

        if (matcher.matches()){
            vId = matcher.group(1);
        }

        return vId;
    }

    /**
     * Builds the list for a plain module adapter. It drops null modules, modules without data and
     * modules isValid rejects, sorts the rest with SortModuleComparator and then appends an active
     * ElementButton module. With null or empty input the result is just that button, so the list
     * is never empty and the button is always its last entry.
     */
    public static List checkAndSortDataset(Set<Module> modules){
        List<Module> dataset = new ArrayList<Module>();
        if (modules != null){
            for (Module m : modules){
                if ((m != null)
                        && (m.getData() != null)
                        && isValid(m)
                        ){
                    dataset.add(m);
                }
            }

            // The sort runs before the button is appended, so the comparator never moves the
            // button out of last place.
            Collections.sort(dataset, new SortModuleComparator());
        }

        // add Element button
        Module m = new Module();
        m.setType(MODULES.ElementButton.getNumVal());
        ModuleData mData = new ModuleData();
        mData.setIsButtonActive(true);
        m.setData(mData);
        dataset.add(m);

        return dataset;
    }

    /**
     * Builds the settings or select-training list. For SETTINGS with valid modules v1 and v2 and
     * some tabs, the result is [Profile, SubTitle, v1, v2, tabs and sections, Button]; for any
     * other settingsType it is [SubTitle, v1, v2, tabs and sections, Button]. The subtitle and tab
     * entries appear only when interactionModules is non-empty. Without them the SETTINGS result
     * is [Profile, v1, v2, Button].
     */
    public static List checkAndSortDatasetForSettings(Context context, Set<Module> modules, Set<Module> interactionModules, List<String> selectedTraining, int settingsType){
        List<Module> dataset = new ArrayList<Module>();

        // add valid modules
        if ((modules != null) && (modules.size() > 0)){
            for (Module m : modules){
                if ((m != null) && (m.getData() != null) && isValid(m)){
                    dataset.add(m);
                }
            }

            Collections.sort(dataset, new SortModuleComparator());
        }


        // The profile is inserted at index 0 after the sort, so the comparator cannot move it away
        // from the top.
        if ((settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal())) {
            // add Element profile
            Module mProfile = new Module();
            mProfile.setType(MODULES.ElementProfile.getNumVal());
            dataset.add(0, mProfile);
        }

        if ((interactionModules != null) && (interactionModules.size() > 0)){
            // add title
            Module m = new Module();
            m.setType(MODULES.ElementSubTitle.getNumVal());
            ModuleData mData = new ModuleData();
            mData.setText(context.getString(R.string.str_select_training_module));
            m.setData(mData);
            // in settings place the title after the profile, otherwise first
            if (settingsType == Util.SETTINGS_TYPE.SETTINGS.ordinal() && (dataset.size() > 0)) {
                dataset.add(1, m);
            } else {
                dataset.add(0, m);
            }

            // add tabs and sections
            List<Module> interactionDataset = new ArrayList<Module>();
            // Only ContentTab and ContentSection modules with data are taken. Each becomes a new
            // Module with the source id, parent id and sort order, so the source module's type is
            // not overwritten when the entry gets its Element type.
            for (Module i : interactionModules){
                if ((i != null) && (i.getData() != null) && ((i.getType().intValue() == MODULES.ContentTab.getNumVal()) || (i.getType().intValue() == MODULES.ContentSection.getNumVal()))){
                    Module newM = new Module();
                    newM.set_id(i.get_id());
                    newM.setParentId(i.getParentId());
                    ModuleData md = i.getData();
                    // A null or empty text falls back to Util.getDefaultModuleName for the source
                    // type, so every tab or section row has some text.
                    if ((md.getText() == null) || md.getText().isEmpty()){
                        md.setText(Util.getDefaultModuleName(context, i.getType()));
                    }
                    // The check mark shows whether the id is in selectedTraining; a null list
                    // leaves every entry unchecked.
                    md.setIsChecked((selectedTraining != null) && selectedTraining.contains(newM.get_id()));
                    newM.setData(md);
                    newM.setSortOrder(i.getSortOrder());
                    if (i.getType().intValue() == MODULES.ContentTab.getNumVal()){
                        newM.setType(MODULES.ElementTab.getNumVal());
                    } else if (i.getType().intValue() == MODULES.ContentSection.getNumVal()){
                        newM.setType(MODULES.ElementSection.getNumVal());
                    }
                    interactionDataset.add(newM);
                }
            }

            // Sorting first matters because sort() keeps input order within each group, so
            // children under a parent end up in comparator order.
            Collections.sort(interactionDataset, new SortModuleComparator());

            // group each top-level module with its direct children
            interactionDataset = sort(interactionDataset);

            // add in main dataset
            dataset.addAll(interactionDataset);

        }

        // add Element button
        Module m2 = new Module();
        m2.setType(MODULES.ElementButton.getNumVal());
        ModuleData mData2 = new ModuleData();

        // SELECT_TRAINING labels the button with the welcome action; every other settingsType,
        // SETTINGS included, gets the save label.
        if(settingsType == Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal())
            mData2.setText(context.getString(R.string.str_action_welcome));
        else
            mData2.setText(context.getString(R.string.str_action_save));

        mData2.setIsButtonActive(true);
        m2.setData(mData2);
        dataset.add(m2);

        return dataset;
    }

    /**
     * Groups a list into parent-then-children order. Modules with a null parent id are taken in
     * input order, and each is followed by every module whose parent id equals its id, again in
     * input order. For [T1, S1(parent T1), T2, S2(parent T1)] the result is [T1, S1, S2, T2]. A
     * module whose parent id matches no top-level module in the list, such as a grandchild or an
     * orphan, is not in the result.
     */
    public static List<Module> sort(List<Module> moduleList){
        List<Module> dest = new ArrayList<Module>();
        List<Module> parent = new ArrayList<Module>();
        for (int i = 0; i < moduleList.size(); i++){
            if (moduleList.get(i).getParentId() == null){
                parent.add(moduleList.get(i));
            }
        }
        for (int j = 0; j < parent.size(); j++){
            dest.add(parent.get(j));
            for (int i = 0; i < moduleList.size(); i++){
                if (parent.get(j).get_id().equals(moduleList.get(i).getParentId())){
                    dest.add(moduleList.get(i));
                }
            }
        }

        return dest;
    }

    /**
     * Filters and sorts like checkAndSortDataset but appends no button; null or empty input gives
     * an empty list.
     */
    public static List<Module> checkAndSortDatasetWithoutButton(Set<Module> modules){
        List<Module> dataset = new ArrayList<Module>();
        if ((modules != null) && (modules.size() > 0)){
            for (Module m : modules){
                if ((m != null) && (m.getData() != null) && isValid(m)){
                    dataset.add(m);
                }
            }

            Collections.sort(dataset, new SortModuleComparator());
        }

        return dataset;
    }

    /**
     * Builds the container tree for the tab whose id equals currentModuleId. The tab holds the
     * sections whose parent is the tab, each section holds the interactions whose parent is that
     * section, and each interaction holds content items, option rows and feedback items built from
     * its children. Every level rescans the whole module set, so section and interaction order
     * follows the set's iteration order, and only each interaction's contents are sorted.
     */
    public static List<ContainerTab> checkAndSortDatasetWithoutButtonByParentId(Context context, Feature feature, String currentCompanyId, String currentProgramId, String currentModuleId){
        Set<Module> modules = feature.getModules();
        List<ContainerTab> containers = new ArrayList<ContainerTab>();
        // selectedSections holds the chosen section ids for the program. When it is null or empty
        // nothing is built and an empty list is returned. trainingFeature decides below whether
        // the list also filters sections.
        List<String> selectedSections = Util.getSelectedTrainingId(currentProgramId);
        Feature trainingFeature = Util.getSelectTrainingFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
        if ((selectedSections != null) && (selectedSections.size() > 0)){
            for (Module m : modules){
                if ((m != null) && (m.getData() != null) && ((m.getType().intValue() == MODULES.ContentTab.getNumVal()) && (m.get_id().equals(currentModuleId)))){
                    ContainerTab tab = new ContainerTab(m);

                    for (Module s : modules){
                        if (((s.getType().intValue() == MODULES.ContentSection.getNumVal())) && (s.getParentId().equals(tab.getModule().get_id()))){
                            // without a select-training feature take every section, otherwise only the selected ones
                            if((trainingFeature == null) || ((selectedSections != null) && selectedSections.contains(s.get_id()))){

                                ContainerSection section = new ContainerSection(s);
                                for (Module i : modules){
                                    if ((i.getType().intValue() == MODULES.ContentInteraction.getNumVal()) && (i.getParentId().equals(section.getModule().get_id()))){
                                        ContainerInteraction interaction = new ContainerInteraction(i);
                                        for (Module c : modules){
                                            // Only the seven content types and eight question
                                            // types become items. Feedback modules are matched by
                                            // the separate checks further down in the same loop
                                            // body, so one pass over the modules covers both.
                                            if ((c.getType().intValue() == MODULES.ContentTitle.getNumVal())
                                                    || (c.getType().intValue() == MODULES.ContentParagraph.getNumVal())
                                                    || (c.getType().intValue() == MODULES.ContentImage.getNumVal())
                                                    || (c.getType().intValue() == MODULES.ContentSlider.getNumVal())
                                                    || (c.getType().intValue() == MODULES.ContentVideo.getNumVal())
                                                    || (c.getType().intValue() == MODULES.ContentStreamioVideo.getNumVal())
                                                    || (c.getType().intValue() == MODULES.ContentLink.getNumVal())

                                                    || (c.getType().intValue() == MODULES.QuestionText.getNumVal())
                                                    || (c.getType().intValue() == MODULES.QuestionParagraph.getNumVal())
                                                    || (c.getType().intValue() == MODULES.QuestionComment.getNumVal())
                                                    || (c.getType().intValue() == MODULES.QuestionCheckboxes.getNumVal())
                                                    || (c.getType().intValue() == MODULES.QuestionMultipleChoise.getNumVal())
                                                    || (c.getType().intValue() == MODULES.QuestionDropdown.getNumVal())
                                                    || (c.getType().intValue() == MODULES.QuestionImageUpload.getNumVal())
                                                    || (c.getType().intValue() == MODULES.QuestionScale.getNumVal())
                                                    ){
                                                // A content module without a parent cannot belong to
                                                // any interaction, so it is only logged and skipped.
                                                if (c.getParentId() == null){
                                                    Debug.log(BaseAdapterUtils.class.getSimpleName(),
                                                        "checkAndSortDatasetWithoutButtonByParentId, contentModule : " + c);
                                                } else if ((c.getParentId().equals(interaction.getModule().get_id())) && isValid(c)){
                                                    // Option rows are collected apart from the main item
                                                    // and appended to the contents after it. A checkbox
                                                    // question with three options therefore adds the
                                                    // question item plus three rows.
                                                    List<IContentBaseObjectItem> itemsForCheckbox = new ArrayList<IContentBaseObjectItem>();
                                                    IContentBaseObjectItem item = InteractionUtils.createItemByContentType(c.getType(), c, interaction);
                                                    if (item != null){
                                                        // The answer is looked up by module id with a null
                                                        // option id; the option rows below use their option
                                                        // id instead, as changeModulesInInteraction does
                                                        // when refreshing.
                                                        item.setAnswer(feature.findAnswerForModule(c.get_id(), null));
                                                        item.setIsAnswered(interaction.isAnsweredOrViewed());
                                                    }
                                                    // if this comment item - set all comments for this item
                                                    if ((item != null) && (c.getType().intValue() == MODULES.QuestionComment.getNumVal())){
                                                        item.setComments(feature.getModuleComments());
                                                    }
                                                    // checkbox, multiple choice or dropdown - add options
                                                    if ((c.getType().intValue() == MODULES.QuestionCheckboxes.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionMultipleChoise.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionDropdown.getNumVal())
                                                            ) {

                                                        // A module without an id gets no options on its
                                                        // item, and the dropdown branch below is skipped for
                                                        // it as well.
                                                        if ((item != null) && (c.get_id() != null)) {
                                                            item.setOptions(feature.findOptionsByModuleId(c));
                                                        }
                                                        // multiple choise and check boxes - create for each option their row
                                                        if ((c.getType().intValue() == MODULES.QuestionCheckboxes.getNumVal())
                                                                || (c.getType().intValue() == MODULES.QuestionMultipleChoise.getNumVal())) {
                                                            // Each option becomes an IQuestionCheckBoxesItem row
                                                            // carrying the option, the question module, its type
                                                            // and the interaction, with its own answer found by
                                                            // the option's module id and option id. These rows
                                                            // are built even when item is null.
                                                            for (ModuleOption mo : feature.findOptionsByModuleId(c)) {
                                                                IQuestionCheckBoxesItem b = new IQuestionCheckBoxesItem(null);
                                                                b.setOptionObject(mo);
                                                                b.setType(c.getType());
                                                                b.setModule(c);
                                                                b.setIsAnswered(interaction.isAnsweredOrViewed());
                                                                b.setAnswer(feature.findAnswerForModule(mo.getModuleId(), mo.get_id()));
                                                                b.setContainerInteraction(interaction);
                                                                itemsForCheckbox.add(b);
                                                            }
                                                        } else if ((c.getType().intValue() == MODULES.QuestionDropdown.getNumVal()) && (item != null) && (c.get_id() != null)) {

                                                            // The placeholder from
                                                            // Util.getDefaultItemForQuestionDropdown, labelled
                                                            // with the
                                                            // default_first_element_name_in_question_dropdown
                                                            // string, is inserted at index 0, so it comes before
                                                            // the module's own options.
                                                            List<ModuleOption> moduleOptions = item.getOptions();
                                                            ModuleOption mo = Util.getDefaultItemForQuestionDropdown(c, context.getString(R.string.default_first_element_name_in_question_dropdown));
                                                            moduleOptions.add(0, mo);
                                                            item.setOptions(moduleOptions);

                                                        }
                                                    }


                                                    // A null item is not added, but any option rows
                                                    // collected above are still appended to the
                                                    // contents.
                                                    if (item != null){
                                                        interaction.addContent(item);
                                                    }
                                                    // question modules mark the interaction as having a question
                                                    if ((c.getType().intValue() == MODULES.QuestionText.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionParagraph.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionComment.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionCheckboxes.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionMultipleChoise.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionDropdown.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionImageUpload.getNumVal())
                                                            || (c.getType().intValue() == MODULES.QuestionScale.getNumVal())
                                                            ) {
                                                        interaction.setIsHaveQuestion(true);
                                                    }
                                                    interaction.getContents().addAll(itemsForCheckbox);

                                                }
                                            }

                                            // check and set feedback for interaction
                                            if (c.getType().intValue() == MODULES.ContentFeedbackCorrect.getNumVal()){
                                                // Correct-answer feedback takes the children of this
                                                // feedback module that have one of the seven content
                                                // types, have a parent id and pass isValid. Each
                                                // child goes into both the correct and the default
                                                // feedback lists.
                                                if (c.getParentId().equals(interaction.getModule().get_id())){
                                                    for (Module cc : modules){
                                                        if (((cc.getType().intValue() != MODULES.ContentTitle.getNumVal()) && (cc.getType().intValue() != MODULES.ContentParagraph.getNumVal()) && (cc.getType().intValue() != MODULES.ContentImage.getNumVal())
                                                                && (cc.getType().intValue() != MODULES.ContentSlider.getNumVal()) && (cc.getType().intValue() != MODULES.ContentVideo.getNumVal())
                                                                && (cc.getType().intValue() != MODULES.ContentStreamioVideo.getNumVal()) && (cc.getType().intValue() != MODULES.ContentLink.getNumVal()))
                                                                || (cc.getParentId() == null) || (c.get_id() == null) || (!cc.getParentId().equals(c.get_id()))
                                                                || !isValid(cc)){
                                                            continue;
                                                        }
                                                        IContentBaseObjectItem itemCorrectOrWrong = InteractionUtils.createItemByContentType(cc.getType(), cc);
                                                        itemCorrectOrWrong.setIsFeedback(true);
                                                        interaction.addContentFeedbackCorrect(itemCorrectOrWrong);
                                                        interaction.addContentFeedbackDefault(itemCorrectOrWrong);
                                                    }
                                                    // put the feedback module item first
                                                    if (interaction.getContentFeedbackCorrect().size() > 0){
                                                        // The feedback module's own item is put at index 0
                                                        // of the correct list only when some child was
                                                        // found, so it heads that list; the default list
                                                        // never receives it.
                                                        IContentBaseObjectItem itemCorrectImage = InteractionUtils.createItemByContentType((c.getType()), c);
                                                        itemCorrectImage.setIsFeedback(true);
                                                        interaction.addContentFeedbackCorrect(0, itemCorrectImage);
                                                    }
                                                }
                                            }
                                            if (c.getType().intValue() == MODULES.ContentFeedbackWrong.getNumVal()){
                                                // Wrong-answer feedback applies the same child
                                                // filter as the correct case, but children go only
                                                // into the wrong list, again headed by the feedback
                                                // module's own item when any were found.
                                                if (c.getParentId().equals(interaction.getModule().get_id())){
                                                    for (Module cc : modules){
                                                        if (((cc.getType().intValue() != MODULES.ContentTitle.getNumVal()) && (cc.getType().intValue() != MODULES.ContentParagraph.getNumVal()) && (cc.getType().intValue() != MODULES.ContentImage.getNumVal())
                                                                && (cc.getType().intValue() != MODULES.ContentSlider.getNumVal()) && (cc.getType().intValue() != MODULES.ContentVideo.getNumVal())
                                                                && (cc.getType().intValue() != MODULES.ContentStreamioVideo.getNumVal()) && (cc.getType().intValue() != MODULES.ContentLink.getNumVal()))
                                                                || (cc.getParentId() == null) || (c.get_id() == null) || (!cc.getParentId().equals(c.get_id()))
                                                                || !isValid(cc)){
                                                            continue;
                                                        }
                                                        IContentBaseObjectItem itemCorrectOrWrong = InteractionUtils.createItemByContentType(cc.getType(), cc);
                                                        itemCorrectOrWrong.setIsFeedback(true);
                                                        interaction.addContentFeedbackWrong(itemCorrectOrWrong);
                                                    }
                                                    // put the feedback module item first
                                                    if (interaction.getContentFeedbackWrong().size() > 0){
                                                        IContentBaseObjectItem itemWrongImage = InteractionUtils.createItemByContentType((c.getType()), c);
                                                        itemWrongImage.setIsFeedback(true);
                                                        interaction.addContentFeedbackWrong(0, itemWrongImage);
                                                    }
                                                }
                                            }
                                        }

                                        // sort contents inside interaction
                                        Collections.sort(interaction.getContents(), new SortIContentBaseObjects());
                                        // if first element is not a question text or paragraph - show left arrow
                                        if ((interaction.getContents() != null) && (interaction.getContents().size() > 0)
                                                && (interaction.getContents().get(0).getType() != MODULES.QuestionText.getNumVal())
                                                && (interaction.getContents().get(0).getType() != MODULES.QuestionParagraph.getNumVal())){
                                            // The flag is read from the first item after the sort,
                                            // so the sort has to run first. An interaction whose
                                            // contents are empty, or whose first item is question
                                            // text or a question paragraph, keeps its flag
                                            // unchanged.
                                            interaction.setIsNeedShowLeftArrow(true);
                                        }
                                        // set all interactions items in common container - section
                                        section.addInteraction(interaction);

                                    }
                                }

                                // add section to the tab
                                tab.addSection(section);
                            }
                        }
                    }

                    // A tab is added even when no section qualified, and sections were added even
                    // without interactions, so empty containers can appear in the result.
                    containers.add(tab);
                }
            }
        }

        return containers;
    }

    /**
     * this method for refresh internal module list and answers into ContainerInteraction
     * @param containerInteraction - container that holds interaction with modules
     * @param currentFeature - current feature needed for search answers
     */
    public static void changeModulesInInteraction(ContainerInteraction containerInteraction, Feature currentFeature){
        // With a null container or a null feature the method returns and changes nothing.
        if ((containerInteraction == null) || (currentFeature == null)){
            return;
        }

        // The interaction's module is replaced by the feature's module with the same id. Then
        // every content item's answered flag and answer are reset from the interaction and the
        // feature, the same way checkAndSortDatasetWithoutButtonByParentId set them when building.
        containerInteraction.setModule(currentFeature.getModuleById(containerInteraction.getModule().get_id()));
        for (IContentBaseObjectItem contentItem : containerInteraction.getContents()){
            contentItem.setIsAnswered(containerInteraction.isAnsweredOrViewed());
            contentItem.setAnswer(currentFeature.findAnswerForModule(contentItem.getModule().get_id(), null));
            // Checkbox and multiple-choice rows carry an option, so their answer is looked up
            // again by the option's module id and option id and replaces the one set just above.
            if ((contentItem.getType() == MODULES.QuestionCheckboxes.getNumVal())
                    || (contentItem.getType() == MODULES.QuestionMultipleChoise.getNumVal())) {
                contentItem.setAnswer(currentFeature.findAnswerForModule(((IQuestionCheckBoxesItem) contentItem).getOptionObject().getModuleId(),
                        ((IQuestionCheckBoxesItem) contentItem).getOptionObject().get_id()));
            }
        }
    }

    /**
     * Decides by type whether a module has enough data to show. Title, paragraph and question text
     * need non-null text, even an empty one. Image, slider, video, link and ContentStreamioVideo
     * need a non-empty key, key array, url or video id. The remaining listed question types,
     * sections and pages always pass. A type that matches none of the checks returns false, so the
     * list builders drop such modules.
     */
    public static boolean isValid(Module module) {
        // Every check below can only set true, so a module passes as soon as it matches any one
        // rule.
        Boolean isValid = false;

        if (module.getType().intValue() == (MODULES.ContentTitle.getNumVal())){
            // Title with text - its valid
            if ((module.getData() != null) && (module.getData().getText() != null)) {
                isValid = true;
            }
        }

        if (module.getType().intValue() == (MODULES.ContentParagraph.getNumVal())){
            if ((module.getData() != null) && (module.getData().getText() != null)) {
                isValid = true;
            }
        }

        if (module.getType().intValue() == (MODULES.ContentImage.getNumVal())){
            if ((module.getData() != null) && (module.getData().getKey() != null)
            && (!module.getData().getKey().isEmpty())) {
                isValid = true;
            }
        }

        if (module.getType().intValue() == (MODULES.ContentSlider.getNumVal())){
            if ((module.getData() != null) && (module.getData().getKeys() != null)
                    && (module.getData().getKeys().length > 0)) {
                isValid = true;
            }
        }

        if (module.getType().intValue() == (MODULES.ContentVideo.getNumVal())){
            if ((module.getData() != null) && (module.getData().getUrl() != null)
                    && (!module.getData().getUrl().isEmpty())) {
                isValid = true;
            }
        }

        if (module.getType().intValue() == (MODULES.ContentStreamioVideo.getNumVal())){
            if ((module.getData() != null) && (module.getData().getVideoId() != null)
                    && (!module.getData().getVideoId().isEmpty())) {
                isValid = true;
            }
        }

        if (module.getType().intValue() == (MODULES.ContentLink.getNumVal())){
            if ((module.getData() != null) && (module.getData().getUrl() != null)
                    && (!module.getData().getUrl().isEmpty())) {
                isValid = true;
            }
        }


        if (module.getType().intValue() == (MODULES.QuestionText.getNumVal())){
            // Question text with text - its valid
            if ((module.getData() != null) && (module.getData().getText() != null)) {
                isValid = true;
            }
        }

        // Unlike QuestionText, a QuestionParagraph always passes, and when its data is null a new
        // ModuleData is attached first. Callers therefore see the module changed after validation.
        if (module.getType().intValue() == (MODULES.QuestionParagraph.getNumVal())){
            if ((module.getData() != null) && (module.getData().getText() != null)) {
                isValid = true;
            } else {
                // missing text is replaced with an empty one
                if (module.getData() != null){
                    module.getData().setText("");
                } else {
                    module.setData(new ModuleData());
                    module.getData().setText("");
                }

                isValid = true;
            }
        }

        if (module.getType().intValue() == (MODULES.QuestionComment.getNumVal())){
            isValid = true;
        }

        // sections and pages are valid by default
        if (module.getType().intValue() == (MODULES.ContentSection.getNumVal())){
            isValid = true;
        }
        if (module.getType().intValue() == (MODULES.ContentPage.getNumVal())){
            isValid = true;
        }

        if (module.getType().intValue() == (MODULES.QuestionMultipleChoise.getNumVal())){
            isValid = true;
        }

        if (module.getType().intValue() == (MODULES.QuestionCheckboxes.getNumVal())){
            isValid = true;
        }

        if (module.getType().intValue() == (MODULES.QuestionDropdown.getNumVal())){
            isValid = true;
        }

        if (module.getType().intValue() == (MODULES.QuestionScale.getNumVal())){
            isValid = true;
        }

        if (module.getType().intValue() == (MODULES.QuestionImageUpload.getNumVal())){
            isValid = true;
        }

        if (module.getType().intValue() == (MODULES.QuestionDropdown.getNumVal())){
            isValid = true;
        }

        return isValid;
    }


    /**
     * Scales by densityDpi over 160, the baseline density. At 320 dpi the factor is 2, so 10 dp
     * gives 20 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Reverses convertDpToPixel with the same factor. At 480 dpi the factor is 3, so 30 px gives
     * 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }
}
