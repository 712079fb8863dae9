/*
 * Holds one intro screen's title, text and int image id, all set together by the only constructor
 * and changeable afterwards through plain setters; nothing is checked, so null strings and any int
 * value are kept as given.
 */
package in.weldalix.viplay.model;

public class IntroScreenModel {
    private String introTitle;
    private String introText;
    private int imageid;

    public IntroScreenModel(String introTitle, String introText, int imageid) {
        this.introTitle = introTitle;
        this.introText = introText;
        this.imageid = imageid;
    }

    public String getIntroTitle() {
        return introTitle;
    }

    public void setIntroTitle(String introTitle) {
        this.introTitle = introTitle;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }
}
