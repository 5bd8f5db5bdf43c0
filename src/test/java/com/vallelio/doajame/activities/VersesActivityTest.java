/*
 * Robolectric tests for VersesActivity: showing a prayer's verses in both languages, paging rows,
 * highlighting, font sizes, sharing, and downloading and playing each verse's sound. open() looks
 * up the Doa for a table in DatabaseHelper, starts the activity with it in the doaFrag extra, and
 * keeps the controller so a test can later pause, stop and destroy it. serve() places sound files
 * in Host.server.soundFolder, queued downloads are read back as started service intents, and
 * Host.runStartedServices runs them. Private state such as mediaPlayer, currentIndex,
 * mUpdateTimeTask and mHandler is read by reflection, so renaming those fields breaks these tests.
 */
package com.vallelio.doajame.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelio.doajame.Host;
import com.vallelio.doajame.R;
import com.vallelio.doajame.adapters.VersesAdapter;
import com.vallelio.doajame.catches.DatabaseHelper;
import com.vallelio.doajame.entities.Doa;
import com.vallelio.doajame.entities.Download;
import com.vallelio.doajame.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersesActivityTest {
    private Shared shared;
    private ActivityController<VersesActivity> controller;
    private VersesActivity verses;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        shared = new Shared(Host.app);
        shared.setLanguage("en");
    }

    private void open(String table) {
        DatabaseHelper db = DatabaseHelper.getInstance(Host.app);
        // The database is opened only around the single getDoasList call and closed before the
        // activity is built.
        db.openDatabase();
        // findFirst().get() throws when no prayer has that table name, so a wrong table fails the
        // test here.
        Doa doa = db.getDoasList().stream().filter(d -> d.getTblname().equals(table)).findFirst().get();
        db.closeDatabase();
        controller = Robolectric.buildActivity(VersesActivity.class,
                new Intent(Host.app, VersesActivity.class).putExtra("doaFrag", doa)).setup();
        verses = controller.get();
    }

    private RecyclerView list() {
        return verses.findViewById(R.id.verses_recycler);
    }

    private View row(int position) {
        // Scrolling first gets the row laid out; otherwise findViewHolderForAdapterPosition
        // returns null for positions off screen.
        list().scrollToPosition(position);
        Host.idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void serve(String... names) throws Exception {
        // Writes a three-byte file under each name in the server's sound folder; only the names
        // matter to the assertions here.
        for (String name : names)
            Files.write(new File(Host.server.soundFolder, name).toPath(), new byte[]{1, 2, 3});
    }

    private List<String> queuedSoundNames() {
        List<String> names = new ArrayList<>();
        // Peeks at each started service intent and consumes it only in the update step, so the
        // loop ends at null with Robolectric's started-service list drained.
        for (Intent intent; (intent = shadowOf(Host.app).peekNextStartedService()) != null; shadowOf(Host.app).getNextStartedService())
            names.add(((Download) intent.getSerializableExtra("index")).getSoundName());
        return names;
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getField(verses, "mediaPlayer");
    }

    private int current() {
        // currentIndex is a static field, so it is read from the class rather than from the
        // activity.
        return ReflectionHelpers.getStaticField(VersesActivity.class, "currentIndex");
    }

    /** How many copies of the playback timer wait in the main queue. */
    private int timersQueued() {
        int count = 0;
        Object task = ReflectionHelpers.getField(verses, "mUpdateTimeTask");
        // Walks the main looper's private message chain through next and counts messages whose
        // callback is that exact mUpdateTimeTask instance; a count above one means the timer was
        // posted more than once.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
            if (m.getCallback() == task)
                count++;
        return count;
    }

    private void tap(int id) {
        verses.findViewById(id).performClick();
        // Host.idle runs the click's queued work before the test asserts.
        Host.idle();
    }

    @Test
    public void showsThePrayersNameCountAndVersesWithTheClosingRowUnnumbered() {
        open("tbl_komeil");

        assertEquals("Komeil", text(verses.getWindow().getDecorView(), R.id.txt_doa_name));
        // The header shows 3 verses while the adapter holds 4 items; the extra one is the closing
        // row, which has no number.
        assertEquals("3", text(verses.getWindow().getDecorView(), R.id.txt_count_verses));
        assertEquals(4, list().getAdapter().getItemCount());
        View first = row(0);
        assertEquals("1", text(first, R.id.txt_number_verse_item));
        assertEquals("اللّهُمَّ اِنّي اَسْأَلُكَ 1", text(first, R.id.txt_arabic_verse_item));
        assertEquals("O Allah, I ask You 1", text(first, R.id.txt_persian_verse_item));
        View closing = row(3);
        // In English the closing row hides its number and its translation, and its Arabic text is
        // empty.
        assertEquals(View.INVISIBLE, closing.findViewById(R.id.layout_number_verse_item).getVisibility());
        assertEquals(View.INVISIBLE, closing.findViewById(R.id.txt_persian_verse_item).getVisibility());
        assertEquals("", text(closing, R.id.txt_arabic_verse_item));
    }

    @Test
    public void persianShowsPersianTextAndTheClosingRowsArabic() {
        shared.setLanguage("fa");
        open("tbl_komeil");

        assertEquals("دعای کمیل", text(verses.getWindow().getDecorView(), R.id.txt_doa_name));
        assertEquals("خدایا از تو می‌خواهم 1", text(row(0), R.id.txt_persian_verse_item));
        // In Persian the closing row shows a non-empty Arabic line instead.
        assertEquals("صَدَقَ اللهُ الْعَلِيُّ الْعَظيمُ", text(row(3), R.id.txt_arabic_verse_item));
    }

    @Test
    public void joshanKabirAddsItsRefrainAndPagesTwentyRowsAtATime() {
        open("tbl_joshankabir");
        // Joshan Kabir starts with 19 items. Each Arabic line ends with the same suffix, and in
        // English the translation is empty.
        assertEquals(19, list().getAdapter().getItemCount());
        assertEquals("اللّهُمَّ اِنّي اَسْأَلُكَ 1،سُبْحانَكَ يا لا اِلهَ اِلّا اَنْتَ", text(row(0), R.id.txt_arabic_verse_item));
        assertEquals("", text(row(0), R.id.txt_persian_verse_item));

        // Scrolling far past the end loads the next page: 19 items grow to 26, which is the 25
        // verses plus the unnumbered closing row at position 25.
        list().scrollBy(0, 100_000);
        Host.idleFor(600);
        assertEquals(26, list().getAdapter().getItemCount());
        assertEquals("اللّهُمَّ اِنّي اَسْأَلُكَ 25،سُبْحانَكَ يا لا اِلهَ اِلّا اَنْتَ", text(row(24), R.id.txt_arabic_verse_item));
        assertEquals(View.INVISIBLE, row(25).findViewById(R.id.layout_number_verse_item).getVisibility());

        // A second scroll to the end, once all verses are shown, adds nothing, so the count stays
        // at 26.
        list().scrollBy(0, -50);
        list().scrollBy(0, 100_000);
        Host.idleFor(600);
        assertEquals(26, list().getAdapter().getItemCount());
    }

    @Test
    public void aSelectedVerseIsHighlightedOnlyOnTheRowThatShowsIt() {
        open("tbl_joshankabir");
        VersesAdapter adapter = (VersesAdapter) list().getAdapter();
        // Thirty scrolls of 60 pixels, 1800 pixels in all, move row 0 off screen, so its view
        // holder is gone before the selection is made.
        for (int step = 0; step < 30; step++) {
            list().scrollBy(0, 60);
            Host.idle();
        }
        assertNull(list().findViewHolderForAdapterPosition(0));
        adapter.setSelectedVerse(0);
        // No view currently on screen may carry the highlight meant for verse 0; it appears only
        // once row 0 is bound again.
        for (int i = 0; i < list().getChildCount(); i++)
            assertFalse(R.drawable.bg_selected == shadowOf(list().getChildAt(i).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_selected, shadowOf(row(0).getBackground()).getCreatedFromResId());

        // Selecting 17 highlights row 17 once that row is scrolled into view.
        adapter.setSelectedVerse(17);
        assertEquals(R.drawable.bg_selected, shadowOf(row(17).getBackground()).getCreatedFromResId());
    }

    @Test
    public void playingEightRowsBeforeTheEndLoadsTheNextPage() throws Exception {
        // Only the twelfth sound is served. Clicking row 11 plays it, and since 11 is eight rows
        // before the end of the 19-item page, the adapter grows to 26.
        serve("j12.mp3");
        open("tbl_joshankabir");
        Host.idleFor(500);
        Host.runStartedServices();
        row(11).performClick();
        Host.idleFor(600);

        assertTrue(player().isPlaying());
        assertEquals(26, list().getAdapter().getItemCount());
    }

    @Test
    public void plusAndMinusStepThroughFiveSizesAndRedrawTheRows() {
        open("tbl_komeil");
        // Three plus taps reach too_large. Later, five minus taps is one more than the four steps
        // from too_large down to too_small, so the size stops at too_small rather than wrapping.
        // Text size is compared with each dimension to within 1 px.
        tap(R.id.lPlus);
        tap(R.id.lPlus);
        tap(R.id.lPlus);
        assertEquals("too_large", shared.get_size_font());
        TextView arabic = row(0).findViewById(R.id.txt_arabic_verse_item);
        assertEquals(verses.getResources().getDimension(R.dimen.too_large_size), arabic.getTextSize(), 1f);

        for (int i = 0; i < 5; i++)
            tap(R.id.lMinus);
        assertEquals("too_small", shared.get_size_font());
        arabic = row(0).findViewById(R.id.txt_arabic_verse_item);
        assertEquals(verses.getResources().getDimension(R.dimen.too_small_size), arabic.getTextSize(), 1f);
    }

    @Test
    public void shareSendsThePrayersTextThroughAChooserAfterTheInterstitialAttempt() throws Exception {
        open("tbl_komeil");
        tap(R.id.lShare);
        // Nothing has started right after the tap; the chooser is started later, after the
        // interstitial attempt, so Host.nextStarted is used to get it.
        assertNull(shadowOf(verses).peekNextStartedActivity());

        Intent chooser = Host.nextStarted(verses);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the English name in quotes, then a line with the app's name, then the
        // store link.
        assertEquals("\"Komeil\" with the complete translation\nGet it from the app Doa Jame:\n"
                + "https://play.google.com/store/apps/details?id=com.vallelio.doajame", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void soundNamesFollowTheirTables() {
        // Each pair is a table and the first sound name expected in its download queue. The Shared
        // queue is emptied between cases, and queuedSoundNames drains the started services, so
        // each open starts fresh.
        String[][] cases = {{"tbl_tavassol", "t1.mp3"}, {"tbl_esteghase", "est1.mp3"}, {"tbl_joshankabir", "j1.mp3"}, {"tbl_komeil", "komeil1.mp3"}};
        for (String[] c : cases) {
            open(c[0]);
            // 500 ms gives the activity time to queue its download services after opening.
            Host.idleFor(500);
            assertEquals(c[0], c[1], queuedSoundNames().get(0));
            shared.remove_all_download_queue();
        }
    }

    @Test
    public void missingVersesAreDownloadedOnOpeningAndPlayThroughToTheEnd() throws Exception {
        serve("komeil1.mp3", "komeil2.mp3", "komeil3.mp3");
        open("tbl_komeil");
        Host.idleFor(500);
        // Three missing files give three download services. After they run, the files sit under
        // the files directory in the prayer's folder, and the Shared queue is empty.
        assertEquals(3, Host.runStartedServices());
        String folder = verses.getFilesDir() + "/دعا و نیایش/دعای کمیل/";
        assertTrue(new File(folder + "komeil3.mp3").isFile());
        assertEquals(0, shared.get_size_download_queue());

        // Tapping row 0 plays verse 1: the position text shows 1, the button shows pause, and the
        // row is highlighted.
        row(0).performClick();
        Host.idle();
        assertTrue(player().isPlaying());
        assertEquals("1", text(verses.getWindow().getDecorView(), R.id.txt_current_pos));
        assertEquals(R.drawable.btn_pause, shadowOf(((ImageView) verses.findViewById(R.id.img_play_pause)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_selected, shadowOf(row(0).getBackground()).getCreatedFromResId());

        // At 2100 ms playback has moved to index 1. At 6300 ms in all, playback has stopped, the
        // index is back to 0, and the button shows play again.
        Host.idleFor(2100);
        assertEquals(1, current());
        assertTrue(player().isPlaying());
        Host.idleFor(4200);
        assertFalse(player().isPlaying());
        assertEquals(0, current());
        assertEquals(R.drawable.btn_play, shadowOf(((ImageView) verses.findViewById(R.id.img_play_pause)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextAndPreviousWrapLeavingPausesAndClosingReleasesThePlayer() throws Exception {
        serve("komeil1.mp3", "komeil2.mp3", "komeil3.mp3");
        open("tbl_komeil");
        Host.idleFor(500);
        Host.runStartedServices();
        // Next, with nothing playing yet, leaves the index at -1.
        tap(R.id.lNext);
        assertEquals(-1, current());

        // From index 2, next wraps to 0, and the previous that follows leaves it at 0.
        row(2).performClick();
        tap(R.id.lNext);
        assertEquals(0, current());
        tap(R.id.lPrev);
        assertEquals(0, current());
        tap(R.id.lPlay_pause);
        assertFalse(player().isPlaying());
        tap(R.id.lPlay_pause);
        assertTrue(player().isPlaying());

        SeekBar seekbar = verses.findViewById(R.id.seekbar);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it directly.
        // Progress 50 puts the player at 1000 ms.
        seekbar.setProgress(50);
        verses.onStopTrackingTouch(seekbar);
        Host.idle();
        assertEquals(1000, player().getCurrentPosition());

        row(2).performClick();
        Host.idleFor(2100);
        assertEquals(0, current());
        // Here previous from index 0 goes to 2 and playback goes on, with only one update timer
        // queued.
        tap(R.id.lPrev);
        assertEquals(2, current());
        assertTrue(player().isPlaying());
        assertEquals(1, timersQueued());

        // Pausing the activity pauses the player. The instance is kept in a local so it can still
        // be checked after destroy.
        controller.pause();
        assertFalse(player().isPlaying());
        MediaPlayer player = player();
        controller.stop().destroy();
        Handler handler = ReflectionHelpers.getField(verses, "mHandler");
        // After destroy, the handler holds no pending update task and the player is in END, the
        // state it reaches once released.
        assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(verses, "mUpdateTimeTask")));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tappedVerseWaitsForItsOwnDownloadOrSaysWhyNot() throws Exception {
        // Verse 2's file is not served, so tapping row 1 shows the spinner and the is-downloading
        // toast; after the downloads run, the spinner is gone and nothing plays.
        serve("komeil1.mp3", "komeil3.mp3");
        open("tbl_komeil");
        Host.idleFor(500);
        row(1).performClick();
        Host.idle();
        View spinner = verses.findViewById(R.id.progress_player);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(verses.getString(R.string.is_downloading), text(verses.getWindow().getDecorView(), R.id.txtCustomToast));
        Host.runStartedServices();
        assertFalse(player().isPlaying());
        assertEquals(View.GONE, spinner.getVisibility());

        // Once the file is served, a second tap plays index 1 after its download runs, with the
        // spinner hidden.
        serve("komeil2.mp3");
        row(1).performClick();
        Host.runStartedServices();
        assertEquals(1, current());
        assertTrue(player().isPlaying());
        assertEquals(View.GONE, spinner.getVisibility());

        // With verse 3's file deleted and the device offline, the tap shows the no-connection
        // toast instead of the spinner, and nothing plays.
        new File(verses.getFilesDir() + "/دعا و نیایش/دعای کمیل/komeil3.mp3").delete();
        Host.online(false);
        row(2).performClick();
        Host.idle();
        assertEquals(View.GONE, spinner.getVisibility());
        assertFalse(player().isPlaying());
        assertEquals(verses.getString(R.string.desc_no_network_connection), text(verses.getWindow().getDecorView(), R.id.txtCustomToast));
    }
}
