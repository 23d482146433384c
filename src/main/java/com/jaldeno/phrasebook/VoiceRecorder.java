package com.jaldeno.phrasebook;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records 16-bit mono PCM at 16 kHz into memory. run() waits for setRecording(true) and records
 * until setRecording(false). The buffer is reset at the start of each run.
 */
public final class VoiceRecorder implements Runnable {

	/**
	 * -1 means not yet probed, 1 means available and 0 means unavailable. The result is kept for
	 * the life of the process.
	 */
	private static int cachedAvailability = -1;

	/**
	 * CHANNEL_IN_MONO exists only from API 5, so older releases use the deprecated constant.
	 */
	private static final int channelConfig = Build.VERSION_CODES.ECLAIR > Build.VERSION.SDK_INT ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_IN_MONO;

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final Object lock = new Object();	
	private volatile boolean recording;
	private int level;
	private volatile boolean paused;

	public VoiceRecorder() {
		synchronized(lock) {
			this.paused = false;
		}
	}

	public static boolean isAvailable() {
		
		if (!AppConfig.audioInputDisabled) {
			if (-1 == cachedAvailability) {
				int bufferSize = AudioRecord.getMinBufferSize(16000, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

				// Returning here leaves the cache at -1, so the next call probes again.
				if (AudioRecord.ERROR_BAD_VALUE == bufferSize || AudioRecord.ERROR == bufferSize)
					return false;

				AudioRecord ar = null;

				try {
					
					// A throwaway recorder with the same settings as run() tests whether the
					// microphone opens. It is released at once, and any exception counts as
					// unavailable.
					ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
					cachedAvailability = AudioRecord.STATE_INITIALIZED == ar.getState() ? 1 : 0;
					ar.release();
					
				} catch (Exception e) {
					cachedAvailability = 0;
				}
			}
			
			return 1 == cachedAvailability;
		} else {
			return false;
		}
	}

	public final void setRecording(boolean recording) {
		synchronized(lock) {
			this.recording = recording;
			
			// This wakes run() while it waits to start. Setting false needs no notify because the
			// recording loop checks the flag on every pass.
			if (this.recording)
				lock.notify();
		}
	}

	public final byte[] getRecordedBytes() {
		synchronized(lock) {
			// Returns a copy. While recording it can lag behind by bytes still held in the
			// BufferedOutputStream, which run() flushes only when it closes the stream.
			return buffer.toByteArray();
		}
	}

	public final int getLevel() {
		synchronized(lock) {
			// Stays 0 until a read of more than 100 bytes produces an estimate.
			return level;
		}
	}

	// Reads 16-bit mono PCM at 16 kHz from the microphone into the in-memory buffer.

	public final void run() {

		// Block until we are told to start.

		synchronized(this.lock) {
			// The loop guards against spurious wakeups. An interrupt while waiting ends the thread
			// with an exception.
			while (!this.recording) {
				try {
					this.lock.wait();
				} catch (InterruptedException e) {
					throw new IllegalStateException("Wait() interrupted!", e);
				}
			}
		}

		this.buffer.reset();
		
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(this.buffer);	
		DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);

		// Set thread priority (Android specific)

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		// Set up the AudioRecord instance

		int bufferSize = AudioRecord.getMinBufferSize(16000, channelConfig, AudioFormat.ENCODING_PCM_16BIT) * 2;
		// The buffer is twice the minimum size, and each read below asks for that whole size.
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		// See if we managed to actually instantiate the object.

		if (AudioRecord.STATE_INITIALIZED != audioRecord.getState()) {
			// The microphone could not be opened. The thread ends and the buffer stays empty after
			// the reset.
			audioRecord.release();
			return;
		}

		// Run the loop

		byte[] tempBuffer = new byte[bufferSize];
		audioRecord.startRecording();

		while (this.recording) {

			synchronized(this.lock) {
                if (this.paused) {
                    try {
						this.lock.wait(250);
					} catch (InterruptedException e) {
						throw new IllegalStateException("Wait() interrupted!", e);
					}

                    continue;
				}
			}

			int bytesRead = audioRecord.read(tempBuffer, 0, bufferSize);

			// Check for errors

			if (AudioRecord.ERROR_INVALID_OPERATION == bytesRead)
				throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
			else if (AudioRecord.ERROR_BAD_VALUE == bytesRead)
				throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
			else if (AudioRecord.ERROR_INVALID_OPERATION == bytesRead)
				throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");

			// Estimate the signal level from sampled values

			if (100 < bytesRead) {
				
				// The 100-byte floor keeps maximumSampleLength at 50 or more and sampleStep at 2
				// or more. A zero step would loop forever. Example: 640 bytes read gives 250 and a
				// step of 12.
				int maximumSampleLength = 500 < bytesRead ? 250 : bytesRead / 2;
				ByteBuffer byteBuffer = ByteBuffer.wrap(tempBuffer, 0, 2 * maximumSampleLength).order(ByteOrder.LITTLE_ENDIAN);
				long magnitudeSum = 0;
				int sampleStep = maximumSampleLength / 20;

				for (int i = 0; maximumSampleLength > i; i += sampleStep)
					magnitudeSum += Math.abs(byteBuffer.getShort(i));

				// The mean magnitude lies in 0..32768. The next line maps L to 32768 - (32768 -
				// L)^2 / 32768, so L = 16384 gives 24576. The square is at most 2^30, which fits
				// in an int.
				// Set under the lock that getLevel takes, so a reader never sees the unmapped mean.
				synchronized(this.lock) {
					this.level = (int) (magnitudeSum / 20);

					// Map the level non-linearly onto the range 0..32768
					
					this.level = Short.MAX_VALUE + 1 - ((Short.MAX_VALUE + 1 - this.level) * (Short.MAX_VALUE + 1 - this.level) / (Short.MAX_VALUE + 1));
				}
			}

			// Append the bytes to the in-memory byte array.

			try {
				// Only bytesRead bytes are appended, because tempBuffer is reused on every pass.
				dataOutputStream.write(tempBuffer, 0, bytesRead);
			} catch (IOException e) {
				throw new IllegalStateException("dataOutputStreamInstance.writeShort(curVal)");
			}
		}

		// We are done so clear up after ourselves

		audioRecord.stop();

		try {
			// Closing flushes the buffered tail into the byte buffer. Without it, getRecordedBytes
			// would miss the end of the recording.
			bufferedOutputStream.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot close buffered writer.");
		}

		audioRecord.release();
	}
}
