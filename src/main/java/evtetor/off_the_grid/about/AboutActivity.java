package evtetor.off_the_grid.about;

import android.os.Bundle;

import evtetor.off_the_grid.BaseTabsActivity;
import evtetor.off_the_grid.R;

/**
 * The About screen: a tab of articles and a tab of questions and answers.
 */
public class AboutActivity extends BaseTabsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragments.add(new FragmentWithTitle(AboutArticlesFragment.newInstance(this), getString(R.string.about_title)));
        mFragments.add(new FragmentWithTitle(AboutFAQFragment.newInstance(this), getString(R.string.faq)));

        updateViewPager();
        setTitle(getString(R.string.screen_about_title));
    }
}
