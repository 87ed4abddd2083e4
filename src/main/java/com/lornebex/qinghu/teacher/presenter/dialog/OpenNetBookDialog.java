/*
 * Shows a bottom-anchored dialog that finds a book by id and then opens a local copy or downloads
 * it first, reporting each stage in the dialog. createDialog binds the widgets and calls sync.
 * sync prefers the current user's shelf record in LitePal and otherwise fetches the record through
 * OpenNetBookTask. bookInfo opens the file if it is already under PathConfig.DOWNLOAD_PATH, or
 * hands off to downLoadBook. After a download, updateBookShelfBean fills in metadata on an io
 * thread before the book is opened on the main thread. The isOpen flag blocks re-entry until
 * dismiss clears it.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.base.util.file.LocalFileTypeFilter;
import com.othershe.dutil.callback.SimpleDownloadCallback;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.PathConfig;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.player.audio.AudioService;
import com.lornebex.qinghu.teacher.util.CheckBookExistUtil;
import com.lornebex.qinghu.teacher.util.openbook.DownLoadBookUtil;
import com.lornebex.qinghu.teacher.util.openbook.OpenBookUtil;
import com.lornebex.qinghu.teacher.util.openbook.OpenNetBookTask;

import java.io.File;

import org.litepal.LitePal;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import top.zibin.luban.EpubInfoResolver;
import top.zibin.luban.bean.EpubBookInfo;

/**
 * 网络打开
 */
public class OpenNetBookDialog extends AlertDialog {
    private TextView tvTips;
    /** Inflated once: an AlertDialog keeps the view it was first shown with. */
    private View contentView;

    Activity activity;

    public OpenNetBookDialog(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Set at the start of createDialog and cleared only in dismiss, so a second createDialog call
     * while the dialog is up does nothing, even with a different id.
     */
    private boolean isOpen = false;

    public void createDialog(String id) {
        if (isOpen) {
            return;
        }
        isOpen = true;
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_open_net_book, null);
            setView(contentView, 0, 0, 0, 0);//设置边距为0
        }
        setCancelable(true);
        show();
        // The window attributes are changed after show(), on the window that now exists: full
        // screen width, content height, anchored to the bottom edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // The widgets are looked up on every call, but always from the single inflated
        // contentView, so they are the same views each time.
        tvTips = contentView.findViewById(R.id.tv_tips);
        tvProgress = contentView.findViewById(R.id.tv_progress);
        progressBar = contentView.findViewById(R.id.progress_bar);
        btnSubmit = contentView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(v -> {
            dismiss();
        });
        // Runs last so that every widget field is bound before any tip or progress update can
        // reach it.
        sync(id);
    }

    public void dismiss() {
        super.dismiss();
        isOpen = false;
    }

    TextView tvProgress;
    ProgressBar progressBar;
    private Button btnSubmit;


    final void setTips(String tips) {
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(tips);
        // Both "打开中..." and "解析图书成功，打开中..." contain this text, so each successful open closes the
        // dialog one second later. Failure tips leave it open.
        if (tips.contains("打开中")) {
            tvTips.postDelayed(() -> dismiss(), 1000);
        }
    }

    /**
     * 先查本地书架，不存在则通过网络获取图书信息
     */
    private void sync(String id) {
        // Matches the current user's id and the given id as basicBookId. findFirst returns null
        // when no row matches, which sends the lookup to the network.
        BookShelfBean bookShelfBean = LitePal.where("createUserId=? and basicBookId=?", UserConfig.getCurrentUser().userId, id).findFirst(BookShelfBean.class);
        if (bookShelfBean == null) {
            new OpenNetBookTask().openBook(id, result -> {
                if (result == null) {
                    setTips("加载失败");
                    return;
                }
                bookInfo(result);
            });
        } else {
            bookInfo(bookShelfBean);
        }
    }

    private void bookInfo(BookShelfBean bean) {
        String filename = CheckBookExistUtil.getBookFileName(bean);
        // The file name is appended directly to DOWNLOAD_PATH, with no separator added here.
        String path = PathConfig.DOWNLOAD_PATH + filename;
        if (new File(path).exists()) {
            setTips("打开中...");
            tvProgress.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Audio that is playing is stopped before the book opens. The same step follows a
            // download.
            AudioService.stopAudioPlayService(getContext());//关闭其他正在播放的音频
            OpenBookUtil.init().openBook(bean, path);
        } else {
            downLoadBook(bean, filename);
        }
    }

    private void downLoadBook(BookShelfBean bean, String filename) {
        String url = bean.getBookUrl();
        int type = bean.getType();
        // Any URL containing "http" forces download type 0 and overrides the bean's own type.
        // Otherwise the bean's type is passed through unchanged.
        if (url.contains("http")) {
            type = 0;
        }
        DownLoadBookUtil.init()
                .setCallBack(new SimpleDownloadCallback() {
                    @Override
                    public void onStart(long progress, long total, float percent) {
                        // Every callback makes its view changes inside runOnUiThread, so the views
                        // are touched only on the main thread, whatever thread the downloader
                        // calls from.
                        activity.runOnUiThread(() -> {
                            setTips("正在下载...");
                            tvProgress.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            // The label shows the float as it is, for example 42.5 becomes
                            // "42.5%", while the bar gets the truncated int 42.
                            tvProgress.setText(percent + "%");
                            progressBar.setProgress((int) percent);
                        });
                    }

                    @Override
                    public void onProgress(long progress, long total, float percent) {
                        activity.runOnUiThread(() -> {
                            tvProgress.setText(percent + "%");
                            progressBar.setProgress((int) percent);
                        });
                    }

                    @Override
                    public void onFinish(File file) {
                        activity.runOnUiThread(() -> {
                            setTips("下载成功，解析图书中...");
                            // updateBookShelfBean does EPUB parsing and file work on an io thread,
                            // and its result comes back on the main thread. A null result means
                            // metadata could not be read.
                            Observable.<BookShelfBean>create(subscriber -> subscriber.onNext(updateBookShelfBean(bean, file.getPath())))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<BookShelfBean>() {
                                        @Override
                                        public void onNext(BookShelfBean bookShelfBean) {
                                            super.onNext(bookShelfBean);
                                            if (bookShelfBean == null) {
                                                setTips("解析图书失败");
                                                return;
                                            }

                                            setTips("解析图书成功，打开中...");
                                            AudioService.stopAudioPlayService(getContext());//关闭其他正在播放的音频
                                            // bean is the same object that updateBookShelfBean
                                            // just changed, so the book opens with the refreshed
                                            // name and author.
                                            OpenBookUtil.init().openBook(bean, file.getPath());
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            setTips("解析图书失败");
                                        }
                                    });
                        });
                    }

                    @Override
                    public void onError(String errorInfo) {
                        activity.runOnUiThread(() -> {
                            setTips("下载出错");
                            tvProgress.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        });
                    }
                })
                .startDownLoad(type, PathConfig.DOWNLOAD_PATH, filename, bean.getBookUrl());
    }

    /**
     * Changes the given bean in place and returns it, or returns null when an EPUB cannot be
     * resolved. The extension test ignores case, so "x.EPUB" counts. An EPUB whose author is
     * already set is not parsed again. Any other file keeps its metadata and only has its name
     * trimmed.
     */
    final BookShelfBean updateBookShelfBean(BookShelfBean bookShelfBean, String path) {
        if (path.toLowerCase().endsWith(".epub")) {
            if (!TextUtils.isEmpty(bookShelfBean.getAuthor())) {
                return bookShelfBean;
            }
            EpubBookInfo epubBookInfo = EpubInfoResolver.getInstance()
                    .initWithEpubFile(path)
                    .startResolver();
            if (epubBookInfo == null) {
                return null;
            }
            bookShelfBean.setBookName(epubBookInfo.getBookName());
            bookShelfBean.setAuthor(epubBookInfo.getAuthor());
            bookShelfBean.setPublisher(epubBookInfo.getPublisher());
        } else {
            bookShelfBean.setBookName(formatBookName(bookShelfBean.getBookName()));
        }
        return bookShelfBean;
    }

    private String formatBookName(String bookName) {
        // Only a name the filter accepts is cut, at its last dot: an accepted "a.b.txt" becomes
        // "a.b". Any other name is returned unchanged.
        if (new LocalFileTypeFilter().accept(bookName)) {
            bookName = bookName.substring(0, bookName.lastIndexOf("."));
        }
        return bookName;
    }
}
