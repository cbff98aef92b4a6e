package se.bratenia.mlearning.interaction.adapter.childadapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.R;

/**
 * Each page shows the drawable taken from the ImageView at the same index in imageViews.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    @SuppressWarnings("DefaultFileTemplate")
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView sliderImageView;

        /**
         * clickListener must implement View.OnClickListener, or the cast throws ClassCastException
         * when a holder is created.
         */
        public ViewHolder(ImageView v, Object clickListener) {
            super(v);
            sliderImageView = v;
            sliderImageView.setOnClickListener((View.OnClickListener) clickListener);
        }

    }

    private List<ImageView> imageViews = new ArrayList<>();
    Object clickListener;

    public ImagePagerAdapter(Object clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * True only when position is below the list size and the stored view there is non-null.
     */
    public boolean hasImage(int position) {
        return imageViews != null && imageViews.size() > position && imageViews.get(position) != null;
    }

    /**
     * Only appends: position must equal the current size and the view must not already be stored.
     * With 3 images, only position 3 is accepted. On an empty list a position above 0 is dropped
     * without a log.
     */
    public void addImage(ImageView imageView, int position) {
        if (position <= 0 || imageViews.size() != 0)
            if (!imageViews.contains(imageView) && position == imageViews.size()) {
                imageViews.add(position, imageView);
            } else
                Log.e("Adapter", "Trying to add a exist image");
    }

    public void clearAll() {
        imageViews.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_image, parent, false);
        // Each page takes the parent's full width and height, so one image fills the pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getWidth(), parent.getHeight());
        params.gravity = Gravity.CENTER;
        v.setLayoutParams(params);
        // The adapter's click listener is set on every page.
        ViewHolder vh = new ViewHolder((ImageView) v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the drawable is shared. The stored ImageView itself is never attached to the list.
        holder.sliderImageView.setImageDrawable(imageViews.get(position).getDrawable());
    }

    @Override
    public int getItemCount() {
        return imageViews.size();
    }

}
