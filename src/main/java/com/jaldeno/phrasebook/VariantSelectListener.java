package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class VariantSelectListener implements DialogInterface.OnClickListener {
	
	final Phrase phrase;
	final PhrasesList phrasesList;

	VariantSelectListener(PhrasesList phrasesList, Phrase phrase) {
		this.phrasesList = phrasesList;
		this.phrase = phrase;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		// Picking the variant already shown only closes the dialog. selectVariant runs only on a
		// real change.
		if (phrase.getCurrent() != which) {
			PhrasesList.selectVariant(phrasesList, which);
		}
	}
}
