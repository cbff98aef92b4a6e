/*
 * Shows the signed-in user's training progress as a list: one program summary row, then one row
 * per module. The host calls setInitData with a company id and a program id, which rebuilds the
 * dataset from the app-wide data object. onViewCreated then hands that dataset to the adapter.
 * Rows appear only if setInitData runs before the view is created, because the shown code
 * refreshes the adapter nowhere else. Admin logins get an empty list.
 */
package se.bratenia.mlearning.mystatus;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.mystatus.adapter.MyStatusAdapter;
import se.bratenia.mlearning.mystatus.domains.MSBaseItem;
import se.bratenia.mlearning.mystatus.utils.MSUtils;
import se.bratenia.mlearning.settings.impl.MainActivityListener;

public class MyStatusFragment extends Fragment {

    private ProgressBar pb_my_status;
    /**
     * Set only while attached to a MainActivity and cleared again on detach; onCreateView uses it
     * to set the screen title.
     */
    private MainActivityListener mainActivityListener;
    private MyStatusAdapter adapter = new MyStatusAdapter();
    private List<MSBaseItem> dataset = new ArrayList<>();

    private String current_program_id;
    private String current_company_id;

    /**
     * Bundle keys for the two ids written in onSaveInstanceState and read back in onCreate.
     */
    public final static String key_current_program_id = "current_program_id";
    public final static String key_current_company_id = "current_company_id";

    public static MyStatusFragment newInstance() {
        return new MyStatusFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handling restore instance
        if (savedInstanceState != null) {
            current_program_id = savedInstanceState.getString(key_current_program_id);
            current_company_id = savedInstanceState.getString(key_current_company_id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivityListener = (MainActivityListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivityListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mystatus, container, false);
        mainActivityListener.onSetTitle(getString(R.string.str_my_status_title));

        // progress bar
        pb_my_status = (ProgressBar) view.findViewById(R.id.pb_my_status);
        pb_my_status.setVisibility(View.VISIBLE);

        // recyclerview
        RecyclerView rv_my_status = (RecyclerView) view.findViewById(R.id.rv_my_status);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_my_status.setLayoutManager(manager);

        // adapter
        adapter = new MyStatusAdapter();
        rv_my_status.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUI();
    }

    /**
     * Clears and refills the dataset only; it does not touch the adapter, so the new rows reach
     * the screen through the next updateUI.
     */
    public void setInitData(String companyId, String programId) {

        // resetting datasets
        dataset.clear();

        // Admins get no rows. For everyone else the program row is added first, so it sits at
        // position 0, followed by one module row per ModulesStats entry in list order.
        if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
            dataset.add(MSUtils.createProgramItem(App.getInstance().getMlDataObject().getCompanyById(companyId).getProgramById(programId)));
            dataset.addAll(MSUtils.createModuleItems(App.getInstance().getMlDataObject().getCompanyById(companyId).getProgramById(programId).getModulesStats()));
        }
    }

    private void updateUI() {
        adapter.setData(dataset);
        // The spinner shown in onCreateView is hidden straight after binding, because the rows
        // come from data already held in memory.
        adapter.notifyItemRangeChanged(0, dataset.size());
        pb_my_status.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(key_current_company_id, current_company_id);
        outState.putString(key_current_program_id, current_program_id);
    }
}
