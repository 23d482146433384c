/*
 * Runnable that asks the dialog to refresh its level indicator each time it runs.
 */
package com.jaldeno.phrasebook;

final class AudioDlgRunnable implements Runnable {

   final AudioDlgBase dialog;
   
   AudioDlgRunnable(AudioDlgBase dialog) {
      this.dialog = dialog;
   }
   
   public final void run() {
      dialog.updateLevelIndicator();
   }

}
