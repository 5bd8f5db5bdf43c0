/*
 * Robolectric tests for the language picker dialog. Each test shows the dialog on a bare Activity
 * and clicks its views by id. It then checks the language stored through Shared, the calls
 * recorded by the listener, whether the dialog is still showing, and any toast.
 */
package com.vallelio.doajame.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vallelio.doajame.Host;
import com.vallelio.doajame.R;
import com.vallelio.doajame.interfaces.LanguageListener;
import com.vallelio.doajame.utils.LanguageUtil;
import com.vallelio.doajame.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {
    private Activity activity;
    /**
     * Records, in order, each language the listener is given, and "dismiss" for each dismissal.
     */
    private final List<String> heard = new ArrayList<>();
    private final LanguageListener listener = new LanguageListener() {
        @Override
        public void onClickLang(String lang) {
            heard.add(lang);
        }

        @Override
        public void onDismiss() {
            heard.add("dismiss");
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * isFirst is passed straight to the dialog. The first two tests use true, and the last uses
     * false with a language already stored.
     */
    private LanguageDialog show(boolean isFirst) {
        LanguageDialog dialog = new LanguageDialog(activity, listener, isFirst);
        dialog.show();
        return dialog;
    }

    @Test
    public void pickedLanguageIsStoredReportedAndSpokenByTheResources() {
        LanguageDialog dialog = show(true);
        dialog.findViewById(R.id.txtLanguage_persian).performClick();
        dialog.findViewById(R.id.layout_save_lang_dialog).performClick();

        String stored = new Shared(activity).getLanguage();
        assertEquals("fa", stored);
        // The language is reported before the dismissal, and each is reported once.
        assertEquals(List.of("fa", "dismiss"), heard);
        assertFalse(dialog.isShowing());
        // Applying the stored code switches how resources resolve: R.string.ok gives the Persian
        // text. Switching back to "en" gives "OK" again.
        LanguageUtil.changeLanguage(activity, stored);
        assertEquals("تایید", activity.getString(R.string.ok));
        LanguageUtil.changeLanguage(activity, "en");
        assertEquals("OK", activity.getString(R.string.ok));
    }

    @Test
    public void saveWithNothingPickedShowsToastAndStoresNothing() {
        LanguageDialog dialog = show(true);
        dialog.findViewById(R.id.layout_save_lang_dialog).performClick();

        assertEquals(activity.getString(R.string.toast_language), ShadowToast.getTextOfLatestToast());
        // Nothing is written, so the stored language stays empty. The listener is not called and
        // the dialog stays open.
        assertEquals("", new Shared(activity).getLanguage());
        assertTrue(heard.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savingTheStoredLanguageAgainOnlyDismisses() {
        new Shared(activity).setLanguage("en");
        // A language is already stored and isFirst is false. Save with no new pick then only
        // dismisses, and the stored "en" is unchanged.
        LanguageDialog dialog = show(false);
        dialog.findViewById(R.id.layout_save_lang_dialog).performClick();

        assertEquals(List.of("dismiss"), heard);
        assertEquals("en", new Shared(activity).getLanguage());
    }
}
