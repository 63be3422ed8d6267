/*
 * Runs the first-launch font setup as a four-page pager. The page order is fixed by the pages
 * list, the INDEX_ constants and the titles array, and all three must stay in step. Paging is
 * switched off with setPagingEnabled(false) and the back button does nothing, so pages change only
 * through the fragments' own calls to getPager().setCurrentItem. On each page selection, the
 * activity starts that page's entry animation through the adapter's current fragment and shows the
 * page's title in the header. Fragments can record a Font here with setFont, and getFont reads it
 * back.
 */
package com.ixralio.reader.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.Font;
import com.ixralio.reader.view.TextViewStyled;
import com.ixralio.reader.view.WelcomeView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeScreenSlideActivity extends BaseActivity {

    /**
     * These are positions in pages and titles. If either list is reordered without updating these
     * values, buttons go to the wrong page and the casts in onPageSelected fail.
     */
    public static int INDEX_FONT_TYPE = 0;
    public static int INDEX_FONT_FACE = 1;
    public static int INDEX_FONT_FACE_UNICODE = 2;
    public static int INDEX_FONT_CONGRATULATIONS = 3;

    private WelcomeView mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private TextViewStyled tvTitle;
    private Font font;
    private List<Fragment> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These instances serve only as templates: getItem calls create() on them, so the
        // fragments actually shown are new objects.
        pages = new ArrayList<Fragment>();
        pages.add(new WelcomeFontTypeFragment());
        pages.add(new WelcomeFontFaceFragment());
        pages.add(new WelcomeFontFaceUnicodeFragment());
        pages.add(new WelcomeCongratulationsFragment());

        setContentView(R.layout.activity_welcome_setup);
        tvTitle = (TextViewStyled) findViewById(R.id.tvTitle);
        mPager = (WelcomeView) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each branch casts the adapter's current fragment to the class that pages holds
                // at that index.
                if (position == INDEX_FONT_FACE) {
                    WelcomeFontFaceFragment fragment = (WelcomeFontFaceFragment) mPagerAdapter.getCurrentFragment();
                    if(fragment != null){
                        fragment.startAnimation();
                    }
                }
                if (position == INDEX_FONT_FACE_UNICODE) {
                    WelcomeFontFaceUnicodeFragment fragment = (WelcomeFontFaceUnicodeFragment) mPagerAdapter.getCurrentFragment();
                    if(fragment != null){
                        fragment.startAnimation();
                    }
                }
                if (position == INDEX_FONT_CONGRATULATIONS) {
                    WelcomeCongratulationsFragment fragment = (WelcomeCongratulationsFragment) mPagerAdapter.getCurrentFragment();
                    if(fragment != null){
                        fragment.setAnimation();
                    }
                }
                // The title comes from the same index; selecting position 2, for example, shows
                // "UNICODE".
                tvTitle.setText(mPagerAdapter.getPageTitle(position));
            }
        });
        mPager.setPagingEnabled(false);
        // ViewPager does not call onPageSelected for the starting page, so the first title is set
        // here directly.
        tvTitle.setText(mPagerAdapter.getPageTitle(INDEX_FONT_TYPE));
    }

    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {

    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {

    }

    public ViewPager getPager(){
        return mPager;
    }

    public void setFont(Font font){
        this.font = font;
    }

    @Override
    public void onBackPressed(){

    }

    public Font getFont(){
        return this.font;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The fragment the pager most recently made primary; onPageSelected reads it to find the
         * page to animate.
         */
        private Fragment mCurrentFragment;
        /**
         * One title per page, in the same order as pages and the INDEX_ constants; a position past
         * the end throws ArrayIndexOutOfBoundsException.
         */
        String[] titles = {
            "FONT",
            "ZAWGYI",
            "UNICODE",
            "THANKS"
        };
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The reference is replaced only when a different fragment becomes primary, and the
            // call is then passed to the superclass.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Each call returns a new fragment from create(), so a page that the state adapter
            // destroyed is rebuilt fresh rather than taken from pages.
            return ((BaseFragment)pages.get(position)).create();
        }

        @Override
        public int getCount() {
            // The count follows pages, so a fragment added there also needs a matching title and
            // index.
            return pages.size();
        }
    }

}
