// Stand-in for the speech SDK's AIRecorder (older SDK): the microphone. Here the "microphone" hears
// the audio source its caller names, a WAV file (path or File) or a buffer (WAV or raw 16-bit mono
// PCM bytes), in real time, 100 ms a buffer, and silence once the source is over.
package com.quavador.recorder;

import com.quavador.AIError;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One recording at a time, heard by every registered listener. Each recording starts at the
 * beginning of the source, or, with one-shot enabled, where the previous recording stopped.
 */
public class AIRecorder {

    /** The source cannot be read. */
    public static final int ERR_SOURCE = 70901;

    private static long lastSessionId;

    private final Object source;
    private final int sampleRate;
    private final Set<RecorderListener> listeners = new LinkedHashSet<>();
    private final Set<RecorderListener> users = new LinkedHashSet<>();
    private Thread thread;
    private long sessionId;
    private byte[] pcm;
    private int position;
    private boolean oneShot;
    private boolean announced;

    AIRecorder(Object source, int sampleRate) {
        this.source = source;
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Registers the listener and starts a recording unless one is running.
     *
     * @return the id of the recording the listener hears
     */
    public long startRecording(RecorderListener listener) {
        long session;
        boolean joined;
        synchronized (this) {
            joined = thread != null && announced && !listeners.contains(listener);
            listeners.add(listener);
            users.add(listener);
            if (thread == null) {
                sessionId = ++lastSessionId;
                oneShot = false;
                announced = false;
                final long id = sessionId;
                thread = new Thread(() -> record(id), "AIRecorder-" + id);
                thread.setDaemon(true);
                thread.start();
            }
            session = sessionId;
        }
        if (joined) {
            listener.onRecordStarted(session);
        }
        return session;
    }

    /** The recording just started continues the source where the previous one stopped. */
    public synchronized void enableOneShot() {
        oneShot = true;
    }

    public synchronized boolean isRegistered(RecorderListener listener) {
        return listeners.contains(listener);
    }

    /** The listener hears no more of the recording; the recording stops when nobody listens. */
    public void unregister(RecorderListener listener) {
        long session;
        synchronized (this) {
            if (!listeners.remove(listener)) {
                return;
            }
            session = sessionId;
            if (listeners.isEmpty()) {
                thread = null;
            }
        }
        listener.onRecordStopped(session);
    }

    public void release() {
        List<RecorderListener> stopped;
        List<RecorderListener> told;
        long session;
        synchronized (this) {
            stopped = new ArrayList<>(listeners);
            told = new ArrayList<>(users);
            listeners.clear();
            users.clear();
            thread = null;
            session = sessionId;
        }
        for (RecorderListener l : stopped) {
            l.onRecordStopped(session);
        }
        for (RecorderListener l : told) {
            l.onRecordReleased();
        }
    }

    private void record(long session) {
        byte[] data;
        try {
            data = pcm();
        } catch (IOException e) {
            List<RecorderListener> failed;
            synchronized (this) {
                failed = new ArrayList<>(listeners);
                listeners.clear();
                thread = null;
            }
            for (RecorderListener l : failed) {
                l.onException(new AIError(ERR_SOURCE, "无法读取音频源: " + e.getMessage()));
            }
            return;
        }
        List<RecorderListener> starting;
        synchronized (this) {
            starting = sessionId == session ? new ArrayList<>(listeners) : new ArrayList<>();
            announced = true;
        }
        for (RecorderListener l : starting) {
            l.onRecordStarted(session);
        }
        int chunk = sampleRate / 10 * 2;
        boolean first = true;
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (thread == null || sessionId != session) {
                    return;
                }
                // enableOneShot comes right after startRecording, before the first buffer is full
                if (first && !oneShot) {
                    position = 0;
                }
                first = false;
                byte[] buffer = new byte[chunk];
                if (position < data.length) {
                    System.arraycopy(data, position, buffer, 0, Math.min(chunk, data.length - position));
                }
                position += chunk;
                for (RecorderListener l : listeners) {
                    l.onBufferReceived(session, buffer, chunk);
                }
            }
        }
    }

    /** The PCM samples of the source: the data chunk of a WAV, or the bytes as they are. */
    private synchronized byte[] pcm() throws IOException {
        if (pcm != null) {
            return pcm;
        }
        byte[] bytes;
        if (source instanceof byte[]) {
            bytes = (byte[]) source;
        } else if (source != null) {
            bytes = Files.readAllBytes(new File(source.toString()).toPath());
        } else {
            throw new IOException("no audio source");
        }
        pcm = bytes;
        if (bytes.length < 12 || !"RIFF".equals(new String(bytes, 0, 4)) || !"WAVE".equals(new String(bytes, 8, 4))) {
            return pcm;
        }
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int at = 12;
        while (at + 8 <= bytes.length) {
            int size = b.getInt(at + 4);
            if ("data".equals(new String(bytes, at, 4))) {
                pcm = new byte[Math.min(size, bytes.length - at - 8)];
                System.arraycopy(bytes, at + 8, pcm, 0, pcm.length);
                return pcm;
            }
            at += 8 + size + (size & 1);
        }
        pcm = null;
        throw new IOException("WAV without data");
    }
}
