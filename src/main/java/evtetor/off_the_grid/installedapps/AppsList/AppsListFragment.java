/*
 * Hosts the apps list as both the contract's View and the adapter's listener: checkbox changes go
 * straight to the presenter's saveChanges, and the presenter pushes lists back through
 * showInstalledApps or showEmpty. The adapter is created in onCreate with an empty list, so
 * onCreateView can attach it at once. The presenter subscribes on resume and unsubscribes on
 * pause. setPresenter must be called before those for any subscription to happen, and enableList,
 * showEmpty and showInstalledApps rely on views found in onCreateView.
 */
package evtetor.off_the_grid.installedapps.AppsList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.util.ActivityUtils;

public class AppsListFragment extends Fragment implements AppsListContract.View, AppsListAdapter.InstalledAppsItemListener {

    private AppsListAdapter mAdapter;
    private View mInvalidateView;
    private LinearLayout mNoContent;
    private AppsListContract.Presenter mPresenter;

    public static AppsListFragment newInstance() {
        return new AppsListFragment();
    }

    @Override
    public void setPresenter(AppsListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void enableList(boolean enabled) {
        // Example: enableList(false) makes the enable view VISIBLE and calls
        // disableCheckboxes(true), so only ticked rows can still be changed.
        mInvalidateView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        mAdapter.disableCheckboxes(!enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AppsListAdapter(new ArrayList<>(), getActivity().getPackageManager(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_installed_apps, container, false);

        RecyclerView list = root.findViewById(R.id.screen_installed_apps_list);
        mInvalidateView = root.findViewById(R.id.enable_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        list.setClipToPadding(true);

        mNoContent = root.findViewById(R.id.empty_state);

        ActivityUtils.setEmptyState(getActivity(), R.string.empty_state_no_schedules, R.drawable.ic_menu_schedule, mNoContent);

        return root;
    }

    @Override
    public void onListChanged(List<App> apps) {
        mPresenter.saveChanges(apps);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter may not be set yet when lifecycle callbacks run, so both callbacks check
        // for null.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    /**
     * Unlike onResume, this has no null check, so the presenter must already be set.
     */
    public void onVisible() {
        mPresenter.subscribe();
    }

    @Override
    public void setLoader(boolean active) {
    }

    @Override
    public void showEmpty() {
        mNoContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInstalledApps(List<App> apps) {
        mNoContent.setVisibility(View.GONE);
        mAdapter.replaceData(apps);
    }
}
