/*
 * Holds an underline's rectangle, book id, page index and text; it has no ORMLite or Gson
 * annotations, so it maps to no table.
 */
package com.ixralio.reader.model;

import android.graphics.RectF;

public class Underline {

	RectF rect;
	int bookId;
	String underlineText;
	int pageIndex;

	public int getPageIndex() {

		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {

		this.pageIndex = pageIndex;
	}

	public RectF getRect() {

		return rect;
	}

	public void setRect(RectF rect) {

		this.rect = rect;
	}

	public int getBookId() {

		return bookId;
	}

	public void setBookId(int bookId) {

		this.bookId = bookId;
	}

	public String getUnderlineText() {

		return underlineText;
	}

	public void setUnderlineText(String underlineText) {

		this.underlineText = underlineText;
	}

}
