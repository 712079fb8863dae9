/*
 * Holds a snapshot of one download, filled by bind from a DownloadTask and its DownloadFile list.
 * bind copies the task's fields, builds the saved file path, and works out downloadedBytes and the
 * percentage from the sizes of the files on disk. addDownloadedBytes then lets callers raise the
 * byte count.
 */
package in.weldalix.viplay.utils.download.progress;

import in.weldalix.viplay.utils.download.database.entity.DownloadFile;
import in.weldalix.viplay.utils.download.database.entity.DownloadTask;
import in.weldalix.viplay.utils.video.cache.files.FileUtils;

import java.util.List;

public class DownloadProgress {

    public int contentId;

    public String contentName;

    public int contentType;

    public String subtype;

    public long totalSize;

    public long downloadedBytes;

    public boolean completed;

    /**
     * 下载进度百分比
     */
    public double progress;

    public String fileName;

    public String path;

    public int sequence;

    public boolean active;

    /**
     * 加到已下载字节数
     *
     * @return 增加后的字节数
     */
    public long addDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes += downloadedBytes;
        return this.downloadedBytes;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * 从DownloadRecord绑定数据到DownloadProgress
     */
    public DownloadProgress bind(DownloadTask downloadRecord, List<DownloadFile> downloadFileList) {

        contentId = downloadRecord.id;
        contentName = downloadRecord.name;
        contentType = downloadRecord.type;
        completed = downloadRecord.completed;
        subtype=downloadRecord.subtype;
        totalSize = downloadRecord.totalSize;
        // fileName receives the task's extension.
        fileName= downloadRecord.extension;
        sequence= downloadRecord.sequence;
        active=downloadRecord.active;
        // Example: saveDir "/d", name "clip" and extension "mp4" give "/d/clip.mp4".
        path=downloadRecord.saveDir+"/"+downloadRecord.name+"."+downloadRecord.extension;
        progress = calculateProgress(downloadRecord, downloadFileList);

        return this;
    }

    /**
     * Each file is measured by FileUtils under saveDir, using the file's id as its name. The sum
     * is added to the current downloadedBytes, which is 0 on a new instance. Example: files of 300
     * and 200 bytes with a totalSize of 1000 give 50.0.
     */
    private double calculateProgress(DownloadTask downloadRecord, List<DownloadFile> downloadFileList) {

        double progress = 0;

        // 非类型4时累加每个文件的大小，类型4视为已全部下载
        if (downloadRecord.type != 4) {

            for (DownloadFile downloadFile : downloadFileList) {
                downloadedBytes += FileUtils.getFileLength(downloadRecord.saveDir, String.valueOf(downloadFile.id));
            }
            // A totalSize of 0 or less keeps progress at 0 instead of producing an infinite or NaN
            // result.
            if (downloadRecord.totalSize > 0) {
                progress = (float) downloadedBytes / downloadRecord.totalSize * 100;
            }
        } else {
            downloadedBytes = downloadRecord.totalSize;
            progress = 100;
        }
        return progress;
    }
}
