/*
 * Builds a grid picker over the media store. loadMedia fills paths and marks the videos once in
 * onCreate, and the preselected paths are then matched against paths. An inline adapter draws each
 * cell from paths and the selected set. Taps toggle membership in selected within the limit max,
 * and the OK item returns selected in the order the picks were made. Video thumbnails are decoded
 * on first showing and cached, while images go through the app's shared image loader.
 */
package se.bratenia.mlearning.interaction;

import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.CustomAppCompatActivity;
import se.bratenia.mlearning.R;

/**
 * Lets the user pick up to MAX_VALUE of the device's images and videos, newest first, with the
 * SELECTED paths already checked. OK returns RESULT_OK with the picked file paths in PATH and
 * POSITION as it was given.
 */
public class InteractionGalleryActivity extends CustomAppCompatActivity implements AdapterView.OnItemClickListener {
    public static final String PATH = "path";
    public static final String POSITION = "position";
    public static final String MAX_VALUE = "max_value";
    public static final String SELECTED = "selected";

    private static final int MENU_DONE = 1;
    private static final int COLUMNS = 3;

    /**
     * Every media path in query order; a grid position is an index into this list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * The subset of paths whose media type is video; it decides which thumbnail route a cell
     * takes.
     */
    private final Set<String> videos = new HashSet<>();
    /**
     * Keeps insertion order, and never exceeds max entries, because both places that add to it
     * check the size first.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    /**
     * A cached thumbnail is not decoded again when the user scrolls back; a null result is cached
     * as well, since containsKey is true for it.
     */
    private final Map<String, Bitmap> videoThumbnails = new HashMap<>();
    private int max;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when no limit is given; with 0, nothing can be picked.
        max = getIntent().getIntExtra(MAX_VALUE, 1);
        loadMedia();

        String[] chosen = getIntent().getStringArrayExtra(SELECTED);
        if (chosen != null) {
            for (String path : chosen) {
                // Paths not found on the device are dropped, and once max is reached the rest are
                // ignored: with max 2 and three valid paths, only the first two are checked.
                if (paths.contains(path) && selected.size() < max) {
                    selected.add(path);
                }
            }
        }

        // The cell side in pixels: a 1080-pixel-wide screen gives 360.
        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // A recycled cell keeps its size and scale type, so only a new one is set up.
                if (imageView == null) {
                    imageView = new ImageView(InteractionGalleryActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // The thumbnail and the check state are both reapplied on every bind, because a
                // recycled view still carries the look of its previous cell.
                showThumbnail(paths.get(position), imageView);
                boolean checked = selected.contains(paths.get(position));
                // A checked cell is inset by a twelfth of its side, so the blue background shows
                // as a frame: 30 pixels on a 360-pixel cell.
                int padding = checked ? size / 12 : 0;
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setBackgroundColor(checked ? Color.rgb(33, 150, 243) : Color.TRANSPARENT);
                return imageView;
            }
        };

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    private void loadMedia() {
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE};
        // The two placeholders are bound to the image and video type values, so only those two
        // kinds come back.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a file path are skipped entirely.
            if (path != null) {
                paths.add(path);
                if (cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    videos.add(path);
                }
            }
        }
        cursor.close();
    }

    private void showThumbnail(String path, ImageView imageView) {
        if (videos.contains(path)) {
            // Cancels any pending image load for this reused view, so a load from an earlier bind
            // cannot overwrite the video frame.
            App.getInstance().getImageLoader().cancelDisplayTask(imageView);
            if (!videoThumbnails.containsKey(path)) {
                videoThumbnails.put(path, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
            }
            imageView.setImageBitmap(videoThumbnails.get(path));
        } else {
            App.getInstance().getImageLoader().displayImage("file://" + path, imageView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        // A checked cell can always be unchecked; an unchecked cell at the limit shows a toast and
        // stays unchecked.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            Toast.makeText(this, R.string.max_is_reached, Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        // Redraws every cell so that the padding and color follow the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, android.R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            Intent data = new Intent();
            // An empty selection still returns RESULT_OK, with an empty array.
            data.putExtra(PATH, selected.toArray(new String[0]));
            // POSITION is passed back unchanged, or as -1 when the caller gave none.
            data.putExtra(POSITION, getIntent().getIntExtra(POSITION, -1));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
