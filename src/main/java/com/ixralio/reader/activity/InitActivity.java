/*
 * Splash screen that requests random definitions from the base activity as a startup check. If
 * definitions come back, it moves to the main screen or the welcome slides. Otherwise it shows a
 * failure panel with buttons to open the pro app's store page or go to the main screen anyway.
 */
package com.ixralio.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;

import java.util.List;

public class InitActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The request is sent before the layout is set; its reply arrives through
		// onGetDataFromIxralio.
		getIxralioRandomDefinitions();
		
		setContentView(R.layout.activity_init);
		initActionbar(getString(R.string.label_initializing));
		initViews();
	}

	private void initViews()
	{
		ImageView imgSplashLogo = (ImageView) findViewById(R.id.imgSplashLogo);
		imgSplashLogo.setAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up));
	}

	@Override
	protected void onReceivedDataForHttpExecute(String url, int requestCode)
	{
	}

	public void onClick_openIxralioDictPro(View view)
	{
		// Opens the store listing with ACTION_VIEW, so any app that handles the link can show it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixralio.pro"));
		startActivity(browserIntent);
	}

	public void onClick_startMain(View view)
	{
		startActivity(new Intent(this, MainActivity.class));
		// Finishing keeps the splash screen out of the back stack.
		finish();
	}



	@Override
	protected void onActionBarHomeBtnClick(MenuItem menuItem)
	{
	}

	@Override
	protected void onGetDataFromIxralio(List<Definition> definitions)
	{
		
		// A null or empty reply counts as a failed start and shows the failure panel in place of
		// the OK layout.
		if (definitions != null && !definitions.isEmpty())
		{
			// The first-run font setup comes before the library once per install.
			startActivity(new Intent(this, getPreferenceUtil().isDisplayedBurmeseFontTip() ? MainActivity.class : WelcomeScreenSlideActivity.class));
			finish();
		} else
		{
			findViewById(R.id.scrollViewInitFailed).setVisibility(View.VISIBLE);
			findViewById(R.id.llInitOK).setVisibility(View.GONE);
		}
	}
}
