/*
 * Holds the ordered interactions of one section module; adding through addInteraction also points
 * each interaction back at this section.
 */
package se.bratenia.mlearning.interaction.objects;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.model.domain.Module;

public class ContainerSection extends BaseContainer {

    private List<ContainerInteraction> interactions;

    public ContainerSection(Module module) {
        super(module);
        interactions = new ArrayList<>();
    }

    /**
     * Sets the back-reference before appending; an interaction added to a second section stays in
     * the first list but then reports only the second.
     */
    public void addInteraction(ContainerInteraction item) {
        item.setSection(this);
        interactions.add(item);
    }

    public List<ContainerInteraction> getInteractions() {
        return interactions;
    }

    @Override
    public String toString() {
        return "ContainerSection{" +
                "interactions=" + interactions.size() +
                "module=" + getModule().toString() +
                '}';
    }
}
