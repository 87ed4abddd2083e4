// Stand-in for the speech SDK's WavFileWriter: saves a session's recorded audio as a WAV file.
package com.quavador.common;

import com.quavador.recorder.AIRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A 16-bit mono PCM WAV file at the recorder's sample rate; closeWav writes the sizes.
 */
public class WavFileWriter {

    private RandomAccessFile file;
    private int sampleRate;
    private int dataSize;

    public static WavFileWriter createWavFileWriter(File file, AIRecorder recorder) {
        WavFileWriter writer = new WavFileWriter();
        writer.sampleRate = recorder.getSampleRate();
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            writer.file = new RandomAccessFile(file, "rw");
            writer.file.setLength(0);
            writer.file.write(header(writer.sampleRate, 0));
        } catch (IOException e) {
            Logger.error("WavFileWriter", "cannot write " + file + ": " + e.getMessage());
            writer.file = null;
        }
        return writer;
    }

    public synchronized void writeWavData(byte[] data) {
        if (file == null) {
            return;
        }
        try {
            file.write(data);
            dataSize += data.length;
        } catch (IOException e) {
            Logger.error("WavFileWriter", e.getMessage());
        }
    }

    public synchronized void closeWav() {
        if (file == null) {
            return;
        }
        try {
            file.seek(0);
            file.write(header(sampleRate, dataSize));
            file.close();
        } catch (IOException e) {
            Logger.error("WavFileWriter", e.getMessage());
        }
        file = null;
    }

    private static byte[] header(int sampleRate, int dataSize) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        return b.array();
    }
}
