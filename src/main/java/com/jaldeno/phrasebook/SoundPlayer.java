package com.jaldeno.phrasebook;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Static front for one player: tracks[0] holds the first language's packed sounds, tracks[1] the
 * second's.
 */
public final class SoundPlayer {

	public SoundPlayer(String filesDir, String externalFilesDir,
			String resourcesDir) {
		// The most recently constructed player becomes the shared instance.
		instance = this;
		this.dataDir = filesDir;
		externalDir = externalFilesDir;
		resourceDir = resourcesDir;
	}

	public static void stop() {
		if (instance != null)
			instance.stopTrack();
	}

	public static void playSound(int i, boolean flag) {
		// negative ids refer to recorded files instead of packed sounds
		if (i < 0) {
			String s = instance.resourceDir;
			playFile(UserDbHelper.recordFile(s, i).toString());
			return;
		}
		// flag picks track 1; an unloaded track plays nothing.
		if (instance.tracks[flag ? 1 : 0] == null)
			return;
		IndexedDataFile indexeddatafile = instance.tracks[flag ? 1 : 0];
		byte abyte0[] = indexeddatafile.readEntry(i);
		// Decoded samples are 16-bit; null or empty output plays nothing.
		short aword0[] = PBJNIInterface.genAMR(abyte0);
		if (instance == null || aword0 == null || aword0.length == 0)
			return;
		// Any sound in progress stops before a new track is created.
		instance.stopTrack();
		try {
			// 16 kHz mono 16-bit PCM in static mode. Buffer bytes are twice the sample count, so
			// 8000 samples give 16000 bytes, half a second.
			instance.audioTrack = new AudioTrack(3, 16000, 2, 2,
					aword0.length * 2, 0);
			instance.audioTrack.write(aword0, 0, aword0.length);
			instance.audioTrack.play();
		} catch (IllegalArgumentException illegalargumentexception) {
			illegalargumentexception.printStackTrace();
			// On failure audioTrack is left null so stopTrack skips it.
			instance.audioTrack = null;
		} catch (IllegalStateException illegalstateexception) {
			illegalstateexception.printStackTrace();
			instance.audioTrack = null;
		}
		return;
	}

	public static void playPair(LanguageConfig phrasegroup, int i, int j) {
		if (instance != null) {
			LanguageEntry soundset = phrasegroup.getLanguage(i);
			// Language i goes to track 0 and j to track 1, matching playSound's flag.
			instance.loadTrack(soundset, 0);
			LanguageEntry soundset1 = phrasegroup.getLanguage(j);
			instance.loadTrack(soundset1, 1);
		}
	}

	private void loadTrack(LanguageEntry soundset, int i) {
		// The old file is closed even when the new set cannot load, which leaves the slot empty.
		if (tracks[i] != null)
			tracks[i].close();
		tracks[i] = null;
		// Only sets with exactly one audio file load. Other devices try the external directory
		// first, and try the data directory only when that fails and external storage reports
		// mounted.
		if (soundset == null || 1 != soundset.audioFiles.length)
			return;
		// these devices keep sound files under phrbook/<language>
		if (Store.LUX == AppConfig.store
				|| Store.ITRAVL2 == AppConfig.store) {
			eLang elang = eLang.fromInt(soundset.id);
			loadFile(i, (new StringBuilder(String.valueOf(dataDir)))
					.append("/phrbook/")
					.append(elang.abbr3.toLowerCase()).append("/")
					.append(soundset.audioFiles[0].name).toString());
		} else if (!loadFile(i, (new StringBuilder(String.valueOf(externalDir)))
				.append("/").append(soundset.audioFiles[0].name).toString())
				&& "mounted".equals(Environment.getExternalStorageState()))
			loadFile(i, (new StringBuilder(String.valueOf(dataDir)))
					.append("/").append(soundset.audioFiles[0].name).toString());
	}

	public static void playFile(String s) {
		// Stops both the PCM track and any file already playing.
		stop();
		try {
			if (instance.mediaPlayer == null)
				instance.mediaPlayer = new MediaPlayer();
			// reset returns a reused player to the idle state that setDataSource needs.
			instance.mediaPlayer.reset();
			instance.mediaPlayer.setDataSource(s);
			// prepare blocks until the file is ready.
			instance.mediaPlayer.prepare();
			instance.mediaPlayer.start();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}

	public static void playBytes(byte abyte0[]) {
		if (instance == null || abyte0 == null || abyte0.length == 0)
			return;
		instance.stopTrack();
		try {
			// Bytes are taken as raw 16-bit PCM at 16 kHz; the buffer size equals the byte count.
			instance.audioTrack = new AudioTrack(3, 16000, 2, 2,
					abyte0.length, 0);
			instance.audioTrack.write(abyte0, 0, abyte0.length);
			instance.audioTrack.play();
		} catch (IllegalArgumentException illegalargumentexception) {
			illegalargumentexception.printStackTrace();
			instance.audioTrack = null;
		} catch (IllegalStateException illegalstateexception) {
			illegalstateexception.printStackTrace();
			instance.audioTrack = null;
		}
		return;
	}

	private static boolean loadFile(int i, String s) {
		boolean flag = false;
		// A missing file returns false and leaves the slot untouched.
		if (!(new File(s)).exists())
			return flag;
		IndexedDataFile indexeddatafile = new IndexedDataFile();
		// The slot is set only when open succeeds.
		if (indexeddatafile.open(s, 0L)) {
			instance.tracks[i] = indexeddatafile;
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Needs a constructed instance.
	 */
	public static boolean isLoaded(boolean flag) {
		return instance.tracks[flag ? 1 : 0] != null;
	}

	public static void releaseAll() {
		if (instance == null)
			return;
		// Closes both slots but keeps the instance and its paths.
		for (int i = 0; instance.tracks.length != i; i++) {
			if (instance.tracks[i] != null)
				instance.tracks[i].close();
			instance.tracks[i] = null;
		}

	}

	private void stopTrack() {
		// Each sound creates a new AudioTrack, so the old one is released; the MediaPlayer is reset,
		// which stops it in any state, even after a file failed to load, and is reused.
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
		if (mediaPlayer != null)
			mediaPlayer.reset();
	}

	private IndexedDataFile tracks[] = new IndexedDataFile[2];
	private String dataDir = "";
	private String resourceDir = "";
	private String externalDir = "";
	private AudioTrack audioTrack = null;
	private MediaPlayer mediaPlayer = null;
	private static SoundPlayer instance = null;

}
