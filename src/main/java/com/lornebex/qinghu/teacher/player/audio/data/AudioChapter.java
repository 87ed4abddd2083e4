package com.lornebex.qinghu.teacher.player.audio.data;

/**
 * One chapter of the play queue: where its sound is (uri), how long it lasts in milliseconds, its
 * content id and its title.
 */
public class AudioChapter {
    public String uri;
    public long duration;
    public String id;
    public String title;
}
