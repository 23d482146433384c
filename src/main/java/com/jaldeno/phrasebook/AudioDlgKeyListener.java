/*
 * Push-to-talk on the Enter key. Key down starts recording when none is running. Key up stops it
 * and sends any captured audio to recognition.
 */
package com.jaldeno.phrasebook;

import android.view.KeyEvent;
import android.view.View;

final class AudioDlgKeyListener implements View.OnKeyListener {

   final AudioDlgBase dialog;
   
   AudioDlgKeyListener(AudioDlgBase dialog) {
      this.dialog = dialog;
   }
   
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
         if ((event.getAction() == KeyEvent.ACTION_DOWN) && !dialog.isRecording()) 
            dialog.startRecording();
         else if (KeyEvent.ACTION_UP == event.getAction()) {
            byte[] audio = dialog.stopRecording();
            if (audio != null) dialog.recognizeSpeech(audio);
         }
      }
      // Returning false lets other handlers still receive the Enter event.
      return false;
   }

}
