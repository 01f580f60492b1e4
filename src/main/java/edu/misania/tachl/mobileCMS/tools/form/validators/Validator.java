package edu.misania.tachl.mobileCMS.tools.form.validators;

import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormResult;

import java.util.List;

/**
 * Checks the results of one form field. A field view keeps its validators sorted by priority, lowest
 * first, and shows the message of the first one that fails.
 */
public abstract class Validator implements Comparable<Validator> {

    private int priority;

    public Validator(int priority) {
        this.priority = priority;
    }

    public abstract ValidationResult validate(List<FormResult> results, FormField formField);

    @Override
    public int compareTo(Validator other) {
        return Integer.compare(priority, other.priority);
    }
}
