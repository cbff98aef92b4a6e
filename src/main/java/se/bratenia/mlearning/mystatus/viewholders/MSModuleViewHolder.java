/*
 * Binds one module row: the module name, the earned and total score as text, and a circular gauge
 * of answered questions. addItemObject stores the row and fills the views right away. It must be
 * given an MSModuleItem, since any other MSBaseItem fails the cast.
 */
package se.bratenia.mlearning.mystatus.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.mystatus.domains.MSBaseItem;
import se.bratenia.mlearning.mystatus.domains.MSModuleItem;

public class MSModuleViewHolder extends RecyclerView.ViewHolder {

    private MSModuleItem item;

    private TextView txt_ms_module_value_point;
    private TextView txt_ms_module_value_of;
    private TextView txt_ms_module_title;
    private CircleProgressView pb_ms_module;

    public MSModuleViewHolder(View itemView) {
        super(itemView);

        // getting references from layout
        txt_ms_module_title = (TextView) itemView.findViewById(R.id.txt_ms_module_title);
        txt_ms_module_value_point = (TextView) itemView.findViewById(R.id.txt_ms_module_value_point);
        txt_ms_module_value_of = (TextView) itemView.findViewById(R.id.txt_ms_module_value_of);
        pb_ms_module = (CircleProgressView) itemView.findViewById(R.id.pb_ms_module);

        // circle progress bar font size
        pb_ms_module.setUnitScale(0.8f * App.getInstance().getResources().getDisplayMetrics().density);
    }

    public void addItemObject(MSBaseItem item) {
        this.item = (MSModuleItem) item;
        initHolderData();
    }

    private void initHolderData() {
        txt_ms_module_title.setText(item.getModulesStats().getTrainingModuleName());
        txt_ms_module_value_point.setText(item.getModulesStats().getScoreEarned().toString());
        txt_ms_module_value_of.setText(item.getModulesStats().getTotalScore().toString());
        // The gauge value and its centre text are the answer count, and its maximum is the
        // question count. With 3 of 10 answered, it shows 3 with the unit made of the str_ms_of
        // string, a space and 10.
        pb_ms_module.setValue(item.getModulesStats().getAnswersCount());
        pb_ms_module.setText(item.getModulesStats().getAnswersCount().toString());
        pb_ms_module.setMaxValue(item.getModulesStats().getQuestionsCount());
        pb_ms_module.setUnit(itemView.getContext().getString(R.string.str_ms_of) + " " + item.getModulesStats().getQuestionsCount());
    }
}
