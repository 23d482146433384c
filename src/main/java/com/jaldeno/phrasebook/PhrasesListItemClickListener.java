/*
 * On a tap in the phrases list, clears the earlier selection first, then selects the tapped row by
 * its position.
 */
package com.jaldeno.phrasebook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PhrasesListItemClickListener implements AdapterView.OnItemClickListener {
    final PhrasesList phrasesList;
    final ListView listView;

    PhrasesListItemClickListener(final PhrasesList phrasesList, final ListView listView) {
        this.phrasesList = phrasesList;
        this.listView = listView;
    }

    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        PhrasesList.clearSelection(phrasesList);
        phrasesList.selectPosition(position);
    }
}
