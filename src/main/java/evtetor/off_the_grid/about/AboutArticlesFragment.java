/*
 * Shows the articles screen as a fragment that acts as the contract's view. onCreate builds the
 * presenter, whose constructor hands itself back through setPresenter. onViewCreated sets up the
 * list, a refresh layout used only as a spinner, and an empty-state panel. The presenter is
 * subscribed in onResume and unsubscribed in onStop. Its callbacks swap the list, toggle the empty
 * state, open a custom tab or show a snackbar.
 */
package evtetor.off_the_grid.about;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import androidx.browser.customtabs.CustomTabsIntent;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.Article;
import evtetor.off_the_grid.util.JustifiedTextView;
import evtetor.off_the_grid.util.ScrollChildSwipeRefreshLayout;

public class AboutArticlesFragment extends Fragment
        implements AboutArticlesContract.View,
        AboutArticlesAdapter.ArticleItemClickListener {

    private AboutArticlesContract.Presenter mPresenter;

    private AboutArticlesAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private ScrollChildSwipeRefreshLayout mLoading;
    private LinearLayout mErrorContent;

    public AboutArticlesFragment() {
        // Requires empty public constructor
    }

    public static AboutArticlesFragment newInstance(Context context) {
        return new AboutArticlesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here. Its constructor calls setPresenter, which assigns
        // mPresenter before onResume uses it.
        new AboutArticlesPresenter(Injection.provideArticlesRepository(getContext()),
                this, Injection.provideSchedulerProvider());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.subscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(AboutArticlesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onArticleClicked(Article clickedArticle) {
        mPresenter.articleClicked(clickedArticle);
    }

    private void setupRecyclerView(android.view.View view) {

        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with null data, so the list shows no rows, not even the header, until
        // the presenter delivers articles.
        mAdapter = new AboutArticlesAdapter(getString(R.string.screen_about_oot_header_text),
                null, getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);

        mLoading = view.findViewById(R.id.list_loading);
        // Disabled so the user cannot pull to refresh; only setLoadingIndicator drives the
        // spinner.
        mLoading.setEnabled(false);

        // The empty-state panel repeats the header text, because an empty adapter shows no header
        // row.
        mErrorContent = view.findViewById(R.id.list_error);
        ((JustifiedTextView) mErrorContent.findViewById(R.id.header_about_list_text))
                .setText(getString(R.string.screen_about_oot_header_text));
    }

    @Override
    public void setLoadingIndicator(final boolean active) {

        mLoading.setRefreshing(active);
    }

    @Override
    public void showAllArticles(List<Article> list) {

        // The empty state is hidden before the list is replaced. For an empty result the presenter
        // calls showNoArticles after this, and that order leaves the panel visible.
        mErrorContent.setVisibility(View.GONE);
        // The update is skipped when the fragment has no activity or no view, since replacing the
        // adapter data needs both.
        if (getActivity() == null || getView() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> mAdapter.replaceData(list));
    }

    @Override
    public void showBrowser(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        int color = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        // Opens the link in a custom tab with a share item, the page title shown, an address bar
        // that hides on scroll, and the primary colour as the toolbar colour.
        CustomTabsIntent customTabsIntent = builder.addDefaultShareMenuItem().setShowTitle(true).enableUrlBarHiding().setToolbarColor(color).build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
    }

    @Override
    public void showNoArticles() {
        mErrorContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorNoLink() {
        Snackbar.make(getView(), getString(R.string.error_broken_link), Snackbar.LENGTH_LONG).show();
    }
}
