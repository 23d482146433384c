/*
 * Plays phrase audio through one static SoundPlayer instance that the constructor registers, so
 * the constructor must run before any static method that dereferences it. Two slots hold indexed
 * sound files: slot 0 for the first language and slot 1 for the second. loadTracks fills them and
 * releaseAll closes them. playSound reads a packed entry, decodes it natively to 16-bit PCM and
 * plays it on a new static AudioTrack, while negative ids and playFile use a reused MediaPlayer;
 * each playback first stops the previous sound.
 */
package com.jaldeno.phrasebook;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class SoundPlayer {

	public SoundPlayer(String soundsDir, String internalDir,
			String recordingsDir) {
		// Each new SoundPlayer replaces the static instance, so the most recently built one serves
		// all static calls.
		instance = this;
		this.soundsDir = soundsDir;
		this.internalDir = internalDir;
		this.recordingsDir = recordingsDir;
	}

	/**
	 * Does nothing until a SoundPlayer has been constructed.
	 */
	public static void stop() {
		if (instance != null)
			instance.stopTrack();
	}

	public static void playSound(int soundId, boolean secondLanguage) {
		// negative ids refer to recorded files instead of packed sounds
		if (soundId < 0) {
			playFile(UserDbHelper.recordFile(instance.recordingsDir, soundId).toString());
			return;
		}
		// secondLanguage picks track 1; an unloaded track plays nothing.
		if (instance.tracks[secondLanguage ? 1 : 0] == null)
			return;
		byte amr[] = instance.tracks[secondLanguage ? 1 : 0].readEntry(soundId);
		// genAMR turns the stored entry into 16-bit samples; null or empty output plays nothing.
		short pcm[] = PBJNIInterface.genAMR(amr);
		if (instance == null || pcm == null || pcm.length == 0)
			return;
		instance.stopTrack();
		try {
			// The buffer size is in bytes and each 16-bit sample takes two, so 16000 samples give
			// 32000 bytes, one second of 16 kHz mono. MODE_STATIC needs the whole clip written
			// before play.
			instance.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STATIC);
			instance.audioTrack.write(pcm, 0, pcm.length);
			instance.audioTrack.play();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			instance.audioTrack = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			instance.audioTrack = null;
		}
		return;
	}

	public static void loadTracks(LanguageConfig config, int langA, int langB) {
		if (instance != null) {
			// langA goes to track 0 and langB to track 1, matching playSound's secondLanguage.
			instance.loadTrack(config.getLanguage(langA), 0);
			instance.loadTrack(config.getLanguage(langB), 1);
		}
	}

	private void loadTrack(LanguageEntry soundset, int slot) {
		// An open file in the slot is closed, and the slot is cleared so a failed load leaves it
		// empty.
		if (tracks[slot] != null)
			tracks[slot].close();
		tracks[slot] = null;
		// Only sets with exactly one audio file load. Other devices try the internal directory
		// first, and try the sounds directory only when that fails and external storage reports
		// mounted.
		if (soundset == null || 1 != soundset.audioFiles.length)
			return;
		// these devices keep sound files under phrbook/<language>
		if (Store.LUX == AppConfig.store
				|| Store.ITRAVL2 == AppConfig.store) {
			// eLang.fromInt maps the sound set id to a language whose abbr3, lowercased, names the
			// folder. For example, soundsDir /sd, abbr3 ENG and file a.dat give
			// /sd/phrbook/eng/a.dat.
			eLang elang = eLang.fromInt(soundset.id);
			loadFile(slot, (new StringBuilder(String.valueOf(soundsDir)))
					.append("/phrbook/")
					.append(elang.abbr3.toLowerCase()).append("/")
					.append(soundset.audioFiles[0].name).toString());
		} else if (!loadFile(slot, (new StringBuilder(String.valueOf(internalDir)))
				.append("/").append(soundset.audioFiles[0].name).toString())
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			loadFile(slot, (new StringBuilder(String.valueOf(soundsDir)))
					.append("/").append(soundset.audioFiles[0].name).toString());
	}

	/**
	 * Stops the current sound, then reuses one MediaPlayer, whose reset lets setDataSource be
	 * called again. prepare blocks the caller until the file is ready, and only IOException is
	 * caught.
	 */
	public static void playFile(String path) {
		stop();
		try {
			if (instance.mediaPlayer == null)
				instance.mediaPlayer = new MediaPlayer();
			instance.mediaPlayer.reset();
			instance.mediaPlayer.setDataSource(path);
			instance.mediaPlayer.prepare();
			instance.mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The array already holds PCM bytes, so its length is the buffer size with no doubling.
	 */
	public static void playBytes(byte pcm[]) {
		if (instance == null || pcm == null || pcm.length == 0)
			return;
		instance.stopTrack();
		try {
			instance.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
			instance.audioTrack.write(pcm, 0, pcm.length);
			instance.audioTrack.play();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			instance.audioTrack = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			instance.audioTrack = null;
		}
		return;
	}

	/**
	 * Returns true only when the file exists and IndexedDataFile.open succeeds, and only then
	 * fills the slot.
	 */
	private static boolean loadFile(int slot, String path) {
		boolean loaded = false;
		if (!(new File(path)).exists())
			return loaded;
		IndexedDataFile dataFile = new IndexedDataFile();
		if (dataFile.open(path, 0L)) {
			instance.tracks[slot] = dataFile;
			loaded = true;
		} else {
			loaded = false;
		}
		return loaded;
	}

	/**
	 * Reports whether that language's slot holds an open file.
	 */
	public static boolean isLoaded(boolean secondLanguage) {
		return instance.tracks[secondLanguage ? 1 : 0] != null;
	}

	/**
	 * Closes and clears both slots; loadTracks must run again before packed sounds can play.
	 */
	public static void releaseAll() {
		if (instance == null)
			return;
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
	private String soundsDir = "";
	private String recordingsDir = "";
	private String internalDir = "";
	private AudioTrack audioTrack = null;
	private MediaPlayer mediaPlayer = null;
	private static SoundPlayer instance = null;

}
