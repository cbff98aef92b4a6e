/*
 * Holds the views of one resource row: a comment field, image and video previews, a remove control
 * and play and image icons. They are public fields for the adapter to fill and wire.
 */
package se.bratenia.mlearning.interaction.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import se.bratenia.mlearning.R;

public class ResourceViewHolder extends RecyclerView.ViewHolder {

    public EditText editText;
    public ImageView image;
    public ImageView video;
    public View remove;
    public View playIcon;
    public View imageIcon;

    /**
     * remove, playIcon and imageIcon are typed as plain View, so any widget with those ids works
     * in the layout.
     */
    public ResourceViewHolder(View itemView) {
        super(itemView);
        editText = (EditText) itemView.findViewById(R.id.user_comment);
        image = (ImageView) itemView.findViewById(R.id.image);
        video = (ImageView) itemView.findViewById(R.id.video);
        remove = itemView.findViewById(R.id.button_remove);
        playIcon = itemView.findViewById(R.id.play_icon);
        imageIcon = itemView.findViewById(R.id.image_icon);
    }
}
