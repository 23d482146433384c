/*
 * Activity that downloads one language's audio package from the url in its intent into the given
 * path, showing progress and a result dialog. onCreate checks url, path and language id and wires
 * the start and cancel buttons. The static helpers take the activity as a parameter and drive its
 * task, progress bar, buttons and status text. onStop cancels a running task.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadProgress extends Activity {

	LanguageEntry downloadItem;
	String downloadUrl;
	String targetPath;
	/**
	 * Set back to 0 on failure and by resetDownload.
	 */
	long downloadedBytes = 0;

	volatile String statusText = null;
	Button startButton = null;
	Button cancelButton = null;

	/**
	 * Non-null while a download runs; onDownloadFinished clears it and onStop cancels it.
	 */
	AsyncTask downloadTask = null;

	static void startDownload(DownloadProgress progress) {
		progress.downloadTask = new DownloadTask(progress);
		// The task receives a single empty string as its parameters.
		progress.downloadTask.execute(new String[] { "" });
	}

	static void updateProgress(DownloadProgress progress, float percent) {
		ProgressBar bar = (ProgressBar) progress.findViewById(ViewIds.downloadProgressBar);
		bar.setMax(100);
		// percent is truncated, so 42.9 shows as 42 of 100.
		bar.setProgress((int) percent);
	}

	// Shows the download result; on failure the partial download is removed
	// and the controls are reset.
	static void onDownloadFinished(DownloadProgress progress, Boolean succeeded) {
		// If the activity is already finishing, no dialog is shown and the item's downloaded files
		// are deleted, whatever the result.
		if (progress.isFinishing()) {
			PhraseFileManager.deleteAudioFiles(progress.targetPath, progress.downloadItem);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(progress);
			builder.setTitle(R.string.StrBtnDownload);
			builder.setMessage(progress.getString(succeeded.booleanValue() ? R.string.StrDownloadSucceed
					: R.string.StrDownloadFailed));
			progress.downloadTask = null;
			// Success keeps the files and hands closing to DownloadSuccessClickListener; failure
			// deletes them, enables Start, disables Cancel and restores the status text.
			if (succeeded) {
				builder.setPositiveButton(progress.getString(android.R.string.ok),
						new DownloadSuccessClickListener(progress));
			} else {
				progress.downloadedBytes = 0;
				PhraseFileManager.deleteAudioFiles(progress.targetPath, progress.downloadItem);
				builder.setPositiveButton(progress.getString(android.R.string.ok), null);
				progress.startButton.setEnabled(true);
				progress.cancelButton.setEnabled(false);
				// statusText may be null; setStatusText then shows an empty string.
				progress.setStatusText(progress.statusText);
				((ProgressBar) progress.findViewById(ViewIds.downloadProgressBar)).setProgress(0);
			}
			builder.show();
		}
	}

	final void setStatusText(String status) {
		TextView tv = (TextView) findViewById(ViewIds.downloadStatusText);
		if (null != tv)
			tv.setText(null == status ? "" : status);
	}

	static void resetDownload(DownloadProgress progress) {
		progress.startButton.setEnabled(true);
		progress.cancelButton.setEnabled(false);
		progress.downloadedBytes = 0;
		((ProgressBar) progress.findViewById(ViewIds.downloadProgressBar)).setProgress(0);
		progress.setStatusText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LanguageConfig config = LanguageConfig.getInstance(getAssets());

		Bundle extras = getIntent().getExtras();
		// With no extras, or with url, path or a known language id missing, the activity closes at
		// once.
		if (extras == null)
			finish();
		else {
			downloadUrl = extras.getString("url");
			targetPath = extras.getString("path");
			downloadItem = config.getLanguage(extras.getInt("id"));
			if (null != downloadUrl && null != downloadItem
					&& null != targetPath) {
				setContentView(LayoutIds.downloadProgress);
				startButton = (Button) findViewById(ViewIds.downloadStartButton);
				cancelButton = (Button) findViewById(ViewIds.downloadCancelButton);
				// Cancel stays disabled until a download begins.
				cancelButton.setEnabled(false);

				try {
					// The size is shown in whole megabytes: a totalSize of 5,767,168 bytes gives
					// 5.
					setStatusText(getString(R.string.StrMessage, new Object[] { downloadItem.totalSize
							/ (1024 * 1024) }));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startButton.setOnClickListener(new DownloadStartClickListener(this));
				cancelButton.setOnClickListener(new DownloadCancelClickListener(this));

			} else
				finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen cancels the download, allowing the running task to be interrupted.
		if (null != downloadTask)
			downloadTask.cancel(true);
	}
}
