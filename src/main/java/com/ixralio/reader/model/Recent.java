/*
 * ORMLite entity for the recent table, recording when a pdf file, referenced by pdfFileId, was
 * last accessed. The access time is stored as CDateUtil's datetime string and is exposed as a
 * Calendar through the UpdateDatetime accessors. isChecked has no column, so it always starts
 * false after a load. recentId is generated on insert.
 */
package com.ixralio.reader.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixralio.reader.util.CDateUtil;

import java.text.ParseException;
import java.util.Calendar;

@DatabaseTable(tableName = Recent.TABLE_NAME)
public class Recent {

	public static final String TABLE_NAME = "recent";
	public static final String COLUMN_NAME_RECENT_ID = "recent_id";
	public static final String COLUMN_NAME_PDF_FILE_ID = "pdf_file_id";
	public static final String COLUMN_NAME_LAST_ACCESS_TIMESTAMP = "last_access_timestamp";

	@DatabaseField(columnName = COLUMN_NAME_RECENT_ID, generatedId = true)
	private int recentId;

	@DatabaseField(columnName = COLUMN_NAME_PDF_FILE_ID)
	private int pdfFileId;

	/**
	 * The column is named a timestamp but holds a string; only getUpdateDatetime and
	 * setUpdateDatetime convert it.
	 */
	@DatabaseField(columnName = COLUMN_NAME_LAST_ACCESS_TIMESTAMP)
	private String lastAccessTime;

	private boolean isChecked;

	public boolean isChecked() {

		return isChecked;
	}

	public void setChecked(boolean isChecked) {

		this.isChecked = isChecked;
	}

	public int getPdfFileId() {

		return pdfFileId;
	}

	public void setPdfFileId(int pdfFileId) {

		this.pdfFileId = pdfFileId;
	}

	public int getRecentId() {

		return recentId;
	}

	public void setRecentId(int recentId) {

		this.recentId = recentId;
	}

	public Calendar getUpdateDatetime() {

		Calendar lastAccessedCalendar = null;
		try {
			// A ParseException is swallowed, so an unparseable stored value yields null.
			lastAccessedCalendar = CDateUtil.mySqlDateTimeStringToCalendar(lastAccessTime);
		} catch (ParseException e) {
		}
		return lastAccessedCalendar;
	}

	public void setUpdateDatetime(Calendar lastAccessedCalendar) {

		lastAccessTime = CDateUtil.calendarToMySqlDateTimeString(lastAccessedCalendar);
	}

}
