/*
 * Gathers the app's shared static helpers. They cover store and policy links, a custom snackbar
 * and popup menu, media progress arithmetic, AES request encryption and decryption keyed from
 * values kept in Shared preferences, a signing-certificate fingerprint, parsing of a compact
 * ad-configuration JSON into Ad, banner sizing and setup, version lookup and one app-wide progress
 * dialog. showPopup ties several of these together, because its menu rows call showLanguageDialog,
 * openAppRating and privacyPolicy. privacyPolicy in turn reads the Ad object stored in Shared.
 * showProgressBar and dismissProgress share the static progressDialog field, so a dialog shown by
 * one is closed only through the other.
 */
package com.vallelio.doajame.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.Snackbar;
import com.vallelio.doajame.R;
import com.vallelio.doajame.dialogs.LanguageDialog;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.entities.AutoUpdate;
import com.vallelio.doajame.entities.Dialog_;
import com.vallelio.doajame.interfaces.LanguageListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An enum with no constants cannot be instantiated, so it serves as a holder for static members
 * only.
 */
public enum Utils {
    /**
     * The lone semicolon declares zero constants and lets the static members follow.
     */
    ;
    public static final String large = "large";
    public static final String normal = "normal";
    public static final String small = "small";
    public static final String too_large = "too_large";
    public static final String too_small = "too_small";

    public static final String key_download = "index";
    public static final String key_progress_download = "progressDownload";
    public static final String key_doa_frag = "doaFrag";

    public static final String tbl_joshankabir = "tbl_joshankabir";
    public static final String tbl_tavassol = "tbl_tavassol";
    public static final String tbl_esteghase = "tbl_esteghase";
    public static final String key_fake_tbl = "fake_tbl";
    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Holds the one dialog opened by showProgressBar until dismissProgress cancels it and resets
     * it to null. A second showProgressBar before a dismiss replaces the reference, and the
     * earlier dialog can then no longer be closed from here.
     */
    static AlertDialog progressDialog;

    public static void openAppRating(Context context) {
        // you can also use BuildConfig.APPLICATION_ID
        String app_id = context.getPackageName();
        // The market scheme intent is built first, but it is only sent once the Play Store app is
        // found among the activities that can handle it.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_id));
        // Stays false when no installed activity belongs to the Play Store package, which triggers
        // the browser fallback below.
        boolean marketFound = false;
        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if ("com.android.vending".equals(otherApp.activityInfo.applicationInfo.packageName)) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );

                // NEW_TASK is required when the context is not an Activity. The other two flags
                // make the store open in a fresh task state rather than on top of a stale store
                // screen.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Setting the component sends the intent straight to the Play Store activity, so
                // the user gets no app chooser.
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }
        // if GP not present on device, open web browser
        if (!marketFound) {

            // Fallback URL is the app_link string resource with the package id appended. Like the
            // store launch, it throws ActivityNotFoundException if no app can view it.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_link) + app_id));
            context.startActivity(webIntent);
        }
    }

    public static void showSnackBar(Context context, String message, View view) {

        // The text is left empty because the built-in text view is hidden and replaced by the
        // inflated custom layout.
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);

        // custom snackbar
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView tv = snackBarView.findViewById(R.id.snackbar_text);
        // INVISIBLE rather than GONE keeps the default text view in place while the custom view
        // shows the message.
        tv.setVisibility(View.INVISIBLE);

        // Inflated without a parent, so its root layout params are ignored until addView attaches
        // it to the snackbar layout.
        View customSnackBar = LayoutInflater.from(context).inflate(R.layout.layout_snack_bar, null, false);
        TextView txtCustomToast = customSnackBar.findViewById(R.id.txtCustomToast);
        txtCustomToast.setText(message);


        // Removing the padding lets the custom layout fill the whole snackbar area.
        snackBarView.setPadding(0, 0, 0, 0);
        // Index 0 places the custom view before the hidden default content inside the snackbar
        // layout.
        snackBarView.addView(customSnackBar, 0);
        snackbar.show();
    }

    @SuppressLint("DiscouragedApi")
    public static int getDrawableIdFromFileName(Context context, String fileName) {
        // getIdentifier returns 0 when no drawable with this name exists, so callers must treat 0
        // as not found.
        return context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    }

    /**
     * Both durations are in milliseconds and are cut to whole seconds first. For example, 45 500
     * of 180 000 gives 45 / 180 * 100 = 25.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage;

        // The int casts truncate, so 999 ms counts as 0 s. If totalDuration is below 1000 ms, the
        // division is by zero seconds, giving NaN (intValue 0) or Infinity (intValue
        // Integer.MAX_VALUE).
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Inverse of getProgressPercentage, working in whole seconds. For example, progress 25 with
     * 180 000 ms gives 0.25 * 180 = 45 s, returned as 45 000 ms.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        totalDuration = (totalDuration / 1000);
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    public static boolean isExistFile(String path) {
        return new File(path).exists();
    }

    /**
     * Returns an empty string when any checked crypto exception occurs, so callers cannot tell a
     * failure from an empty plaintext. Unchecked exceptions, such as a key shorter than 16
     * characters or invalid Base64, are not caught and reach the caller.
     */
    public static String decryptRequest(final String encryptedText, Context context) {
        String inputText = "";
        try {
            inputText = decrypt(encryptedText, context);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return inputText;
    }

    private static String decrypt(String encrypted_data, Context context) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Shared sharedUrl = new Shared(context);
        // The key is the concatenation of two stored preference strings; only its first 16
        // characters are used below.
        String key = sharedUrl.get_string_value("urlOne") + sharedUrl.get_string_value("urlTwo");

        //Here using AES with the AES/CBC/PKCS7Padding transformation to decrypt our text.
        String AES = "AES";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        //IV - Initialization Vector is just the first 16 characters of our key.

        SecretKeySpec secretKey = new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), AES);
        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // Input must be Base64 text. A wrong key or altered ciphertext normally ends in
        // BadPaddingException, which decryptRequest turns into an empty string.
        byte[] decrypted = cipher.doFinal(Base64.decode(encrypted_data, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * Mirrors decryptRequest: checked crypto failures are printed and yield an empty string, while
     * unchecked ones propagate.
     */
    public static String encryptRequest(final String inputText, Context context) {
        String encryptedText = "";
        try {
            encryptedText = encrypt(inputText, context);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return encryptedText;
    }

    private static String encrypt(String inputText, Context context) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        Shared sharedUrl = new Shared(context);
        // Uses a different preference pair from decrypt, so output from this method decrypts there
        // only if both pairs share the same first 16 characters.
        String key = sharedUrl.get_string_value("requestOne") + sharedUrl.get_string_value("requestTwo");
        //Here we convert our input string to byte array.
        byte[] inputBytes = inputText.getBytes(StandardCharsets.UTF_8);
        //Here using AES with the AES/CBC/PKCS7Padding transformation to encrypt our text.

        String AES = "AES";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        //IV - Initialization Vector is just the first 16 characters of our key.

        SecretKeySpec secretKey = new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), AES);
        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        //Tokenize using the "Base64.NO_WRAP": Here we use this NO_WRAP because it does not add line break or carriage return.
        return Base64.encodeToString(cipher.doFinal(inputBytes), Base64.NO_WRAP);
    }

    /**
     * Hashes the first signing certificate with the digest algorithm named by signinType. The
     * result is colon-separated lowercase hex; for example, bytes 0x0A and 0xFF give "0a:ff".
     * Returns an empty string when no signature exists or any exception occurs.
     */
    public static String get_sign_App(Context context, String signinType) {

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only signatures[0] is hashed, so any further certificates are ignored.
            if (info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                MessageDigest md = MessageDigest.getInstance(signinType);
                md.update(signature.toByteArray());
                final byte[] digest = md.digest();
                final StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    if (i != 0) hexString.append(":");
                    // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead
                    // of a sign-extended int.
                    final String byteString = Integer.toHexString(0xFF & digest[i]);
                    // Single-digit values get a leading zero so every byte shows as exactly two
                    // hex characters.
                    if (byteString.length() == 1) hexString.append("0");
                    hexString.append(byteString);
                }
                Log.e(TAG, signinType + " " + hexString);
                return hexString.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return "";
    }

    /**
     * Every key is optional: a missing or JSON-null key leaves the matching Ad field at its
     * default. Malformed JSON or a value of the wrong type raises JSONException, and the whole
     * parse then returns null rather than a partial Ad.
     */
    public static Ad parse_ad_json(String strJson) {
        Ad ad = new Ad();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            if (jsonObject.has("id") && !jsonObject.isNull("id"))
                ad.setId(jsonObject.getString("id"));

            if (jsonObject.has("pn") && !jsonObject.isNull("pn"))
                ad.setPackage_name(jsonObject.getString("pn"));

            // The ad unit ids and the policy URL arrive Base64-encoded and are decoded to UTF-8.
            // Empty strings are skipped so the setter is never called with an empty value. Invalid
            // Base64 throws IllegalArgumentException, which the JSONException catch does not
            // handle.
            if (jsonObject.has("aapt") && !jsonObject.isNull("aapt")) {
                String ads_admob_app_id = jsonObject.getString("aapt");
                if (!ads_admob_app_id.isEmpty())
                    ad.setAdmob_app_id(new String(Base64.decode(ads_admob_app_id, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            if (jsonObject.has("abnt") && !jsonObject.isNull("abnt")) {
                String ads_banner_Id = jsonObject.getString("abnt");
                if (!ads_banner_Id.isEmpty())
                    ad.setAdmob_banner_Id(new String(Base64.decode(ads_banner_Id, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            if (jsonObject.has("ain") && !jsonObject.isNull("ain")) {
                String ads_admob_interstitial_Id = jsonObject.getString("ain");
                if (!ads_admob_interstitial_Id.isEmpty())
                    ad.setAdmob_interstitial_Id(new String(Base64.decode(ads_admob_interstitial_Id, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            if (jsonObject.has("arbnt") && !jsonObject.isNull("arbnt")) {
                String ads_admob_rate_id = jsonObject.getString("arbnt");
                if (!ads_admob_rate_id.isEmpty())
                    ad.setAdmob_rate_id(new String(Base64.decode(ads_admob_rate_id, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            if (jsonObject.has("ant") && !jsonObject.isNull("ant")) {
                String ads_admob_native_id = jsonObject.getString("ant");
                if (!ads_admob_native_id.isEmpty())
                    ad.setAdmob_native_id(new String(Base64.decode(ads_admob_native_id, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            if (jsonObject.has("art") && !jsonObject.isNull("art")) {
                String ads_reward_id = jsonObject.getString("art");
                if (!ads_reward_id.isEmpty())
                    ad.setAdmob_reward_id(new String(Base64.decode(ads_reward_id, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            if (jsonObject.has("aoa") && !jsonObject.isNull("aoa")) {
                String ads_admob_appOpen_id = jsonObject.getString("aoa");
                if (!ads_admob_appOpen_id.isEmpty())
                    ad.setAdmob_appOpen_id(new String(Base64.decode(ads_admob_appOpen_id, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            if (jsonObject.has("ppg") && !jsonObject.isNull("ppg")) {
                String policy_google = jsonObject.getString("ppg");
                if (!policy_google.isEmpty())
                    ad.setPrivacy_policy_google(new String(Base64.decode(policy_google, Base64.DEFAULT), StandardCharsets.UTF_8));
            }

            // getBoolean throws JSONException if the value cannot be read as a boolean, which
            // makes the method return null.
            if (jsonObject.has("gam") && !jsonObject.isNull("gam"))
                ad.setIs_google_admob(jsonObject.getBoolean("gam"));

            if (jsonObject.has("gab") && !jsonObject.isNull("gab"))
                ad.setIs_google_appbrain(jsonObject.getBoolean("gab"));

            if (jsonObject.has("timeout") && !jsonObject.isNull("timeout"))
                ad.setTimeOut(jsonObject.getString("timeout"));

            // The nested update object is parsed with the same optional-key rule and attached only
            // when the key is present.
            if (jsonObject.has("au") && !jsonObject.isNull("au")) {

                JSONObject objAutoUpdate = jsonObject.getJSONObject("au");
                AutoUpdate autoUpdate = new AutoUpdate();
                if (objAutoUpdate.has("tp") && !objAutoUpdate.isNull("tp"))
                    autoUpdate.setType(objAutoUpdate.getString("tp"));

                if (objAutoUpdate.has("lv") && !objAutoUpdate.isNull("lv"))
                    autoUpdate.setLast_version(objAutoUpdate.getString("lv"));

                if (objAutoUpdate.has("dt") && !objAutoUpdate.isNull("dt"))
                    autoUpdate.setDialog_title(objAutoUpdate.getString("dt"));

                if (objAutoUpdate.has("dd") && !objAutoUpdate.isNull("dd"))
                    autoUpdate.setDialog_description(objAutoUpdate.getString("dd"));

                if (objAutoUpdate.has("bo") && !objAutoUpdate.isNull("bo"))
                    autoUpdate.setBotton_ok(objAutoUpdate.getString("bo"));

                if (objAutoUpdate.has("bc") && !objAutoUpdate.isNull("bc"))
                    autoUpdate.setButton_cancel(objAutoUpdate.getString("bc"));

                if (objAutoUpdate.has("auf") && !objAutoUpdate.isNull("auf"))
                    autoUpdate.setAuto_update_isForce(objAutoUpdate.getBoolean("auf"));

                ad.setAutoUpdate(autoUpdate);
            }

            // The nested dialog object follows the same pattern. Its skip count is read with
            // getInt, so a non-numeric value fails the whole parse.
            if (jsonObject.has("dli") && !jsonObject.isNull("dli")) {
                JSONObject objDialog = jsonObject.getJSONObject("dli");
                Dialog_ dialog = new Dialog_();
                if (objDialog.has("dlfc") && !objDialog.isNull("dlfc"))
                    dialog.setDialog_isForce(objDialog.getBoolean("dlfc"));

                if (objDialog.has("dltp") && !objDialog.isNull("dltp"))
                    dialog.setType(objDialog.getString("dltp"));

                if (objDialog.has("dlt") && !objDialog.isNull("dlt"))
                    dialog.setDialog_title(objDialog.getString("dlt"));

                if (objDialog.has("dld") && !objDialog.isNull("dld"))
                    dialog.setDialog_description(objDialog.getString("dld"));

                if (objDialog.has("dliu") && !objDialog.isNull("dliu"))
                    dialog.setIntent_url(objDialog.getString("dliu"));

                if (objDialog.has("dlib") && !objDialog.isNull("dlib"))
                    dialog.setBody(objDialog.getString("dlib"));

                if (objDialog.has("dlbto") && !objDialog.isNull("dlbto"))
                    dialog.setDialog_button_ok(objDialog.getString("dlbto"));

                if (objDialog.has("dlbtc") && !objDialog.isNull("dlbtc"))
                    dialog.setDialog_button_cancel(objDialog.getString("dlbtc"));

                if (objDialog.has("dlsc") && !objDialog.isNull("dlsc"))
                    dialog.setDialog_skip_count(objDialog.getInt("dlsc"));

                ad.setDialog(dialog);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Null signals a parse failure, as distinct from an Ad whose fields are all unset.
            return null;
        }
        return ad;
    }

    public static void privacyPolicy(Context context) {

        try {

            Shared sharedPref = new Shared(context);
            Ad ad = sharedPref.get_ad_object();

            String policy_google;
            // The stored policy URL wins when present. Otherwise the bundled ppg string resource
            // is opened.
            if (ad != null && !ad.getPrivacy_policy_google().isEmpty()) {
                policy_google = ad.getPrivacy_policy_google();
            } else {
                policy_google = context.getString(R.string.ppg);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(policy_google));
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void set_appBrain_banner(Context context, RelativeLayout adContainer) {
        // Clearing first keeps repeated calls from stacking banners in the same container.
        adContainer.removeAllViews();

        final AppBrainBanner banner = new AppBrainBanner(context);
        adContainer.addView(banner);
        banner.setBannerListener(new BannerListener() {

            @Override
            public void onAdRequestDone(boolean success) {
                // On a failed request the banner is removed so the container holds no empty ad
                // view.
                if (!success) {
                    try {
                        adContainer.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClick() {
            }
        });
    }

    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, which the adaptive size call expects. For
        // example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static void showPopup(Context context, View anchorView) {

        // inflate the layout of the popup window
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(context).inflate(R.layout.layout_show_pop_up, null, false);

        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // Focusable lets the popup take touches and the back key; with a background drawable set,
        // touching outside dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Rect location = locateView(anchorView);
        // The popup is placed in screen coordinates 70 px left of the anchor's left edge and 90 px
        // above its bottom edge. locateView returns null when the anchor is null or cannot be
        // located.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, location.left - 70, location.bottom - 90);

        Shared share = new Shared(context);
        String langShared = share.getLanguage();

        // Any stored language other than EN, compared ignoring case, shows the fa flag.
        boolean isEn = langShared.equalsIgnoreCase(Constants.EN);
        ((ImageView) popupView.findViewById(R.id.img_lang)).setImageResource(isEn ? R.drawable.flag_en : R.drawable.flag_fa);

        popupView.findViewById(R.id.layout_lang).setOnClickListener(v -> {
            // The cast requires the context passed to showPopup to be an Activity.
            showLanguageDialog((Activity) context);
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.layout_rate).setOnClickListener(view -> {
            openAppRating(context);
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.layout_privacy).setOnClickListener(view -> {
            privacyPolicy(context);
            popupWindow.dismiss();
        });
    }

    /**
     * Builds the view's on-screen bounds from its screen position plus its current width and
     * height. For example, a view at (100, 200) sized 50 by 40 gives left 100, top 200, right 150,
     * bottom 240.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        // Null is returned both for a null view and when locating it throws, so callers must check
        // the result.
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            //Happens when the view doesn't exist on screen anymore.
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    private static void showLanguageDialog(final Activity activity) {
        LanguageDialog dialog = new LanguageDialog(activity, new LanguageListener() {
            @Override
            public void onClickLang(String language) {
                // Recreating the activity rebuilds its views once a language is picked.
                activity.recreate();
            }

            @Override
            public void onDismiss() {

            }
        }, false);
        // getWindow is required to be non-null here; the transparent background lets the dialog's
        // own layout supply its shape.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static int getVersionCode(Context context) {

        int vCode = 0;
        try {
            // Uses the int versionCode field and returns 0 if the package lookup fails.
            vCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vCode;

    }

    public static String getVersionName(Context context) {
        String vName = "";
        try {
            // Returns an empty string if the package lookup fails.
            vName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vName;
    }

    public static void showProgressBar(Activity activity) {
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_progress_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(root);
        progressDialog = builder.create();
        // Not cancelable, so back presses and outside touches do not close it; only
        // dismissProgress does.
        progressDialog.setCancelable(false);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    public static void dismissProgress(Activity activity) {
        // Nothing is done once the activity is destroyed, so the dialog and the static reference
        // are left as they are.
        if (!activity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                // Clearing the field makes a repeated dismissProgress call a no-op.
                progressDialog = null;
            }
        }
    }
}
