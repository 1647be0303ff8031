/*
 * Supplies the main screen's two pages to a ViewPager. Position 0 gets a new MainFragment and any
 * other position a new SettingsFragment.
 */
package app.main.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welsavex.vcard.main.fragment.MainFragment;
import com.welsavex.vcard.main.fragment.SettingsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
        return position == 0 ? MainFragment.newInstance() : SettingsFragment.newInstance();
    }

}
