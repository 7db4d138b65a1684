/*
 * Supplies the find_tab layout to the base fragment's view creation, reads no arguments and does
 * no further setup once its views are bound.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.os.Bundle;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class FindFragmentTab extends MyBaseFragment {

    public static synchronized FindFragmentTab newInstance() {
        FindFragmentTab frag = new FindFragmentTab();
        return frag;
    }



    @Override
    protected int getLayoutView() {
        return R.layout.find_tab;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {



    }
}
