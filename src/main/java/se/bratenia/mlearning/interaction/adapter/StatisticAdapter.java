/*
 * Shows interactions grouped into day sections, with the newest section and newest item first.
 * setData gives each item a scheduled time: the program start date plus the running sum of the
 * items' start offsets in minutes. It opens a new section whenever that time falls on a new
 * calendar day and appends items to sections in list order. onBindViewHolder walks the sections in
 * reverse to find the item for a row, then maps it back to its index in the original list for
 * highlighting and the current-item flag.
 */
package se.bratenia.mlearning.interaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.InteractionFragment;
import se.bratenia.mlearning.interaction.adapter.items.SectionInteraction;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.interaction.viewholders.InteractionStatItemViewHolder;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class StatisticAdapter extends RecyclerView.Adapter<InteractionStatItemViewHolder> {
    private InteractionFragment fragment;
    private List<ContainerInteraction> interactions;
    /**
     * Sections in ascending order as built by setData; each holds its items in list order, and
     * together they hold every item of interactions.
     */
    List<SectionInteraction> sections = new ArrayList<>();
    /**
     * Program start in milliseconds; the constructor sets the current time, and setData replaces
     * it.
     */
    private long timestamp;
    /**
     * Index into interactions, not a row number; -1 means nothing is highlighted.
     */
    private int highlightedPosition = -1;
    private int currentPosition;

    public StatisticAdapter(InteractionFragment fragment) {
        this.fragment = fragment;
        this.timestamp = System.currentTimeMillis();

    }

    @Override
    public InteractionStatItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InteractionStatItemViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.item_interaction));
    }

    @Override
    public void onBindViewHolder(InteractionStatItemViewHolder holder, int position) {
        // Example: sections [[a, b], [c]] give rows c, b, a. Row 0 is c, the last item of its
        // section, so it carries that section's date. Row 1 is b and carries section 0's date, and
        // a carries none.
        int realPosition = 0;
        int rowPosition = 0;
        // Sections and their items are shown newest first
        for (int i = sections.size() - 1; i >= 0; i--) {
            for (int j = sections.get(i).interactions.size() - 1; j >= 0; j--) {
                // Reset on each step before the match, so a recycled holder loses any earlier
                // highlight.
                holder.clearHighlighted();
                if (rowPosition == position) {

                    final ContainerInteraction containerInteraction = sections.get(i).interactions.get(j);

                    // Linear search for the item's index in the original list using equals; if
                    // nothing matches, realPosition ends equal to the list size.
                    realPosition = 0;
                    for (final ContainerInteraction innerContainerInteraction : interactions) {
                        if (innerContainerInteraction.equals(containerInteraction)) {
                            break;
                        }
                        realPosition++;
                    }

                    if (highlightedPosition != -1 && realPosition == highlightedPosition) {
                        holder.setHighlighted();
                    }

                    holder.addItemObject(containerInteraction, fragment, realPosition, j == sections.get(i).interactions.size() - 1 ? sections.get(i).sectionDate : null, realPosition == currentPosition);
                    return;
                }
                rowPosition++;
            }
        }

    }

    @Override
    public int getItemCount() {
        return interactions == null ? 0 : interactions.size();
    }

    /**
     * A new section is appended only when sectionPosition reaches the current size, so indexes
     * must grow by at most one per call; the new section takes the given date.
     */
    private void addInteraction(ContainerInteraction interaction, int sectionPosition, String sectionDate) {
        if (sections.size() <= sectionPosition) {
            sections.add(new SectionInteraction(sectionDate));
        }


        sections.get(sectionPosition).interactions.add(interaction);
    }

    private Date ConvertToDate(String dateString) {


        // Parses timestamps with milliseconds and a literal Z, read as UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Any parse failure, including a null input, leaves the current time as the result.
        Date convertedDate = new Date();

        try {
            convertedDate = formatter.parse(dateString);
        } catch (Throwable t) {

        }

        return convertedDate;
    }

    public void setData(final List<ContainerInteraction> interactions, String programId, int currentPosition) {
        sections.clear();
        this.currentPosition = currentPosition;
        this.interactions = interactions;
        if (interactions != null) {
            String startDate = null;
            // If the user has no program with this id, startDate stays null and the start time
            // falls back to now through ConvertToDate.
            if (App.getInstance().getMlDataObject().getLogin().getUser().getProgramById(programId) != null) {
                startDate = App.getInstance().getMlDataObject().getLogin().getUser().getProgramById(programId).getStartDate();
            }
            timestamp = ConvertToDate(startDate).getTime();
            // Starts at -1 because position 0 always yields a date, which moves the first item
            // into section 0.
            int currentSection = -1;
            for (int i = 0; i < interactions.size(); i++) {
                String sectionDate = getSectionDateByPosition(i);


                if (!TextUtils.isEmpty(sectionDate)) {
                    currentSection++;
                }


                addInteraction(interactions.get(i), currentSection, sectionDate);
            }
        }

    }

    // Returns the day of the interaction when it starts a new day, otherwise null
    private String getSectionDateByPosition(int position){
        int i;
        // Days are formatted in the device's default time zone, while the start date was parsed as
        // UTC.
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        String date = date_format.format(timestamp);


        int MIN_MS = 60 * 1000;
        long currentTimestamp = timestamp;
        if (position != 0) {
try {
    // Adds up the offsets of all earlier items to get the previous item's time; a null offset
    // counts as zero.
    for (i = 0; i < position; i++) {

        Integer startOffSet = interactions.get(i).getModule().getData().getStartOffsetMinutes();
        startOffSet = startOffSet == null ? 0 : startOffSet;
        currentTimestamp += (startOffSet * (long) MIN_MS);

    }

    ContainerInteraction containerInteraction = interactions.get(i);

    Integer startOffSet = containerInteraction.getModule().getData().getStartOffsetMinutes();
    startOffSet = startOffSet == null ? 0 : startOffSet;

    // Example: start at 22:00 with offsets 0, 60 and 180. Item 1 lands at 23:00, the same day as
    // the previous item, so the result is null. Item 2 lands at 02:00 the next day, so that day's
    // date string is returned.
    date = date_format.format(currentTimestamp + (startOffSet * (long) MIN_MS));

    if (date_format.format(currentTimestamp).equals(date)) {
        date = null;
    }


}
catch (Throwable t){
    // Any failure, such as a missing module or data, yields null, which keeps the item in the
    // current section.
    return null;
}
        }
        return date;
    }
    /**
     * Takes an index into the interactions list; no notification is made, so the highlight appears
     * on the next bind.
     */
    public void setHighlightedPosition(int position) {
        this.highlightedPosition = position;

    }


    public void clearHighlightedPosition() {
        this.highlightedPosition = -1;
    }
}
