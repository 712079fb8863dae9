/*
 * Holds a single public int id and nothing else, with no methods or checks.
 */
package in.weldalix.viplay.utils.download.database.entity;

/**
 * One part file of a download, named by its id.
 */
public class DownloadFile {
    public int id;
}
