package com.lornebex.qinghu.teacher.player.audio;

import com.lornebex.qinghu.teacher.data.bean.AudioChapterBean;
import com.lornebex.qinghu.teacher.player.audio.data.AudioChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue: the chapters of the audio book being listened to, in order.
 */
public class AudioUtil {

    private static final List<AudioChapter> sChapters = new ArrayList<>();

    /**
     * Makes these chapters the play queue.
     */
    public static void setPlayQueue(List<AudioChapterBean> beans) {
        sChapters.clear();
        for (AudioChapterBean bean : beans) {
            AudioChapter chapter = new AudioChapter();
            chapter.uri = bean.audioListenUrl;
            chapter.duration = bean.audioListenUrlTime;
            chapter.id = bean.contentId;
            chapter.title = bean.contentsDetail;
            sChapters.add(chapter);
        }
    }

    /**
     * The chapter of the queue with this content id, or null.
     */
    public static AudioChapter getAudioChapterById(String contentId) {
        return getChapterBeside(contentId, 0);
    }

    /**
     * The chapter after (step 1) or before (step -1) the one with this content id (step 0: that
     * one), or null past the ends of the queue or when no chapter has that id.
     */
    public static AudioChapter getChapterBeside(String contentId, int step) {
        int index = indexOf(contentId);
        if (index < 0 || index + step < 0 || index + step >= sChapters.size()) {
            return null;
        }
        return sChapters.get(index + step);
    }

    private static int indexOf(String contentId) {
        for (int i = 0; i < sChapters.size(); i++) {
            if (sChapters.get(i).id.equals(contentId)) {
                return i;
            }
        }
        return -1;
    }
}
