/*
 * Spinner adapter over a string array that draws every item in the given typeface, both in the
 * closed spinner and in its drop-down list. Both views come from ArrayAdapter's getView with the
 * simple_spinner_item layout.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class SpinnerTypefaceAdapter extends ArrayAdapter<String> {
	
	final PhrasesTabs tabs;
	final Typeface typeface;

	SpinnerTypefaceAdapter(PhrasesTabs tabs, Context context, String[] names, Typeface typeface) {
		super(context, android.R.layout.simple_spinner_item, names);
		this.tabs = tabs;
		this.typeface = typeface;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setTypeface(typeface);
		// setPadding takes pixels, so this five-pixel spacing does not scale with screen density.
		v.setPadding(5, 5, 5, 5);
		
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setTypeface(typeface);

		return v;
	}
}
