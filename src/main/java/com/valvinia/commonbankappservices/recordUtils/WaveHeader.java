package com.valvinia.commonbankappservices.recordUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The header of the WAVE files that the voice login and voice registration send: the format
 * (1 PCM, 6 A-law), channels, sample rate, bits per sample and the capture buffer size. Building
 * one makes it the header of the next recordings (Recorder and copyWaveFile read it).
 */
public class WaveHeader {

	static final short FORMAT_PCM = 1;
	static final short FORMAT_ALAW = 6;

	private static WaveHeader current = new WaveHeader(FORMAT_PCM, (short) 1, 8000, (short) 16, 0, false);

	final short format;
	final short numChannels;
	final int sampleRate;
	final short bitsPerSample;
	final int bufferSize;

	public WaveHeader(short format, short numChannels, int sampleRate, short bitsPerSample, int bufferSize) {
		this(format, numChannels, sampleRate, bitsPerSample, bufferSize, true);
	}

	private WaveHeader(short format, short numChannels, int sampleRate, short bitsPerSample, int bufferSize, boolean use) {
		this.format = format;
		this.numChannels = numChannels;
		this.sampleRate = sampleRate;
		this.bitsPerSample = bitsPerSample;
		this.bufferSize = bufferSize;
		if (use) {
			current = this;
		}
	}

	static WaveHeader current() {
		return current;
	}

	/** Writes the 44-byte RIFF/WAVE header for dataLength bytes of samples. */
	void write(OutputStream out, int dataLength) throws IOException {
		int byteRate = sampleRate * numChannels * bitsPerSample / 8;
		writeString(out, "RIFF");
		writeInt(out, 36 + dataLength);
		writeString(out, "WAVE");
		writeString(out, "fmt ");
		writeInt(out, 16);
		writeShort(out, format);
		writeShort(out, numChannels);
		writeInt(out, sampleRate);
		writeInt(out, byteRate);
		writeShort(out, (short) (numChannels * bitsPerSample / 8));
		writeShort(out, bitsPerSample);
		writeString(out, "data");
		writeInt(out, dataLength);
	}

	private static void writeString(OutputStream out, String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			out.write(s.charAt(i));
		}
	}

	private static void writeInt(OutputStream out, int v) throws IOException {
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
	}

	private static void writeShort(OutputStream out, short v) throws IOException {
		out.write(v);
		out.write(v >> 8);
	}
}
