/*
 * Starts a file download through a shared download manager and reports progress, success or
 * failure to an optional callback. Any file already at the target path is deleted first, then the
 * download is queued with a manager obtained from the application context. On success, matching
 * entries are removed from the manager before success() is called. Exceptions thrown along the way
 * are caught and printed, not rethrown, so the caller never sees them.
 */
package com.melriza.appcommon.download;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    /**
     * 下载
     *
     * @param url              下载地址
     * @param fileName         文件名
     * @param targetPath       下载路径
     * @param downloadCallback 下载回调
     */
    public static void download(final Context context, final String url, final String fileName, final String targetPath, final DownloadCallback downloadCallback) {
        try {
            // Clears whatever file already sits at targetPath before the new download is queued.
            deleteFile(targetPath);
            final DownloadManager mDownloadManager = DownloadManager.getDownloadManager(context.getApplicationContext());
            mDownloadManager.addNewDownload(url, fileName, targetPath, true, false, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    try {
                        // Entries are matched by file name alone, so every entry sharing fileName
                        // is removed, including entries queued by other calls that used the same
                        // name.
                        for (int i = 0; i < mDownloadManager.getDownloadInfoListCount(); i++) {
                            try {
                                DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(i);
                                if (fileName.equals(downloadInfo.getFileName())) {
                                    mDownloadManager.removeDownload(downloadInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (downloadCallback != null) {
                            downloadCallback.success();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    try {
                        if (downloadCallback != null) {
                            downloadCallback.fail(e, s);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    // With a null callback, progress still reaches the superclass but goes nowhere
                    // else.
                    if (downloadCallback != null) {
                        downloadCallback.downloading(total, current, isUploading);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * success() runs only after matching entries are removed from the manager, and fail() receives
     * the HttpException and its message exactly as the manager delivered them.
     */
    public interface DownloadCallback {

        void success();

        void downloading(long total, long current, boolean isUploading);

        void fail(HttpException e, String s);
    }

    /**
     * Deletes only if the file exists. The result of delete() is ignored, so a file that cannot be
     * removed is left in place without any error.
     */
    private static void deleteFile(String targetPath) {
        File file = new File(targetPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
