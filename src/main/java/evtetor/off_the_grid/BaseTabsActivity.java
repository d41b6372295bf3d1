/*
 * Hosts a tab strip over a swipeable pager whose pages come from a list of fragment and title
 * pairs, under a toolbar whose back arrow returns to the home page. Subclasses fill mFragments and
 * then call updateViewPager, which hands that list to the adapter and refreshes the pager and
 * tabs. The toolbar background switches between the primary color and white, and selecting any
 * page resets it to the primary color.
 */
package evtetor.off_the_grid;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.homepage.HomePageActivity;

public class BaseTabsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager mPager;
    protected PagerAdapter mPagerAdapter;
    protected TabLayout mTabs;
    /**
     * Filled by subclasses. The adapter sees this list only after updateViewPager passes it in,
     * because the adapter starts with its own empty list.
     */
    protected List<FragmentWithTitle> mFragments = new ArrayList<>();
    public ActionBar mActionBar;
    public Toolbar mToolbar;

    private void setToolbarColor(int colorResId) {
        // Before onCreate has set the action bar, color changes are ignored rather than failing.
        if (mActionBar == null) return;
        mActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, colorResId)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base_tabs);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        setTitle("");

        mPager = findViewById(R.id.pager);
        // The adapter begins with an empty list, so the pager shows no pages until updateViewPager
        // runs.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), new ArrayList<>());
        mPager.setAdapter(mPagerAdapter);
        mTabs = findViewById(R.id.pagerTabLayout);
        // Tab labels come from the adapter's getPageTitle, so each tab shows its pair's title.
        mTabs.setupWithViewPager(mPager);

        mPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow starts the home page and finishes this screen instead of going back through
        // the task's history. Every item, home or not, is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), HomePageActivity.class));
            finish();
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Undoes setSearchColor: a toolbar turned white on one page goes back to the primary color
        // when the user moves to another page.
        setDefaultColor();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected void updateViewPager() {
        // After this call the adapter holds the same list object as mFragments, so later edits to
        // that list show only after another call here notifies the adapter.
        mPagerAdapter.updateFragments(mFragments);
    }

    public void setDefaultColor() {
        setToolbarColor(R.color.colorPrimary);
    }

    public void setSearchColor() {
        setToolbarColor(R.color.white);
    }

    public static class FragmentWithTitle {
        public Fragment fragment;
        public String title;

        public FragmentWithTitle(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }

    public static class PagerAdapter extends FragmentPagerAdapter {
        List<FragmentWithTitle> mFragments;

        public PagerAdapter(FragmentManager fm, List<FragmentWithTitle> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).title;
        }

        /**
         * Replaces the list reference and tells the pager to reread the count, items and titles.
         */
        public void updateFragments(List<FragmentWithTitle> fragments) {
            this.mFragments = fragments;
            notifyDataSetChanged();
        }
    }
}
