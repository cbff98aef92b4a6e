/*
 * Orders interaction containers by their section's module sort order. When those are equal,
 * including both null, it falls back to the container's own module sort order. Sections 2 and 2
 * with modules 4 and 1 give 3.
 */
package se.bratenia.mlearning.model.comparators;

import java.util.Comparator;
import java.util.Objects;

import se.bratenia.mlearning.interaction.objects.ContainerInteraction;

public class SortInteractionContent implements Comparator<ContainerInteraction> {
    @Override
    public int compare(ContainerInteraction obj1, ContainerInteraction obj2) {
        if(!Objects.equals(obj1.getSection().getModule().getSortOrder(), obj2.getSection().getModule().getSortOrder())) {
            return obj1.getSection().getModule().getSortOrder().intValue() - obj2.getSection().getModule().getSortOrder().intValue();
        } else {
            return obj1.getModule().getSortOrder().intValue() - obj2.getModule().getSortOrder().intValue();
        }

    }
}
