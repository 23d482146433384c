/*
 * Base activity for screens that record speech while the mic button or the A game button is held,
 * then send the bytes to native speech recognition. startRecording runs a VoiceRecorder on its own
 * thread and arms a ten-second handler message. stopRecording joins that thread and returns the
 * bytes, which recognizeSpeech passes to PBJNIInterface.asr and reports through onAsrResult. A
 * non-null recorder means recording is in progress, and lastTapTime debounces restarts.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.Date;

public class AudioDlgBase extends Activity {
	/**
	 * Seven images, indexed 0 to 6 by updateLevelIndicator from the clamped recording level.
	 */
	private static final int levelImages[] = { CategoryIconIds.micLevel0,
			CategoryIconIds.micLevel1, CategoryIconIds.micLevel2, CategoryIconIds.micLevel3,
			CategoryIconIds.micLevel4, CategoryIconIds.micLevel5, CategoryIconIds.micLevel6 };

	// Shows or hides the recording level indicator.
	private void setLevelVisible(boolean visible) {
		View levelView = findViewById(ViewIds.levelIndicator);
		if (levelView != null) {
			levelView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * -1 means no recognition language; setupMicButton and the key handlers then leave recording
	 * off.
	 */
	protected int asrLanguage = -1;

	// Called with the result returned by the speech recognition.
	protected void onAsrResult(int phraseId) {
	}

	protected void onAsrStateChanged(boolean active) {
	}
	
	// The following functions are used to track recording process and generate
	// speech recognition request.
	private VoiceRecorder recorder;
	private Thread recordingThread;
	private Handler timeoutHandler = null;

	// Runs speech recognition on the recorded buffer.
	protected final void recognizeSpeech(byte[] audioBuffer) {
		// Uses the current category and the noise and filter levels from AppSettings; a result of
		// -1 means no phrase matched, and onAsrResult is then skipped.
		int phraseId = PBJNIInterface.asr(AppSettings.instance.category,
				asrLanguage, audioBuffer,
				AppSettings.instance.noiseLevel, AppSettings.instance.filterLevel);
		if (-1 != phraseId)
			onAsrResult(phraseId);
		// With repeat set to 1 the recorded audio is played back, whether or not a phrase was
		// found.
		if (AppSettings.instance.repeat == 1)
			SoundPlayer.playBytes(audioBuffer);
	}

	/**
	 * Removes any pending message 0 (the ten-second one from startRecording) and stops playback;
	 * it does nothing to the handler when none is set.
	 */
	private void cancelAsrTimeout() {
		if (timeoutHandler != null)
			timeoutHandler.removeMessages(0);
		timeoutHandler = null;
		SoundPlayer.stop();
	}

	private void launchSearch() {
		new SearchDialog(this).show();
	}

	protected void setupButtons() {
		PhraseFileManager.setActivityButtonListener(this, ViewIds.settingsButton,
				new DialogSettingsListener(this));
		PhraseFileManager.setActivityImageButtonListener(this, ViewIds.recordButton,
				new AudioDlgRecordClickListener(this));
		PhraseFileManager.setActivityButtonListener(this, ViewIds.userPhrasesButton,
				new AudioDlgOpenUserPhrasesListener(this));
		PhraseFileManager.setActivityButtonListener(this, ViewIds.historyButton,
				new AudioDlgOpenHistoryListener(this));
	}

	protected final void setupMicButton() {
		ImageButton recordButton = (ImageButton) findViewById(ViewIds.micButton);

		// The mic is offered only when a language is set and both the recorder and native
		// recognition report availability; otherwise the button is hidden.
		if (-1 != asrLanguage && VoiceRecorder.isAvailable()
				&& PBJNIInterface.isASRAvailable()) {
			recordButton.setVisibility(View.VISIBLE);
			recordButton.setOnTouchListener(new AudioDlgTouchListener(this));
			recordButton.setOnKeyListener(new AudioDlgKeyListener(this));
			setLevelVisible(false);
		} else
			recordButton.setVisibility(View.GONE);
	}

	// Begins the actual recording.
	protected final boolean startRecording() {
		long now = (new Date()).getTime();
		// A start within 500 ms of the last stop or ignored tap is rejected and restarts the
		// window. Example: stop at 1000, a tap at 1300 is ignored, a tap at 1700 is ignored again,
		// and a tap at 2300 starts recording.
		if (now - lastTapTime < 500) {
			// Ignore a tap that comes too soon after the previous one.
			lastTapTime = now;
		} else if (null == recorder) {
			SoundPlayer.stop();
			Handler newHandler = new AudioDlgHandler(this);
			// The new handler is stored only after cancelAsrTimeout, which clears the field and
			// any older pending message.
			cancelAsrTimeout();
			timeoutHandler = newHandler;
			// Message 0 reaches AudioDlgHandler after 10 seconds unless stopRecording cancels it
			// first.
			timeoutHandler.sendEmptyMessageDelayed(0, 10000);

			recorder = new VoiceRecorder();
			recordingThread = new Thread(recorder);
			recordingThread.start();
			recorder.setRecording(true);
			updateLevelIndicator();
			setLevelVisible(true);
			return true;
		}
		// False for a debounced tap or when a recorder already exists.
		return false;
	}

	long lastTapTime = 0;

	// Stops recording and does cleanup.
	protected final byte[] stopRecording() {
		cancelAsrTimeout();

		byte[] recordedBuffer = null;
		setLevelVisible(false);
		if (recorder != null && recordingThread != null) {
			recorder.setRecording(false);
			// Wait for recording thread to complete.
			try {
				// join blocks the caller until the recording thread ends, so the bytes are read
				// only after it stops.
				recordingThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recordedBuffer = recorder.getRecordedBytes();
			recorder = null;
			recordingThread = null;
			// Stamping the stop time makes startRecording ignore a new start for the next 500 ms.
			lastTapTime = (new Date()).getTime();
		}
		// null when no recording was active.
		return recordedBuffer;
	}

	protected final boolean isRecording() {
		return null != this.recorder;
	}

	// Called periodically while recording; updates the level indicator based
	// on the actual recording volume.
	protected final void updateLevelIndicator() {
		if (this.recorder != null) {
			int maxVal = 32768;
			int val = recorder.getLevel();
			// Clamping keeps the index in range: 16384 * 6 / 32768 gives 3, and 32768 gives 6.
			if (val > maxVal)
				val = maxVal;
			ImageView levelView = (ImageView) findViewById(ViewIds.levelIndicator);
			if (levelView != null)
				levelView.setImageResource(levelImages[val
						* (levelImages.length - 1) / maxVal]);

			// Update this indicator after a small delay.
			new Handler().postDelayed(new AudioDlgRunnable(this), 50);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceIds.optionsMenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_A:
			// A starts recording only under the mic button's conditions and when not already
			// recording.
			if (-1 != asrLanguage && VoiceRecorder.isAvailable()
					&& PBJNIInterface.isASRAvailable() && !isRecording())
				startRecording();
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_A:
			if (-1 != asrLanguage && VoiceRecorder.isAvailable()
					&& PBJNIInterface.isASRAvailable()) {
				// Releasing A stops recording and runs recognition when a buffer was captured.
				byte[] audioBuffer = stopRecording();
				if (null != audioBuffer)
					recognizeSpeech(audioBuffer);
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_B:
			// Shift+B signals the inactive state; B alone signals active.
			if (event.isShiftPressed())
				onAsrStateChanged(false);
			else
				onAsrStateChanged(true);
			break;
		default:
			res = super.onKeyUp(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == ViewIds.menuSettings)
			startActivity(new Intent(this, Settings.class));
		else if (itemId == ViewIds.menuSearch)
			launchSearch();
		else if (itemId == ViewIds.menuUserPhrases)
			startActivity(new Intent(this, UserPhrasesList.class));
		else if (itemId == ViewIds.menuHistory)
			startActivity(new Intent(this, HistoryView.class));
		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSearchRequested() {
		launchSearch();
		return true;
	}
}
