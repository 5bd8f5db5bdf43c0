/*
 * Gathers shared String constants in an enum that has no values and so cannot be instantiated: a
 * base URL, a validation URL, request parameter keys and values, language codes, and further key
 * names.
 */
package com.vallelio.doajame.utils;

public enum Constants {
    /**
     * The lone semicolon ends an empty constant list, which leaves only the static fields.
     */
    ;

    public static final String BASEURL = "http://api.service.example/";

    public static final String KEY_S = "s";
    public static final String KEY_S_VALUE = "g";
    public static final String KEY_VERSION_NAME = "avn";
    public static final String KEY_VERSION_CODE = "avc";

    public static final String url_one = "urlOne";
    public static final String url_two = "urlTwo";
    public static final String request_one = "requestOne";
    public static final String request_two = "requestTwo";

    public static final String url_validation = "https://203.0.113.10/api/is_valid";


    public static final String EN = "en";
    public static final String FA = "fa";

    public static final String key_language = "language";


    public static final String key_tn = "tn";
    public static final String key_pc1 = "pc1";
    public static final String key_ad_object = "adObject";
    public static final String key_counter_login_user = "counterLoginUser";
}
