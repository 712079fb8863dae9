/*
 * Fixed once built: the constructor takes title, description and date, and only getters follow.
 * The date is kept as the String it was given, with no parsing or format check.
 */
package in.weldalix.viplay.model;

/**
 * One notification of the user's list.
 */
public class NotificationBean {
    private String title;
    private String description;
    private String date;

    public NotificationBean(String title, String description, String date) {
        this.title = title;
        this.description = description;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
