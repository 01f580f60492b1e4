/*
 * Base class for one field in a rendered form: it resolves the form's styling once, builds the
 * field's Android view lazily, and keeps an ordered list of validators plus an optional option
 * listener. The constructor turns the form's color strings and font ids into ints and typefaces. A
 * null color falls back to an app color resource, and a typeface stays null when no font resolves.
 * Subclasses read that styling through the protected getters inside createView. getView calls
 * createView at most once, so widget fields a subclass assigns there exist only after the first
 * getView call.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Form;
import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormFieldOption;
import edu.misania.tachl.mobileCMS.models.FormResult;
import edu.misania.tachl.mobileCMS.tools.form.validators.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FormFieldView {

    private Context ctx;
    private Form form;
    private FormField formField;
    private int labelColor;
    private Typeface labelTypeface;
    private int fieldColor;
    private Typeface fieldTypeface;
    private int validationColor;
    private Typeface validationTypeface;
    private View view;
    private List<Validator> validators;
    private FormFieldOptionListener listener;

    public FormFieldView(Context ctx, FormField formField, Form form) {
        this.ctx = ctx;
        this.formField = formField;
        this.form = form;
        validators = new ArrayList<Validator>();
        // Form colors are strings passed to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse; only a null string selects the
        // resource default.
        labelColor = form.getLabelColor() != null ? Color.parseColor(form.getLabelColor())
                : ContextCompat.getColor(getContext(), R.color.colorAccent);
        fieldColor = form.getFieldColor() != null ? Color.parseColor(form.getFieldColor())
                : ContextCompat.getColor(getContext(), R.color.darkGray);
        validationColor = form.getValidationColor() != null ? Color.parseColor(form.getValidationColor())
                : ContextCompat.getColor(getContext(), R.color.md_red_500);

        // load font typefaces
        if (form.getLabelFontId() != null) {
            Font labelFont = Font.fromId(form.getLabelFontId());
            if (labelFont != null)
                labelTypeface = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), labelFont.getFontPath());
        }
        if (form.getFieldFontId() != null) {
            Font fieldFont = Font.fromId(form.getFieldFontId());
            if (fieldFont != null)
                fieldTypeface = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), fieldFont.getFontPath());
        }
        if (form.getValidationFontId() != null) {
            Font validationFont = Font.fromId(form.getValidationFontId());
            if (validationFont != null)
                validationTypeface = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), validationFont.getFontPath());
        }
    }

    protected Context getContext() {
        return ctx;
    }
    protected FormField getFormField() {
        return  formField;
    }
    protected Form getForm() {
        return  form;
    }
    protected int getLabelColor() {
        return  labelColor;
    }
    protected Typeface getLabelTypeface() {
        return  labelTypeface;
    }
    /**
     * Text sizes come straight from the form as nullable Integers, and subclasses apply a size
     * only when it is not null.
     */
    protected Integer getLabelTextSize() {
        return  form.getLabelFontSize();
    }
    protected int getFieldColor() {
        return  fieldColor;
    }
    protected Typeface getFieldTypeface() {
        return  fieldTypeface;
    }
    protected Integer getFieldTextSize() {
        return  form.getFieldFontSize();
    }
    protected int getValidationColor() {
        return  validationColor;
    }
    protected Typeface getValidationTypeface() {
        return  validationTypeface;
    }
    protected Integer getValidationTextSize() {
        return  form.getValidationFontSize();
    }

    /**
     * Builds the view on the first call and caches it, so later calls return the same instance and
     * never run createView again.
     */
    public View getView() {
        return view == null ? (view = createView()) : view;
    }

    /**
     * Duplicates are detected by equals and skipped. The list is re-sorted after each addition, so
     * Validator must be Comparable, and its order decides which failure a subclass reports first.
     */
    public void addValidator(Validator validator) {
        if (!validators.contains(validator)) {
            validators.add(validator);
            Collections.sort(validators);
        }
    }

    public void removeValidator(Validator validator) {
        if (validators.contains(validator)) {
            validators.remove(validator);
            Collections.sort(validators);
        }
    }

    public void clearValidators() {
        validators.clear();
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    protected List<Validator> getValidators() {
        return validators;
    }

    protected abstract View createView();

    public abstract List<FormResult> getFormResults();

    public abstract boolean validate();


    public void setFormFieldOptionListener(FormFieldOptionListener listener) {
        this.listener = listener;
    }

    protected FormFieldOptionListener getFormFieldOptionListener() {
        return this.listener;
    }

    /**
     * MultiDropDownFieldView calls onFormFieldOptionsChanged with the full current selection each
     * time the selection changes.
     */
    public interface FormFieldOptionListener {
        public void onFormFieldOptionsChanged(List<FormFieldOption> selectedOptions);
        public void onFormFieldOptionSelected(FormFieldOption option);
    }
}
