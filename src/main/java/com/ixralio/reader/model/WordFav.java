/*
 * ORMLite entity for the word_fav table that Gson can also serialize, with the JSON keys matching
 * the column names. Each row stores one word and a generated id.
 */
package com.ixralio.reader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = WordFav.TABLE_NAME)
public class WordFav {

	public static final String TABLE_NAME = "word_fav";
	public static final String COLUMN_NAME_WORD_FAV_ID = "word_fav_id";
	public static final String COLUMN_NAME_WORD = "word";

	/**
	 * Generated by the database on insert; it stays null until then.
	 */
	@Expose
	@SerializedName(value = COLUMN_NAME_WORD_FAV_ID)
	@DatabaseField(columnName = COLUMN_NAME_WORD_FAV_ID, generatedId = true)
	private Integer wordFavId;

	/**
	 * Has no unique constraint, so the same word can be stored more than once.
	 */
	@Expose
	@SerializedName(value = COLUMN_NAME_WORD)
	@DatabaseField(columnName = COLUMN_NAME_WORD)
	private String word;

	public Integer getWordFavId() {

		return wordFavId;
	}

	public void setWordFavId(Integer wordFavId) {

		this.wordFavId = wordFavId;
	}

	public String getWord() {

		return word;
	}

	public void setWord(String word) {

		this.word = word;
	}

}
