/*
 * Array adapter whose rows take their typeface from PBJNIInterface.getFont, which is asked for the
 * alternate font when the constructor flag is true.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class TypefaceArrayAdapter extends ArrayAdapter<String> {
	
	final PhrasesList phrasesList;
	final boolean useAlternateFont;

	TypefaceArrayAdapter(PhrasesList phrasesList, Context context,
			int textViewResourceId, String[] objects, boolean useAlternateFont) {
		super(context, textViewResourceId, objects);
		this.phrasesList = phrasesList;
		this.useAlternateFont = useAlternateFont;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = super.getView(position, convertView, parent);
		
		// Only a TextView row gets the font; a row with another root view is returned as the
		// superclass built it.
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTypeface(PBJNIInterface.getFont(useAlternateFont));
		}

		return view;
	}
}
