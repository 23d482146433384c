/*
 * Downloads a language's audio files in the background with resumable retries and progress
 * reporting. doInBackground takes the files in order and adds each size to downloadedBytes, so
 * progress spans the whole set. It returns false at the first file that fails; blank names are not
 * fetched, but their sizes still count. Cancelling deletes every file of the entry and resets the
 * screen, and the final result goes to DownloadProgress.
 */
package com.jaldeno.phrasebook;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask extends AsyncTask<Object, Float, Boolean> {

	final DownloadProgress progress;
	
	DownloadTask(DownloadProgress progress) {
		super();
		this.progress = progress;
	}
	
	private boolean downloadFile(String targetPath, AudioFile audioFile) {
		final int MAX_DOWNLOAD_ATTEMPTS = 500;
		
		final String targetFullPath = targetPath + audioFile.name;
		
		File directory = new File(targetPath);
		directory.mkdirs();
		
		File targetFile = new File(targetFullPath);
		
		// Any existing copy is deleted first, so each call starts from zero; the Range resume only
		// applies to retries within this call.
		targetFile.delete();
		
		// Overall percentage before any bytes arrive, e.g. 2 MB already done of 8 MB total gives
		// 25.0.
		publishProgress(100.0f * 
			progress.downloadedBytes / progress.downloadItem.totalSize);

		boolean downloadSuccessful = false; 
		
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection;
		

		try {
			for (int i = 0; i < MAX_DOWNLOAD_ATTEMPTS; i++) {
				int fileLength;
				byte data[];
				int total;
				int count;
				int step;
				int currentStep = 0;

				// Bytes kept from an earlier attempt; zero on the first pass because the file was
				// just deleted.
				fileLength = (int) targetFile.length();

				connection = (HttpURLConnection) new URL
						(progress.downloadUrl + audioFile.path).openConnection();
				connection.setConnectTimeout(10000);      
				connection.setReadTimeout(20000);
				
				// Resume a partially downloaded file
				if (fileLength != 0) {
					connection.setRequestProperty("Range", "bytes=" + fileLength + "-");
				}				

				connection.connect();
				
				total = fileLength;
				// Expected final size is the bytes kept plus the length the server announces, e.g.
				// 3000 on disk plus 5000 sent gives 8000.
				fileLength += connection.getContentLength();
				
				input = new BufferedInputStream(connection.getInputStream());

				
				data = new byte[16384];

				if (targetFile.exists()) {
					output = new FileOutputStream(targetFullPath, true);
				} else {
					output = new FileOutputStream(targetFullPath);
				}

				while ((count = input.read(data)) != -1) {
					if (isCancelled()) {
						break;
					}
					output.write(data, 0, count);
					total += count;
					// Progress in tenths of a percent, so an update is published only when it
					// moves by 0.1%, e.g. 150 of 1000 total bytes gives step 150, shown as 15.0.
					step = (int) (1000L * (progress.downloadedBytes + total) / progress.downloadItem.totalSize);
					if (step != currentStep) {
						currentStep = step;
						publishProgress(currentStep / 10.0f);
					}
				}
			
				output.flush();
				output.close();
				input.close();
				
				
				// A short file means the transfer ended early: retry and resume unless the task
				// was cancelled.
				if (total != fileLength) {
					if (isCancelled()) {
						break;
					}
					continue;
				}
				
				downloadSuccessful = (total == fileLength);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			progress.statusText = e.toString();
			downloadSuccessful = false;
		}

	return downloadSuccessful;
	}
	
	protected final Boolean doInBackground(Object... params) {
		for (AudioFile audioFile: progress.downloadItem.audioFiles)
			if ((audioFile.name.length() != 0) && !downloadFile(progress.targetPath, audioFile))
				return false;
			else
				progress.downloadedBytes += audioFile.size;
		
		return true;
	}
	
	protected final void onCancelled() {
		PhraseFileManager.deleteAudioFiles(progress.targetPath, progress.downloadItem);
		DownloadProgress.resetDownload(progress);
	}
	
	protected final void onPostExecute(Boolean result) {
		DownloadProgress.onDownloadFinished(progress, result);
	}	
	
	/**
	 * values[0] is a percentage, shown on the bar and as text such as 15.0%.
	 */
	protected final void onProgressUpdate(Float... values) {
		DownloadProgress.updateProgress(progress, values[0]);
		progress.setStatusText(values[0] + "%");
	}
	
}
