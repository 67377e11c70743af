/*
 * Supplies three tab pages to a ViewPager: getCount returns the length of pageIds, and getItem
 * builds a new AboutFragment, PointFragment or TopUpFragment for position 0, 1 or any other
 * position.
 */
package quiz.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.quiz.callback.AboutFragment;
import app.quiz.callback.PointFragment;
import app.quiz.callback.TopUpFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

   public static final int[] pageIds = {0,1, 2};
    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getCount() {
        return  pageIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) return new AboutFragment();
        if (position == 1) return new PointFragment();
        return new TopUpFragment();
    }


}
