/* Stand-in for the User Messaging Platform (not served by the registries): consent never needs a form. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
