/*
 * Event that carries the id of one user item, fixed at construction.
 */
package edu.misania.tachl.mobileCMS.events;

public class UserItemCompletedEvent {
    private final int userItemId;

    public UserItemCompletedEvent(int userItemId) {
        this.userItemId = userItemId;
    }

    public int getUserItemId() {
        return userItemId;
    }
}
