/*
 * Feeds the main ViewPager two fragments: a new RecordFragment at position 0 and a HistoryFragment
 * for any other position.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragments.HistoryFragment;
import fragments.RecordFragment;

/**
 * The main screen's two pages: 0 the record page, 1 the history page.
 */
public class SectionAdapter extends FragmentPagerAdapter {

    public SectionAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new RecordFragment();
        return new HistoryFragment();
    }

    @Override
    public int getCount() {
        // Must match the branches in getItem, which send every position other than 0 to a
        // HistoryFragment.
        return 2;
    }
}
