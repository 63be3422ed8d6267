/*
 * Searches the dictionary for a typed keyword and lists the matches. The search runs synchronously
 * on the UI thread: an English-like query first, then a Myanmar-like query when English finds
 * nothing. The search bar's parent layout slides in on create and slides out on destroy. The ad
 * view is paused, resumed and destroyed in step with the activity.
 */
package com.ixralio.reader.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.reader.DefinitionAdapter;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.view.EditTextZawgyi;

import java.util.ArrayList;
import java.util.List;

public class DictActivity extends BaseActivity
{
	private ImageButton imgBtnSearch;
	private EditText etSearch;
	private ListView lvDict;

	private ArrayList<Definition> definitions;
	private DefinitionAdapter defAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dict);

		initActionbar(getString(R.string.label_search_definition));
		// initViews must run before initAdapter and initAnimations, because both use lvDict or
		// etSearch.
		initViews();
		initAdapter();
		initAnimations();
		initAds();

	}

	@Override
	protected void onPause()
	{
		// The ad is paused before the activity itself pauses, and resumed only after it has
		// resumed.
		getAdView().pause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getAdView().resume();
	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem menuItem)
	{
		finish();
	}

	/**
	 * Replies from HTTP requests are ignored on this screen.
	 */
	@Override
	protected void onReceivedDataForHttpExecute(String url, int requestCode)
	{

	}

	private void initAnimations()
	{

		// Slides the bar in from 60 pixels above its place over 200 ms; the values are pixels, not
		// dp.
		TranslateAnimation startAnimation = new TranslateAnimation(0, 0, -60, 0);
		startAnimation.setDuration(200);
		startAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				((LinearLayout) etSearch.getParent()).setVisibility(View.VISIBLE);

			}
		});

		((LinearLayout) etSearch.getParent()).startAnimation(startAnimation);

	}

	@Override
	protected void onDestroy()
	{

		// The exit slide moves the bar 100 pixels up and hides it once the slide ends.
		TranslateAnimation exitAnimation = new TranslateAnimation(0, 0, 0, -100);
		exitAnimation.setDuration(200);
		exitAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				((LinearLayout) etSearch.getParent()).setVisibility(View.INVISIBLE);

			}
		});

		((LinearLayout) etSearch.getParent()).startAnimation(exitAnimation);

		getAdView().destroy();

		super.onDestroy();
	}

	private void initAdapter()
	{
		definitions = new ArrayList<Definition>();
		defAdapter = new DefinitionAdapter(definitions, this);
		// The adapter is built on the definitions list, but each search hands it a new list
		// through updateData.
		lvDict.setAdapter(defAdapter);
	}

	private void initViews()
	{
		imgBtnSearch = (ImageButton) findViewById(R.id.imgBtnSearch);
		lvDict = (ListView) findViewById(R.id.lvDict);
		etSearch = (EditTextZawgyi) findViewById(R.id.etSearch);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action starts a search; returning false for other
				// actions leaves them to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					performSearch();
					return true;
				}
				return false;
			}
		});

		imgBtnSearch.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				performSearch();

			}
		});
	}

	void performSearch()
	{
		// Example: "  cat " becomes "cat"; input made only of spaces becomes empty and returns
		// early, leaving the previous results on screen.
		String keyword = etSearch.getText().toString().trim();

		if (keyword.length() == 0)
			return;

		// fall back to a Myanmar search when nothing matches in English
		defAdapter.updateData(getControllerHelper().getDefinitionController().getSBPDefinitionsByEnglishLike(keyword, true));
		// The Myanmar query replaces the rows only when English returned none; if both are empty,
		// the list is left empty.
		if (defAdapter.getCount() == 0)
			defAdapter.updateData(getControllerHelper().getDefinitionController().getSBPDefinitionsByMyanmarLike(keyword, true));

		// Tells the list to redraw once the final set of rows is in place.
		defAdapter.notifyDataSetChanged();
	}

	/**
	 * Dictionary data pushed from the base activity is not used here.
	 */
	@Override
	protected void onGetDataFromIxralio(List<Definition> definitions)
	{

	}

}
