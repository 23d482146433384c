/*
 * Click listener that opens the user-phrases list screen, using the owning dialog as the context
 * it launches from.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class AudioDlgOpenUserPhrasesListener implements View.OnClickListener {

   final AudioDlgBase dialog;
   
   AudioDlgOpenUserPhrasesListener(AudioDlgBase dialog) {
      this.dialog = dialog;
   }
   
   public final void onClick(View v) {
      dialog.startActivity(new Intent(dialog, UserPhrasesList.class));
   }

}
