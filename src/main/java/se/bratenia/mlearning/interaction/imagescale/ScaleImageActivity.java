/*
 * Shows a paged gallery of images whose URLs arrive in the launching Intent. onCreate reads the
 * URL list and a starting index from the extras named by the two key constants. It hands the list
 * to a FragmentStatePagerAdapter that builds one ImageSlideFragment per URL, then moves the
 * ViewPager to the chosen image. The close button finishes the activity.
 */
package se.bratenia.mlearning.interaction.imagescale;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.R;

public class ScaleImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra names that callers must use when putting the URL list and the starting position into
     * the Intent.
     */
    public final static String key_image_urls = "image_urls";
    public final static String key_image_pos = "image_pos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(key_image_urls);
        // Defaults to the first image when the caller leaves out the position extra.
        int clickedImgPos = getIntent().getIntExtra(key_image_pos, 0);

        Button btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);


        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        PagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), urls);

        viewPager.setAdapter(mPagerAdapter);
        // Called after setAdapter, because a pager without an adapter has no pages to move to.
        viewPager.setCurrentItem(clickedImgPos);

    }

    @Override
    public void onClick(View view) {
        this.finish();

    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {


        private List<String> imageUrls = new ArrayList<>();

        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            imageUrls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for the requested page. The state adapter may destroy
            // off-screen pages and later rebuild them through this call.
            return ImageSlideFragment.newInstance(imageUrls.get(position));
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }
}
