/*
 * Shows the modules of the current company's and program's about feature as a list, with a
 * progress bar until they are loaded. The two ids come from setInitData or from saved state.
 * onStart registers with the App listener and calls sendRequest while no list is held. sendRequest
 * either asks App for the modules or makes a fresh request id and calls onResponseSuccessful at
 * once. A success that matches aboutRequestId builds the list through init, hands it to the
 * adapter and swaps the progress bar for the list. Taps on list items open a web page, a video or
 * an image viewer.
 */
package se.bratenia.mlearning.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.helpers.DialogHelper;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.interaction.imagescale.ScaleImageActivity;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.SliderObject;
import se.bratenia.mlearning.model.impl.MlModelListener;
import se.bratenia.mlearning.settings.impl.MainActivityListener;
import se.bratenia.mlearning.welcome.activities.WebViewActivity;
import se.bratenia.mlearning.welcome.activities.YoutubePlayerActivity;
import se.bratenia.mlearning.welcome.adapter.InteractionBaseAdapter;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class AboutFragment extends Fragment implements IContentOnClickListener, MlModelListener {

  private static final String TAG = AboutFragment.class.getSimpleName();
  public static final String key_current_company_id = "current_company_id";
  public static final String key_current_program_id = "current_program_id";

  private InteractionBaseAdapter adapter;

  private List modules;
  private String current_program_id;
  private String current_company_id;
  private MainActivityListener mainActivityListener;
  private RecyclerView rv_about;
  ProgressBar emptyViewProgressBar;
  /**
   * Id of the request this fragment waits for; responses with any other id are ignored, and -1
   * matches none until a request is sent.
   */
  private int aboutRequestId = -1;

  public static AboutFragment newInstance() {
    return new AboutFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only a MainActivity host becomes the title listener, and the cast relies on MainActivity
    // implementing MainActivityListener.
    if (context instanceof MainActivity) {
      mainActivityListener = (MainActivityListener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so setTitle does nothing while the fragment has no host.
    mainActivityListener = null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the two ids are restored; the module list is not saved and is loaded again.
    if (savedInstanceState != null) {
      current_program_id = savedInstanceState.getString(key_current_program_id);
      current_company_id = savedInstanceState.getString(key_current_company_id);
    }
    // A null list marks the data as not loaded yet, which makes the first onStart ask for it.
    modules = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(key_current_company_id, current_company_id);
    outState.putString(key_current_program_id, current_program_id);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_about, container, false);
    // Needs the ids to be set first; otherwise the title falls back to the default about string.
    setTitle(getCurrentTitle(current_company_id, current_program_id));
    emptyViewProgressBar = (ProgressBar) view.findViewById(R.id.pb_about);

    rv_about = (RecyclerView) view.findViewById(R.id.rv_about);
    // Must run after both views are found, since it sets the visibility of each.
    showOrHideRV();
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    rv_about.setLayoutManager(manager);
    // The adapter must exist before onStart, because sendRequest may call onResponseSuccessful
    // synchronously and that calls adapter.setData.
    adapter = new InteractionBaseAdapter(modules, Gravity.START, getActivity());
    rv_about.setAdapter(adapter);
    adapter.setListener(this);
    return view;
  }

  @Override public void onStart() {
    super.onStart();
    App.getInstance().addListener(this);
    // A response that came while stopped went unheard, so a list not shown yet is asked for again.
    if (modules == null) {
      sendRequest();
    }
  }

  @Override public void onStop() {
    super.onStop();
    App.getInstance().removeListener(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Stops the adapter from calling back into this fragment once it is destroyed.
    adapter.setListener(null);
  }

  public void setInitData(String currentCompanyId, String currentProgramId) {
    Debug.log(TAG, "setInitData");
    this.current_company_id = currentCompanyId;
    this.current_program_id = currentProgramId;
  }

  private void showOrHideRV() {
    if (modules == null) {
      rv_about.setVisibility(View.GONE);
      emptyViewProgressBar.setVisibility(View.VISIBLE);
    } else {
      rv_about.setVisibility(View.VISIBLE);
      emptyViewProgressBar.setVisibility(View.GONE);
    }
  }

  private void sendRequest() {
    // With either id null no request is sent, so the progress bar stays up.
    if (current_company_id != null && current_program_id != null) {
      Feature feature = Util.getAboutFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
      // Modules already held by the feature are not fetched again.
      if (feature != null && feature.getModules() == null) {
        aboutRequestId = App.getInstance().requestModules(feature.get_id());
      } else {
        // nothing to load: handle as an already finished request
        aboutRequestId = App.getInstance().getmRequestHelper().createId();
        onResponseSuccessful(aboutRequestId);
      }
    }
  }

  private void init(String currentCompanyId, String currentProgramId) {
    Feature currentFeature = Util.getAboutFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
    if (currentFeature != null) {
      // A missing feature gives an empty list instead of null, so showOrHideRV shows an empty list
      // rather than the spinner.
      this.modules = BaseAdapterUtils.checkAndSortDatasetWithoutButton(currentFeature.getModules());
      Debug.log(TAG, "init, modules : " + modules);
    } else {
      this.modules = new ArrayList<>();
    }
  }

  private void setTitle(String title) {
    if (mainActivityListener != null) {
      mainActivityListener.onSetTitle(title);
    }
  }

  @Override
  public void onLinkClick(String url) {
    Debug.log(TAG, "onLinkClick, url : " + url);
    Intent intent = new Intent(getActivity(), WebViewActivity.class);
    intent.putExtra("url", url);
    // The web page gets the same title as this screen.
    intent.putExtra("title", getCurrentTitle(current_company_id, current_program_id));
    startActivity(intent);
  }

  private String getCurrentTitle(String currentCompanyId, String currentProgramId) {
    if (currentCompanyId != null && currentProgramId != null) {
      Feature currentFeature = Util.getAboutFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
      // A feature whose name is null or "" falls back to the default about string, just like a
      // missing feature or a null id.
      if (currentFeature != null && currentFeature.getName() != null && !currentFeature.getName().isEmpty()) {
        return currentFeature.getName();
      }
    }
    return getString(R.string.left_menu_item_about);
  }

  @Override public void onVideoClick(String video_id) {
    Debug.log(TAG, "onVideoClick, video_id : " + video_id);
    Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
    intent.putExtra("video_id", video_id);
    startActivity(intent);

  }

    @Override public void onButtonClick(int position, ContainerInteraction interaction) {

    }

  @Override public void onImageClick(String url) {
      // A single image is passed as a one-item list, so the viewer opens at position 0.
      ArrayList<String> urls = new ArrayList<>();
      urls.add(url);
    Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
    intent.putExtra("image_urls", urls);
            intent.putExtra("image_pos", 0);

            startActivity(intent);
  }

  @Override public void onImageSliderClick(SliderObject[] sliderObjects, int clickPosition) {
    int numImages = sliderObjects.length;
    ArrayList<String> urls = new ArrayList<>();
    // Every slider image's name becomes a loader URL; clickPosition keeps its index, so for three
    // images with the second tapped the viewer opens at position 1.
    for (int i = 0; i < numImages; i++){
      urls.add(Util.getUrlForImageLoader(getContext(), sliderObjects[i].getName()));
    }
    Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
    intent.putStringArrayListExtra("image_urls", urls);
    intent.putExtra("image_pos", clickPosition);
    startActivity(intent);
  }

    @Override public void onOpenCameraClick(int position) {

    }

    @Override public void onTipsClick(String module_id) {
    }

    @Override public void onOpenGalleryClick(int position) {

    }

    @Override public void onButtonClick() {

    }

    @Override public void onResponseSuccessful(int requestId) {
    if (aboutRequestId == requestId) {
      // init reads the feature again, so the list reflects whatever the finished request stored
      // there.
      init(current_company_id, current_program_id);
      adapter.setData(modules);
      showOrHideRV();
    }
  }

    @Override public void onResponseError(String message, int requestId) {
      if (aboutRequestId == requestId) {
        // The error dialog shows the server message for this fragment's own request only.
        DialogHelper.showDialog(getActivity(), getString(R.string.str_dialog_title), message);
      }
    }
}
