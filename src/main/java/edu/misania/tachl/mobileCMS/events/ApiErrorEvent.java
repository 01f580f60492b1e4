package edu.misania.tachl.mobileCMS.events;

/**
 * A call reached the server and got an error answer other than 401.
 */
public class ApiErrorEvent {
    private final int code;
    private final String message;

    public ApiErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
