package edu.misania.tachl.mobileCMS.tools.form.validators;

import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormResult;

import java.util.List;

/**
 * Fails with its message until the field has an answer: a result with text or with an option. It
 * runs before any other validator.
 */
public class RequiredValidator extends Validator {

    private String message;

    public RequiredValidator(String message) {
        super(0);
        this.message = message;
    }

    @Override
    public ValidationResult validate(List<FormResult> results, FormField formField) {
        if (results != null) {
            for (FormResult result : results) {
                if (result.getOptionId() != null || (result.getResultText() != null && !result.getResultText().trim().isEmpty())) {
                    return new ValidationResult(true, null);
                }
            }
        }
        return new ValidationResult(false, message);
    }
}
