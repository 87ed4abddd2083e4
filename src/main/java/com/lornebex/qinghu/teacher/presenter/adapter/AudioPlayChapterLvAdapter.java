/*
 * Feeds a ListView with audio chapters and keeps its own copy of the chapter list plus the content
 * id of the chapter now playing. setData and setCurrentChapter both call notifyDataSetChanged, so
 * the list rebuilds its rows through getView. getView recolours each title by comparing the
 * chapter's contentId with the current id. The first/last checks tell a caller whether a content
 * id sits at either end of the list, and taps go to whatever listener is set when the tap happens.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AudioChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of the audio book in the player's list: title and length, the chapter playing in
 * the theme colour. A tap on a chapter goes to the chapter click listener.
 */
public class AudioPlayChapterLvAdapter extends BaseAdapter {

    public interface OnChapterClickListener {
        void onChapterClick(AudioChapterBean chapter);
    }

    private final Activity mActivity;
    private final List<AudioChapterBean> mData = new ArrayList<>();
    /**
     * Null until a chapter is set; while null no row is highlighted, because equals(null) is
     * false.
     */
    private String mCurrentContentId;
    private OnChapterClickListener mListener;

    public AudioPlayChapterLvAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnChapterClickListener(OnChapterClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Shows these chapters in place of the earlier ones.
     */
    public void setData(List<AudioChapterBean> data) {
        mData.clear();
        // The chapters are copied into the adapter's own list, so later changes to the caller's
        // list don't reach the rows until setData runs again.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setCurrentChapter(String contentId) {
        mCurrentContentId = contentId;
        notifyDataSetChanged();
    }

    public void setCurrentChapter(AudioChapterBean chapter) {
        setCurrentChapter(chapter.contentId);
    }

    public boolean isFirstInPlayQueue(String contentId) {
        // An empty list answers false for any id rather than failing on get(0); the last-item
        // check below works the same way.
        return !mData.isEmpty() && mData.get(0).contentId.equals(contentId);
    }

    public boolean isLastInPlayQueue(String contentId) {
        return !mData.isEmpty() && mData.get(mData.size() - 1).contentId.equals(contentId);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AudioChapterBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row keeps its inflated views; only a new row is inflated, with attachToRoot
            // false because the ListView adds the row itself.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_audio_chapter, parent, false);
        }
        AudioChapterBean chapter = getItem(position);
        TextView tvTitle = convertView.findViewById(R.id.tv_chapter_title);
        TextView tvTime = convertView.findViewById(R.id.tv_chapter_time);
        tvTitle.setText(chapter.contentsDetail);
        // The length is divided by 1000 and formatted as elapsed seconds: 95000 gives 95 seconds,
        // shown as 01:35.
        tvTime.setText(DateUtils.formatElapsedTime(chapter.audioListenUrlTime / 1000));
        int color = chapter.contentId.equals(mCurrentContentId) ? R.color.colorThemeTeacher : R.color.colorThemeTxt;
        tvTitle.setTextColor(ContextCompat.getColor(mActivity, color));
        // The listener is set again on every bind, so a recycled row points at the chapter it now
        // shows; mListener is read at tap time, so a listener set after binding still gets the
        // tap.
        convertView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChapterClick(chapter);
            }
        });
        return convertView;
    }
}
