/*
 * Hosts the FAQ list screen and acts as its view. onCreate builds the presenter, whose constructor
 * hands itself back through setPresenter. onViewCreated wires up the list, adapter, loading layout
 * and empty-state panel. onResume and onPause start and stop loading through the presenter. The
 * view callbacks use fields set in setupRecyclerView, so they depend on the view already being
 * created.
 */
package evtetor.off_the_grid.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.data.QA;
import evtetor.off_the_grid.util.JustifiedTextView;
import evtetor.off_the_grid.util.ScrollChildSwipeRefreshLayout;

public class AboutFAQFragment extends Fragment implements AboutFAQContract.View {

    private AboutFAQContract.Presenter mPresenter;
    private AboutFAQAdapter mAdapter;
    private LinearLayout mErrorContent;
    private RecyclerView mRecyclerView;
    private ScrollChildSwipeRefreshLayout  mLoading;

    public AboutFAQFragment() {
        // Requires empty public constructor
    }

    public static AboutFAQFragment newInstance(Context context) {
        return new AboutFAQFragment();
    }


    @Override
    public void setPresenter(AboutFAQContract.Presenter presenter) {
            mPresenter = presenter;
    }

    private void setupRecyclerView(View root) {
        mRecyclerView = root.findViewById(AppResources.id.list);
        mRecyclerView.setHasFixedSize(true);

        // Set the layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Initialize an empty list for the adapter.
        mAdapter = new AboutFAQAdapter(getString(AppResources.string.screen_about_faq_header_text),null);

        // Set the adapter
        mRecyclerView.setAdapter(mAdapter);


        // Set up progress indicator
        mLoading = root.findViewById(AppResources.id.list_loading);
        // Pull-to-refresh is disabled; the layout serves only as a spinner driven by
        // setRefreshing.
        mLoading.setEnabled(false);

        // Set up no QAs view
        mErrorContent = root.findViewById(AppResources.id.list_error);

        // The empty-state panel carries its own copy of the header text, because the list's header
        // row vanishes whenever the adapter has no rows.
        JustifiedTextView text = mErrorContent.findViewById(AppResources.id.header_about_list_text);
        text.setText(getString(AppResources.string.screen_about_faq_header_text));



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not stored here because the presenter's constructor calls setPresenter on
        // this fragment, which fills mPresenter.
        new AboutFAQPresenter(Injection.provideQARepository(getContext()),this,Injection.provideSchedulerProvider());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(AppResources.layout.fragment_list, container, false);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the subscription on pause keeps a late result from reaching a view that is no
        // longer in front.
        mPresenter.unSubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh load starts on every resume, so returning to the screen reloads the QAs.
        mPresenter.subscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        mLoading.setRefreshing(active);

    }

    @Override
    public void showAllQAs(final List<QA> qas) {
        // Returns early when the fragment is detached or has no view, since mErrorContent and the
        // adapter belong to that view.
        if (getActivity()==null || getView()==null) return;

        mErrorContent.setVisibility(View.GONE);

        // A null list, which the presenter sends for an empty result, leaves the adapter with zero
        // rows.
        getActivity().runOnUiThread(() -> mAdapter.replaceData(qas));

    }

    @Override
    public void showNoQAs() {
        mErrorContent.setVisibility(View.VISIBLE);
    }


}
