package com.alrador.uscope.firebase;

/**
 * Maintenance notice. While active, start-up shows the maintenance screen with this title and
 * message instead of going on.
 */
public class TemporaryMessage {
    private boolean active;
    private String title;
    private String message;

    public TemporaryMessage() {

    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
