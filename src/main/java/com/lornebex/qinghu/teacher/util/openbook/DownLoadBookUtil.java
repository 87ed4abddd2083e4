package com.lornebex.qinghu.teacher.util.openbook;

import com.lornebex.qinghu.teacher.consts.APIConfig;
import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.SimpleDownloadCallback;

import java.io.File;

/**
 * Downloads a book file. The callback hears the start, the progress, the finished file or the
 * error ("正在下载中" when that file is already being downloaded).
 */
public class DownLoadBookUtil {

    private SimpleDownloadCallback mCallBack = new SimpleDownloadCallback();

    public static DownLoadBookUtil init() {
        return new DownLoadBookUtil();
    }

    public DownLoadBookUtil setCallBack(SimpleDownloadCallback callBack) {
        this.mCallBack = callBack;
        return this;
    }

    /**
     * Saves url as fileName. path is the folder, or the whole path of the file (ending in
     * fileName). With type 0 url is a full address; with another type it may be a path on the app
     * server.
     */
    public void startDownLoad(int type, String path, String fileName, String url) {
        String folder = path.endsWith(fileName) ? new File(path).getParent() : path;
        if (type != 0 && !url.startsWith("http")) {
            url = APIConfig.SERVER_APP_ADDRESS + url;
        }
        DUtil.download(url, folder, fileName, mCallBack);
    }
}
