package com.ixralio.reader.model;

/**
 * Body of the translate call and of its answer: t is the encrypted request time, v the app
 * version, translateFrom the text to translate and translateTo the service's translation.
 */
public class Translate {

	private String t;
	private String v;
	private String translateFrom;
	private String translateTo;

	public void setT(String t) {

		this.t = t;
	}

	public void setV(String v) {

		this.v = v;
	}

	public void setTranslateFrom(String translateFrom) {

		this.translateFrom = translateFrom;
	}

	public String getTranslateTo() {

		return translateTo;
	}
}
