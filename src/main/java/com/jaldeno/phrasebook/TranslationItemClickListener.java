/*
 * Click listener that opens the variant dialog for the list's current selectedPhrase, passing true
 * as the second argument.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class TranslationItemClickListener implements View.OnClickListener {
	
	final PhrasesListAdapter adapter;

	TranslationItemClickListener(PhrasesListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Attached to translationText. It reads selectedPhrase at click time, as set by the last
	 * getView.
	 */
	public final void onClick(View v) {
		// Read at click time, not when the listener was made.
		adapter.phrasesList.showVariantDialog(adapter.phrasesList.selectedPhrase, true);
	}
}
