/*
 * Plays a phrase's first-language sound (flag false) on click. A negative sound ID goes straight
 * to SoundPlayer. Otherwise it plays only if that sound set is loaded; if it isn't, the Settings
 * screen opens instead.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DoublePhraseFirstSoundListener implements View.OnClickListener {
   
   final DoublePhraseLabel label;
   final Phrase phrase;
   final Context context;
   
   DoublePhraseFirstSoundListener(DoublePhraseLabel label, Phrase phrase,
         Context context) {
      this.label = label;
      this.phrase = phrase;
      this.context = context;
   }
   
   public final void onClick(View v) {
      if ((phrase.getSoundID() < 0) || SoundPlayer.isLoaded(false)) {
         SoundPlayer.playSound(phrase.getSoundID(), false);
      } else
         context.startActivity(new Intent(context, 
            Settings.class));
   }
   
}
