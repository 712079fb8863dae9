/*
 * Holds one permission entry's title, detail text and int image value, all supplied together to
 * the only constructor and replaceable one at a time through setters, with no checks for null,
 * empty text or range.
 */
package in.weldalix.viplay.model;

public class PermissionDetailModel {
    private String permissionTitle;
    private String permissionDetail;

    /**
     * A plain int, so there is no null case; any value, including 0 or a negative number, is
     * stored unchanged.
     */
    private int permissionImg;

    public PermissionDetailModel(String permissionTitle, String permissionDetail, int permissionImg) {
        this.permissionTitle = permissionTitle;
        this.permissionDetail = permissionDetail;
        this.permissionImg = permissionImg;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    public String getPermissionDetail() {
        return permissionDetail;
    }

    public void setPermissionDetail(String permissionDetail) {
        this.permissionDetail = permissionDetail;
    }

    public int getPermissionImg() {
        return permissionImg;
    }

    public void setPermissionImg(int permissionImg) {
        this.permissionImg = permissionImg;
    }
}
