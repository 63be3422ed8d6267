package com.ixralio.reader.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.eftimoff.viewpagertransformers.BackgroundToForegroundTransformer;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.view.FitImageView;

import java.util.List;

/**
 * Activity manual tips for users
 *
 */
public class ManualActivity extends BaseActivity {

    /**
     * Parallel to title by index. The page count comes from this array, so title must have at
     * least as many entries or getPageTitle throws.
     */
    int[] mResources = {
            R.drawable.manual_home_sidebar,
            R.drawable.manual_font_settings,
            R.drawable.manual_long_press
    };

    // titles of the manual pages
    private String[] title = {"Sidebar Menu", "Font Settings", "Translation"};

    private ViewPager vPager;
    private ManualAdapter adapter;

    /**
     * This callback method is called after onCreate method
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * @see com.ixralio.reader.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        vPager = (ViewPager) findViewById(R.id.vPager);
        // With true, pages are drawn in reverse order, which this transformer relies on for its
        // overlap effect.
        vPager.setPageTransformer(true, new BackgroundToForegroundTransformer());

        adapter = new ManualAdapter();

        // Logs the title of the selected page
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("Page", adapter.getPageTitle(position).toString());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Set the Adapter and the current item
        vPager.setAdapter(adapter);
        // Set after the adapter so the pager opens on the sidebar page.
        vPager.setCurrentItem(0);

    }

    /**
     * Called when the Home button in the Action Bar is clicked.
     */
    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {

    }

    /**
     * @see com.ixralio.reader.activity.BaseActivity#onReceivedDataForHttpExecute(java.lang.String, int)
     */
    @Override
    protected void onReceivedDataForHttpExecute(String data, int requestCode) {
    }

    @Override
    protected void onGetDataFromIxralio(List<Definition> objects) {

    }

    public void onClick_close(View v) {
        finish();
    }

    // Adapter for page slider
    class ManualAdapter extends PagerAdapter {

        LayoutInflater linf = getLayoutInflater();

        public ManualAdapter() {
        }

        @Override
        public int getCount() {
            // Number of "screens" to show
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflate the page layout and set its image
            ScrollView itemView = (ScrollView) linf.inflate(R.layout.item_manual_image, null);
            FitImageView fitImageView = (FitImageView) itemView.findViewById(R.id.imgFit);
            fitImageView.setImageResource(mResources[position]);
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove the page when swipe
            container.removeView((ScrollView) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Return the current page title
            return title[position];
        }
    }
}
