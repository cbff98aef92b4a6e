/*
 * Wraps a program's status as a list row tagged MS_PROGRAM_STATUS, keeping the program reachable
 * from the status.
 */
package se.bratenia.mlearning.mystatus.domains;

import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.model.domain.ProgramStatus;
import se.bratenia.mlearning.model.impl.MSViewType;

public class MSProgramItem extends MSBaseItem {
    private ProgramStatus programStatus;

    /**
     * The status object passed in is changed in place: its parent becomes this program, and
     * MSProgramViewHolder later reads that parent for the row title.
     */
    public MSProgramItem(Program program, ProgramStatus programStatus) {
        // linking the program to program status
        programStatus.setParent(program);
        this.programStatus = programStatus;
        setType(MSViewType.MS_PROGRAM_STATUS);
    }

    public ProgramStatus getProgramStatus() {
        return programStatus;
    }
}
