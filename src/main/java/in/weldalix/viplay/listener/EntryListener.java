/*
 * Callback receiving a single stored contact entry.
 */
package in.weldalix.viplay.listener;

import in.weldalix.viplay.database.model.ContactDetail2;

public interface EntryListener {
    void onEntry(ContactDetail2 entry);
}
