/*
 * Shows the tips for one company and program. It looks up the tips Feature, asks App for its
 * modules, and on a matching response builds a TipsContainer and gives its modules to the
 * RecyclerView adapter. Clicking a tip rebuilds the container around that module id, and Home/Up
 * rebuilds it around the current container's parent id. The title and action-bar icon follow the
 * container's current module. The two ids must be set through setInitData before the view and
 * start callbacks. They survive recreation through the saved bundle, but the container does not,
 * so the list is requested again after recreation.
 */
package se.bratenia.mlearning.tips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import se.bratenia.mlearning.interaction.helpers.ActionForInteractionHelper;
import se.bratenia.mlearning.interaction.imagescale.ScaleImageActivity;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.SliderObject;
import se.bratenia.mlearning.model.impl.MlModelListener;
import se.bratenia.mlearning.settings.impl.MainActivityListener;
import se.bratenia.mlearning.tips.objects.TipsContainer;
import se.bratenia.mlearning.tips.utils.TipsUtils;
import se.bratenia.mlearning.welcome.adapter.InteractionBaseAdapter;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class TipsFragment extends Fragment implements IContentOnClickListener, MlModelListener {
    private static final String TAG = TipsFragment.class.getSimpleName();

    public static final String key_current_company_id = "current_company_id";
    public static final String key_current_program_id = "current_program_id";

    private String current_company_id, current_program_id;

    /**
     * Set only when attached to MainActivity; otherwise setTitle does nothing.
     */
    private MainActivityListener mainActivityListener;

    /**
     * Sets no arguments. Call setInitData before the view is created, or the default title is
     * shown (and, if it comes after the start, no request is sent).
     */
    public static TipsFragment newInstance() {
        return new TipsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof MainActivity)
            mainActivityListener = (MainActivityListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mainActivityListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if(savedInstanceState!=null){
            current_program_id = savedInstanceState.getString(key_current_program_id);
            current_company_id = savedInstanceState.getString(key_current_company_id);
        }

        // A null container makes getCurrentModules return null, which makes onStart send the
        // request and showOrHideRV show the progress bar.
        currentContainer = null;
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
        View view = inflater.inflate(R.layout.fragment_tips, container, false);

        // On a new fragment the container is still null, so the title comes from the Feature name
        // or the default tips string.
        setTitle(getCurrentTitle(current_company_id, current_program_id));

        emptyViewProgressBar = (ProgressBar)view.findViewById(R.id.pb_tips);

        rv_tips = (RecyclerView)view.findViewById(R.id.rv_tips);
        showOrHideRV();

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_tips.setLayoutManager(llm);

        // The adapter may start with a null list; onResponseSuccessful and refreshAfterClick
        // supply data later through setData.
        adapter = new InteractionBaseAdapter(getCurrentModules(), getActivity());
        rv_tips.setAdapter(adapter);
        adapter.setListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        App.getInstance().addListener(this);

        // The response comes through the App listener, which is attached only between onStart and
        // onStop, so a list not shown yet (its response may have come while stopped) is asked for
        // again at every start.
        if(getCurrentModules()==null){
            sendRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        App.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //make sure to clear out the listener so it is not reused after destroyed
        adapter.setListener(null);
    }

    ProgressBar emptyViewProgressBar;

    private RecyclerView rv_tips;

    private InteractionBaseAdapter adapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        final int itemId = item.getItemId();
        switch (itemId){
            case android.R.id.home:
            case R.id.home:
            case R.id.homeAsUp:
                // Passing the parent id of the module being shown rebuilds the list one level up,
                // along with its title and icon.
                refreshAfterClick(currentContainer.getParentId());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Only stores the ids; it neither sends a request nor updates the title.
     */
    public void setInitData(String current_company_id, String current_program_id) {
        this.current_company_id = current_company_id;
        this.current_program_id = current_program_id;
    }

    private void showOrHideRV() {
        if(getCurrentModules()==null){
            rv_tips.setVisibility(View.GONE);

            emptyViewProgressBar.setVisibility(View.VISIBLE);
        }else{
            rv_tips.setVisibility(View.VISIBLE);

            emptyViewProgressBar.setVisibility(View.GONE);
        }
    }

    private void sendRequest() {
        // Without both ids nothing is requested, so the progress bar stays visible.
        if(current_company_id==null || current_program_id==null) return;

        Feature tipsFeature = Util.getTipsFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
        if(tipsFeature!=null){
            // Only the latest id is kept; App responses carrying any other id are ignored by the
            // two response callbacks.
            requestId = App.getInstance().requestModules(tipsFeature.get_id());
        }
    }

    /**
     * -1 until a request is sent.
     */
    private int requestId = -1;

    private TipsContainer currentContainer;

    private void init(String current_company_id, String current_program_id) {
        Feature tipsFeature = Util.getTipsFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
        if(tipsFeature!=null){
            // init passes no module id, while refreshAfterClick passes the chosen one. Unlike
            // refreshAfterClick, it does not first check that the Feature has modules.
            currentContainer = TipsUtils.generateDatasetForTips(getActivity(), tipsFeature, null);
            Debug.log(TAG, "init, currentContainer : "+ (currentContainer.getModules()!=null ? currentContainer.getModules().size() : null));
        }
    }

    private void refreshAfterClick(String current_module_id) {
        Feature tipsFeature = Util.getTipsFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
        if(tipsFeature!=null){
            // A Feature without modules leaves the list, container and title unchanged.
            if(tipsFeature.getModules()!=null){
                currentContainer = TipsUtils.generateDatasetForTips(getActivity(), tipsFeature, current_module_id);

                // Recomputed after the container is replaced, because the title and icon depend on
                // its current module.
                setTitle(getCurrentTitle(current_company_id, current_program_id));

                adapter.setData(getCurrentModules());
            }
        }
    }

    private void setTitle(String title) {
        if(mainActivityListener!=null) {
            mainActivityListener.onSetTitle(title);
            // With a module open, the back-arrow icon is set with false; at the top level, the
            // drawer icon is set with true.
            if(currentContainer!=null && currentContainer.getCurrentModule()!=null){
                mainActivityListener.onSetActionBarIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha, false);
            }else {
                mainActivityListener.onSetActionBarIcon(R.drawable.ic_drawer_2, true);
            }
        }
    }
    /**
     * Picks the title in this order: the current module's non-empty text, then a default name for
     * a ContentPage or ContentSection type, then the Feature's non-empty name, then the fixed tips
     * string. For example, a ContentSection module with empty text gives
     * content_category_default_name, while a module of another type with empty text falls through
     * to the Feature name.
     */
    private String getCurrentTitle(String current_company_id, String current_program_id) {
        if(currentContainer!=null && currentContainer.getCurrentModule()!=null){
            se.bratenia.mlearning.model.domain.Module module = currentContainer.getCurrentModule();

            if(module.getData()!=null && module.getData().getText()!=null && !module.getData().getText().isEmpty()){
                return module.getData().getText();
            }else if(module.getType() == MODULES.ContentPage.getNumVal()){
                return getString(R.string.content_page_default_name);
            }else if(module.getType() == MODULES.ContentSection.getNumVal()){
                return getString(R.string.content_category_default_name);
            }
        }

        if(current_company_id!=null && current_program_id!=null) {
            Feature tipsFeature = Util.getTipsFeatureByCompanyIdAndProgramId(current_company_id, current_program_id);
            if (tipsFeature != null) {
                if (tipsFeature.getName() != null && !tipsFeature.getName().isEmpty()) {
                    return tipsFeature.getName();
                }
            }
        }
        return getString(R.string.left_menu_item_tips_and_inspiration);
    }



    @Override
    public void onLinkClick(String link) {
        // The link opens with the title of the list currently shown.
        final String title = getCurrentTitle(current_company_id, current_program_id);
        ActionForInteractionHelper.onLinkClick(getActivity(), link, title);
    }

    @Override
    public void onVideoClick(String video_id) {
        ActionForInteractionHelper.onVideoClick(getActivity(), video_id);
    }

    @Override
    public void onButtonClick() {
        //not use
    }

    @Override
    public void onButtonClick(int position, ContainerInteraction interaction) {
        //not use
    }

    @Override
    public void onTipsClick(String current_module_id) {
        refreshAfterClick(current_module_id);
    }

    @Override
    public void onOpenCameraClick(int position) {
        //not use
    }

    @Override
    public void onOpenGalleryClick(int position) {
        //not use
    }

    @Override
    public void onImageClick(String image_url) {
        // A single-image list opened at position 0; the url is passed as given.
        ArrayList<String> image_urls = new ArrayList<>();
        image_urls.add(image_url);

        Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
        intent.putExtra("image_urls", image_urls);
        intent.putExtra("image_pos", 0);

        startActivity(intent);
    }

    @Override
    public void onImageSliderClick(SliderObject[] sliderObjects, int position) {
        int length = sliderObjects.length;
        ArrayList<String> image_urls = new ArrayList<>();
        for(int i=0; i<length; i++){
            // Slider entries hold names, so each one is turned into an image-loader URL; the
            // tapped position is passed through unchanged.
            image_urls.add(Util.getUrlForImageLoader(getContext(), sliderObjects[i].getName()));
        }

        Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
        intent.putStringArrayListExtra("image_urls", image_urls);
        intent.putExtra("image_pos", position);

        startActivity(intent);
    }

    @Override
    public void onResponseSuccessful(int request_id) {
        // Responses for other request ids are ignored, including those from requests App makes for
        // other listeners.
        if(requestId==request_id) {
            init(current_company_id, current_program_id);

            adapter.setData(getCurrentModules());

            // Switches from the progress bar to the list. If no tips Feature was found, the
            // container stays null and the progress bar remains.
            showOrHideRV();
        }
    }

    @Override
    public void onResponseError(String errorMessage, int request_id) {
        if(requestId==request_id){
            // On error only a dialog is shown; the progress bar stays, and the next onStart asks
            // again because the modules are still null.
            DialogHelper.showDialog(getActivity(), getString(R.string.str_dialog_title), errorMessage);
        }
    }

    /**
     * Returns null when there is no container, which onStart and showOrHideRV treat as "not loaded
     * yet".
     */
    private List<se.bratenia.mlearning.model.domain.Module> getCurrentModules() {
        List<se.bratenia.mlearning.model.domain.Module> result = null;
        if(currentContainer!=null){
            result = currentContainer.getModules();
        }
        return result;
    }

}
