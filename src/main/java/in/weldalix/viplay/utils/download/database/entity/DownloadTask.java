/*
 * A plain mutable record with public fields and no methods, so nothing keeps completed, active and
 * type consistent; unset fields hold Java defaults.
 */
package in.weldalix.viplay.utils.download.database.entity;

/**
 * One download: the file saveDir/name.extension fetched from the url in subtype. type 4 means
 * finished.
 */
public class DownloadTask {
    public int id;
    public String name;
    public int type;
    public boolean completed;
    public String subtype;
    public long totalSize;
    public String extension;
    public int sequence;
    public boolean active;
    public String saveDir;
}
