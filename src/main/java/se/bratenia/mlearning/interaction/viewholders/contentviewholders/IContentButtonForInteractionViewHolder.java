/*
 * Button row bound to a ContainerInteraction. A click reports the holder's adapter position and
 * that interaction to the listener set through setListener. It replaces the parent's handler, so
 * the button is not swapped for the progress bar.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.View;

import se.bratenia.mlearning.interaction.objects.ContainerInteraction;

public class IContentButtonForInteractionViewHolder extends IContentButtonViewHolder {

    private ContainerInteraction interaction;

    public IContentButtonForInteractionViewHolder(View itemView) {
        super(itemView);
    }

    public ContainerInteraction getInteraction() {
        return interaction;
    }

    public void setInteraction(ContainerInteraction interaction) {
        this.interaction = interaction;
    }

    /**
     * getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the holder is not bound to a
     * laid-out position.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onButtonClick(getAdapterPosition(), interaction);
        }
    }
}
