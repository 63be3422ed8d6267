/*
 * Holder for one row of the data_en table, with the table and column names kept as constants for
 * hand-written queries. It has no ORMLite annotations.
 */
package com.ixralio.reader.model;

public class DataEn {

	public static final String TABLE_NAME = "data_en";
	public static final String COLUMN_NAME_DATA_EN_ID = "data_en_id";
	public static final String COLUMN_NAME_DATA_MM_ID = "data_mm_id";
	public static final String COLUMN_NAME_EN = "en";

	private Integer dataEnId;
	/**
	 * Stored as a String, while DataMm keeps its own id as an Integer.
	 */
	private String dataMmId;
	private String en;

	public Integer getDataEnId() {

		return dataEnId;
	}

	public void setDataEnId(Integer dataEnId) {

		this.dataEnId = dataEnId;
	}

	public String getDataMmId() {

		return dataMmId;
	}

	public void setDataMmId(String dataMmId) {

		this.dataMmId = dataMmId;
	}

	public String getEn() {

		return en;
	}

	public void setEn(String en) {

		this.en = en;
	}
}
