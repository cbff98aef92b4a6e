/*
 * Groups the ContainerInteraction objects that share one section date; the date is set at
 * construction, while the public list starts empty and callers fill it.
 */
package se.bratenia.mlearning.interaction.adapter.items;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.interaction.objects.ContainerInteraction;

@SuppressWarnings("DefaultFileTemplate")
public class SectionInteraction {

    public String sectionDate;

    public List<ContainerInteraction> interactions = new ArrayList<>();

    public SectionInteraction(String date) {
        sectionDate = date;
    }
}
