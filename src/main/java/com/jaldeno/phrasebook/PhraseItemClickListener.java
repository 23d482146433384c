/*
 * Opens PhrasesList's variant dialog for the phrase at the row position fixed when
 * PhrasesListAdapter built the row, passing false as the flag.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class PhraseItemClickListener implements View.OnClickListener {
	
	final PhrasesListAdapter adapter;
	final int position;
	
	PhraseItemClickListener(PhrasesListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		adapter.phrasesList.showVariantDialog(adapter.phrasesList.phrases[position], false);
	}
}
