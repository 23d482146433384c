/*
 * Start button handler. If external storage is mounted read-only, it shows an alert and leaves
 * both buttons unchanged. Otherwise it clears the status text, disables Start, enables Cancel and
 * begins the download.
 */
package com.jaldeno.phrasebook;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

final class DownloadStartClickListener implements View.OnClickListener {

	final DownloadProgress progress;
	
	DownloadStartClickListener(DownloadProgress progress) {
		this.progress = progress;
	}
	
	public final void onClick(View v) {
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(
               Environment.getExternalStorageState())) {
            AlertDialog.Builder alert = new AlertDialog.Builder(progress);
            alert.setTitle(progress.getString(R.string.StrSDcard)); 
            alert.setMessage(progress.getString(R.string.StrSDcardReadOnly));
            // A null listener lets OK simply dismiss the alert.
            alert.setPositiveButton(progress.getString(android.R.string.ok), null);
            alert.show();
		} else {
			progress.statusText = null;
			progress.startButton.setEnabled(false);
			progress.cancelButton.setEnabled(true);
			DownloadProgress.startDownload(progress);
		}
   }

}
