/*
 * The fields are public and can be written directly; the getters only read them.
 */
package in.weldalix.viplay.database.model;

/**
 * One row of the ContactDetail table: the tune (videoId, videoUrl = local file) a user
 * (userMobile) set for a contact's phone.
 */
public class ContactDetail2 {
    public String phone, phoneMatcher, videoId, videoUrl, name, userMobile, picUrl;
    /**
     * An int flag rather than a boolean, 0 when not set.
     */
    public int isBlocked;

    public ContactDetail2() {
    }

    /**
     * phoneMatcher is not set here, stays null and has no getter. The no-argument constructor
     * leaves every field null and isBlocked at 0.
     */
    public ContactDetail2(String name, String phone, String picUrl, String videoId, String videoUrl, int isBlocked, String userMobile) {
        this.name = name;
        this.phone = phone;
        this.picUrl = picUrl;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.isBlocked = isBlocked;
        this.userMobile = userMobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public int getIsBlocked() {
        return isBlocked;
    }
}
