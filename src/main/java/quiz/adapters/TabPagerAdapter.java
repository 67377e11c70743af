package quiz.adapters;

import android.content.Context;

import b.n.d.b0;
import b.n.d.g0;

public class TabPagerAdapter extends g0 {

   public static final int[] pageIds = {0,1, 2};
    public TabPagerAdapter(Context context, b0 fm) {
        super(fm);

    }

    @Override
    public int a() {
        // The page count is the length of pageIds, currently 3.
        return  pageIds.length;
    }


}
