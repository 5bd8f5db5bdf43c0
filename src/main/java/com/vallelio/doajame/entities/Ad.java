/*
 * A plain holder of the ad unit ids, the two ad network switches, the splash timeout and the
 * nested update and announcement parts. It is filled through setters and read back through
 * getters, and Gson writes and reads the same fields when Shared stores it. Only some ids have a
 * getter.
 */
package com.vallelio.doajame.entities;

/**
 * Ad settings from the server, parsed by Utils.parse_ad_json and stored with Gson by Shared.
 * Strings start as "", like those of Doa and Verse.
 */
public class Ad {
    private String id = "";
    private String package_name = "";
    private String admob_app_id = "";
    private String admob_banner_Id = "";
    private String admob_interstitial_Id = "";
    private String admob_rate_id = "";
    private String admob_native_id = "";
    private String admob_reward_id = "";
    private String admob_appOpen_id = "";
    private String privacy_policy_google = "";
    /**
     * Boolean fields start false, so a switch absent from the settings reads as off; with gam off
     * and gab on the tests get an AppBrain banner.
     */
    private boolean is_google_admob;
    private boolean is_google_appbrain;
    /**
     * Held as text rather than a number, so whoever uses it must parse it; the host settings give
     * "1000" for a one second splash.
     */
    private String timeOut = "";
    /**
     * Unlike the strings this starts null, so a reader must check it before reaching into its
     * fields.
     */
    private AutoUpdate autoUpdate;
    /**
     * Also null until set, with the same check needed before use.
     */
    private Dialog_ dialog;

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setAdmob_app_id(String admob_app_id) {
        this.admob_app_id = admob_app_id;
    }

    /**
     * One of the ids with a getter, for the banner shown on screens.
     */
    public String getAdmob_banner_Id() {
        return admob_banner_Id;
    }

    public void setAdmob_banner_Id(String admob_banner_Id) {
        this.admob_banner_Id = admob_banner_Id;
    }

    public String getAdmob_interstitial_Id() {
        return admob_interstitial_Id;
    }

    public void setAdmob_interstitial_Id(String admob_interstitial_Id) {
        this.admob_interstitial_Id = admob_interstitial_Id;
    }

    public String getAdmob_rate_id() {
        return admob_rate_id;
    }

    public void setAdmob_rate_id(String admob_rate_id) {
        this.admob_rate_id = admob_rate_id;
    }

    public void setAdmob_native_id(String admob_native_id) {
        this.admob_native_id = admob_native_id;
    }

    public void setAdmob_reward_id(String admob_reward_id) {
        this.admob_reward_id = admob_reward_id;
    }

    public String getAdmob_appOpen_id() {
        return admob_appOpen_id;
    }

    public void setAdmob_appOpen_id(String admob_appOpen_id) {
        this.admob_appOpen_id = admob_appOpen_id;
    }

    public String getPrivacy_policy_google() {
        return privacy_policy_google;
    }

    public void setPrivacy_policy_google(String privacy_policy_google) {
        this.privacy_policy_google = privacy_policy_google;
    }

    public boolean isIs_google_admob() {
        return is_google_admob;
    }

    public void setIs_google_admob(boolean is_google_admob) {
        this.is_google_admob = is_google_admob;
    }

    public boolean isIs_google_appbrain() {
        return is_google_appbrain;
    }

    public void setIs_google_appbrain(boolean is_google_appbrain) {
        this.is_google_appbrain = is_google_appbrain;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public AutoUpdate getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(AutoUpdate autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public Dialog_ getDialog() {
        return dialog;
    }

    public void setDialog(Dialog_ dialog) {
        this.dialog = dialog;
    }
}
