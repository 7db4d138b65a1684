/*
 * Password recovery screen with two tabs, a telephone page and a mail page, shown in a ViewPager.
 * processBusiness highlights tab 0, builds the adapter and listens for page changes. Tapping a tab
 * header and swiping both end in changeTab0 or changeTab1, which restyle the titles and the
 * underline views. processBusiness relies on the bound view fields already being set.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.MailFindFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.TelephoneFindFragment;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;

/**
 * @类说明 找回密码
 **/
public class ForgetPassWordActivity extends BaseActivity {
    LoginPagerAdapter mPagerAdapter;
    @Bind(R.id.tv_title1)  TextView tv_title1;
    @Bind(R.id.tv_title2)  TextView tv_title2;

    @Bind(R.id.view_h1)  View     view_h1;
    @Bind(R.id.view_h2)  View     view_h2;
    @Bind(R.id.viewPager)  public ViewPager mViewPager;
    /**
     * Set by the adapter each time it creates the page 0 fragment; twoFrag does the same for page
     * 1.
     */
    TelephoneFindFragment oneFrag;
    MailFindFragment        twoFrag;


    @Override protected int getLayoutView() {
        return R.layout.forget_password_activity;
    }

    @Override protected void addActivityHeadColor() {

        super.addActivityHeadColor();
    }

    @Override protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override protected void processBusiness() {
        view_h1.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        tv_title1.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title1.getPaint().setFakeBoldText(true);
        mPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        // A limit of one keeps the neighbouring page alive, and with only two pages both fragments
        // stay attached.
        mViewPager.setOffscreenPageLimit(2 - 1);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the tab styling in step with swipes as well as with header taps.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only positions 0 and 1 exist, because the adapter reports a count of two.
                switch (i) {
                    case 0:
                        changeTab0();

                        break;
                    case 1:

                        changeTab1();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager already starts at item 0, so this selects no new page and fires no
        // onPageSelected. That is why the initial tab styling is set directly at the top of this
        // method.
        mViewPager.setCurrentItem(0, true);

    }

    /**
     * A tab tap restyles the headers first and then moves the pager. If the page actually changes,
     * onPageSelected runs the same changeTab method again, which gives the same result.
     */
    @OnClick({ R.id.rl_tab1, R.id.rl_tab2,R.id.activity_back }) void buttonClick(View v) {
        switch (v.getId()) {

            case R.id.rl_tab1:

                changeTab0();
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.rl_tab2:

                changeTab1();
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.activity_back: finish();break;
            default:
                break;
        }
    }
    /**
     * Clearing bold on both titles before setting it on one makes the method give the same styling
     * whatever state it starts from.
     */
    private void changeTab0(){
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title1.getPaint().setFakeBoldText(true);
        tv_title1.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        view_h1.setVisibility(View.VISIBLE);

        view_h2.setVisibility(View.INVISIBLE);

    }
    /**
     * Mirror of changeTab0 for the mail tab: title2 gets the bold text, the selected colour and
     * the visible underline.
     */
    private void changeTab1(){
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(true);
        tv_title2.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.VISIBLE);

    }


    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position yet.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {
        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position other than 0 or 1 returns null. A new instance is created on each call.
         */
        @Override public Fragment getItem(int position) {
            MyBaseFragment fragment = null;
            if(position == 0){
                oneFrag= TelephoneFindFragment.newInstance();
                fragment=oneFrag;
            }else if(position == 1){
                twoFrag= MailFindFragment.newInstance();
                fragment=twoFrag;
            }

            return fragment;
        }

        /**
         * Titles are empty because the headers are drawn by the activity's own tab views.
         */
        @Override public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override public int getCount() {
            return 2;
        }
    }
}
