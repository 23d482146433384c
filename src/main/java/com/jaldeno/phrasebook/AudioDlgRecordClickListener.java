/*
 * Click listener that hands record-button clicks to the dialog's setupMicButton and keeps no state
 * of its own.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class AudioDlgRecordClickListener implements View.OnClickListener {

   final AudioDlgBase dialog;
   
   AudioDlgRecordClickListener(AudioDlgBase dialog) {
      this.dialog = dialog;
   }
   
   public final void onClick(View v) {
      dialog.setupMicButton();
   }

}
