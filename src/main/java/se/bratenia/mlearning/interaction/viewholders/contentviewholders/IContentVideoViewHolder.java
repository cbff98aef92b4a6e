/*
 * Binds a module whose data holds a video URL. It takes an id from the URL with BaseAdapterUtils,
 * loads a thumbnail for that id with Picasso, and on a tap hands the id to an
 * IContentOnClickListener. A loaded thumbnail hides the spinner, sets the play icon and notifies
 * the content listener with the holder's adapter position.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class IContentVideoViewHolder extends IContentBaseViewHolder implements View.OnClickListener{

    private ImageView i_content_thumbnail_view;
    private ImageView img_play_button;
    private ProgressBar pbLoadingVideo;

    private IContentOnClickListener listener;
    private IContentListener contentListener;

    /**
     * Empty until a module with a URL is bound, and again after a rebind without a URL. A tap
     * passes whatever value is held.
     */
    private String video_id = "";

    public IContentVideoViewHolder(View itemView) {
        super(itemView);
        i_content_thumbnail_view = (ImageView) itemView.findViewById(R.id.i_content_youtube_thumbnail_view);
        // Only the thumbnail view takes taps, and the listener is set once here rather than on
        // each bind.
        i_content_thumbnail_view.setOnClickListener(this);
        img_play_button = (ImageView) itemView.findViewById(R.id.img_play_button);
        pbLoadingVideo = (ProgressBar) itemView.findViewById(R.id.pb_i_content_video);
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        if (module.getData() != null && module.getData().getUrl() != null) {
            video_id = BaseAdapterUtils.getVideoIdFromUrl(module.getData().getUrl());
            String th_url = "http://img.youtube.com/vi/" + video_id +"/0.jpg";
            Picasso.with(itemView.getContext()).load(th_url).into(i_content_thumbnail_view, new Callback() {
                    @Override
                    public void onSuccess() {
                        pbLoadingVideo.setVisibility(View.GONE);
                        img_play_button.setImageResource(R.drawable.btn_play);
                        if (contentListener != null) {
                            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the load
                            // finishes after the holder has left the list.
                            contentListener.onUpdateItem(getAdapterPosition());
                        }
                    }
                    @Override
                    public void onError() {
                        // On failure only the spinner is hidden; the play icon keeps whatever
                        // image it had.
                        pbLoadingVideo.setVisibility(View.GONE);
                    }
                });
        } else {
            // Nothing to play: the previous module's id and thumbnail go.
            video_id = "";
            // Cancelling the pending load keeps a late result for the previous module from being
            // drawn into this recycled view.
            Picasso.with(itemView.getContext()).cancelRequest(i_content_thumbnail_view);
            i_content_thumbnail_view.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onVideoClick(video_id);
        }
    }

    public void setListener(IContentOnClickListener listener) {
        this.listener = listener;
    }

    public void setContentListener(IContentListener contentListener) {
        this.contentListener = contentListener;
    }
}
