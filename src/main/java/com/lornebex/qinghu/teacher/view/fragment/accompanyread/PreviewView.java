/*
 * Shows a reading checkpoint preview with a video, a question list, guide text, push-time labels
 * and a button that opens the linked book. setData fills these views from a response and needs the
 * adapter that initView creates. openBook drives the button through controlBookReadButton. A click
 * disables the button while an asynchronous book lookup runs, then the book opens from a local
 * file or after a download, and the button is enabled again on success or failure. setPushTime,
 * setGuideTitle and notifyFinalLayout each change labels or visibility on their own.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.app.base.util.file.FileUtils;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.othershe.dutil.callback.SimpleDownloadCallback;
import com.sxreader.media.CommonVideoPlayer;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.PathConfig;
import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.qinghu.teacher.presenter.adapter.ComReadQusAdapter;
import com.lornebex.qinghu.teacher.util.CheckBookExistUtil;
import com.lornebex.qinghu.teacher.util.openbook.DownLoadBookUtil;
import com.lornebex.qinghu.teacher.util.openbook.OpenBookUtil;
import com.lornebex.qinghu.teacher.util.openbook.OpenNetBookTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PreviewView extends BaseView {

    @BindView(R.id.state_view_content)
    StateView stateViewContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_push_start_flag)
    TextView tvPushStartFlag;
    @BindView(R.id.video_player)
    CommonVideoPlayer videoPlayer;
    @BindView(R.id.tv_guide_content)
    TextView tvGuideContent;
    @BindView(R.id.tv_guide_content_title)
    TextView tvGuideContentTitle;
    @BindView(R.id.recycler_view_question)
    RecyclerView recyclerViewQus;
    @BindView(R.id.btn_read_book)
    Button btnReadBook;
    @BindView(R.id.fl_video_player)
    FrameLayout flVideoPlayer;


    /**
     * Created once in initView and reused: every setData call refreshes it and then hands it the
     * new question list, so it is null if setData runs before initView.
     */
    private ComReadQusAdapter mAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_preview;
    }

    @Override
    protected void initView() {
        // Vertical scrolling is turned off so the question list never scrolls by itself.
        recyclerViewQus.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //不可滑动
                return false;
            }
        });
        mAdapter = new ComReadQusAdapter(mActivity);
        recyclerViewQus.setAdapter(mAdapter);

        //按播放器宽度设置尺寸
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so sizing runs once. The
                // player's width is only known after layout and would read as 0 before it.
                videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int squareWidth = videoPlayer.getWidth();
                // The measured width is passed to the player. For example, a player laid out 720
                // px wide is given 720.
                videoPlayer.setNormalSize(squareWidth);
            }
        });

        videoPlayer.setOnVideoPlayListener(new CommonVideoPlayer.OnVideoPlayListener() {
            @Override
            public void start() {
                // Writes a behaviour log entry each time playback starts, using the serial that
                // FunctionBean.getJsonSerial builds from the given code.
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3427"));
            }

            @Override
            public void completeByDuration() {

            }
        });

        // The button starts in the clickable "阅读关联章节" state.
        controlBookReadButton(1);
    }

    public StateView getStateView() {
        return stateViewContent;
    }

    /**
     * A null response or null data shows the empty layout with "暂无数据" and leaves every other view
     * as it was.
     */
    public void setData(ResponsePreviewCheckPointInfo infoBean) {
        if (null != infoBean && null != infoBean.data) {
            videoPlayer.setUp(infoBean.data.videoUrl, "");
            // Progress is reset to 0 so that a newly loaded video starts from the beginning.
            videoPlayer.setCurrentProgress(0);
            videoPlayer.setThumbImage(infoBean.data.coverUrl);

            mAdapter.refreshData();
            mAdapter.setData(infoBean.data.questionEvents);

            // TextUtils.isEmpty treats null and "" alike, so a missing book content hides the
            // guide text entirely.
            if (TextUtils.isEmpty(infoBean.data.bookContent)) {
                tvGuideContent.setVisibility(View.GONE);
            } else {
                tvGuideContent.setVisibility(View.VISIBLE);
                tvGuideContent.setText(infoBean.data.bookContent);
            }

            // The click listener is replaced on each call, so a click always opens the book from
            // the most recent response passed in.
            btnReadBook.setOnClickListener(new OnSingleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(infoBean);
                }
            }));

            // The data layout is shown only after every view has been filled.
            stateViewContent.showDataLayout();
        } else {
            stateViewContent.showEmptyLayout("暂无数据");
        }
    }

    /**
     * The text has 8 characters. The 5-character prefix "推送日期：" (span 0–5) is coloured dark gray
     * and the 3 characters "已暂停" (span 5–8) are coloured red, and both keep a normal style.
     */
    private SpannableString getPauseFlagContent() {
        String content = "推送日期：已暂停";
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorTxtDarkGray)),
                0, "推送日期：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, "推送日期：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorRed)),
                "推送日期：".length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), "推送日期：".length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * pushTime is epoch milliseconds: it is compared with System.currentTimeMillis, and
     * DateFormat.format accepts a Number as a time, giving a "yyyy.MM.dd HH:mm" string in the
     * device locale.
     */
    public void setPushTime(ComPreviewCheckPointBean bean) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        String pushTime = sdf.format(bean.pushTime);
        tvTime.setText(String.format("推送日期：%s", pushTime));
        // Only type "edit" shows a push-status flag: status 1 shows "已推送" and status 0 shows
        // "未推送". Any other status leaves the flag as the previous call set it, and status 2
        // (paused) hides the flag.
        if (TextUtils.equals(bean.type, "edit")) {
            if (bean.status == 1) {
                tvPushStartFlag.setVisibility(View.VISIBLE);
                tvPushStartFlag.setText("已推送");
            } else if (bean.status == 0) {
                tvPushStartFlag.setVisibility(View.VISIBLE);
                tvPushStartFlag.setText("未推送");
            } else if (bean.status == 2) {
                //已暂停
                if (bean.pushTime < System.currentTimeMillis()) {
                    // The formatted time is overwritten with the red paused label only when the
                    // push time has already passed. A paused future push keeps showing its date.
                    tvTime.setText(getPauseFlagContent());
                }
                tvPushStartFlag.setVisibility(View.GONE);
            }
        } else {
            // Any other type, including null, hides the flag, because TextUtils.equals handles
            // null.
            tvPushStartFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 打开书籍
     */
    private void openBook(ResponsePreviewCheckPointInfo info) {
        //点击后，控制按钮不可点击
        controlBookReadButton(0);

        //开始打开书籍的请求
        new OpenNetBookTask().openBook(info.data.bookInfoId, new OpenNetBookTask.OpenBookCallback() {
            @Override
            public void openBookCallback(BookShelfBean bean) {
                // A null result means the lookup failed: the code shows a toast and makes the
                // button clickable again so the user can retry.
                if (null == bean) {
                    UICToast.instance().showNormalToast("加载失败");
                    controlBookReadButton(1);
                } else {
                    //请求获取的书对应的地址信息
                    String bookUrl = bean.getBookUrl();
                    // The local path is the download directory joined directly with the file name
                    // derived from the bean, and the same path is used for the existence check,
                    // the download target and the open call.
                    String bookName = CheckBookExistUtil.getBookFileName(bean);
                    String filePathName = PathConfig.DOWNLOAD_PATH + bookName;
                    //当前书籍信息传入关联信息，下载后或本地已有都带着打开
                    bean.bigBookId = info.data.bookId;
                    // Both ids are copied onto the bean before the local-or-download branch, so
                    // the opened book carries them on either path.
                    bean.companyReadTaskId = info.data.companyReadTaskId;

                    //检查本地bookName是否不存在,本地存在，不需要手动下载
                    if (FileUtils.checkFileExistFromLocal(filePathName)) {
                        // The book opens immediately from the existing file and the button is
                        // enabled again at once.
                        OpenBookUtil.init().openBookOnly(bean, filePathName);
                        controlBookReadButton(1);
                    } else {
                        //下载书籍文件
                        DownLoadBookUtil.init()
                                .setCallBack(new SimpleDownloadCallback() {
                                    @Override
                                    public void onStart(long fileSize, long totalSize, float progress) {
                                        // The button is set to the loading state only when the
                                        // reported total size is positive.
                                        if (totalSize > 0) {
                                            controlBookReadButton(0);
                                        }
                                    }

                                    @Override
                                    public void onFinish(File file) {
                                        //书籍下载完成后，再打开
                                        OpenBookUtil.init().openBookOnly(bean, filePathName);
                                        // The button is enabled again only after the downloaded
                                        // file has been opened.
                                        controlBookReadButton(1);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        // An error reading "正在下载中" (a download already running) is
                                        // ignored: no toast appears and the button stays disabled
                                        // until that download finishes or fails.
                                        if ("正在下载中".equals(msg)) {
                                            return;
                                        }
                                        UICToast.instance().showNormalToast("下载失败，请检查网络连接后重试");
                                        controlBookReadButton(1);
                                    }
                                })
                                .startDownLoad(1, filePathName, bookName, bookUrl);
                    }
                }
            }
        });
    }

    /**
     * 控制阅读按钮状态
     * 0-loading
     * 1-可点击
     * 2-下载中
     *
     * @param type 按钮状态
     */
    public void controlBookReadButton(int type) {
        // Type 0 and type 2 both disable the button and differ only in their text. Any value other
        // than 0, 1 or 2 leaves the button unchanged.
        if (type == 0) {
            btnReadBook.setText("打开中...");
            btnReadBook.setEnabled(false);
        } else if (type == 1) {
            btnReadBook.setText("阅读关联章节");
            btnReadBook.setEnabled(true);
        } else if (type == 2) {
            btnReadBook.setText("下载中...");
            btnReadBook.setEnabled(false);
        }
    }

    /**
     * true shows the "挑战条件" title and false shows "阅读指南". The guide text itself is untouched.
     */
    public void setGuideTitle(boolean isChanllge) {
        if (isChanllge) {
            tvGuideContentTitle.setText("挑战条件");
        } else {
            tvGuideContentTitle.setText("阅读指南");
        }
    }

    public void notifyFinalLayout(boolean isFinal) {
        // The final layout hides the video container and the read button together. The guide and
        // question views stay as they were.
        if (isFinal) {
            flVideoPlayer.setVisibility(View.GONE);
            btnReadBook.setVisibility(View.GONE);
        } else {
            flVideoPlayer.setVisibility(View.VISIBLE);
            btnReadBook.setVisibility(View.VISIBLE);
        }
    }

}
