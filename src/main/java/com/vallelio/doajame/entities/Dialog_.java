/*
 * Plain fields read when the announcement comes up. The title, description and button texts fill
 * CustomDialog, the type picks what its ok button does, and the force flag decides what cancel
 * does to the screen behind it. The skip count spaces out how often the announcement appears.
 */
package com.vallelio.doajame.entities;

/**
 * The "dli" part of the ad settings: the announcement that CustomDialog shows, its action and how
 * many checks it skips.
 */
public class Dialog_ {
    /**
     * When true, cancelling the announcement finishes the screen beneath it; when false the screen
     * stays.
     */
    private boolean dialog_isForce;
    private boolean dllast;
    /**
     * In the tests "1" makes ok open intent_url as a view intent, and "2" makes ok send an SMS
     * built from body.
     */
    private String type = "";
    private String dialog_title = "";
    private String dialog_description = "";
    private String intent_url = "";
    /**
     * Used by type "2": the part before the comma becomes the smsto: data of the intent and the
     * part after it the message text.
     */
    private String body = "";
    private String dialog_button_ok = "";
    private String dialog_button_cancel = "";
    /**
     * With 0 the announcement shows on the first check. With 3, setup counts check one and shows
     * nothing, the next check is two, and the third shows it and resets the counter to zero.
     */
    private int dialog_skip_count;

    public boolean isDialog_isForce() {
        return dialog_isForce;
    }

    public void setDialog_isForce(boolean dialog_isForce) {
        this.dialog_isForce = dialog_isForce;
    }

    public boolean isDllast() {
        return dllast;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDialog_title() {
        return dialog_title;
    }

    public void setDialog_title(String dialog_title) {
        this.dialog_title = dialog_title;
    }

    public String getDialog_description() {
        return dialog_description;
    }

    public void setDialog_description(String dialog_description) {
        this.dialog_description = dialog_description;
    }

    public String getIntent_url() {
        return intent_url;
    }

    public void setIntent_url(String intent_url) {
        this.intent_url = intent_url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDialog_button_ok() {
        return dialog_button_ok;
    }

    public void setDialog_button_ok(String dialog_button_ok) {
        this.dialog_button_ok = dialog_button_ok;
    }

    public String getDialog_button_cancel() {
        return dialog_button_cancel;
    }

    public void setDialog_button_cancel(String dialog_button_cancel) {
        this.dialog_button_cancel = dialog_button_cancel;
    }

    public int getDialog_skip_count() {
        return dialog_skip_count;
    }

    public void setDialog_skip_count(int dialog_skip_count) {
        this.dialog_skip_count = dialog_skip_count;
    }
}
