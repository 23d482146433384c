/*
 * Push-to-talk recording for one side of the phrase pair being edited. Pressing down saves both
 * phrases, starts an AudioRecorder writing to the given file and shows the recording indicator.
 * Releasing or cancelling stops and releases the recorder. A clean stop stores the file in
 * editor.tempFiles, at index 1 for the target side or 0 for the source. A failed stop deletes the
 * file and clears that slot. In the LUX and ITRAVL2 store configurations both steps run only while
 * external storage is mounted. Every path returns false, so the event is never reported as
 * consumed.
 */
package com.jaldeno.phrasebook;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class RecordTouchListener implements View.OnTouchListener {

    /**
     * Built once in the constructor for this listener's file; its inner recorder and file fields
     * are used directly when recording stops.
     */
    private AudioRecorder recorder;
    final UserEdit editor;
    final File file;
    final boolean target;

    RecordTouchListener(UserEdit editor, File file, boolean target) {
        this.editor = editor;
        this.file = file;
        this.target = target;
        this.recorder = new AudioRecorder(this.file);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only these two store configurations check external storage before recording; all
            // other configurations record straight away.
            if ((AppConfig.store == Store.LUX) || (AppConfig.store == Store.ITRAVL2)) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    editor.saveBothPhrases();
                    recorder.startRecording();
                    UserEdit.setRecordingIndicatorVisible(editor, true);
                } else {
                    // With no mounted storage nothing is saved or recorded; the user only sees the
                    // StrSDcardInsert message.
                    Toast.makeText(this.editor.getApplicationContext(), R.string.StrSDcardInsert, Toast.LENGTH_SHORT).show();
                }
            } else {
                editor.saveBothPhrases();
                recorder.startRecording();
                UserEdit.setRecordingIndicatorVisible(editor, true);
            }
        } else if (MotionEvent.ACTION_UP == motionEvent.getAction() || MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
            // Release and cancel are handled the same way, so a gesture the system interrupts
            // still stops the recorder.
            if ((AppConfig.store == Store.LUX) || (AppConfig.store == Store.ITRAVL2)) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    try {
                        // stop() throws when no recording is running or a press was too short to
                        // record anything. The recorder is then released, the output file deleted,
                        // and the side is left with no recording.
                        try {
                            recorder.recorder.stop();
                            recorder.recorder.release();
                        } catch (RuntimeException e) {
                            // a failed recording leaves no usable file behind
                            recorder.recorder.release();
                            recorder.file.delete();
                            e.printStackTrace();
                            editor.tempFiles[this.target ? 1 : 0] = null;
                            return false;
                        }
                        // Only a clean stop publishes the file; the refreshViews call in the
                        // finally block then picks it up.
                        editor.tempFiles[this.target ? 1 : 0] = this.file;
                        return false;
                    } catch (RuntimeException e) {
                        return false;
                    } finally {
                        // Runs on every stop path: the recording indicator is hidden and the editor
                        // views are refreshed.
                        UserEdit.setRecordingIndicatorVisible(editor, false);
                        editor.refreshViews();
                    }
                }
            } else {
                // Other store configurations stop without checking storage; the steps match the
                // branch above.
                try {
                    try {
                        recorder.recorder.stop();
                        recorder.recorder.release();
                    } catch (RuntimeException e) {
                        recorder.recorder.release();
                        recorder.file.delete();
                        e.printStackTrace();
                        editor.tempFiles[this.target ? 1 : 0] = null;
                        return false;
                    }
                    editor.tempFiles[this.target ? 1 : 0] = this.file;
                    return false;
                } catch (RuntimeException e) {
                    return false;
                } finally {
                    UserEdit.setRecordingIndicatorVisible(editor, false);
                    editor.refreshViews();
                }
            }
        }
        // Down, move and any other action end here.
        return false;
    }
}
