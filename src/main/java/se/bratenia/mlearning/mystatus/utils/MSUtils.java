/*
 * Turns the data model's program and module statistics into rows for the status list.
 */
package se.bratenia.mlearning.mystatus.utils;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.model.domain.ModulesStats;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.mystatus.domains.MSModuleItem;
import se.bratenia.mlearning.mystatus.domains.MSProgramItem;

public class MSUtils {

    /**
     * Pairs the program with its own status object, which the new item then links back to this
     * program.
     */
    public static MSProgramItem createProgramItem(Program program) {
        return new MSProgramItem(program, program.getProgramStatus());
    }

    /**
     * Builds one row per entry, in the same order; an empty list gives an empty list.
     */
    public static List<MSModuleItem> createModuleItems(List<ModulesStats> modulesStats) {
        List<MSModuleItem> items = new ArrayList<>();
        for (ModulesStats stats: modulesStats) {
            items.add(new MSModuleItem(stats));
        }
        return items;
    }
}
