/*
 * Play button for one phrase: it plays the phrase's sound, or opens Settings when a packed sound
 * needs track 0 and that track is not loaded.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SinglePhraseSoundClickListener implements View.OnClickListener {
	final SinglePhraseLabel label;
	final Phrase phrase;
	final Context context;

	SinglePhraseSoundClickListener(SinglePhraseLabel label, Phrase phrase,
			Context context) {
		this.label = label;
		this.phrase = phrase;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// Negative ids are recordings played from files, so they bypass the track check.
		if (this.phrase.getSoundID() >= 0 && !SoundPlayer.isLoaded(false))
			context.startActivity(new Intent(context, Settings.class));
		else
			SoundPlayer.playSound(phrase.getSoundID(), false);
	}

}
