/*
 * Looks up dictionary entries in English and Myanmar through six content providers, by id, by
 * exact keyword or by pattern, and turns each returned cursor into a list of Definition objects.
 * Public methods pick a provider, get a cursor, and hand it to one of two converters. The English
 * converter fills in the Myanmar text of each row by passing its data_mm_id through Cryptor's
 * decrypt and then running a Myanmar id lookup. The Myanmar converter fills in English text the
 * same way from data_en_id. A null keyword or id never reaches a provider; it gives a null cursor
 * and so an empty list.
 */
package com.ixralio.reader.controller;

import android.database.Cursor;
import android.net.Uri;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.util.Cryptor;

import java.util.ArrayList;

public class DefinitionController extends BaseController {
	
	/**
	 * One provider URI for each language and lookup kind; each is used only by the matching
	 * protected query method at the end of the class.
	 */
	public static final String URL_EN_BY_ID = "content://com.ixralio.pro.provider.DataEnByIdProvider/dict"; 
	public static final String URL_EN_BY_EXACT_QUERY = "content://com.ixralio.pro.provider.DataEnForExactProvider/dict";
	public static final String URL_EN_BY_LIKE = "content://com.ixralio.pro.provider.DataEnLikeProvider/dict";
	public static final String URL_MM_BY_ID = "content://com.ixralio.pro.provider.DataMmByIdProvider/dict";
	public static final String URL_MM_BY_EXACT_QUERY = "content://com.ixralio.pro.provider.DataMmForExactProvider/dict";
	public static final String URL_MM_BY_LIKE = "content://com.ixralio.pro.provider.DataMmLikeProvider/dict";

	public DefinitionController(ControllerHelper controllerHelper) {
		super(controllerHelper);
	}
	
	public ArrayList<Definition> getSBPDefinitionsByEnglishLike(String strKeyword, boolean setHtmlText) {
		Cursor c = getEnglishByLike(strKeyword);
		// A null cursor, from a null keyword or a provider returning null, gives an empty list
		// rather than null.
		return c == null ? new ArrayList<Definition>() : getCursorDataForEnglish(c, strKeyword, setHtmlText);
	}
	
	public ArrayList<Definition> getSBPDefinitionsByExactEnglishKeyword(String strKeyword, boolean setHtmlText) {
		Cursor c = getEnglishByExactQuery(strKeyword);
		return c == null ? new ArrayList<Definition>() : getCursorDataForEnglish(c, strKeyword, setHtmlText);
	}
	
	public ArrayList<Definition> getSBPDefinitionsByEnglishId(String id) {
		Cursor c = getEnglishById(id);
		// The keyword is null and highlighting is off, so the converter never calls replace with a
		// null keyword.
		return c == null ? new ArrayList<Definition>() : getCursorDataForEnglish(c, null, false);
	}
	
	public ArrayList<Definition> getSBPDefinitionsByEnglishRawId(String id) {
		// A null raw id returns null, not an empty list, so callers must check; the loop in
		// getCursorDataForEnglish does.
		return id == null ? null : getSBPDefinitionsByEnglishId(Cryptor.getInstance().decrypt(id));
	}
	
	protected ArrayList<Definition> getCursorDataForEnglish(Cursor c, String strKeyword, boolean setHtmlText) {
		ArrayList<Definition> models = new ArrayList<Definition>(); 
		
		int counter = 0;
		// counter runs from 0 to 20 before the check fails, so at most 21 rows are read; any
		// further rows stay unread in the cursor.
		while (c.moveToNext() && counter <= 20) {
			Definition model = new Definition();
			model.setId(c.getInt(c.getColumnIndex("data_en_id")));
			String strEn = c.getString(c.getColumnIndex("en"));
			//set en text
			model.setEn(strEn);
			if(setHtmlText && strEn != null){
				// String.replace is literal and case-sensitive and swaps every occurrence, so with
				// keyword "run", "running" becomes the formatted pattern followed by "ning". The
				// keyword must be non-null whenever setHtmlText is true, or replace throws
				// NullPointerException.
				model.setEn(strEn.replace(strKeyword, context.getString(R.string.label_matched_html_pattern, strKeyword)));
			}
			
			//set mm text
			ArrayList<Definition> mmModel = getSBPDefinitionsByMyanmarRawId(c.getString(c.getColumnIndex("data_mm_id")));
			// The Myanmar texts of all rows found for this id are joined with no separator; a null
			// raw id or an empty result leaves mm as an empty string.
			StringBuilder b = new StringBuilder();
			for(Definition definition : mmModel == null ? new ArrayList<Definition>() : mmModel){
				b.append(definition.getMm());
			}
			model.setMm(b.toString());
			models.add(model);
			counter++;
		}
		
		// The cursor is closed here after the loop, whether it stopped at its end or at the 21-row
		// cap.
		if (c != null)
			c.close();
		
		return models;
	}
	
	protected ArrayList<Definition> getCursorDataForMyanmar(Cursor c, String strKeyword, boolean setHtmlText) {
		ArrayList<Definition> models = new ArrayList<Definition>(); 
		
		int counter = 0;
		// Same 21-row cap as the English converter.
		while (c.moveToNext() && counter <= 20) {
			Definition model = new Definition();
			model.setId(c.getInt(c.getColumnIndex("data_mm_id")));
	
			String strMm = c.getString(c.getColumnIndex("mm"));
			//set mm text
			model.setMm(strMm);
			if(setHtmlText && strMm != null){
				model.setMm(strMm.replace(strKeyword, context.getString(R.string.label_matched_html_pattern, strKeyword)));
			}
			
			//set en text
			if(model.getEn() == null){
				Cursor tempC;
				// The decrypted data_en_id goes to the English id provider; if decrypt yields
				// null, no query runs and en stays unset.
				if ((tempC = getEnglishById(Cryptor.getInstance().decrypt(c.getString(c.getColumnIndex("data_en_id"))))) != null) {
					// When the lookup returns several rows, only the last one's English text is
					// kept.
					if (tempC.moveToLast()) {
						model.setEn(tempC.getString(tempC.getColumnIndex("en")));
					}
					tempC.close();
				}
			}
			models.add(model);
			counter++;
		}
		
		if (c != null)
			c.close();
		
		return models;
	}
	
	public ArrayList<Definition> getSBPDefinitionsByMyanmarLike(String strKeyword, boolean setHtmlBoldTag) {
		Cursor c = getMyanmarByLike(strKeyword);
		return c == null ? new ArrayList<Definition>() : getCursorDataForMyanmar(c, strKeyword, setHtmlBoldTag);
	}
	
	public ArrayList<Definition> getSBPDefinitionsByExactMyanmarKeyword(String strKeyword,  boolean setHtmlBoldTag) {
		Cursor c = getMyanmarByExactQuery(strKeyword);
		return c == null ? new ArrayList<Definition>() : getCursorDataForMyanmar(c, strKeyword, setHtmlBoldTag);
	}
	
	public ArrayList<Definition> getSBPDefinitionsByMyanmarId(String id) {
		Cursor c = getMyanmarById(id);
		return c == null ? new ArrayList<Definition>() : getCursorDataForMyanmar(c, null, false);
	}
	
	public ArrayList<Definition> getSBPDefinitionsByMyanmarRawId(String id) {
		return id == null ? null : getSBPDefinitionsByMyanmarId(Cryptor.getInstance().decrypt(id));
	}
	
	/**
	 * Each provider gets the keyword or id as its only selection argument, with no selection
	 * string, projection or sort order; how the argument is matched is left to the provider.
	 */
	protected Cursor getEnglishByLike(String strPattern) {
		return strPattern != null ? 
				context
				.getContentResolver()
				.query(Uri.parse(URL_EN_BY_LIKE), null, null,
						new String[] { strPattern }, null) : null;
	}

	protected Cursor getEnglishById(String strId) {
		return strId != null ? 
				context
				.getContentResolver()
				.query(Uri.parse(URL_EN_BY_ID), null, null,
						new String[] { strId }, null) : null;
	}
	
	protected Cursor getEnglishByExactQuery(String strPattern) {
		return strPattern != null ? 
				context
				.getContentResolver()
				.query(Uri.parse(URL_EN_BY_EXACT_QUERY), null, null,
						new String[] { strPattern }, null) : null;
	}

	protected Cursor getMyanmarByLike(String strPattern) {
		return strPattern != null ? 
				context
				.getContentResolver()
				.query(Uri.parse(URL_MM_BY_LIKE), null, null,
						new String[] { strPattern }, null) : null;
	}

	protected Cursor getMyanmarById(String strId) {
		return strId != null ? 
				context
				.getContentResolver()
				.query(Uri.parse(URL_MM_BY_ID), null, null,
						new String[] { strId }, null) : null;
	}
	
	protected Cursor getMyanmarByExactQuery(String strPattern) {
		return strPattern != null ? 
				context
				.getContentResolver()
				.query(Uri.parse(URL_MM_BY_EXACT_QUERY), null, null,
						new String[] { strPattern }, null) : null;
	}
}
