/*
 * Row for attaching images. A vertical nested list shows the images through an adapter supplied by
 * the caller. The gallery and camera buttons report the row position to the click listener.
 * setAdapter must be called to set that position, and setIsAnswered hides both buttons once the
 * question is answered.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.adapter.ImageVHAdapter;
import se.bratenia.mlearning.manager.VHALinearLayoutManager;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class IContentImageUploadViewHolder extends IContentBaseViewHolder {

    private RecyclerView list;
    private IContentOnClickListener contentListener;
    /**
     * This is the position passed to setAdapter, not getAdapterPosition(). Until setAdapter is
     * called, both buttons report 0.
     */
    private int position;
    private View buttonContainer;

    public IContentImageUploadViewHolder(View itemView) {
        super(itemView);
        list = (RecyclerView) itemView.findViewById(R.id.list);
        // The layout manager is set once here; setAdapter only swaps the adapter, so every module
        // shown by this holder uses the same vertical layout.
        list.setLayoutManager(new VHALinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        buttonContainer = itemView.findViewById(R.id.button_container);
        itemView.findViewById(R.id.open_gallery_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks before setListener are ignored. The camera button below follows
                        // the same rule.
                        if (contentListener != null) {
                            contentListener.onOpenGalleryClick(position);
                        }
                    }
                });
        itemView.findViewById(R.id.open_camera_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contentListener != null) {
                            contentListener.onOpenCameraClick(position);
                        }
                    }
                });
    }

    public void setListener(IContentOnClickListener listener) {
        this.contentListener = listener;
    }


    public void setAdapter(ImageVHAdapter adapter, int position) {
        list.setAdapter(adapter);
        this.position = position;
    }

    /**
     * The container may be absent from the layout, in which case the answered state changes
     * nothing.
     */
    public void setIsAnswered(boolean isAnswered) {
        if (buttonContainer != null) {
            buttonContainer.setVisibility(isAnswered ? View.GONE : View.VISIBLE);
        }
    }
}
