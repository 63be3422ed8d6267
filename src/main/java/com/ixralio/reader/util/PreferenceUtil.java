/*
 * Persists the reader's settings: an interstitial ad counter, font, home choice, two tip-shown
 * flags and the PDF list style. Each getter returns a fixed default when its key was never
 * written. Enum-like values are stored as their toString text and read back with valueOf.
 */
package com.ixralio.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Font;
import com.ixralio.reader.model.Home;

/**
 * Every instance reads the same private "ixralioConfig" file. getInstance builds a new object per
 * call, so instances share only the stored values. Each setter uses commit(), which writes
 * synchronously before returning.
 */
public class PreferenceUtil {

	private SharedPreferences sharedPreferences;
	
	public PreferenceUtil(Context context) {
		this.sharedPreferences = context.getSharedPreferences("ixralioConfig", Context.MODE_PRIVATE);
	}
	
	private SharedPreferences.Editor getEditor() {
		return sharedPreferences.edit();
	}
	
	public void setLastShownInterstitialAdsCount(final int lastShownAdsCount) {
		final SharedPreferences.Editor editor = getEditor();
		editor.putInt("0853d6a0fc48e0bfe73cc553119da441", lastShownAdsCount);
		editor.commit();
	}
	
	public int getLastShownInterstitialAdsCount() {
		// Returns 1 until a count has been stored.
		return sharedPreferences.getInt("0853d6a0fc48e0bfe73cc553119da441", 1);
	}
	
	public Font getFont() {
		// With no stored font, the choice follows Build.MANUFACTURER. Only an exact,
		// case-sensitive "HUAWEI" gets FONT_ZAWGYI_SMART, and every other maker gets
		// FONT_ZAWGYI_ONE. This default is not written back, so it is worked out again on each
		// call until setFont runs.
		final String fontValue  = sharedPreferences.getString("font", null);
		Font font = null;
		if ( fontValue == null) {
			final String manufacturer = Build.MANUFACTURER;
			if( manufacturer != null && manufacturer.equalsIgnoreCase("samsung") ) {
				font = Font.FONT_ZAWGYI_ONE;
			} else if( manufacturer != null && manufacturer.equals("HUAWEI") ) {
				font = Font.FONT_ZAWGYI_SMART;
			} else {
				font = Font.FONT_ZAWGYI_ONE;
			}
			
		} else {
			// Expects the exact text setFont stored through toString.
			font = Font.valueOf(fontValue);
		}
		return font;
	}
	
	public void setFont(final Font font) {
		final SharedPreferences.Editor editor = getEditor();
		editor.putString("font", font.toString());
		editor.commit();
	}
	
	public void setBurmeseFontTip(final Boolean hasShown) {
		final SharedPreferences.Editor editor = getEditor();
		// hasShown is unboxed for putBoolean, so a null argument throws NullPointerException.
		editor.putBoolean("burmeseFontTip", hasShown);
		editor.commit();
	}
	
	public boolean isDisplayedBurmeseFontTip() {
		return sharedPreferences.getBoolean("burmeseFontTip", false); 
	}
	
	
	
	
	public static PreferenceUtil getInstance(Context context) {
		return new PreferenceUtil(context);
	}
	
	public Home getHome() {
		final String homeValue = sharedPreferences.getString("home", null);
		// Falls back to HOME_NONE when no home was ever saved.
		return homeValue ==  null ? Home.HOME_NONE : Home.valueOf(homeValue);
	}
	
	public void setHome(final Home home) {
		final SharedPreferences.Editor editor = getEditor();
		editor.putString("home", home.toString());
		editor.commit();
	}
	
	/*********************************************
	 * Manual Tips
	 ********************************************/
	
	public void setManualTip(final Boolean hasShown) {
		final SharedPreferences.Editor editor = getEditor();
		editor.putBoolean("manualTip", hasShown);
		editor.commit();
	}
	
	public boolean isDisplayedManualTip() {
		return sharedPreferences.getBoolean("manualTip", false); 
	}
	
	
	/* **************************************************
	 * View
	 * ************************************************** */
	
	public int getPDFListView() {
		// 0 by default, which getPDFListViewLayoutResource maps to the list layout.
		return sharedPreferences.getInt("pdfListView", 0);
	}
	
	/* **************************************************
	 * View Layout Resource
	 * ************************************************** */
	
	public int getPDFListViewLayoutResource() {
		int layoutResource;
		// 1 selects the grid layout, anything else the list layout
		if( getPDFListView() == 1 ) {
			layoutResource = R.layout.listitem_pdf_grid;
		} else {
			layoutResource = R.layout.listitem_pdf;
		}
		return layoutResource;
	}
	
	public void setPDFListView(final int type) {
		final SharedPreferences.Editor editor = getEditor();
		editor.putInt("pdfListView", type);
		editor.commit();
	}
}
