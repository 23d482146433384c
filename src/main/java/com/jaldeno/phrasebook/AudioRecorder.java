/*
 * Records microphone audio into one fixed file as raw AMR narrowband. startRecording goes ahead
 * only when external storage is mounted and the file's parent folder exists or can be created. It
 * reports success as a boolean instead of throwing.
 */
package com.jaldeno.phrasebook;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class AudioRecorder {

   final MediaRecorder recorder;
   final File file;
   
   public AudioRecorder(File file) {
      recorder = new MediaRecorder();
      this.file = file;
   }
   
   public final boolean startRecording() {
      boolean result = false;
      try {
         if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            
            File dir = file.getParentFile();
            // mkdirs runs only when the folder is missing. If the folder can't be created, nothing
            // is recorded and false is returned.
            if (dir.exists() || dir.mkdirs()) {
               recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
               recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
               recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
               
               recorder.setOutputFile(file.toString());
               // MediaRecorder requires the source, format, encoder and output file to be set
               // before prepare, and prepare to run before start.
               recorder.prepare();
               recorder.start();
               
               result = true;
            }
         }
      } catch (IllegalStateException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      
      return result;
   }
   
}
