/*
 * Cancel button handler. It re-enables Start, disables Cancel, interrupts any running download
 * task, shows the standard cancel text, drops the task reference and resets the download state.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class DownloadCancelClickListener implements View.OnClickListener {

	final DownloadProgress progress;
	
	DownloadCancelClickListener(DownloadProgress progress) {
		this.progress = progress;
	}
	
	public final void onClick(View v) {
		progress.startButton.setEnabled(true);
		progress.cancelButton.setEnabled(false);
		if (progress.downloadTask != null) {
			progress.downloadTask.cancel(true);
		}
		progress.statusText = progress.getString(android.R.string.cancel);
		progress.downloadTask = null;
		DownloadProgress.resetDownload(progress);
	}

}
