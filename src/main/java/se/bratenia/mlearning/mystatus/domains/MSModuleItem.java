/*
 * Wraps one module's statistics as a list row tagged MS_MODULE_STATUS; MSModuleViewHolder reads
 * them back to fill its views.
 */
package se.bratenia.mlearning.mystatus.domains;

import se.bratenia.mlearning.model.domain.ModulesStats;
import se.bratenia.mlearning.model.impl.MSViewType;

public class MSModuleItem extends MSBaseItem {
    private ModulesStats modulesStats;

    public MSModuleItem(ModulesStats modulesStats) {
        this.modulesStats = modulesStats;
        setType(MSViewType.MS_MODULE_STATUS);
    }

    public ModulesStats getModulesStats() {
        return modulesStats;
    }
}
