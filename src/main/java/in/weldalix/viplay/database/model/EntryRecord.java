/*
 * Holds a user id, a label and an extra string, each starting empty. The fields are
 * package-private, so code outside this package goes through the accessors.
 */
package in.weldalix.viplay.database.model;

public class EntryRecord {
    String userId = "";
    String label = "";
    String extra = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
