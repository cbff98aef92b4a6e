/*
 * Supplies an expandable side menu in which each CModuleObject in moduleList is a group row and
 * its sub-entries are child rows. Group rows show either a logo loaded by URL through the app's
 * image loader or the entry name. They also show a type icon and color line looked up in
 * StructMenu, and a program score when one is known. PROGRAM and SUB_MODULE children show
 * progress, score, new-item counts and status labels to non-admin users. The child whose id
 * matches the selected program or sub-module id is drawn in bold. Callers change the selection
 * fields and then call updateModuleMenu or setData so the list redraws.
 */
package se.bratenia.mlearning.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.menu.model.StructMenu;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.ModulesStats;
import se.bratenia.mlearning.model.domain.ProgramStatus;

public class CustomMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CModuleObject> moduleList;
    /**
     * Group the selected sub-module belongs to. The value -1 matches any group, so a matching
     * sub-module id is bolded in every group that contains it.
     */
    private int selectedModuleItem;
    /**
     * Id of the SUB_MODULE child to draw in bold; null means no sub-module is highlighted.
     */
    private String selectedSubModuleId;
    /**
     * Id of the PROGRAM child to draw in bold. It is matched regardless of which group the child
     * sits in.
     */
    private String selectedProgramId;

    public CustomMenuAdapter(Context context, List<CModuleObject> moduleList) {
        this.context = context;
        this.moduleList = moduleList;

        this.selectedModuleItem = -1;
        setSelectedSubModuleId(null);
    }

    @Override
    public int getGroupCount() {
        return moduleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.moduleList.get(groupPosition).getSubModuleObjectsSize();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return moduleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.moduleList.get(groupPosition).getSubModuleObject(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled, which is why every branch below sets visibility explicitly: otherwise
        // state from a previously bound group would remain on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_module, parent, false);
        }

        // Program score
        TextView tvProgramScore = (TextView) convertView.findViewById(R.id.tv_item_menu_module_program_score);
        // Hidden by default. It is shown only for a group with children and a positive total
        // score; for example, 3 earned of 10 reads "3 / 10".
        tvProgramScore.setVisibility(View.GONE);

        ImageView expandStatus = (ImageView) convertView.findViewById(R.id.iv_item_menu_module_expand_status);

        // Only groups with children get the expand arrow and the score; childless groups hide the
        // arrow.
        if (moduleList.get(groupPosition).getSubModuleObjectsSize() > 0) {
            // The score values are objects and may be null. The > 0 comparison and the %d
            // formatting below need all three checks to pass first.
            if ((moduleList.get(groupPosition).getProgramStatus() != null) && (moduleList.get(groupPosition).getProgramStatus().getTotalScore() != null) && (moduleList.get(groupPosition).getProgramStatus().getScoreEarned() != null)) {

                if (moduleList.get(groupPosition).getProgramStatus().getTotalScore() > 0) {
                    tvProgramScore.setText(String.format("%d / %d", moduleList.get(groupPosition).getProgramStatus().getScoreEarned(),
                            moduleList.get(groupPosition).getProgramStatus().getTotalScore()));
                    tvProgramScore.setVisibility(View.VISIBLE);
                }
            }

            expandStatus.setVisibility(View.VISIBLE);
            if (isExpanded) {
                expandStatus.setImageResource(R.drawable.arrow_up);
            } else {
                expandStatus.setImageResource(R.drawable.arrow_down);
            }
        } else {
            expandStatus.setVisibility(View.GONE);
        }

        TextView textGroup = (TextView) convertView.findViewById(R.id.tv_item_menu_module_name);
        textGroup.setText(moduleList.get(groupPosition).getModuleName());

        NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.iv_item_menu_logo);
        // A logo replaces the name: the image is shown and the text hidden, with the URL built by
        // Util.getUrlForImageLoader.
        if (moduleList.get(groupPosition).getLogo() != null) {
            imageView.setImageUrl(Util.getUrlForImageLoader(this.context, moduleList.get(groupPosition).getLogo()), App.getInstance().getmRequestHelper().getImageLoader());
            imageView.setVisibility(View.VISIBLE);
            textGroup.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            textGroup.setVisibility(View.VISIBLE);
            // Without a logo, COMPANY entries centre their name and every other type aligns it to
            // the start; the types are compared by enum name.
            if (moduleList.get(groupPosition).getType().name().equals(MENU_TYPE.COMPANY.name())) {
                textGroup.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textGroup.setGravity(Gravity.START);
            }
        }

        ImageView moduleIcon = (ImageView) convertView.findViewById(R.id.iv_item_menu_module_icon);
        // StructMenu returns -1 for a type with no icon; any other value is used as a drawable
        // resource.
        if (StructMenu.getMenuModuleIcon(moduleList.get(groupPosition).getType()) != -1) {
            moduleIcon.setImageResource(StructMenu.getMenuModuleIcon(moduleList.get(groupPosition).getType()));
            moduleIcon.setVisibility(View.VISIBLE);
        } else {
            moduleIcon.setVisibility(View.GONE);
        }

        View colorLine = convertView.findViewById(R.id.v_item_menu_color_line);
        if (StructMenu.getMenuModuleColor(moduleList.get(groupPosition).getType()) != -1) {
            // setBackground does not exist below Jelly Bean, so older devices take the
            // setBackgroundDrawable path. The TargetApi annotation on the method permits the newer
            // call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                colorLine.setBackgroundDrawable(context.getResources().getDrawable(StructMenu.getMenuModuleColor(moduleList.get(groupPosition).getType())));
            } else {
                colorLine.setBackground(context.getResources().getDrawable(StructMenu.getMenuModuleColor(moduleList.get(groupPosition).getType())));
            }
            colorLine.setVisibility(View.VISIBLE);
        } else {
            colorLine.setVisibility(View.GONE);
        }

        // The name color is reset on every bind, because the recycled view may hold another color.
        textGroup.setTextColor(context.getResources().getColor(R.color.menu_text_color));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_sub_module, parent, false);
        }

        View menuDivider = convertView.findViewById(R.id.v_menu_divider);
        // The first child of each group gets no divider above it.
        if (childPosition == 0) {
            menuDivider.setVisibility(View.GONE);
        } else {
            menuDivider.setVisibility(View.VISIBLE);
        }

        // SubModules score
        TextView itemTotalScore = (TextView) convertView.findViewById(R.id.tv_item_menu_sub_module_score);
        // Score, progress bar and status label start INVISIBLE rather than GONE, so they keep
        // their space in the layout even when empty.
        itemTotalScore.setVisibility(View.INVISIBLE);

        // SubModules answer progressbar
        ProgressBar itemProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_item_menu_sub_module_stats);
        itemProgressBar.setVisibility(View.INVISIBLE);

        // Completion / not started / remaining time label
        TextView tvModuleIsNotStarted = (TextView) convertView.findViewById(R.id.tv_item_menu_sub_module_is_compeled);
        tvModuleIsNotStarted.setVisibility(View.INVISIBLE);

        TextView textChild = (TextView) convertView.findViewById(R.id.tv_item_menu_sub_module_name);
        textChild.setText(moduleList.get(groupPosition).getSubModuleObject(childPosition).getModuleName());
        textChild.setTextColor(context.getResources().getColor(R.color.menu_text_color));

        // new interactions count
        TextView tvNewInteractionsCount = (TextView) convertView.findViewById(R.id.tv_item_menu_sub_module_new_interactions_count);
        RelativeLayout rlNewInteractionsCount = (RelativeLayout) convertView.findViewById(R.id.rl_item_menu_sub_module_new_interactions_block);
        // The new-items badge starts hidden; only SUB_MODULE children with new items show it.
        rlNewInteractionsCount.setVisibility(View.GONE);

        if (moduleList.get(groupPosition).getSubModuleObject(childPosition).getType() == MENU_TYPE.PROGRAM) {
            ProgramStatus status = moduleList.get(groupPosition).getSubModuleObject(childPosition).getProgramStatus();

            if (status != null) {

                // Admin users see the name and typeface only, with no progress or status.
                if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    // The percentage uses integer division, and zero questions gives 0 instead of
                    // dividing by zero. For example, 7 answers of 9 questions gives 700 / 9 = 77.
                    int progress = (status.getQuestionsCount() == 0) ? 0 : status.getAnswersCount() * 100 / status.getQuestionsCount();
                    itemProgressBar.setProgress(progress);
                    itemProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.program_progress));
                    itemProgressBar.setVisibility(View.VISIBLE);

                    // The counts are compared with equals, so the Completed label appears whenever
                    // answers equal questions, including when both are 0.
                    if (status.getAnswersCount().equals(status.getQuestionsCount())) {
                        tvModuleIsNotStarted.setText(context.getString(R.string.left_menu_item_completed));
                        tvModuleIsNotStarted.setVisibility(View.VISIBLE);
                    }

                }
            }

            Typeface tf;
            // Program selection is matched by id alone; selectedModuleItem plays no part here.
            if ((getSelectedProgramId() != null) && (getSelectedProgramId().equals(moduleList.get(groupPosition).getSubModuleObject(childPosition).getId()))) {
                // The typeface is loaded from the assets on every bind of a PROGRAM or SUB_MODULE
                // child.
                tf = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            } else {
                tf = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
            }
            textChild.setTypeface(tf);

        } else if (moduleList.get(groupPosition).getSubModuleObject(childPosition).getType() == MENU_TYPE.SUB_MODULE) {

            ModulesStats status = moduleList.get(groupPosition).getSubModuleObject(childPosition).getModulesStats();

            if (status != null) {

                if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
                    if (status.getNewItemsCount() > 0) {
                        tvNewInteractionsCount.setText(String.format("%d", status.getNewItemsCount()));
                        rlNewInteractionsCount.setVisibility(View.VISIBLE);
                    }

                    // The score is shown whenever the total is nonzero, as "earned / total", for
                    // example "4 / 12".
                    if (status.getTotalScore() != 0) {
                        itemTotalScore.setText(String.format("%d / %d", status.getScoreEarned(), status.getTotalScore()));
                        itemTotalScore.setVisibility(View.VISIBLE);
                    }

                    int progress = (status.getQuestionsCount() == 0) ? 0 : status.getAnswersCount() * 100 / status.getQuestionsCount();
                    itemProgressBar.setProgress(progress);
                    itemProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.module_progress));
                    itemProgressBar.setVisibility(View.VISIBLE);

                    // Only one status label is shown, in this priority: not started (which also
                    // dims the name), then completed, then remaining time.
                    if (!status.isStarted()) {
                        tvModuleIsNotStarted.setText(context.getString(R.string.left_menu_item_not_started));
                        tvModuleIsNotStarted.setVisibility(View.VISIBLE);

                        textChild.setTextColor(context.getResources().getColor(R.color.menu_not_started_module_text_color));

                    } else if ((status.getIsCompleted() != null) && (status.getIsCompleted())) {
                        tvModuleIsNotStarted.setText(context.getString(R.string.left_menu_item_completed));
                        tvModuleIsNotStarted.setVisibility(View.VISIBLE);

                    } else {

                        // Remaining time is shown only for a positive minute count, with the text
                        // produced by Util.getTextForLeftTimeToNextInteraction.
                        if ((status.getRemainingTime() != null) && (status.getRemainingTime().getRemainingTimeMinutes() != null) && (status.getRemainingTime().getRemainingTimeMinutes() > 0)) {
                            tvModuleIsNotStarted.setText(Util.getTextForLeftTimeToNextInteraction(context, status.getRemainingTime().getRemainingTimeMinutes()));
                            tvModuleIsNotStarted.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            Typeface tf;
            // A sub-module is bold only when its id matches and either no group is selected (-1)
            // or the selected group is this one.
            if ((getSelectedSubModuleId() != null) && (getSelectedSubModuleId().equals(moduleList.get(groupPosition).getSubModuleObject(childPosition).getId()))
                    && ((getSelectedModuleItem() == -1) || (getSelectedModuleItem() == groupPosition))) {
                tf = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            } else {
                tf = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
            }
            textChild.setTypeface(tf);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the whole list and redraws the menu. The given list is held by reference.
     */
    public void setData(List<CModuleObject> moduleList) {
        this.moduleList = moduleList;
        notifyDataSetChanged();
    }

    public int getSelectedModuleItem() {
        return selectedModuleItem;
    }

    public void setSelectedModuleItem(int selectedModuleItem) {
        this.selectedModuleItem = selectedModuleItem;
    }

    public String getSelectedSubModuleId() {
        return selectedSubModuleId;
    }

    public void setSelectedSubModuleId(String selectedSubModuleId) {
        this.selectedSubModuleId = selectedSubModuleId;
    }

    public String getSelectedProgramId() {
        return selectedProgramId;
    }

    public void setSelectedProgramId(String selectedProgramId) {
        this.selectedProgramId = selectedProgramId;
    }

    /**
     * The selection setters do not refresh the view, so call this afterwards to redraw with the
     * new highlight.
     */
    public void updateModuleMenu() {
        notifyDataSetChanged();
    }
}
