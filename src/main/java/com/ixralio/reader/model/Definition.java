/*
 * Holds one dictionary entry: an id with its en and mm text, plus two flags, isChecked and
 * isPriorityHigh, that belong to no column. It names the data_en table, like DataEn, but uses the
 * column names id, en and mm instead of DataEn's.
 */
package com.ixralio.reader.model;

public class Definition {

	public static final String TABLE_NAME = "data_en";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_EN = "en";
	public static final String COLUMN_NAME_MM = "mm";

	private int id;
	private String en;
	private String mm;
	private boolean isChecked;
	private boolean isPriorityHigh;

	/**
	 * Leaves the strings null and both flags false.
	 */
	public Definition() {

	}

	/**
	 * isPriorityHigh stays false; the four-argument constructor sets it.
	 */
	public Definition(int id, String en, String mm) {

		this.id = id;
		this.en = en;
		this.mm = mm;
	}

	public Definition(int id, String en, String mm, boolean isPriorityHigh) {

		this.id = id;
		this.en = en;
		this.mm = mm;
		this.isPriorityHigh = isPriorityHigh;
	}

	public String getEn() {

		return en;
	}

	public void setEn(String en) {

		this.en = en;
	}

	public String getMm() {

		return mm;
	}

	public void setMm(String mm) {

		this.mm = mm;
	}

	public int getId() {

		return id;
	}

	public void setId(int id) {

		this.id = id;
	}

	public boolean isChecked() {

		return isChecked;
	}

	public void setChecked(boolean isChecked) {

		this.isChecked = isChecked;
	}

	public boolean isPriorityHigh() {

		return isPriorityHigh;
	}

	public void setPriorityHigh(boolean isPriorityHigh) {

		this.isPriorityHigh = isPriorityHigh;
	}
}
