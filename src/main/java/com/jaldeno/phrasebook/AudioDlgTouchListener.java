/*
 * Press-and-hold recording by touch. A down touch starts recording when none is running. Lifting
 * the finger or a cancelled gesture stops it and sends any captured audio to recognition.
 */
package com.jaldeno.phrasebook;

import android.view.MotionEvent;
import android.view.View;

final class AudioDlgTouchListener implements View.OnTouchListener {

   final AudioDlgBase dialog;
   
   AudioDlgTouchListener(AudioDlgBase dialog) {
      this.dialog = dialog;
   }
   
   public final boolean onTouch(View v, MotionEvent event) {
      if ((event.getAction() == MotionEvent.ACTION_DOWN) && !dialog.isRecording())
         dialog.startRecording();
      else if ((MotionEvent.ACTION_UP == event.getAction()) || 
            (MotionEvent.ACTION_CANCEL == event.getAction())) {
         byte[] audio = dialog.stopRecording();
         if (audio != null) dialog.recognizeSpeech(audio);
      }
      // Returning false leaves the touch unconsumed, so the view's own handling still runs.
      return false;
   }

}
