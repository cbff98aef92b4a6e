/*
 * Image carousel built on a horizontal RecyclerView. A module's keys are SliderObject entries.
 * Binding a different array resets the adapter and dots, hides the pager behind the progress bar
 * and loads the images one at a time with Picasso, each finished load starting the next. The pager
 * is shown, at a height taken from all slide sizes, after index 3 finishes or, when a listener is
 * set, after the last index. Swipes caught by a custom touch listener move currentPosition by one,
 * update the dots and scroll; clicks report the array and currentPosition.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.adapter.childadapter.ImagePagerAdapter;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.SliderObject;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class IContentSliderViewHolder extends IContentBaseViewHolder implements View.OnClickListener {

    private RecyclerView viewPager;
    private ImagePagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private List<ImageView> dots = new ArrayList<>();
    /**
     * The array being shown. Load callbacks compare against it by reference to tell whether they
     * still belong to this binding.
     */
    SliderObject sliderImages[];
    private ProgressBar i_content_progressbar;
    /**
     * Application context, used for inflating slide views and reading resources.
     */
    private Context context;
    private IContentListener listener;
    private IContentOnClickListener iContentOnClickListener;
    /**
     * Index shown by the dots and sent on click. Only swipes change it, and binding a new array
     * resets it to 0.
     */
    private int currentPosition = 0;

    public IContentSliderViewHolder(View itemView) {
        super(itemView);
        LinearLayout container =
                (LinearLayout) itemView.findViewById(R.id.ll_content_container);
        dotsLayout = (LinearLayout) itemView.findViewById(R.id.dots);
        i_content_progressbar = (ProgressBar) itemView.findViewById(R.id.pb_content_progressbar);
        context = App.getInstance().getApplicationContext();
        viewPager = (RecyclerView) itemView.findViewById(R.id.i_content_slider);
        // Slide images also use this holder as their click listener, so clicks on the pager or on
        // an image both reach onClick.
        viewPager.setOnClickListener(this);
        viewPager.setHasFixedSize(true);
        viewPager.setClickable(true);
        // The x coordinate is recorded at down, and on up the direction of the change decides the
        // swipe.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            // 0 also means "no start recorded", so a touch that starts at x=0 is treated as having
            // no start during moves.
            float initialX = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getActionMasked();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // save the x
                        initialX = motionEvent.getX();
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialX = motionEvent.getX();
                        break;
                    // Either branch ends with false, so the RecyclerView still gets every move
                    // event.
                    case MotionEvent.ACTION_MOVE: {
                        // take the start position from the move if no down event set it

                        if (initialX == 0) {
                            initialX = motionEvent.getX();
                        } else {
                            return false;
                        }
                        break;
                    }
                    // There is no distance threshold. Example: down at 300 and up at 120 calls
                    // onSwipeLeft and shows the next slide; up at 450 calls onSwipeRight and shows
                    // the previous one. Equal values consume the event without moving.
                    case MotionEvent.ACTION_UP: {
                        float finalX = motionEvent.getX();
                        if (initialX == finalX) {
                            initialX = 0;
                            return true;
                        }
                        if (initialX < finalX) {
                            onSwipeRight();
                            initialX = 0;
                            return true;
                        } else if (initialX > finalX) {
                            onSwipeLeft();
                            initialX = 0;
                            return true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                    }
                }

                return false;
            }
        });
        // One adapter serves this holder for every module; setModule clears it before a new array
        // is loaded.
        pagerAdapter = new ImagePagerAdapter(this);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(false);
        viewPager.setLayoutManager(linearLayoutManager);
    }

    /**
     * Dots are updated first, then stopScroll ends any scroll already running, then the pager
     * smooth-scrolls to the target.
     */
    private void setCurrentPosition(int position) {
        selectDot(position);
        viewPager.stopScroll();
        viewPager.getLayoutManager().smoothScrollToPosition(viewPager, null, position);
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        if (module.getData() != null && module.getData().getKeys() != null) {
            // equals on arrays compares identity. The same array instance with a non-empty adapter
            // skips reloading, while a new array with the same contents reloads.
            if (pagerAdapter.getItemCount() <= 0 || !module.getData().getKeys().equals(sliderImages)) {
                pagerAdapter.clearAll();
                sliderImages = module.getData().getKeys();
                viewPager.removeAllViews();
                dotsLayout.removeAllViews();
                viewPager.setAdapter(pagerAdapter);
                // addDots must run before selectDot, which indexes dots by the length of
                // sliderImages.
                addDots();
                viewPager.setVisibility(View.GONE);
                dotsLayout.setVisibility(View.GONE);
                i_content_progressbar.setVisibility(View.VISIBLE);
                currentPosition = 0;
                selectDot(currentPosition);
                // Starts the chain at index 0; each later index is requested by the callback of
                // the one before.
                loadImages(0);
            }
        }
    }

    public void setListener(IContentListener listener) {
        this.listener = listener;
    }

    public void setContentOnClickListener(IContentOnClickListener listener) {
        this.iContentOnClickListener = listener;
    }

    /**
     * When the position already has an image, nothing is requested and the chain does not continue
     * from this call.
     */
    private void loadImages(final int position) {
        //if already exist image, just skip loading this position
        if (pagerAdapter.hasImage(position)) {
            Log.d("Slider", "Already loaded image for #" + position);
        } else {
            if (position == 0 && !pagerAdapter.hasImage(position)) {
                i_content_progressbar.setVisibility(View.VISIBLE);
            }
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh slider_image view is inflated for each slide, and its ImageView is what the
            // adapter receives.
            View itemView = inflater.inflate(R.layout.slider_image, null);
            final ImageView image = (ImageView) itemView.findViewById(R.id.imageView);
            image.setOnClickListener(this);
            String urlForLoader = Util.getUrlForImageLoader(image.getContext(), sliderImages[position].getName());
            // A callback for images the holder no longer shows, after a rebind to another module,
            // is dropped, so it neither fills the new adapter nor starts a second chain.
            final SliderObject[] images = sliderImages;
            try {
                Picasso.with(image.getContext()).load(urlForLoader).transform(transformation).into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (images != sliderImages) {
                            return;
                        }
                        // The image is added under its own index, then the adapter is notified so
                        // the pager shows it.
                        pagerAdapter.addImage(image, position);
                        pagerAdapter.notifyDataSetChanged();
                        finishOrLoadNext(position);
                    }

                    @Override
                    public void onError() {
                        if (images != sliderImages) {
                            return;
                        }
                        // A failed image still advances the chain, so one bad key does not stop
                        // the later slides.
                        finishOrLoadNext(position);
                    }
                });
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Reveals the pager only while it is hidden, so the reveal happens once per binding. Example:
     * 6 images and no listener reveal after index 3 finishes, and indexes 4 and 5 still load after
     * that; with a listener, 2 images reveal after index 1.
     */
    private void finishOrLoadNext(int lastPosition) {
        if ((lastPosition > 2 && viewPager.getVisibility() != View.VISIBLE)
                || (listener != null && lastPosition == (sliderImages.length - 1)
                && viewPager.getVisibility() != View.VISIBLE)) {
            // The height comes from the sizes stored in the SliderObject entries, not from the
            // loaded bitmaps, so slides that are still loading count too.
            int realHeightOfView = getRealHeightSliderLayout();
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, realHeightOfView);
            viewPager.setLayoutParams(lp);
            selectDot(0);
            viewPager.setVisibility(View.VISIBLE);
            dotsLayout.setVisibility(View.VISIBLE);
            i_content_progressbar.setVisibility(View.GONE);
            viewPager.requestLayout();
            // The listener receives 0, not this holder's adapter position.
            if (listener != null) {
                listener.onUpdateItem(0);
            }
        }
        // The next index is requested while one remains, whether or not the pager was just
        // revealed.
        if (sliderImages.length > lastPosition + 1) {
            loadImages(lastPosition + 1);
        }
    }

    /**
     * Like the single-image transformation, it only scales down, but a width of 0 falls back to
     * 80% of the screen width. Example: a 1080-pixel screen gives 864; a 1200x900 source becomes
     * 864x648, while a 600-wide source is returned as is.
     */
    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = itemView.getWidth();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (targetWidth == 0) {
                targetWidth = (int) (displayMetrics.widthPixels * 0.8);
            }
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            if (targetWidth <= source.getWidth()) {
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            return source;
        }

        @Override
        public String key() {
            // The width is part of Picasso's cache key, so a bitmap scaled for another width is
            // not served.
            return "transformation desiredWidth " + itemView.getWidth();
        }
    };

    /**
     * For each slide it takes the height scaled to the target width, and for slides narrower than
     * the target it also takes their own height. The tallest value wins and is capped at 70% of
     * the screen height. Example: target 864, slides 1200x900 (648) and 400x600 (1296) give 1296,
     * within a 1344 cap on a 1920-pixel screen. A width of 0 with a positive height gives
     * Integer.MAX_VALUE, so the cap applies.
     */
    private int getRealHeightSliderLayout() {
        int targetWidth = itemView.getWidth();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (targetWidth == 0) {
            targetWidth = (int) (displayMetrics.widthPixels * 0.8);
        }
        double aspectRatio;
        int resultHeight = 0;
        int targetHeight;
        for (
                SliderObject sliderObject
                : sliderImages) {
            aspectRatio = (double) sliderObject.getHeight() / (double) sliderObject.getWidth();
            targetHeight = (int) (targetWidth * aspectRatio);
            if (resultHeight < targetHeight) {
                resultHeight = targetHeight;
            }
            if (targetWidth > sliderObject.getWidth()) {
                if (resultHeight < sliderObject.getHeight()) {
                    resultHeight = sliderObject.getHeight();
                }
            }
        }
        int MAX_HEIGHT = (int) (displayMetrics.heightPixels * 0.7);
        if (resultHeight > MAX_HEIGHT) {
            resultHeight = MAX_HEIGHT;
        }
        return resultHeight;
    }

    /**
     * sliderImages stays null until a module with keys has been bound.
     */
    @Override
    public void onClick(View view) {
        if (iContentOnClickListener != null) {
            iContentOnClickListener.onImageSliderClick(sliderImages, currentPosition);
        }
    }

    /**
     * Adds one unselected dot per slide, with 2 pixels of padding on each side, and rebuilds the
     * dots list to match.
     */
    private void addDots() {
        dots.clear();
        dotsLayout.removeAllViews();
        for (SliderObject image : sliderImages) {
            ImageView dot = new ImageView(App.getInstance().getApplicationContext());
            Drawable notSelectedDrawable =
                    context.getResources().getDrawable(R.drawable.pager_dot_not_selected);
            dot.setImageDrawable(notSelectedDrawable);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            dot.setPadding(2, 0, 2, 0);
            dotsLayout.addView(dot, params);
            dots.add(dot);
        }
    }

    /**
     * If idx is outside the array, for example -1, every dot shows as not selected.
     */
    private void selectDot(int idx) {
        Resources res = context.getResources();
        for (int i = 0; i < sliderImages.length; i++) {
            int drawableId = (i == idx) ? (R.drawable.pager_dot_selected)
                    : (R.drawable.pager_dot_not_selected);
            Drawable drawable = res.getDrawable(drawableId);
            dots.get(i).setImageDrawable(drawable);
        }
    }

    /**
     * Moves to the previous slide, clamped at 0; at 0 it still scrolls to 0 again.
     */
    private void onSwipeRight() {
        currentPosition--;
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        setCurrentPosition(currentPosition);
    }

    /**
     * Moves to the next slide, clamped at the last index. Example: with 5 slides at index 4 it
     * stays at 4.
     */
    private void onSwipeLeft() {
        currentPosition++;
        if (currentPosition > (sliderImages.length - 1)) {
            currentPosition = (sliderImages.length - 1);
        }
        setCurrentPosition(currentPosition);
    }
}
