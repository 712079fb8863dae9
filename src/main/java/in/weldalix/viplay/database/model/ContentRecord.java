/*
 * Holds the name, type, url, id and image strings of one content item. Every field starts as an
 * empty string and can be reached both directly and through the getters and setters.
 */
package in.weldalix.viplay.database.model;

public class ContentRecord {
    public String name = "";
    public String type = "";
    public String url = "";
    public String id = "";
    public String image = "";

    public String getId() {
        return id;
    }

    /**
     * Setters store whatever is passed, null included, so the empty default holds only until a
     * field is first set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
