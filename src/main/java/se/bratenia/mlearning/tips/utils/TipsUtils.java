/*
 * Builds the ordered list for one level of the tips screen from a feature's modules.
 * generateDatasetForTips keeps the valid modules whose parent id equals curParentId, or that have
 * no parent when curParentId is null. It splits them into a category group (every type but
 * ContentPage) and a page group, sorts each group and puts a section element in front where
 * needed. It returns them in a TipsContainer, categories before pages, with the module whose id is
 * curParentId set as current.
 */
package se.bratenia.mlearning.tips.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.comparators.SortModuleComparator;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.tips.objects.TipsContainer;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class TipsUtils {


    /**
     * Returns an empty container when the feature is null or has no modules; with a null
     * curParentId the current module stays null.
     */
    public static TipsContainer generateDatasetForTips(Context context, Feature feature, String curParentId) {
        TipsContainer tipsContainer = new TipsContainer();

        if (feature != null && feature.getModules() != null && feature.getModules().size() > 0) {
            List<Module> categoryModules = new ArrayList<>();
            List<Module> pageModules = new ArrayList<>();

            for (Module moduleItem : feature.getModules()) {
                // Modules that BaseAdapterUtils.isValid rejects are skipped entirely, including
                // the default naming below.
                if (BaseAdapterUtils.isValid(moduleItem)) {

                    // Example: with curParentId "A", a ContentPage whose parent is "A" goes to
                    // pageModules, and the module whose own id is "A" becomes the current module.
                    if (curParentId == null && moduleItem.getParentId() == null) {
                        if (moduleItem.getType() != MODULES.ContentPage.getNumVal()) {
                            categoryModules.add(moduleItem);
                        } else {
                            pageModules.add(moduleItem);
                        }
                    } else if (curParentId != null) {
                        if (curParentId.equals(moduleItem.getParentId())) {
                            if (moduleItem.getType() != MODULES.ContentPage.getNumVal()) {
                                categoryModules.add(moduleItem);
                            } else {
                                pageModules.add(moduleItem);
                            }
                        } else if (curParentId.equals(moduleItem.get_id())) {
                            tipsContainer.setCurrentModule(moduleItem);
                        }
                    }

                    // Default names are written into the feature's own module data for every valid
                    // module at any level, so callers that hold the same feature see the text too.
                    if (moduleItem.getType() == MODULES.ContentSection.getNumVal() && moduleItem.getData().getText() == null) {
                        moduleItem.getData().setText(context.getString(R.string.content_category_default_name));
                    }
                    if (moduleItem.getType() == MODULES.ContentPage.getNumVal() && moduleItem.getData().getText() == null) {
                        moduleItem.getData().setText(context.getString(R.string.content_page_default_name));
                    }
                }
            }


            if (!categoryModules.isEmpty()) {
                // Sorting must come first because the header check looks at whichever module is
                // first after sorting.
                Collections.sort(categoryModules, new SortModuleComparator());
                if (categoryModules.get(0).getType() == MODULES.ContentSection.getNumVal()
                        || categoryModules.get(0).getType() == MODULES.ContentPage.getNumVal()) {
                    // The header is a bare Module with only its type set.
                    Module module = new Module();
                    module.setType(MODULES.ElementSectionForInteraction.getNumVal());
                    categoryModules.add(0, module);
                }
                tipsContainer.addAllModules(categoryModules);
            }

            if (!pageModules.isEmpty()) {
                Collections.sort(pageModules, new SortModuleComparator());
                // The page group gets a header unconditionally, unlike the category group.
                Module module = new Module();
                module.setType(MODULES.ElementSectionForInteraction.getNumVal());
                pageModules.add(0, module);
                tipsContainer.addAllModules(pageModules);
            }
        }

        return tipsContainer;
    }

}
