package com.tencent.mobileqq.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone (16-bit mono PCM) into an AMR-NB file on its RecordThread: the thread
 * reads the PCM, measures its level, hands the 20 ms frames (160 bytes) to the listeners, encodes
 * them (the device's AMR-NB encoder) and writes them after the "#!AMR\n" header, telling the
 * callback as it goes.
 */
public class AmrRecorder {
	/** Told each PCM frame, before and after it is encoded. */
	public interface PcmListener {
		void onPcmFrame(byte[] pcm, int offset, int len);

		void onPcmFrameEnd(byte[] pcm, int offset, int len);
	}

	/** Told each PCM frame. */
	public interface FrameListener {
		void onFrame(byte[] pcm, int offset, int len);
	}

	/** The bytes of the file, written through to the file as they come. */
	static class FileStream extends ByteArrayOutputStream {
		final FileOutputStream file;

		FileStream(String path) throws IOException {
			file = new FileOutputStream(path);
		}

		@Override
		public synchronized void write(byte[] b, int off, int len) {
			super.write(b, off, len);
			try {
				file.write(b, off, len);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void close() throws IOException {
			file.close();
		}
	}

	static final int BUFFER_MS = 2500;
	final Context context;
	RecordCallback callback;
	PcmListener pcmListener;
	FrameListener frameListener;
	volatile String fileName;
	AudioRecord audioRecord;
	FileStream outputStream;
	final float[] meter = new float[1];
	volatile int currentLevel;
	AudioManager audioManager;
	int savedMode = -1;
	volatile RecordThread recordThread;
	private QQRecorder$RecorderParam param = RecordParams.getRecorderParam(null, false);
	private MediaCodec encoder;

	public AmrRecorder(Context context, RecordCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setRecorderParam(QQRecorder$RecorderParam param) {
		this.param = param;
	}

	public void setPcmListener(PcmListener l) {
		pcmListener = l;
	}

	public void setFrameListener(FrameListener l) {
		frameListener = l;
	}

	/** The PCM that the driver keeps, ms. */
	static int getBufferMillis() {
		return BUFFER_MS;
	}

	/** Milliseconds of len bytes of 8 kHz 16-bit mono PCM. */
	static double toDuration(long len) {
		return len / 16.0;
	}

	public boolean isRecording() {
		return recordThread != null;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	/** Starts recording into the file at path on a new RecordThread; false while one runs. */
	public synchronized boolean startRecord(String path) {
		if (recordThread != null) {
			return false;
		}
		recordThread = new RecordThread(this, path);
		recordThread.start();
		return true;
	}

	public synchronized void stopRecord() {
		if (recordThread != null) {
			recordThread.running = false;
		}
	}

	/** Opens the microphone, the encoder and the file (on the record thread). */
	void prepare() throws IOException {
		int rate = param.sampleRate;
		int min = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		int size = Math.max(min, rate * 2 * BUFFER_MS / 1000);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		if (param.inCommunicationMode && context != null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			savedMode = audioManager.getMode();
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, rate, 1);
		format.setInteger(MediaFormat.KEY_BIT_RATE, param.bitRate);
		encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		encoder.start();
		outputStream = new FileStream(fileName);
	}

	void start() {
		audioRecord.startRecording();
	}

	/** The AMR frames of len bytes of PCM. */
	byte[] encode(byte[] pcm, int len) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int in = encoder.dequeueInputBuffer(10000);
		if (in >= 0) {
			ByteBuffer buf = encoder.getInputBuffer(in);
			buf.clear();
			buf.put(pcm, 0, len);
			encoder.queueInputBuffer(in, 0, len, 0, 0);
		}
		for (int o; (o = encoder.dequeueOutputBuffer(info, 10000)) >= 0;) {
			ByteBuffer buf = encoder.getOutputBuffer(o);
			byte[] frame = new byte[info.size];
			buf.position(info.offset);
			buf.get(frame);
			out.write(frame, 0, frame.length);
			encoder.releaseOutputBuffer(o, false);
		}
		return out.toByteArray();
	}

	/** Closes the encoder and the file. */
	void cleanup() throws IOException {
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
		if (outputStream != null) {
			outputStream.close();
		}
	}
}
