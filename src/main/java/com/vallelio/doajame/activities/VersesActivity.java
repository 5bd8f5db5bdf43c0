/*
 * Shows the verses of one prayer taken from the launching intent and plays one mp3 per verse in
 * order. Verses are read from the database a page of twenty at a time into a RecyclerView, and
 * more pages load on scroll or as playback nears the end of the list. Tapping a verse, next,
 * previous, play/pause and the end of a track all set the static currentIndex and then call
 * check_exist_sound_file. That method either plays the file from the prayer's folder or queues a
 * DownloadService job, whose result arrives through the broadcast receiver registered in onResume.
 * Font size, language and the download queue are kept in Shared.
 */
package com.vallelio.doajame.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelio.doajame.R;
import com.vallelio.doajame.adapters.VersesAdapter;
import com.vallelio.doajame.connection.DownloadService;
import com.vallelio.doajame.connection.NetworkUtil;
import com.vallelio.doajame.entities.Doa;
import com.vallelio.doajame.entities.Download;
import com.vallelio.doajame.entities.ProgressDownload;
import com.vallelio.doajame.entities.Verse;
import com.vallelio.doajame.utils.Constants;
import com.vallelio.doajame.utils.LanguageUtil;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VersesActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "VersesActivity";
    /**
     * Zero-based position of the verse being played; -1 means no verse has been picked yet, and
     * next/prev do nothing in that state. It is static, so initial_views resets it for each new
     * screen.
     */
    private static int currentIndex = -1;
    /**
     * Folder for this prayer's sound files, ending in a slash so a file name can be appended; set
     * by initial_media_path.
     */
    private static String media_path = "";
    /**
     * Number of verses in the prayer; next, previous and completion wrap or stop against this
     * bound, not against the loaded list size.
     */
    private static int verses_count;
    private final ArrayList<Verse> verses = new ArrayList<>();
    /**
     * Holds only the page fetched last; the delayed task in get_more_verses appends it to verses.
     */
    private ArrayList<Verse> more_verses = new ArrayList<>();
    private Shared shared;
    /**
     * True after the last verse finished and playback reset to index 0; next, prev and play/pause
     * read it so the first press restarts from the first verse.
     */
    private boolean isCompletion, isAddedBanner;
    private VersesAdapter adapter;
    private Doa doa = new Doa();
    private LinearLayoutManager layoutManager;
    /**
     * Page size for database reads; loading stays true while another page may exist and is cleared
     * while a page is being fetched.
     */
    private int limit = 20;
    private boolean loading = true;
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Row offset of the page requested last; advanced by limit on each extra page.
     */
    private int offset;
    private final Handler mHandler = new Handler();
    /**
     * Font size the adapter was last redrawn for; change_size compares it with the saved size.
     */
    private String size_font = "";
    private MediaPlayer mediaPlayer;
    /**
     * Polls the player every 100 ms and shows playback as a percentage, since the seek bar max is
     * 100. An exception thrown before postDelayed stops the loop until updateProgressBar is called
     * again. onDestroy removes it.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                int progress = Utils.getProgressPercentage(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                seekbar.setProgress(progress);
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static final String MESSAGE_PROGRESS = "message_progress";
    /**
     * Reacts to finished downloads (progress 100) and failed ones (progress -1). A finished file is
     * played only if it belongs to the verse now selected. Its id is the prayer id followed by the
     * one-based verse number, so prayer 7 at index 2 gives "73". Other finished files are ignored
     * here. A failed download of the selected verse hides the spinner.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                ProgressDownload progress = intent.getParcelableExtra(Utils.key_progress_download);
                Download download = (Download) intent.getSerializableExtra(Utils.key_download);
                if (100 == progress.getProgress()) {
                    Log.e(TAG + "_Complete", download.getSoundName() + " ," + download.getIndex());
                    if (-1 == currentIndex)
                        return;
                    if ((doa.getId() + String.valueOf(currentIndex + 1)).equalsIgnoreCase(download.getId())) {

                        playSoundFile();
                        progress_player.setVisibility(View.GONE);
                    }

                    Log.e(TAG, "BroadcastReceiver! Id=" + download.getId() + " ,mediaPath= " + download.getMediaPath() +
                            " ,soundName= " + download.getSoundName() + " ,Index= " + download.getIndex());
                } else if (-1 == progress.getProgress()
                        && download.getId().equalsIgnoreCase(doa.getId() + String.valueOf(currentIndex + 1))) {
                    progress_player.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The saved language is applied before super.onCreate and setContentView, and skipped when
        // the saved value is empty.
        shared = new Shared(this);
        if (!"".equals(shared.getLanguage()))
            LanguageUtil.changeLanguage(this, shared.getLanguage());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verses);

        initial_views();

        // Pre-download of missing sound files is deferred half a second, after the views and media
        // path are set up.
        new Handler().postDelayed(this::prepare_sound_files, 500);
    }

    RelativeLayout adContainer;
    LinearLayout layout_top, lNext, lPrev, lShare, lPlus, lZoom, lMinus, lAd, lPlay_pause, rootlayout;
    TextView txt_doa_name, txt_count_verses, txt_current_pos;
    RecyclerView verses_recycler;
    SeekBar seekbar;
    ImageView img_play_pause;
    ProgressBar progress_player;

    private void initial_views() {
        lAd = findViewById(R.id.lAd);
        txt_doa_name = findViewById(R.id.txt_doa_name);
        verses_recycler = findViewById(R.id.verses_recycler);
        lPlus = findViewById(R.id.lPlus);
        lZoom = findViewById(R.id.lZoom);
        lMinus = findViewById(R.id.lMinus);
        seekbar = findViewById(R.id.seekbar);
        lShare = findViewById(R.id.lShare);
        lNext = findViewById(R.id.lNext);
        lPlay_pause = findViewById(R.id.lPlay_pause);
        img_play_pause = findViewById(R.id.img_play_pause);
        lPrev = findViewById(R.id.lPrev);
        txt_count_verses = findViewById(R.id.txt_count_verses);
        txt_current_pos = findViewById(R.id.txt_current_pos);
        adContainer = findViewById(R.id.adContainer);
        layout_top = findViewById(R.id.layout_top_verses_activity);
        rootlayout = findViewById(R.id.rootlayout_verses);
        progress_player = findViewById(R.id.progress_player);


        shared = new Shared(this);
        mediaPlayer = new MediaPlayer();


        size_font = shared.get_size_font();
        // Reset here because the static value survives from an earlier screen.
        currentIndex = -1;
        isCompletion = false;


        // Only non-English languages get the number font on the two counters.
        if (!shared.getLanguage().equalsIgnoreCase(Constants.EN)) {
            txt_count_verses.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
            txt_current_pos.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
        }

        // When no banner is loaded yet, the callback adds it once it loads; isAddedBanner keeps it
        // from being added twice.
        if (null == mAdViewBanner || !isBannerLoaded) {
            callback = () -> {
                if (isBannerLoaded && !isAddedBanner) {
                    isAddedBanner = true;

                    setupMainBanner(adContainer);
                }
            };

            if (null != ad && ad.isIs_google_appbrain()) {
                Utils.set_appBrain_banner(this, adContainer);
            }
        }

        // The prayer comes from the intent extra, and its verse count drives navigation and the
        // total counter.
        doa = (Doa) getIntent().getSerializableExtra(Utils.key_doa_frag);
        verses_count = doa.getCount_verses();

        txt_doa_name.setText(null == doa ? "" : shared.getLanguage().equalsIgnoreCase(Constants.EN) ? doa.getEn_name() : doa.getName());
        txt_count_verses.setText(String.valueOf(verses_count));
        txt_current_pos.setText(String.valueOf(0));

        lAd.setOnClickListener(this);
        lPlus.setOnClickListener(this);
        lMinus.setOnClickListener(this);
        lShare.setOnClickListener(this);
        lNext.setOnClickListener(this);
        lPlay_pause.setOnClickListener(this);
        lPrev.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnCompletionListener(this);

        if (null != ad)
            lAd.setVisibility(ad.isIs_google_admob() || ad.isIs_google_appbrain() ? View.VISIBLE : View.INVISIBLE);

        // Seeking stays off until the first file plays; playSoundFile turns it on.
        seekbar.setEnabled(false);
        // Weights split the parent height: 0.15 for the top bar and 0.75 for the verse list.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.15f);
        layout_top.setLayoutParams(mLayoutParams);

        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.75f);
        verses_recycler.setLayoutParams(mLayoutParams);

        initial_verses_recycler();
        initial_media_path();

        // Only downward scrolls count. When first visible position plus visible count reaches the
        // item count, e.g. 12 + 8 >= 20, the next page is requested; clearing loading first stops
        // the same scroll from requesting it twice.
        verses_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading && (visibleItemCount + pastVisibleItems >= totalItemCount)) {
                        loading = false;
                        get_more_verses();
                        Log.e(TAG, "Last Item Wow !" + offset + limit + " " + visibleItemCount + " " + totalItemCount + " "
                                + pastVisibleItems);
                    }
                }
            }
        });

    }

    /**
     * Loads the first page: 20 rows from offset 0 of the prayer's table.
     */
    private void initial_verses_recycler() {
        limit = 20;
        offset = 0;

        db_helper.openDatabase();
        final ArrayList<Verse> versesList = db_helper.getVersesByTblName(doa.getTblname(), limit, offset);
        db_helper.closeDatabase();

        int counter = 0;

        // For this table the first row is a repeated refrain; its two texts go to Shared and it is
        // left out of the list, so the first page shows 19 verses.
        if (doa.getTblname().equalsIgnoreCase(Utils.tbl_joshankabir)) {
            counter = 1;
            shared.setRepeatedArText(versesList.get(0).getAr());
            shared.setRepeatedFaText(versesList.get(0).getFa());
        }

        for (int i = counter; i < versesList.size(); i++)
            verses.add(versesList.get(i));

        Log.e(TAG, "Size of verses=" + verses.size());

        // Tapping a verse in the adapter selects it and plays it or starts its download.
        adapter = new VersesAdapter(this, verses, doa.getCount_verses(), doa.getTblname(), verse_index -> {
            currentIndex = verse_index;
            check_exist_sound_file();
        });

        layoutManager = new LinearLayoutManager(this);

        verses_recycler.setLayoutManager(layoutManager);
        verses_recycler.setNestedScrollingEnabled(false);
        verses_recycler.setHasFixedSize(true);
        verses_recycler.setAdapter(adapter);
    }

    /**
     * Moves offset forward by one page, e.g. 0 to 20, and reads that page on the calling thread.
     * The rows are appended 500 ms later, one notifyItemInserted each. loading is set true again
     * only when the page was full; a shorter page means the table is used up, so no later scroll
     * or prefetch asks again.
     */
    private void get_more_verses() {

        try {
            verses_recycler.post(() -> loading = false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        offset += limit;
        db_helper.openDatabase();
        more_verses = db_helper.getVersesByTblName(doa.getTblname(), limit, offset);
        db_helper.closeDatabase();

        new Handler().postDelayed(() -> {
            try {
                verses_recycler.post(() -> {
                    for (int i = 0; i < more_verses.size(); i++) {
                        verses.add(more_verses.get(i));
                        adapter.notifyItemInserted(verses.size() - 1);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            loading = (limit <= more_verses.size());
        }, 500);
    }

    /**
     * Builds a folder named after the prayer under the app's internal files directory and creates
     * it if missing.
     */
    private void initial_media_path() {
        String path = "دعا و نیایش/" + doa.getName() + "/";
        File file = new File(getFilesDir(), path);
        if (!file.exists()) {
            file.mkdirs();
            Log.e(TAG, "doesn't exist " + getFilesDir() + "/" + path);
        } else
            Log.e(TAG, "exist " + getFilesDir() + "/" + path);

        media_path = getFilesDir() + "/" + path;
    }

    /**
     * File name is a prefix plus the one-based verse number, e.g. the tavassol table, verse 3,
     * gives "t3.mp3".
     */
    private String make_complete_sound_name(int index) {
        return get_main_word() + index + ".mp3";
    }

    /**
     * Three tables have fixed prefixes; any other table uses its own name with "tbl_" and ".mp3"
     * removed, e.g. "tbl_x" gives "x".
     */
    private String get_main_word() {
        switch (doa.getTblname()) {
            case Utils.tbl_tavassol: {
                return "t";
            }
            case Utils.tbl_esteghase: {
                return "est";
            }
            case Utils.tbl_joshankabir: {
                return "j";
            }
            default:
                return removeWord(doa.getTblname(), "tbl_", ".mp3");
        }
    }

    /**
     * Removes both words only when the first occurs. replaceAll reads its arguments as regular
     * expressions, so the dot in ".mp3" matches any character.
     */
    private String removeWord(String sentence, String first, String second) {
        try {
            if (sentence.contains(first)) {
                sentence = sentence.replaceAll(first, "");
                sentence = sentence.replaceAll(second, "");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return sentence;
    }

    /**
     * Returns null only if building the name throws; the index passed is one-based.
     */
    @Nullable
    private String getSoundPath(int index) {
        try {
            return media_path + make_complete_sound_name(index);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Every click ends with change_size, which redraws only if the font size changed.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lAd: {

                // After the interstitial finishes, and only when Shared allows the AdMob
                // interstitial, the ad button is shown for AppBrain and hidden otherwise; onResume
                // applies the same rule.
                showInterstitialAd(state -> {
                    if (shared.isShowInterAdMob())
                        if (null != ad && ad.isIs_google_appbrain()) {
                            if (lAd.getVisibility() != View.VISIBLE)
                                lAd.setVisibility(View.VISIBLE);
                        } else if (View.INVISIBLE != lAd.getVisibility())
                            lAd.setVisibility(View.INVISIBLE);

                    Log.e("state", String.valueOf(state));
                });
                break;
            }

            case R.id.lPlus: {

                event_click_plus();
                break;
            }

            case R.id.lMinus: {

                event_click_minus();
                break;
            }

            case R.id.lShare: {

                // Sharing starts only from the interstitial callback.
                showInterstitialAd(state -> event_click_share());
                break;
            }

            case R.id.lNext: {

                event_click_next();
                break;
            }

            case R.id.lPrev: {

                event_click_prev();
                break;
            }

            case R.id.lPlay_pause: {

                event_click_play_pause();

                break;
            }
        }

        change_size();
    }

    /**
     * Steps the saved size one level up through five levels; at too_large, or for any unmatched
     * value, it stays the same.
     */
    private void event_click_plus() {

        switch (shared.get_size_font()) {
            case Utils.too_small: {
                shared.set_size_font(Utils.small);
                break;
            }

            case Utils.small: {
                shared.set_size_font(Utils.normal);
                break;
            }

            case Utils.normal: {
                shared.set_size_font(Utils.large);
                break;
            }

            case Utils.large: {
                shared.set_size_font(Utils.too_large);
                break;
            }
            case Utils.too_large: {
                Log.e(TAG, "Biggest Font Size!");
                break;
            }
        }
    }

    /**
     * Steps the saved size one level down; too_small is the floor.
     */
    private void event_click_minus() {

        switch (shared.get_size_font()) {
            case Utils.too_small: {
                Log.e(TAG, "Smallest Font Size!");
                break;
            }
            case Utils.small: {
                shared.set_size_font(Utils.too_small);
                break;
            }
            case Utils.normal: {
                shared.set_size_font(Utils.small);
                break;
            }
            case Utils.large: {
                shared.set_size_font(Utils.normal);
                break;
            }
            case Utils.too_large: {
                shared.set_size_font(Utils.large);
                break;
            }
        }

        change_size();
    }

    /**
     * Runs on the list's message queue and redraws every row only when the saved size differs from
     * size_font, so a press at either end of the range causes no redraw.
     */
    private void change_size() {
        verses_recycler.post(() -> {
            if (!size_font.equalsIgnoreCase(shared.get_size_font())) {
                size_font = shared.get_size_font();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * English builds the message from the English name; other languages use the localized strings.
     * The store link is app_link followed by the package name.
     */
    private void event_click_share() {
        try {
            String txt_share = (shared.getLanguage().equalsIgnoreCase(Constants.EN)) ?
                    "\"" + doa.getEn_name() + "\"" + getString(R.string.with_complete_trans) + "\n" + getString(R.string.get_app_from) +
                            getResources().getString(R.string.app_name) + ":\n" + getResources().getString(R.string.app_link) + getPackageName() :
                    getString(R.string.desc_share_doa) + " " + doa.getName() + " " + getString(R.string.desc_share_doa_2) + " " +
                            getString(R.string.app_name) + "\n" + getString(R.string.desc_share_doa_3) + "\n" +
                            getResources().getString(R.string.app_link) + getPackageName();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, txt_share);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the last verse the index moves forward, except right after completion, when it is
     * already 0 and only the flag is cleared so verse 1 plays instead of verse 2. On the last
     * verse, e.g. index 9 of 10, playback stops, rewinds and wraps to index 0.
     */
    private void event_click_next() {

        if (-1 == currentIndex)
            return;

        if (currentIndex < (verses_count - 1)) {
            if (isCompletion) {
                isCompletion = false;
            } else
                ++currentIndex;
        } else {
            stopMedia();
            mediaPlayer.seekTo(0);
            currentIndex = 0;
            autoScroll();
        }

        check_exist_sound_file();
    }

    /**
     * At the first verse, right after completion, prev jumps to the last verse; otherwise it
     * replays the first one.
     */
    private void event_click_prev() {

        if (-1 == currentIndex)
            return;

        if (currentIndex > 0) {
            currentIndex--;
        } else {
            if (isCompletion) {
                isCompletion = false;
                currentIndex = verses_count - 1;
            } else {
                currentIndex = 0;
            }
        }

        check_exist_sound_file();
    }

    /**
     * Pauses if playing; resumes when a verse is selected and playback has not finished; otherwise
     * restarts from the first verse, which covers both "none selected" and "finished".
     */
    private void event_click_play_pause() {

        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                pauseMedia();
            } else if ((-1 != currentIndex) && !isCompletion)
                playMedia();
            else {
                isCompletion = false;
                currentIndex = 0;
                check_exist_sound_file();
            }
        }
    }

    /**
     * The file name uses the one-based number. If the file is missing, the spinner shows and
     * current audio pauses. A Download is built with id prayer id plus number, e.g. "73", the file
     * name and the zero-based index. If it is already queued, only a notice appears and the
     * receiver plays it when done. Without a network, the spinner is hidden again.
     */
    private void check_exist_sound_file() {
        boolean is_exist_file = Utils.isExistFile(getSoundPath(currentIndex + 1));     // Complete Index is currentIndex+1
        if (is_exist_file)
            playSoundFile();
        else {
            progress_player.setVisibility(View.VISIBLE);
            pauseMedia();

            Download download = new Download(doa.getId() + String.valueOf(currentIndex + 1), media_path,
                    make_complete_sound_name(currentIndex + 1), currentIndex);

            if (shared.isExist_in_download_queue(download)) {

                Utils.showSnackBar(this, getResources().getString(R.string.is_downloading), rootlayout);
            } else {
                if (NetworkUtil.getInstance(VersesActivity.this).haveNetworkConnection()) {
                    initial_download_queue(download);
                } else {
                    Utils.showSnackBar(VersesActivity.this, getResources().getString(R.string.desc_no_network_connection),
                            rootlayout);
                    Log.e(TAG, "NO INTERNET ACCESS!");
                    progress_player.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Polling stops while the thumb is dragged, so the timer does not move it back.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Utils.progressToTimer maps the dropped thumb position against the total duration to a
     * position in the track, and polling restarts from there.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
            mediaPlayer.seekTo(currentPosition);
            updateProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProgressBar() {
        // One timer at a time: a copy left from the verse before is removed first.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Moves to the next verse and plays or downloads it. Past the last one, e.g. index 5 with 5
     * verses, playback stops and rewinds, the icon returns to play, the list scrolls back to the
     * start and isCompletion marks the finished state.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            ++currentIndex;

            if (currentIndex < verses_count)
                check_exist_sound_file();
            else {

                stopMedia();
                mp.seekTo(0);
                img_play_pause.setImageResource(R.drawable.btn_play);
                autoScroll();
                currentIndex = 0;
                isCompletion = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables seeking, shows the one-based number, scrolls to and highlights the verse, then loads
     * the file and starts it with progress reset to 0 of 100. Preparation is synchronous. An
     * IOException leaves the player reset with no source.
     */
    private void playSoundFile() {

        if (!seekbar.isEnabled())
            seekbar.setEnabled(true);

        try {
            int completeIndex = (currentIndex + 1);
            txt_current_pos.setText(String.valueOf(completeIndex));

            String path = getSoundPath(completeIndex);
            Log.e(TAG, "Sond File Path= " + path);

            // Prefetches a page while eight loaded verses remain, e.g. at index 12 with 20 loaded,
            // and only if more rows may exist.
            if ((currentIndex == (verses.size() - 8)) && loading)
                get_more_verses();

            autoScroll();

            // reset returns the player to idle, which setDataSource needs when a previous verse
            // was loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(mp -> {
                Log.e(TAG, "Duration= " + mp.getDuration());
            });
            mediaPlayer.prepare();

            playMedia();
            seekbar.setProgress(0);
            seekbar.setMax(100);
            updateProgressBar();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scrolls the current verse to the top. When adapter.getSizeOfMap() is not above the index,
     * the highlight is set 50 ms later instead of at once. Errors are only logged.
     */
    private void autoScroll() {

        try {
            layoutManager.scrollToPositionWithOffset(currentIndex, 0);

            if (adapter.getSizeOfMap() <= currentIndex)
                new Handler().postDelayed(() -> adapter.setSelectedVerse(currentIndex), 50);
            else
                adapter.setSelectedVerse(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starting only when not already playing keeps the pause icon in step with the player.
     */
    private void playMedia() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            img_play_pause.setImageResource(R.drawable.btn_pause);
        }
    }

    /**
     * Stops only while playing; a stopped MediaPlayer must be reset and prepared again, which
     * playSoundFile does before each verse.
     */
    private void stopMedia() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void pauseMedia() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                img_play_pause.setImageResource(R.drawable.btn_play);
            }
        }
    }

    /**
     * With a network, queues every verse from 1 to the count whose file is missing and not already
     * queued; without one it does nothing. The stored index is zero-based.
     */
    private void prepare_sound_files() {
        if (NetworkUtil.getInstance(VersesActivity.this).haveNetworkConnection()) {
            for (int index = 1; index <= doa.getCount_verses(); index++) {
                Download download = new Download(doa.getId() + String.valueOf(index), media_path,
                        make_complete_sound_name(index), index - 1);

                if (!Utils.isExistFile(getSoundPath(index)) && !shared.isExist_in_download_queue(download))
                    initial_download_queue(download);
            }
        }
    }

    /**
     * The job is recorded in Shared before the service starts, so later checks treat it as
     * pending.
     */
    private void initial_download_queue(Download download) {

        shared.initial_download_queue(download);
        start_download(download);

        Log.e(TAG, "INITIAL DOWNLOAD QUEUE; INDEX= " + download.getIndex() + "1" +
                " , ID= " + download.getId());
    }

    /**
     * Each call starts DownloadService with one serializable Download in the intent.
     */
    private void start_download(Download download) {
        Intent intent = new Intent(VersesActivity.this, DownloadService.class);
        intent.putExtra(Utils.key_download, download);

        startService(intent);
    }

    /**
     * Registered in onResume and removed in onPause, so broadcasts sent while the screen is paused
     * do not reach this receiver.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        LocalBroadcastManager.getInstance(VersesActivity.this).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(VersesActivity.this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Adds the banner the first time it reports loaded.
     */
    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;

            setupMainBanner(adContainer);
        }
    }

    /**
     * With no banner view the added flag is cleared and a new banner requested; a loaded but not
     * added banner is attached now.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (null == mAdViewBanner) {
            isAddedBanner = false;
            initialMainActivityBanner();
        } else if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setupMainBanner(adContainer);
        }

        registerReceiver();

        if (shared.isShowInterAdMob()) {
            if (null != ad && ad.isIs_google_appbrain()) {
                if (lAd.getVisibility() != View.VISIBLE)
                    lAd.setVisibility(View.VISIBLE);
            } else if (View.INVISIBLE != lAd.getVisibility())
                lAd.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Polling is removed before release so the task does not query a released player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
    }

    /**
     * Audio pauses and the download receiver is removed whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseMedia();
        unRegisterReceiver();
    }

    /**
     * Playback is stopped before the screen closes.
     */
    @Override
    public void onBackPressed() {
        stopMedia();
        super.onBackPressed();
    }
}
