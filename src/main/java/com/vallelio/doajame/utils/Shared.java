/*
 * Persists app settings and small objects in one private SharedPreferences file. Values are read
 * straight from the preferences and written through a single editor created in the constructor.
 * Flags, counters and strings use fixed keys or keys supplied by the caller, while the download
 * queue and the ad object are stored as Gson JSON strings. Each queue operation reads the whole
 * list, changes it and writes it back, so every write replaces the stored list.
 */
package com.vallelio.doajame.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.entities.Download;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Shared {

    private final SharedPreferences pref;
    /**
     * One editor is reused by every setter, so a value staged by one setter is written by
     * whichever later call applies or commits on it.
     */
    private final SharedPreferences.Editor editor;
    private final String shared_name = "doaShared";
    private static final String key_db_version = "dbVersion";
    private static final String key_download_queue = "downloadQueue";
    private static final String key_version_code = "versionCode";
    private static final String key_state_click_ratingBar = "StatClickRatingBar";
    private static final String key_counter_show_ratingBar = "counterShowRatingBar";
    private static final String key_repeated_ar_text = "repeatedArText";
    private static final String key_repeated_fa_text = "repeatedFaText";
    private static final String key_size_font = "sizeFont";
    private static final String key_state_show_inter_adMob = "stateShowInterAdMob";
    private static final String key_state_show_app_open = "stateShowAppOpen";
    private static final String key_state_show_inter_before = "stateShowInterBefore";

    public Shared(Context context) {
        pref = context.getSharedPreferences(shared_name, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    // Only stages the value; it is written by the next apply/commit on the shared editor
    public void set_db_version(int db_version) {
        editor.putInt(key_db_version, db_version);
    }

    public int get_db_version() {
        return pref.getInt(key_db_version, 0);
    }

    public void set_string_value(String key, String str_value) {
        editor.putString(key, str_value);
        editor.apply();
    }

    public String get_string_value(String key) {
        // Returns an empty string when the key was never set.
        return pref.getString(key, "");
    }

    public void setStatClickRatingBar(boolean stat) {
        editor.putBoolean(key_state_click_ratingBar, stat).apply();
    }

    public boolean isRatingBarClick() {
        return pref.getBoolean(key_state_click_ratingBar, false);
    }

    public void setCounterShowRatingBar(int counter) {
        editor.putInt(key_counter_show_ratingBar, counter).apply();
    }


    public int getCounterShowRatingBar() {
        // Until a counter has been saved, this reports 2.
        return pref.getInt(key_counter_show_ratingBar, 2);
    }

    public void setVersionCode(int code) {
        editor.putInt(key_version_code, code).apply();
    }

    public int getVersionCode() {
        return pref.getInt(key_version_code, 0);
    }

    public void setRepeatedArText(String arRepeated) {
        editor.putString(key_repeated_ar_text, arRepeated).apply();
    }

    public String getRepeatedArText() {
        // The default is the four-letter text "null", not a null reference, so callers see a
        // non-null string even before anything is saved.
        return pref.getString(key_repeated_ar_text, "null");
    }

    public void setRepeatedFaText(String faRepeated) {
        editor.putString(key_repeated_fa_text, faRepeated).apply();
    }

    public String getRepeatedFaText() {
        return pref.getString(key_repeated_fa_text, "null");
    }


    public void set_size_font(String size) {
        editor.putString(key_size_font, size).apply();
    }

    public String get_size_font() {
        // Falls back to Utils.normal when no size has been saved.
        return pref.getString(key_size_font, Utils.normal);
    }

    /**
     * Adds the item unless the stored list already contains an equal one according to Download's
     * equals, so duplicates are skipped. When nothing is stored yet, it starts from an empty list.
     */
    public void initial_download_queue(Download download_item) {
        ArrayList<Download> download_queue = new ArrayList<>();

        // The stored queue is parsed twice here, once for the null check and once for use.
        if (get_download_queue() != null)
            download_queue = get_download_queue();

        if (!download_queue.contains(download_item))
            download_queue.add(download_item);


        update_download_queue(download_queue);
    }

    public void remove_object_from_download_queue(Download download_item) {
        ArrayList<Download> download_queue = get_download_queue();

        // Nothing is stored, so there is nothing to remove and no write happens.
        if (download_queue == null)
            return;

        // Removes only the first element equal to the item. The list is rewritten even when
        // nothing matched.
        download_queue.remove(download_item);

        update_download_queue(download_queue);
    }

    public void remove_all_download_queue() {
        // Stores an empty JSON array rather than clearing the key, so afterwards the size reports
        // 0 instead of -1.
        update_download_queue(new ArrayList<Download>());
    }

    public boolean isExist_in_download_queue(Download download_item) {
        return get_download_queue() != null && get_download_queue().contains(download_item);
    }

    public int get_size_download_queue() {
        ArrayList<Download> download_queue = get_download_queue();

        // -1 means no queue was ever stored, which differs from an empty stored queue, where the
        // size is 0.
        if (download_queue != null)
            return download_queue.size();
        else
            return -1;
    }

    private void update_download_queue(ArrayList<Download> arrayList) {
        Gson gson = new Gson();

        String strObject = gson.toJson(arrayList);  // converting the download list to a JSON string

        editor.putString(key_download_queue, strObject);
        // commit writes synchronously, so the queue is saved before this returns, unlike the apply
        // used by the other setters.
        editor.commit();
    }

    private ArrayList<Download> get_download_queue() {
        Gson gson = new Gson();

        String jsonPreferences = pref.getString(key_download_queue, "");  // converting the JSON string back to the download list

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Download
        // objects for the list.
        Type type = new TypeToken<ArrayList<Download>>() {
        }.getType();

        // Gson returns null for the empty default string, so a missing key yields null rather than
        // an empty list.
        return gson.fromJson(jsonPreferences, type);
    }

    public void set_ad_object(Ad ad) {
        Gson gson = new Gson();

        String strObject = gson.toJson(ad);  // converting the ad object to a JSON string

        editor.putString(Constants.key_ad_object, strObject)
                .apply();
    }

    public Ad get_ad_object() {
        Gson gson = new Gson();

        String jsonPreferences = pref.getString(Constants.key_ad_object, "");  // converting the JSON string back to the ad object

        // Returns null when no ad has been saved, because the default string is empty.
        return gson.fromJson(jsonPreferences, Ad.class);
    }

    public void set_integer_values(String key, int cnt_time) {
        editor.putInt(key, cnt_time)
                .apply();
    }

    public int get_integer_values(String key) {
        // Unset keys read as 0.
        return pref.getInt(key, 0);
    }

    public String getLanguage() {
        // Returns an empty string until a language is set.
        return pref.getString(Constants.key_language, "");
    }

    public void setLanguage(String ln) {
        editor.putString(Constants.key_language, ln).apply();
    }

    public void setStateShowInterAdMob(boolean show) {
        editor.putBoolean(key_state_show_inter_adMob, show).apply();
    }

    public boolean isShowInterAdMob() {
        // Reports false until a state has been saved.
        return pref.getBoolean(key_state_show_inter_adMob, false);
    }


    public void setStateShowInterBefore(boolean show) {
        editor.putBoolean(key_state_show_inter_before, show).apply();
    }


    public boolean isShowInterBefore() {
        // Reports false until a state has been saved.
        return pref.getBoolean(key_state_show_inter_before, false);
    }

}
