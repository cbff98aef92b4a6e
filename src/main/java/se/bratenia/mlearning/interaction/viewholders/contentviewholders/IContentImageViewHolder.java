/*
 * Shows one image: Picasso loads the URL resolved from the module's key, scales it down to the row
 * width and puts it in the ImageView. The progress bar is shown during the load. On success it is
 * hidden and the listener gets the row's adapter position so it can update the item. Tapping the
 * row resolves the same URL again and passes it to the click listener.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class IContentImageViewHolder extends IContentBaseViewHolder implements View.OnClickListener {

    private ImageView i_content_image;
    private ProgressBar i_content_progressbar;
    /**
     * This field hides the base class's IQuestionAnswer listener. It is set by setListener, while
     * clicks go to iContentOnClickListener.
     */
    private IContentListener listener;
    private IContentOnClickListener iContentOnClickListener;

    public IContentImageViewHolder(View itemView) {
        super(itemView);
        i_content_image = (ImageView) itemView.findViewById(R.id.i_content_image);
        // The image is cleared only at construction; binding another module does not clear it
        // before the new load starts.
        i_content_image.setImageDrawable(null);
        i_content_progressbar = (ProgressBar) itemView.findViewById(R.id.pb_content_progressbar);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        // With no data or no key, nothing is loaded and the progress bar keeps whatever visibility
        // it had.
        if (module.getData() != null && module.getData().getKey() != null) {
            String urlForLoader = Util.getUrlForImageLoader(itemView.getContext(), module.getData().getKey());
            i_content_progressbar.setVisibility(View.VISIBLE);
            Picasso.with(itemView.getContext()).load(urlForLoader).transform(transformation).into(i_content_image, new Callback() {
                @Override
                public void onSuccess() {
                    i_content_progressbar.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onUpdateItem(getAdapterPosition());
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    public void setListener(IContentListener listener) {
        this.listener = listener;
    }

    public void setContentOnClickListener(IContentOnClickListener listener) {
        this.iContentOnClickListener = listener;
    }

    /**
     * The URL is resolved again from the bound module's key, so a module whose data has a key must
     * be bound before the row can be tapped.
     */
    @Override
    public void onClick(View view) {
        if (iContentOnClickListener != null) {
            String urlForLoader = Util.getUrlForImageLoader(itemView.getContext(), module.getData().getKey());
            iContentOnClickListener.onImageClick(urlForLoader);
        }
    }

    /**
     * Scales the bitmap down to the row width and keeps its aspect ratio, but never scales it up.
     * Width 0 means the row is not laid out yet, and the original is returned. Example: row 1080
     * wide, source 2000x1500 gives a ratio of 0.75 and a result of 1080x810; an 800-wide source is
     * returned unchanged. The source is recycled only when a new bitmap was created.
     */
    Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = itemView.getWidth();
            if (targetWidth == 0) {
                Log.d("Transformation", "returns origin image");
            } else {
                if (targetWidth <= source.getWidth()) {
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }
            }
            return source;
        }

        @Override
        public String key() {
            // Picasso builds its cache keys from this string, so it contains the width: a bitmap
            // scaled for another width is not served from the cache.
            return "transformation desiredWidth " + itemView.getWidth();
        }
    };
}
