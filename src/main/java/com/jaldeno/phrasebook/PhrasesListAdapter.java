/*
 * Supplies the rows of PhrasesList. The row at selectedIndex is a DoublePhraseLabel showing the
 * phrase beside one fetched through PBJNIInterface.getPhrase, and every other row is a
 * SinglePhraseLabel. Each call inflates a new view and ignores convertView, because a reused view
 * could be of the other layout and fail the cast.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class PhrasesListAdapter extends BaseAdapter {
	
	final PhrasesList phrasesList;

	PhrasesListAdapter(PhrasesList activity) {
		phrasesList = activity;
	}

	@Override
	public int getCount() {
		return phrasesList.phrases.length;
	}

	/**
	 * No item objects are exposed, so callers work from positions into phrasesList.phrases.
	 */
	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View result;
		LayoutInflater inflater = (LayoutInflater) phrasesList.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		if (phrasesList.selectedIndex == position)
			result = inflater.inflate(LayoutIds.doublePhraseItem, null, false);
		else
			result = inflater.inflate(LayoutIds.singlePhraseItem, null, false);

		if (phrasesList.selectedIndex == position) {
			final DoublePhraseLabel label = (DoublePhraseLabel) result;
			
			// Drawing the selected row also refreshes selectedPhrase, which
			// TranslationItemClickListener reads later. It takes the variant of the source phrase so
			// both halves show the same variant.
			phrasesList.selectedPhrase = PBJNIInterface.getPhrase(AppSettings.instance.category,
					phrasesList.asrLanguage, phrasesList.selectedIndex, true);
			phrasesList.selectedPhrase.setVariant(phrasesList.phrases[phrasesList.selectedIndex].getCurrent());
			label.setPhrases(phrasesList.phrases[position], phrasesList.selectedPhrase, false);
			
			TextView tv = (TextView) label.findViewById(ViewIds.phraseText);

			// A tap listener is attached only when the phrase has variants, and it is cleared
			// otherwise, since a recycled TextView is never reused here but a stale listener must
			// not stay on a redrawn label.
			if (phrasesList.phrases[position].nVariants() != 0)
				tv.setOnClickListener(new PhraseItemClickListener(this, position));
			else
				tv.setOnClickListener(null);

			tv = (TextView) label.findViewById(ViewIds.translationText);

			if (phrasesList.selectedPhrase.nVariants() != 0)
				tv.setOnClickListener(new TranslationItemClickListener(this));
			else
				tv.setOnClickListener(null);
			
		} else
			((SinglePhraseLabel) result).setPhrase(phrasesList.phrases[position], false);

		return result;
	}
}
