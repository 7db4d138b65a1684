/*
 * Hosts a five-page study area: a ViewPager whose pages are separate fragments, above a
 * horizontally scrolling row of five tab headers. Each header has a title TextView and an
 * underline View, and the selected one is shown bold, in the highlight colour and with its
 * underline visible. Selection can arrive three ways: a swipe reported by onPageSelected, a header
 * tap handled by buttonClick, or a SelectRecommend event. All three apply the same changeTabN
 * styling and scroll the header row. Page 0 matches the fifth header (tv_title5, view_h5,
 * rl_tab5), and pages 1 to 4 match headers 1, 2, 3 and 4 in turn.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.Proposition;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ReadingAloud;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.SelectRecommend;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.BasicLearnFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.PropositionalSpeechFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.RecommendedCoursesFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.ShortReadingFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SpecialTrainingFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TwoFragmentTab extends MyBaseFragment {

    /**
     * The title fields are numbered by header position, not by page: tv_title5 belongs to page 0
     * and tv_title4 to page 4.
     */
    @Bind(R.id.tv_title1)
    TextView tv_title1;
    @Bind(R.id.tv_title2)
    TextView tv_title2;
    @Bind(R.id.tv_title3)
    TextView tv_title3;
    @Bind(R.id.tv_title4)
    TextView tv_title4;
    @Bind(R.id.tv_title5)
    TextView tv_title5;

    @Bind(R.id.hScrollView)
    HorizontalScrollView hScrollView;

    /**
     * These are the underline markers under each header, and exactly one is set VISIBLE by each
     * changeTabN method.
     */
    @Bind(R.id.view_h1)
    View view_h1;
    @Bind(R.id.view_h2)
    View view_h2;
    @Bind(R.id.view_h3)
    View view_h3;
    @Bind(R.id.view_h4)
    View view_h4;
    @Bind(R.id.view_h5)
    View view_h5;

    @Bind(R.id.viewPager)
    public  ViewPager mViewPager;

    /**
     * The fragment takes no arguments, so a new instance needs no Bundle.
     */
    public static synchronized TwoFragmentTab newInstance() {
        TwoFragmentTab frag = new TwoFragmentTab();
        return frag;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.two_frag_tab;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    /**
     * Sets the page-0 look directly, sets up the pager and its listener, and then asks for page 0.
     * tv_title5's colour and view_h5's visibility are not touched here, so they keep whatever the
     * layout gives them.
     */
    @Override
    protected void processBusiness() {

        /** 底线部分 **/
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);

        // Headers 1 to 4 get the unselected colour, and header 5, which belongs to page 0, is made
        // bold below.
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(R.color.jichu_tab));

        tv_title5.getPaint().setFakeBoldText(true);

        /** ViewPager部分 **/
        mPagerAdapter = new StudyPagerAdapter(getActivity().getSupportFragmentManager());
        // A limit of 4 with 5 pages keeps every page alive once created, so swiping never destroys
        // a neighbour page and the adapter's fragment fields stay set.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        // Runs after swipes and also after setCurrentItem changes the page, so a header tap passes
        // through here a second time.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // The position is the page index: case 0 styles header 5 and scrolls the header
                // row back to its start, and case 4 styles header 4 and scrolls toward the end.
                switch (position) {
                    case 0:
                        changeTab0();
                        hScrollView.smoothScrollTo(0, 0);
                        break;
                    case 1:
                        changeTab1();
                        break;
                    case 2:
                        Log.d("TAG", "短文朗读");
                        // These events are posted only when pages 2 and 3 become selected, and
                        // every switch to those pages posts one, including switches from a tap.
                        EventBus.getDefault().post(new ReadingAloud());
                        changeTab2();
                        break;
                    case 3:
                        Log.d("TAG", "命题说话");
                        EventBus.getDefault().post(new Proposition());
                        changeTab3();
                        break;
                    case 4:
                        Log.d("TAG", "专项");
                        changeTab4();
                        WindowManager wm = (WindowManager) getActivity()
                                .getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(outMetrics);
                        // The 425 dp offset becomes pixels through the display density: at density
                        // 2.0, scrollX is (int)(425 * 2.0) = 850 px. smoothScrollTo stops at the
                        // row's real scroll range if the value exceeds it.
                        int scrollX = (int) (425 * outMetrics.density);

                        hScrollView.smoothScrollTo(scrollX, 0);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
        // Requests page 0 once the adapter is in place, matching the styling set above.
        mViewPager.setCurrentItem(0, true);

    }


    /**
     * The adapter's getItem fills these fields as it creates each page, and they stay null until
     * that page has been created.
     */
    RecommendedCoursesFragment fiveFrag;
    BasicLearnFragment oneFrag;
    ShortReadingFragment twoFrag;
    PropositionalSpeechFragment threeFrag;
    SpecialTrainingFragment fourFrag;
    StudyPagerAdapter mPagerAdapter;


    /**
     * Styles header 4, which belongs to page 4. All five titles are first un-bolded so the
     * previous selection is cleared.
     */
    private void changeTab4() {
        // 加粗
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title3.getPaint().setFakeBoldText(false);
        tv_title4.getPaint().setFakeBoldText(false);
        tv_title5.getPaint().setFakeBoldText(false);
        // This must come after the un-bold line for tv_title4 above, or header 4 would end up not
        // bold.
        tv_title4.getPaint().setFakeBoldText(true);
        // 变色
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title5.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        // 底线
        view_h1.setVisibility(View.INVISIBLE);
        view_h5.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.VISIBLE);
    }

    /**
     * Styles header 3 for page 3, following the same reset-then-select pattern as changeTab4.
     */
    private void changeTab3() {
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title3.getPaint().setFakeBoldText(false);
        tv_title4.getPaint().setFakeBoldText(false);
        tv_title5.getPaint().setFakeBoldText(false);

        tv_title3.getPaint().setFakeBoldText(true);
        // 变色
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title4.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title5.setTextColor(getResources().getColor(R.color.jichu_tab));

        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.VISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        view_h5.setVisibility(View.INVISIBLE);

    }


    /**
     * Styles header 2 for page 2.
     */
    private void changeTab2() {
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title3.getPaint().setFakeBoldText(false);
        tv_title4.getPaint().setFakeBoldText(false);
        tv_title5.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(true);
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title3.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title5.setTextColor(getResources().getColor(R.color.jichu_tab));

        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.VISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        view_h5.setVisibility(View.INVISIBLE);
    }

    /**
     * Styles header 1 for page 1.
     */
    private void changeTab1() {
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title3.getPaint().setFakeBoldText(false);
        tv_title4.getPaint().setFakeBoldText(false);
        tv_title5.getPaint().setFakeBoldText(false);
        tv_title1.getPaint().setFakeBoldText(true);
        tv_title1.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title5.setTextColor(getResources().getColor(R.color.jichu_tab));

        view_h1.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        view_h5.setVisibility(View.INVISIBLE);
    }

    /**
     * Styles header 5 for page 0. Unlike the others, it sets the selected colour and bold before
     * resetting the rest, which is safe because the other four are the only ones reset.
     */
    private void changeTab0() {
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title3.getPaint().setFakeBoldText(false);
        tv_title4.getPaint().setFakeBoldText(false);
        tv_title5.getPaint().setFakeBoldText(false);
        tv_title5.getPaint().setFakeBoldText(true);
        tv_title5.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(R.color.jichu_tab));
        view_h5.setVisibility(View.VISIBLE);
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs when a SelectRecommend event reaches this subscriber and jumps to page 0 with the same
     * styling and scroll as a tap on rl_tab5.
     */
    @Subscriber
    private void selectTabOne(SelectRecommend bean) {
        changeTab0();
        hScrollView.smoothScrollTo(0, 0);
        mViewPager.setCurrentItem(0, true);
    }


    /**
     * 切换标签页
     *
     */

    @OnClick({R.id.rl_tab5, R.id.rl_tab1, R.id.rl_tab4, R.id.rl_tab2, R.id.rl_tab3})
    void buttonClick(View view) {
        // Each case styles its header first and then changes the page. If the page actually
        // changes, onPageSelected repeats the styling and scrolling and posts its event.
        switch (view.getId()) {
            case R.id.rl_tab5:
                changeTab0();
                hScrollView.smoothScrollTo(0, 0);
                // Tapping the header of the current page does not change the page, so only the
                // styling above applies and no event is posted.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.rl_tab1:
                changeTab1();
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.rl_tab2:
                changeTab2();
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.rl_tab3:
                changeTab3();
                mViewPager.setCurrentItem(3, true);
                break;
            case R.id.rl_tab4:
                changeTab4();
                WindowManager wm = (WindowManager) getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                // This uses the same 425 dp scroll as case 4 of onPageSelected, for example 850 px
                // at density 2.0.
                int scrollX = (int) (425 * outMetrics.density);
                hScrollView.smoothScrollTo(scrollX, 0);
                mViewPager.setCurrentItem(4, true);
                break;
        }
    }


    /**
     * Creates the five page fragments in a fixed order and records each one in its matching field
     * of the outer fragment.
     */
    private class StudyPagerAdapter extends FragmentPagerAdapter {

        public StudyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The value stays null for any position outside 0 to 4, and getCount keeps the pager
            // within that range.
            MyBaseFragment fragment = null;
            if (position == 0) {
                fiveFrag = RecommendedCoursesFragment.newInstance();
                fragment = fiveFrag;
            } else if (position == 1) {
                oneFrag = BasicLearnFragment.newInstance();
                fragment = oneFrag;
            } else if (position == 2) {
                twoFrag = ShortReadingFragment.newInstance();
                fragment = twoFrag;
            } else if (position == 3) {
                threeFrag = PropositionalSpeechFragment.newInstance();
                fragment = threeFrag;
            } else if (position == 4) {
                fourFrag = SpecialTrainingFragment.newInstance();
                fragment = fourFrag;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must match the five branches in getItem and the five cases in the page
            // listener.
            return  5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager shows no titles of its own, because the header row carries the tab labels.
            return "";
        }
    }

}
