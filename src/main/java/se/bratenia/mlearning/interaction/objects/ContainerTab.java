/*
 * Holds the sections of one tab module and flattens their interactions into one list, in section
 * order and then each section's own order.
 */
package se.bratenia.mlearning.interaction.objects;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.model.domain.Module;

public class ContainerTab extends BaseContainer {

    private List<ContainerSection> sections;

    public ContainerTab(Module module) {
        super(module);
        sections = new ArrayList<>();
    }

    public List<ContainerSection> getSections() {
        return sections;
    }

    /**
     * Replaces the list itself, so later addSection calls append to the list the caller passed in.
     */
    public void setSections(List<ContainerSection> sections) {
        this.sections = sections;
    }

    /**
     * Unlike ContainerSection.addInteraction, this sets no back-reference on the added section.
     */
    public void addSection(ContainerSection item) {
        sections.add(item);
    }

    public List<ContainerInteraction> getAllInteractions() {
        // A new list on each call, so changing it leaves the sections untouched, though the
        // interaction objects themselves are shared.
        List<ContainerInteraction> allInteractionForSection = new ArrayList<>();
        for (ContainerSection section : sections) {
            allInteractionForSection.addAll(section.getInteractions());
        }
        return allInteractionForSection;
    }

    @Override
    public String toString() {
        return "ContainerTab{" +
                "sections=" + sections.size() +
                "module=" + getModule().toString() +
                '}';
    }
}
