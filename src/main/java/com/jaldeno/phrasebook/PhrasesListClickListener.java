/*
 * Starts editing the selected entry of the phrases list when this control is tapped.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class PhrasesListClickListener implements View.OnClickListener {
    final PhrasesList phrasesList;

    PhrasesListClickListener(final PhrasesList phrasesList) {
        this.phrasesList = phrasesList;
    }

    public final void onClick(final View view) {
        PhrasesList.editSelected(phrasesList);
    }
}
