package com.lornebex.qinghu.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;

import java.util.Locale;

/**
 * The head of the player's chapter list: the book's name (running across when too long) and the
 * number of chapters.
 */
public class AudioPlayChapterHeaderView extends LinearLayout {

    private final TextView tvBookName;
    private final TextView tvChapterCnt;

    public AudioPlayChapterHeaderView(Context context) {
        this(context, null);
    }

    public AudioPlayChapterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_audio_chapter_header, this, true);
        tvBookName = findViewById(R.id.tv_header_book_name);
        tvChapterCnt = findViewById(R.id.tv_header_chapter_cnt);
    }

    /**
     * Shows the book (bookId names it) and its chapter count, and starts the name running.
     */
    public void setInfo(String bookName, int chapterCnt, String bookId) {
        tvBookName.setText(bookName);
        tvBookName.setSelected(true);
        tvChapterCnt.setText(String.format(Locale.getDefault(), "共%d章", chapterCnt));
    }

    public void stopMarquee() {
        tvBookName.setSelected(false);
    }
}
