/*
 * Selects PhrasesList's selectedIndex row, reading the index when run rather than when built, so a
 * posted instance uses the latest selection.
 */
package com.jaldeno.phrasebook;

import android.widget.ListView;

final class ScrollToSelectionRunnable implements Runnable {
	
	final PhrasesList phrasesList;
	final ListView listView;

	ScrollToSelectionRunnable(PhrasesList phrasesList, ListView listView) {
		this.phrasesList = phrasesList;
		this.listView = listView;
	}

	public final void run() {
		listView.setSelection(phrasesList.selectedIndex);
	}
}
