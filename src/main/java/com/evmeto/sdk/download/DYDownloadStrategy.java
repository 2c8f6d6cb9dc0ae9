package com.evmeto.sdk.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.download.DownloadStrategy;

/**
 * Download strategy: small files (tag 100 = DownloadFileType.SMALL) are fetched over one connection;
 * other files use OkDownload's size-based block count.
 */
public class DYDownloadStrategy extends DownloadStrategy {

    @Override
    public int determineBlockCount(DownloadTask task, long totalLength) {
        Object fileType = task.getTag(DYUtil.KEY_TAG_FILE_TYPE);
        if (fileType instanceof Integer && (Integer) fileType == DownloadFileType.SMALL) {
            return 1;
        }
        return super.determineBlockCount(task, totalLength);
    }
}
