/*
 * Handler that, on any message, stops the dialog's recording and passes the captured audio, if
 * there is any, to speech recognition.
 */
package com.jaldeno.phrasebook;

import android.os.Handler;
import android.os.Message;

final class AudioDlgHandler extends Handler {

   final AudioDlgBase dialog;
   
   AudioDlgHandler(AudioDlgBase dialog) {
      this.dialog = dialog;
   }
   
   public final void handleMessage(Message msg) {
      byte[] audio = dialog.stopRecording();
      if (audio != null) dialog.recognizeSpeech(audio);
   }

}
