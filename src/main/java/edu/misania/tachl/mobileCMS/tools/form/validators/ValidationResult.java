package edu.misania.tachl.mobileCMS.tools.form.validators;

/**
 * The outcome of one validator: valid, or invalid with the message the field shows.
 */
public class ValidationResult {

    private boolean valid;
    private String message;

    public ValidationResult(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
