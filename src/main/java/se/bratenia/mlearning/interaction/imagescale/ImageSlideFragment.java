/*
 * Builds its view in code: one full-size ImageView whose touches all go to a ScaleGestureDetector.
 * The detector rescales the view itself, not the bitmap. The image URL travels in the fragment
 * arguments set by newInstance, so it survives the fragment being recreated, and onCreateView
 * reads it to start the shared image loader.
 */
package se.bratenia.mlearning.interaction.imagescale;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import se.bratenia.mlearning.App;

/**
 * One page of the image viewer: the image of the argument "image_url", fitted to the screen and
 * zoomed with two fingers between its fitted size and four times that.
 */
public class ImageSlideFragment extends Fragment {
    private static final String key_image_url = "image_url";

    public static Fragment newInstance(String imageUrl) {
        ImageSlideFragment fragment = new ImageSlideFragment();
        Bundle args = new Bundle();
        args.putString(key_image_url, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final ScaleGestureDetector detector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The new scale is the current scale times the gesture's factor, clamped to 1 to
                // 4: at 3.5, a factor of 1.2 gives 4.2, which is stored as 4.
                float scale = Math.max(1f, Math.min(4f, imageView.getScaleX() * d.getScaleFactor()));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the detector. Scaling happens about the view's pivot, which
                // defaults to its center.
                return detector.onTouchEvent(event);
            }
        });

        App.getInstance().getImageLoader().displayImage(getArguments().getString(key_image_url), imageView);
        return imageView;
    }
}
