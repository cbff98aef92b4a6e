/*
 * Binds the program summary row: the program name, an answered-of-total line, the earned and total
 * score, and a horizontal bar of answered questions. addItemObject stores the row and fills the
 * views right away, so it must be given an MSProgramItem.
 */
package se.bratenia.mlearning.mystatus.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.mystatus.domains.MSBaseItem;
import se.bratenia.mlearning.mystatus.domains.MSProgramItem;

public class MSProgramViewHolder extends RecyclerView.ViewHolder {

    private MSProgramItem item;

    private TextView txt_ms_program_title;
    private TextView txt_ms_program_value;
    private TextView txt_ms_program_value_point;
    private TextView txt_ms_program_value_of;
    private ProgressBar pb_ms_program;

    public MSProgramViewHolder(View itemView) {
        super(itemView);

        // getting references from layout
        txt_ms_program_title = (TextView) itemView.findViewById(R.id.txt_ms_program_title);
        txt_ms_program_value = (TextView) itemView.findViewById(R.id.txt_ms_program_value);
        txt_ms_program_value_point = (TextView) itemView.findViewById(R.id.txt_ms_program_value_point);
        txt_ms_program_value_of = (TextView) itemView.findViewById(R.id.txt_ms_program_value_of);
        pb_ms_program = (ProgressBar) itemView.findViewById(R.id.pb_ms_program);
    }

    public void addItemObject(MSBaseItem item) {
        this.item = (MSProgramItem) item;
        initHolderData();
    }

    private void initHolderData() {
        // The name comes from the parent that MSProgramItem's constructor set on this status.
        txt_ms_program_title.setText(item.getProgramStatus().getParent().getName());

        // With 4 answered of 12 questions, this reads 4, the str_ms_of text and 12, joined by
        // spaces.
        txt_ms_program_value.setText(item.getProgramStatus().getAnswersCount() + " " +
                itemView.getContext().getString(R.string.str_ms_of) + " " +
                item.getProgramStatus().getQuestionsCount());

        // The total score goes into the "of" field and the earned score into the "point" field,
        // the same split the module row uses.
        txt_ms_program_value_of.setText(item.getProgramStatus().getTotalScore().toString());
        txt_ms_program_value_point.setText(item.getProgramStatus().getScoreEarned().toString());
        // The bar fills answered over total questions, so 4 of 12 fills a third of it.
        // The max is set first, since setProgress clamps to the max the bar has at that moment.
        pb_ms_program.setMax(item.getProgramStatus().getQuestionsCount());
        pb_ms_program.setProgress(item.getProgramStatus().getAnswersCount());
    }
}
