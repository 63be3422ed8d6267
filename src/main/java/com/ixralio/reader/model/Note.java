/*
 * Stores a note attached to one page of a book: a point, a rectangle, a body and a creation time.
 * Each field is mapped twice, to an ORMLite column and to a Gson key, using the same name. The
 * rectangle lives in the database as JSON in rectString. The creation time is stored as a string
 * that CDateUtil converts to and from Calendar, so callers never handle the raw formats.
 */
package com.ixralio.reader.model;

import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixralio.reader.util.CDateUtil;

import java.text.ParseException;
import java.util.Calendar;

@DatabaseTable(tableName = Note.TABLE_NAME)
public class Note {

	public static final String TABLE_NAME = "note";
	public static final String COLUMN_NAME_X = "x";
	public static final String COLUMN_NAME_Y = "y";
	public static final String COLUMN_NAME_RECTSTRING = "rectString";
	public static final String COLUMN_NAME_BOOK_ID = "book_id";
	public static final String COLUMN_NAME_PAGE_INDEX = "page_index";
	public static final String COLUMN_NAME_NOTE_BODY = "note_body";
	public static final String COLUMN_NAME_NOTE_ID = "note_id";
	public static final String COLUMN_NAME_CREATE_DATETIME = "create_datetime";

	@Expose
	@SerializedName(value = COLUMN_NAME_X)
	@DatabaseField(columnName = COLUMN_NAME_X)
	private Float x;

	@Expose
	@SerializedName(value = COLUMN_NAME_Y)
	@DatabaseField(columnName = COLUMN_NAME_Y)
	private Float y;

	/**
	 * rect has no column and is rebuilt from rectString, so set it only through setRect or
	 * setRectString to keep the two in step. A note loaded without either gets it on getRect.
	 */
	private RectF rect;

	@Expose
	@SerializedName(value = COLUMN_NAME_RECTSTRING)
	@DatabaseField(columnName = COLUMN_NAME_RECTSTRING)
	private String rectString;
	@Expose
	@SerializedName(value = COLUMN_NAME_BOOK_ID)
	@DatabaseField(columnName = COLUMN_NAME_BOOK_ID)
	private Integer bookId;
	@Expose
	@SerializedName(value = COLUMN_NAME_PAGE_INDEX)
	@DatabaseField(columnName = COLUMN_NAME_PAGE_INDEX)
	private Integer pageIndex;
	@Expose
	@SerializedName(value = COLUMN_NAME_NOTE_BODY)
	@DatabaseField(columnName = COLUMN_NAME_NOTE_BODY)
	private String noteBody;
	/**
	 * Generated by the database on insert; it stays null until then because it is an Integer.
	 */
	@Expose
	@SerializedName(value = COLUMN_NAME_NOTE_ID)
	@DatabaseField(columnName = COLUMN_NAME_NOTE_ID, generatedId = true)
	private Integer noteId;
	/**
	 * Kept as CDateUtil's datetime string; only the Calendar accessors below read or write it.
	 */
	@Expose
	@SerializedName(value = COLUMN_NAME_CREATE_DATETIME)
	@DatabaseField(columnName = COLUMN_NAME_CREATE_DATETIME)
	private String createDatetime;

	public RectF getRect() {

		// When rect has not been set, rectString is parsed again on each call and the result is
		// not cached; a null rectString gives null.
		return this.rect != null ? this.rect : new Gson().fromJson(this.rectString, RectF.class);
	}

	public void setRect(RectF rect) {

		// Gson writes RectF's public left, top, right and bottom fields as a JSON object; a null
		// rect is stored as the string "null", which parses back to null.
		this.rect = rect;
		Gson gson = new Gson();
		rectString = gson.toJson(rect);
	}

	public Float getX() {

		return x;
	}

	public void setX(Float x) {

		this.x = x;
	}

	public Float getY() {

		return y;
	}

	public void setY(Float y) {

		this.y = y;
	}

	public Integer getNoteId() {

		return noteId;
	}

	public void setNoteId(Integer noteId) {

		this.noteId = noteId;
	}

	public String getNoteBody() {

		return noteBody;
	}

	public void setNoteBody(String noteBody) {

		this.noteBody = noteBody;
	}

	public Integer getBookId() {

		return bookId;
	}

	public void setBookId(Integer bookId) {

		this.bookId = bookId;
	}

	public Integer getPageIndex() {

		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {

		this.pageIndex = pageIndex;
	}

	public String getRectString() {

		return rectString;
	}

	public void setRectString(String rectString) {

		this.rectString = rectString;
		Gson gson = new Gson();
		// Parsed at once, so a note loaded from a row has rect ready without waiting for getRect.
		rect = gson.fromJson(this.rectString, RectF.class);
	}

	public Calendar getCreateDatetime() {

		Calendar createDateTimeCalendar = null;
		try {
			// A ParseException is swallowed, so an unparseable stored string yields null.
			createDateTimeCalendar = CDateUtil.mySqlDateTimeStringToCalendar(createDatetime);
		} catch (ParseException e) {
		}
		return createDateTimeCalendar;
	}

	public void setCreateDatetime(Calendar createDatetimeCalendar) {

		createDatetime = CDateUtil.calendarToMySqlDateTimeString(createDatetimeCalendar);
	}
}
