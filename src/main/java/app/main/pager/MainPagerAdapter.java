package app.main.pager;

import b.k.a.A;
import b.k.a.n;

public class MainPagerAdapter extends A {

    public MainPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public int a() {
        // Constant 2, whatever the adapter's state.
        return 2;
    }

}
