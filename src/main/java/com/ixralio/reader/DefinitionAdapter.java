/*
 * Adapts a list of Definition rows for a ListView, with both texts parsed as HTML. The adapter
 * keeps the list object it is given rather than a copy, so updateData and onDestroy clear and
 * refill that same list. Each change is followed by notifyDataSetChanged so the list view redraws.
 */
package com.ixralio.reader;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixralio.reader.model.Definition;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists definitions: the English text as HTML, so a matched keyword shows highlighted, and the
 * Myanmar text in a Zawgyi view.
 */
public class DefinitionAdapter extends BaseAdapter {

	private List<Definition> definitions;
	private LayoutInflater inflater;

	public DefinitionAdapter(List<Definition> definitions, Context context) {
		this.definitions = definitions;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given definitions in place of the current ones; null empties the list.
	 */
	public void updateData(ArrayList<Definition> newDefinitions) {
		// Clearing first means a null argument leaves an empty list rather than the old rows.
		definitions.clear();
		if (newDefinitions != null) {
			definitions.addAll(newDefinitions);
		}
		notifyDataSetChanged();
	}

	public void onDestroy() {
		definitions.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return definitions.size();
	}

	@Override
	public Definition getItem(int position) {
		return definitions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each definition's own id, not from its position.
		return definitions.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled row is reused as is; only a fresh row is inflated.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.listitem_definition, parent, false);
		}
		Definition definition = definitions.get(position);
		TextView tvEn = (TextView) rowView.findViewById(R.id.tvEn);
		TextView tvMm = (TextView) rowView.findViewById(R.id.tvMm);
		// A null text shows as empty instead of being handed to Html.fromHtml.
		tvEn.setText(definition.getEn() == null ? "" : Html.fromHtml(definition.getEn()));
		tvMm.setText(definition.getMm() == null ? "" : Html.fromHtml(definition.getMm()));
		return rowView;
	}
}
