/*
 * Shows one tab of the whitelist screen, either every contact or only whitelisted ones, chosen by
 * a boolean argument that the presenter reads through isWhitelisted. The presenter pushes data and
 * state in through the WhiteListContract.View methods. Many of these switch to the UI thread and
 * return early when the view or activity is gone. Taps on checkboxes, the select-all row, the
 * allow-all switch, pull-to-refresh and the search box go back out as presenter calls. Search
 * results become a MatrixCursor laid out by CURSOR_COLUMN and show as suggestions. setPresenter
 * must run before onViewCreated and onResume, which call the presenter directly.
 */
package evtetor.off_the_grid.whitelist;

import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Preconditions;

import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseTabsActivity;
import evtetor.off_the_grid.data.Whitelist;
import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.ScrollChildSwipeRefreshLayout;

public class WhiteListContactsFragment extends Fragment implements WhiteListContract.View, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    /**
     * The bundle key newInstance writes; the presenter reads the same bundle through
     * getWhitelisted.
     */
    public static final String SHOW_ALL_CONTACTS_PARAM =  "SHOW_ALL_CONTACTS_PARAM";

    private WhiteListContract.Presenter mPresenter;

    private LinearLayout mNoContent;

    private ListView mList;
    private WhiteListContactsAdapter mAdapter;

    private SearchContactsResultsAdapter mSearchAdapter;

    private CheckBox mSelectAll;
    private View mListHeader;
    private LinearLayout mHeader;
    private LinearLayout mSelectAllWrapper;
    private MenuItem mSearchIcon;

    private ScrollChildSwipeRefreshLayout mSwipeRefresh;

    @Override
    public void setPresenter(WhiteListContract.Presenter presenter) {
        // A null presenter throws NullPointerException here rather than failing later in a
        // callback.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    public WhiteListContactsFragment() {
        // Without this call the host would never call onCreateOptionsMenu, so there would be no
        // search item and no search setup.
        setHasOptionsMenu(true);
    }

    /**
     * Ordinals index cursor rows: ID 0, NAME 1, ACTIVE 2, PICTURE 3. convertToCursor sizes each
     * row from these four values. MatrixCursor.addRow throws if getCursorColumns returns a
     * different number of names.
     */
    public enum CURSOR_COLUMN {ID, NAME, ACTIVE, PICTURE}

    private void createSnackbar(Whitelist contact){

        String message = String.format(getString(AppResources.string.fragment_whitelist_whitelisted_contact_removed), contact.getName());

        Snackbar.make(getView(), message , Snackbar.LENGTH_LONG)
                .setAction(AppResources.string.undo_text, view -> {
                    mPresenter.updateContactStatus(contact, true);
                })
                .show();

    }

    // True to enable, false to disable
    private void enableViews(boolean val) {
        // Both views may not exist yet, for example before the first list load, so each one is
        // skipped when null.
        if (mAdapter != null) {
            mAdapter.enableCheckbox(val);
        }

        if (mSelectAll != null) {
            mSelectAll.setEnabled(val);
        }
    }

    /**
     * The flag travels in the arguments bundle rather than a field, so it is kept when the
     * fragment is recreated.
     */
    public static WhiteListContactsFragment newInstance(boolean showAll) {
        Bundle bundle = new Bundle();
        WhiteListContactsFragment fragment = new WhiteListContactsFragment();
        bundle.putBoolean(SHOW_ALL_CONTACTS_PARAM, showAll);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void changeToolbarColor(Menu menu)
    {
        MenuItemCompat.setOnActionExpandListener(menu.findItem(AppResources.id.action_search),
                new MenuItemCompat.OnActionExpandListener()
                {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem)
                    {
                        ((BaseTabsActivity) getActivity()).setDefaultColor();
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem)
                    {
                        ((BaseTabsActivity) getActivity()).setSearchColor();
                        return true;
                    }
                });
    }

    private void changeSuggestionsWidth(final SearchView searchView) {

        // Reaches into the appcompat SearchView layout for its text field, because the drop-down
        // width is set on that field.
        final AutoCompleteTextView searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

        final View dropDownAnchor = searchView.findViewById(searchText.getDropDownAnchor());

        if (dropDownAnchor != null) {

            // Runs on every layout change of the anchor, so the width is applied again after
            // rotation or resizing.
            dropDownAnchor.addOnLayoutChangeListener((view, left, top, right, bottom, leftWas, topWas, rightWas, bottomWas) -> {
                // Get SearchView real size:
                int[] coordinates = new int[2];
                dropDownAnchor.getLocationOnScreen(coordinates);
                Rect r = new Rect();
                this.getActivity().getWindowManager().getDefaultDisplay().getRectSize(r);

                // Apply the size to the suggestion view below:
                searchText.setDropDownWidth(r.width());
            });
        }
    }

    private MatrixCursor convertToCursor(List<Whitelist> results) {

        // Column names come from the presenter and row values from CURSOR_COLUMN ordinals, so both
        // must use the same order. An empty result list gives a cursor with no rows.
        MatrixCursor cursor = new MatrixCursor(mPresenter.getCursorColumns());

        for (Whitelist contact : results) {

            String[] row = new String[CURSOR_COLUMN.values().length];
            row[CURSOR_COLUMN.ID.ordinal()] = contact.getId();
            row[CURSOR_COLUMN.NAME.ordinal()] = contact.getName();
            // Concatenation stores the flag as "true" or "false", the text
            // SearchContactsResultsAdapter compares against.
            row[CURSOR_COLUMN.ACTIVE.ordinal()] = "" + contact.isActive();
            row[CURSOR_COLUMN.PICTURE.ordinal()] = contact.getPicture();

            cursor.addRow(row);
        }

        return cursor;
    }

    private void setAdapter(SearchView searchView) {

        // Without a presenter there are no column names, so no suggestions adapter is set.
        if (mPresenter == null) {
            return;
        }

        // Starts with no cursor; showSearchResults supplies one per query, and bindView fills the
        // views by hand instead of through from/to mapping.
        mSearchAdapter = new SearchContactsResultsAdapter(
                getActivity(),
                AppResources.layout.item_phone_contact,
                null,
                mPresenter.getCursorColumns(),
                null,
                -1000) {

            @Override
            public void onClickCheckbox(String id, boolean checkboxValue) {
                mPresenter.updateContactStatus(id, checkboxValue);
            }
        };

        searchView.setSuggestionsAdapter(mSearchAdapter);
    }

    private void setupSearchview(SearchView searchView){
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getString(AppResources.string.search_contacts_hint));

        // Query and suggestion listeners are set before the adapter and width tweak, so the box is
        // fully wired once this method returns.
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        this.setAdapter(searchView);

        changeSuggestionsWidth(searchView);
    }

    @Override
    public void disableCheckboxes(boolean val) {

        // Stops the user from selecting contacts to whitelist
        enableViews(!val);

        if (mSearchIcon != null) {
            mSearchIcon.setEnabled(!val);
        }
    }

    @Override
    public boolean isWhitelisted() {
        // Returns false when either the arguments or the presenter are missing, and then the tab
        // behaves as the all-contacts tab.
        return getArguments() != null && mPresenter != null && mPresenter.getWhitelisted(getArguments());
    }

    @Override
    public void loadHeaderContacts() {
        if (getView() == null){
            return;
        }

        // Presenter callbacks may arrive off the main thread, so view changes are posted to the UI
        // thread.
        getActivity().runOnUiThread(() -> {
            mHeader.setVisibility(View.VISIBLE);
            ActivityUtils.setEmptyState(getActivity(), AppResources.string.empty_state_no_contacts, AppResources.drawable.ic_menu_whitelist, mNoContent);
        });
    }

    @Override
    public void loadHeaderWhitelisted() {
        if (getView() == null){
            return;
        }

        getActivity().runOnUiThread(() -> {
            // The whitelisted tab hides the header and uses its own empty-state text.
            mHeader.setVisibility(View.GONE);
            ActivityUtils.setEmptyState(getActivity(), AppResources.string.empty_state_no_whitelisted, AppResources.drawable.ic_menu_whitelist, mNoContent);
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(AppResources.menu.menu_search, menu);

        // Kept so disableCheckboxes can switch the search icon on and off later.
        mSearchIcon = menu.findItem(AppResources.id.action_search);
        SearchView searchView = (SearchView) mSearchIcon.getActionView();

        this.setupSearchview(searchView);
        changeToolbarColor(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_whitelist_contacts, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mPresenter != null) {
            // Stops the presenter only when this fragment is destroyed, not when its view is
            // destroyed.
            mPresenter.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change is sent as a submit, so search runs on every keystroke; returning true marks
        // the event handled.
        mPresenter.onQueryTextSubmit(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mPresenter.onQueryTextSubmit(query);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }


    @Override
    public boolean onSuggestionClick(int i) {
        // Returning true consumes suggestion taps, so the query text is not replaced; a row acts
        // only through its checkbox.
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int i) {
        return true;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        mList = root.findViewById(AppResources.id.fragment_whitelist_contact_list);

        mSwipeRefresh = root.findViewById(AppResources.id.fragment_whitelist_contact_swiperefresh);
        // The swipe-to-refresh check uses the list's scroll position, so pulling down refreshes
        // only at the top.
        mSwipeRefresh.setScrollUpChild(mList);

        mNoContent = root.findViewById(AppResources.id.empty_state);

        mSelectAllWrapper = root.findViewById(AppResources.id.fragment_whitelist_contact_select_all_view);

        mSelectAll = root.findViewById(AppResources.id.fragment_whitelist_contact_select_all_button);
        mSelectAll.setOnClickListener(v -> {
            mPresenter.selectAllContacts(mSelectAll.isChecked());
        });
        // While all calls are allowed, select-all starts disabled.
        mSelectAll.setEnabled(!mPresenter.isEnableAllCalls());

        mHeader = root.findViewById(AppResources.id.header);

        // Views stay disabled during a forced reload until showAllContacts enables them again.
        mSwipeRefresh.setOnRefreshListener(() -> {
            mPresenter.loadContacts(true);
            enableViews(false);
        });


        root.findViewById(AppResources.id.fragment_whitelist_contact_select_all_button_wrapper).setOnClickListener(v -> {
            // The wrapper stays clickable, so it checks the checkbox's enabled state itself.
            if (!mSelectAll.isEnabled()) {
                return;
            }

            mSelectAll.setChecked(!mSelectAll.isChecked());
            mPresenter.selectAllContacts(mSelectAll.isChecked());
        });

        final CheckBox checkbox = root.findViewById(AppResources.id.fragment_whitelist_contact_allow_all_calls);

        checkbox.setChecked(mPresenter.isEnableAllCalls());
        // The listener is attached after the initial setChecked, so restoring the saved value does
        // not call toggleAllowAllCalls.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.toggleAllowAllCalls(isChecked));

        if (mPresenter != null) {
            // start runs before loadHeader, and both run only after every view field above is
            // assigned.
            mPresenter.start();
            mPresenter.loadHeader();
        }

    }

    @Override
    public void setAllActive(boolean b) {
        // Called before the view exists, this does nothing.
        if (mSelectAll == null) {
            return;
        }

        mSelectAll.setChecked(b);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        if (getActivity() == null) {
            return;
        }

        // The null check covers a detached fragment; the refresh state is set on the UI thread.
        getActivity().runOnUiThread(() -> mSwipeRefresh.setRefreshing(active));
    }

    // Try to reload contacts everytime fragment is visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // mList being set means the view exists. Each time the tab becomes visible, the list
        // reloads from cache and the current allow-all value is applied again.
        if (isVisibleToUser && mList != null && mPresenter != null) {
            mPresenter.loadContacts(false);
            mPresenter.toggleAllowAllCalls(mPresenter.isEnableAllCalls());
        }
    }

    @Override
    public void setWhitelistedAllowAllCall() {
        ActivityUtils.setEmptyState(getActivity(), AppResources.string.empty_state_allowing_all, AppResources.drawable.ic_menu_whitelist, mNoContent);

        getActivity().runOnUiThread(() -> {
            mNoContent.setVisibility(View.VISIBLE);
            ((WhiteListActivity) getActivity()).updateWhitelistedTitleInfinity();
        });

        mSelectAllWrapper.setVisibility(View.GONE);
    }

    @Override
    public void setWhitelistedCount(int count, boolean allowEverything) {
        if (getView() == null) {
            return;
        }

        // For example, with count 3 and allowEverything false the tab title is formatted with 3;
        // with allowEverything true the count is ignored and the infinity title is shown.
        if (!allowEverything) {
            getActivity().runOnUiThread(() -> {
                ((WhiteListActivity) getActivity()).updateWhitelistedTitle(count);
            });
        }
        else {
            setWhitelistedAllowAllCall();
        }
    }

    @Override
    public void showAllContacts(final List<Whitelist> contacts) {
        if (getActivity() == null || getView() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            // The first load creates the adapter and binds it to the list; later loads only swap
            // its data.
            if (mAdapter == null) {
                mAdapter = new WhiteListContactsAdapter(contacts, getActivity()) {
                    @Override
                    public void onClickCheckbox(Whitelist whitelist, boolean checked) {
                        mPresenter.updateContactStatus(whitelist, checked);

                        // Only unchecking shows the undo snackbar, because checking needs no undo.
                        if(!checked)
                            createSnackbar(whitelist);
                    }
                };

                mList.setAdapter(mAdapter);
                // Checkboxes are live only when not all calls are allowed.
                mAdapter.enableCheckbox(!mPresenter.isEnableAllCalls());
            } else {
                mAdapter.replaceData(contacts);

                // Enables the select all view now that contacts have been loaded, unless all
                // calls are allowed
                enableViews(!mPresenter.isEnableAllCalls());
            }

            mNoContent.setVisibility(View.GONE);
            // Runs after the list is bound, so the presenter can update select-all from the new
            // data.
            mPresenter.checkAllActive();
        });
    }

    @Override
    public void showNoContacts() {
        // Only shows the empty state; the list's adapter and data are left as they are.
        getActivity().runOnUiThread(() -> mNoContent.setVisibility(View.VISIBLE));
    }

    @Override
    public void showSearchResults(List<Whitelist> results) {
        // changeCursor closes the previous cursor, so earlier results are released on each query.
        mSearchAdapter.changeCursor(convertToCursor(results));
    }

    @Override
    public void showSelectText(boolean show) {
        // Shows the select-all row when show is true and hides it when false.
        mSelectAllWrapper.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
