package com.valvinia.commonbankappservices.recordUtils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the microphone as 16-bit mono PCM at the current WaveHeader's sample rate into
 * RecorderUtils' raw file (on a thread of the given name), and turns a raw capture into a WAVE file
 * in the current header's format (16-bit PCM, or 8-bit A-law).
 */
public class Recorder {

	private final String name;
	private AudioRecord audioRecord;
	private Thread thread;
	private volatile boolean recording;

	public Recorder(String name) {
		this.name = name;
	}

	/** The WAVE file that copyWaveFile writes. */
	public String getFilename() {
		return RecorderUtils.getFileNameWithoutExtension() + ".wav";
	}

	public void start() throws IOException {
		final WaveHeader header = WaveHeader.current();
		int minSize = AudioRecord.getMinBufferSize(header.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		final int bufferSize = Math.max(Math.max(minSize, header.bufferSize), 1024);
		final OutputStream out = new BufferedOutputStream(new FileOutputStream(RecorderUtils.getTempFilename()));
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, header.sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioRecord.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = new byte[bufferSize];
				try {
					while (recording) {
						int read = audioRecord.read(data, 0, bufferSize);
						if (read > 0) {
							out.write(data, 0, read);
						}
					}
				} catch (IOException ignored) {
				} finally {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			}
		}, name);
		thread.start();
	}

	public void stop() {
		recording = false;
		if (thread != null) {
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	/** Writes the raw 16-bit capture inFile as a WAVE file outFile in the current header's format. */
	public void copyWaveFile(String inFile, String outFile) {
		WaveHeader header = WaveHeader.current();
		boolean alaw = header.format == WaveHeader.FORMAT_ALAW;
		try {
			InputStream in = new FileInputStream(inFile);
			OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
			try {
				int rawLength = (int) new File(inFile).length();
				header.write(out, alaw ? rawLength / 2 : rawLength);
				byte[] pair = new byte[2];
				int n;
				if (alaw) {
					while ((n = in.read(pair)) == 2 || (n == 1 && in.read(pair, 1, 1) == 1)) {
						out.write(linearToALaw((short) ((pair[0] & 0xff) | (pair[1] << 8))));
					}
				} else {
					byte[] buffer = new byte[4096];
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException ignored) {
		}
	}

	/** G.711 A-law encoding of one 16-bit sample. */
	static int linearToALaw(short sample) {
		int pcm = sample >> 3;
		int mask;
		if (pcm >= 0) {
			mask = 0xD5;
		} else {
			mask = 0x55;
			pcm = -pcm - 1;
		}
		int seg = 0;
		int[] segEnd = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
		while (seg < 8 && pcm > segEnd[seg]) {
			seg++;
		}
		if (seg >= 8) {
			return 0x7F ^ mask;
		}
		int aval = seg << 4;
		aval |= seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
		return aval ^ mask;
	}
}
