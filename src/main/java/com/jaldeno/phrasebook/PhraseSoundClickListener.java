/*
 * Plays a phrase's sound from the normal or alternate set. When the phrase has a sound id of zero
 * or more but the chosen set isn't loaded, it opens Settings instead. Otherwise, including for
 * negative ids, the id is passed straight to the player.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PhraseSoundClickListener implements View.OnClickListener {
    final PhraseLabel label;
    final Phrase phrase;
    final boolean playAlternate;
    final Context context;

    PhraseSoundClickListener(final PhraseLabel label, final Phrase phrase, final boolean playAlternate, final Context context) {
        this.label = label;
        this.phrase = phrase;
        this.playAlternate = playAlternate;
        this.context = context;
    }

    public final void onClick(final View view) {
        if (phrase.getSoundID() >= 0 && !SoundPlayer.isLoaded(playAlternate)) {
            context.startActivity(new Intent(context, Settings.class));
        } else {
            SoundPlayer.playSound(phrase.getSoundID(), playAlternate);
        }
    }
}
