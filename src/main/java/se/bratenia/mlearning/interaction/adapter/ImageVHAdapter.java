package se.bratenia.mlearning.interaction.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.InteractionFragment;
import se.bratenia.mlearning.interaction.MobImageLoader;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.interaction.utils.NotificationManager;
import se.bratenia.mlearning.interaction.utils.Utils;
import se.bratenia.mlearning.interaction.viewholders.ResourceViewHolder;
import se.bratenia.mlearning.welcome.activities.StreamioVideoActivity;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class ImageVHAdapter extends RecyclerView.Adapter<ResourceViewHolder> {
	private ArrayList<String> paths = new ArrayList<>();
	private SparseArray<TextWatcher> watchers = new SparseArray<>();
	private SparseArray<String> comments = new SparseArray<>();
	private IContentListener listener;
	private IContentOnClickListener iContentOnClickListener;
	private boolean isAnswered = false;
	private ImageLoader imageLoader;
	// Written by every bound video item's own thread, so access is synchronized.
	private Map<String, Bitmap> thumbnails = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	@Override
	public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_content_image_upload_item, null);
		// The loader is set here, so it exists before any bind uses it.
		imageLoader = MobImageLoader.getInstance(parent.getContext());

		return new ResourceViewHolder(v);
	}

	private Bitmap getVideoFrame(String uri) {
		Log.d("VHA", "getVideoFrame: " + uri);
		Bitmap b = null;
		if (thumbnails.get(uri) != null) {
			Log.d("VHA", "getVideoFrame: " + uri + " already created");
			return thumbnails.get(uri);
		} else {

			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				//local file
				if (!uri.startsWith("http")) {
					File file = new File(uri);// path is a file location
					FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
					try {
						retriever.setDataSource(inputStream.getFD());
					} finally {
						// The retriever no longer needs the descriptor once setDataSource returns.
						inputStream.close();
					}
				} else {
					retriever.setDataSource(uri, new HashMap<String, String>());
				}
				// A negative time asks the retriever for any frame it considers representative.
				// The result is cached under the full uri; a null frame is not cached, so the next
				// call retries.
				b = retriever.getFrameAtTime(-1);
				if (b != null) {
					thumbnails.put(uri, b);
				}

			} catch (Throwable ex) {
				// On any failure the method returns null, which clears the video view.
				ex.printStackTrace();
			} finally {
				try {
					// Release runs even when reading fails, and any error it throws is ignored so
					// the thumbnail result still returns.
					retriever.release();
				} catch (Exception ignore) {
				}
			}
		}
		return b;
	}


	@Override
	public void onBindViewHolder(final ResourceViewHolder holder, final int position) {
		Log.d("VHA", "onBindViewHolder for # " + position);
		// This clears the previous item's picture from a recycled holder before the bounds check
		// can return early.
		holder.image.setImageDrawable(null);
		if (paths == null || paths.size() == 0 || paths.size() <= position) {
			return;
		}
		final String bucketName = App.getInstance().getString(R.string.bucket_name);
		//answered items that are not local files are loaded from the bucket.
		final String url;
		if (isAnswered && !paths.get(position).startsWith("/")) {
			url = App.getInstance().getString(R.string.s3_endpoint) + "/" + bucketName + "/" + paths.get(position);
		} else {
			url = "file://" + paths.get(position);
		}
		// The item this holder now shows; a thumbnail that arrives after the holder was bound to
		// another item is not set.
		holder.video.setTag(url);
		if (Utils.isVideoUri(url)) {
			Thread thread = (new Thread() {
				@Override
				public void run() {
					try {
						// Paths without "/storage" are treated as bucket keys and turned into a
						// remote URL; other paths are read as local files.
						final String uri = !paths.get(position).contains("/storage") ? App.getInstance().getString(R.string.s3_endpoint) + "/" + bucketName + "/" + paths.get(position) : paths.get(position);
						Log.d("VHA", "Thread uri: " + uri);
						if (thumbnails.containsKey(paths.get(position))) {
							final Bitmap cached = thumbnails.get(paths.get(position));
							// Views may only be changed on the UI thread, so the bitmap is posted
							// to the view instead of being set from the worker thread.
							holder.video.post(new Runnable() {
								@Override
								public void run() {
									if (url.equals(holder.video.getTag())) {
										holder.video.setImageBitmap(cached);
									}
								}
							});
						} else {
							Log.d("VHA", "Create image");
							final Bitmap bitmap = getVideoFrame(uri);
							holder.video.post(new Runnable() {
								@Override
								public void run() {
									Log.d("VHA", "Set bitmap for uri: " + uri);
									if (url.equals(holder.video.getTag())) {
										holder.video.setImageBitmap(bitmap);
									}
								}
							});
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();

			holder.playIcon.setVisibility(View.VISIBLE);
			holder.imageIcon.setVisibility(View.GONE);
			holder.video.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
		} else {
			holder.video.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.playIcon.setVisibility(View.GONE);
			holder.imageIcon.setVisibility(View.VISIBLE);
			imageLoader.displayImage(url, holder.image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}
			});
		}

		if (!isAnswered) {
			//in not answered state we can remove item from list
			holder.remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("VHA", "Deleting #" + position);
					// The position was captured at bind time, so the size check skips removal when
					// the list has since shrunk. The comments after the removed item move up one
					// with their items, replacing whatever an observer of the deletion set. The
					// full refresh then rebinds every holder with its new position and watcher.
					if (paths.size() > position) {
						SparseArray<String> kept = new SparseArray<>();
						for (int i = 0; i < comments.size(); i++) {
							if (comments.keyAt(i) != position) {
								kept.put(comments.keyAt(i) > position ? comments.keyAt(i) - 1 : comments.keyAt(i), comments.valueAt(i));
							}
						}
						NotificationManager.notify(NotificationManager.Event.ITEM_DELETED, paths.get(position));
						paths.remove(position);
						comments = kept;
						notifyDataSetChanged();
						if (listener != null) {
							listener.onUpdateItem(0);
						}
					}
				}
			});
			//the comment of this item is editable and bound to its own watcher.
			// Every watcher is detached before this position's watcher is attached, so a recycled
			// holder never writes its text into another position's comment.
			TextWatcher watcher = watchers.get(position);
			for (int i = 0; i < watchers.size(); i++) {
				holder.editText.removeTextChangedListener(watchers.get(i));
			}
			holder.editText.addTextChangedListener(watcher);
			holder.editText.setEnabled(true);
			// The text is set after the watcher is attached, so the watcher stores the shown text
			// back into comments. A missing comment shows as empty and is then stored as "".
			holder.editText.setText(comments.get(position));
		} else {
			//at answered state we can't remove or edit the item.
			holder.remove.setVisibility(View.GONE);
			holder.editText.setEnabled(false);
			// A missing comment is shown as a single newline.
			holder.editText.setText(comments.get(position) == null ? "\n" : comments.get(position));

		}

		holder.video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iContentOnClickListener != null) {
					// The click listener must be an InteractionFragment or this cast throws.
					Activity activity = ((InteractionFragment) iContentOnClickListener).getActivity();
					Intent intent = new Intent(activity, StreamioVideoActivity.class);
					intent.putExtra(StreamioVideoActivity.VIDEO_URL, url);
					activity.startActivity(intent);
				}
			}
		});
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iContentOnClickListener != null) {
					iContentOnClickListener.onImageClick(url);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		Log.d("VHA", "getItemCount = " + paths.size());
		return paths.size();
	}

	ArrayList<String> getPaths() {
		return paths;
	}

	void setPaths(String[] aPaths) {
		Log.d("VHA", "setPaths: " + aPaths.length);
		// The list is replaced in place and the watchers are rebuilt, but comments are kept.
		paths.clear();
		paths.addAll(Arrays.asList(aPaths));
		// One watcher per path; watcher i always writes comment key i.
		createWatchers(paths.size());
		notifyDataSetChanged();
	}

	private void createWatchers(int count) {
		watchers.clear();
		for (int i = 0; i < count; i++) {
			final int finalI = i;
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (comments != null) {
						comments.put(finalI, s.toString());
					}
					Log.d("VHA", "Set: " + s.toString() + " to #" + finalI);
				}
			};
			watchers.put(i, watcher);
		}

	}

	void setComments(String[] comments) {
		this.comments.clear();
		Log.d("VHA", "setComment: " + comments.length);
		for (int i = 0; i < comments.length; i++) {
			this.comments.put(i, comments[i]);
		}
		notifyDataSetChanged();
	}

	String[] getComments() {
		// Keys 0 to size-1 are read, so a gap in the keys gives null entries.
		String[] comm = new String[comments.size()];
		for (int i = 0; i < comments.size(); i++) {
			comm[i] = comments.get(i);
			Log.d("VHA", "Comment: " + comments.get(i) + " for pos #" + i);
		}

		return comm;
	}


	public void setListener(IContentListener listener) {
		this.listener = listener;
	}

	void setContentOnClickListener(IContentOnClickListener listener) {
		this.iContentOnClickListener = listener;
	}

	void setAnswered(boolean answered) {
		isAnswered = answered;
	}

}
