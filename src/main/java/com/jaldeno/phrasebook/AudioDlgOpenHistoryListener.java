/*
 * Click listener that opens the history screen, using the owning dialog as the context it launches
 * from.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class AudioDlgOpenHistoryListener implements View.OnClickListener {
   
   final AudioDlgBase dialog;
   
   AudioDlgOpenHistoryListener(AudioDlgBase dialog) {
      this.dialog = dialog;
   }
   
   public final void onClick(View v) {
      dialog.startActivity(new Intent(dialog, 
         HistoryView.class));
   }

}
