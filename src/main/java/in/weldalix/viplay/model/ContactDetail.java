/*
 * Holds one contact's name and phone number, filled through setters and read back through getters;
 * both stay null until set.
 */
package in.weldalix.viplay.model;

/**
 * A phone-book entry as listed on the contact pickers.
 */
public class ContactDetail {
    private String name;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
