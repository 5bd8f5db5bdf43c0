/*
 * Lists the verses of one text in a RecyclerView, each with its number, its Arabic line and a
 * Persian or English translation, sized by the font setting stored in Shared. Null list entries
 * become loading rows that only log. Binding a verse row records its holder in mMap by position,
 * and setSelectedVerse uses that map to move the highlight without a rebind. The row at position
 * count_verses is special: it has no number, translation or divider, and taps on it are not
 * reported to IClickVerse.
 */
package com.vallelio.doajame.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelio.doajame.R;
import com.vallelio.doajame.entities.Verse;
import com.vallelio.doajame.interfaces.IClickVerse;
import com.vallelio.doajame.utils.Constants;
import com.vallelio.doajame.utils.Dimens;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class VersesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = VersesAdapter.class.getSimpleName();
    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder inflates the verse
     * or loading layout from it.
     */
    private final int VIEW_TYPE_VERSE = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final ArrayList<Verse> verses;
    /**
     * Compared with positions, not with verses.size(); a value outside 0..size-1 makes no row
     * special.
     */
    private final int count_verses;
    private final Context context;
    /**
     * Maps a position to the holder last bound there. Entries are only added or overwritten, never
     * removed, so an entry can point at a holder since recycled to another position.
     */
    private final HashMap<Integer, ItemVerse> mMap;
    private final Dimens dimens;
    private final Shared shared;
    /**
     * Read once at construction; a later language change needs a new adapter.
     */
    private final boolean isEnglish;
    private final IClickVerse listener;
    private final String tblName;
    /**
     * -1 means no verse is highlighted.
     */
    private int selectedPos = -1;

    public VersesAdapter(Context context, ArrayList<Verse> verses, int count_verses, String tblName, IClickVerse listener) {
        this.context = context;
        this.verses = verses;
        this.count_verses = count_verses;
        this.tblName = tblName;
        this.listener = listener;
        mMap = new HashMap<>();
        dimens = Dimens.getInstance((Activity) context);
        shared = new Shared(context);
        isEnglish = shared.getLanguage().equalsIgnoreCase(Constants.EN);
    }

    @Override
    public int getItemCount() {
        return (verses == null) ? 0 : verses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at a position marks a loading row.
        return (verses.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_VERSE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_VERSE) {
            return new ItemVerse(LayoutInflater.from(context).inflate(R.layout.layout_verse_item, parent, false));
        } else {
            return new ItemLoading(LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false));
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemVerse) {
            populateItemRows((ItemVerse) holder, position);
        } else {
            showLoadingView(position);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void populateItemRows(ItemVerse viewHolder, int position) {
        // Recorded before binding so setSelectedVerse can reach this holder later.
        mMap.put(position, viewHolder);
        int arabicSize = 0;
        int numberSize = 0;
        // Picks the Arabic and number text sizes in pixels from dimension resources for the five
        // size settings. An unmatched value leaves both at 0, so the texts get size 0 px. The
        // translation uses the Arabic size.
        switch (shared.get_size_font()) {
            case Utils.too_small:
                arabicSize = (int) context.getResources().getDimension(R.dimen.too_small_size);
                numberSize = (int) context.getResources().getDimension(R.dimen.too_small_size_txt_number);
                break;
            case Utils.small:
                arabicSize = (int) context.getResources().getDimension(R.dimen.small_size);
                numberSize = (int) context.getResources().getDimension(R.dimen.small_size_txt_number);
                break;
            case Utils.normal:
                arabicSize = (int) context.getResources().getDimension(R.dimen.normal_size);
                numberSize = (int) context.getResources().getDimension(R.dimen.normal_size_txt_number);
                break;
            case Utils.large:
                arabicSize = (int) context.getResources().getDimension(R.dimen.large_size);
                numberSize = (int) context.getResources().getDimension(R.dimen.large_size_txt_number);
                break;
            case Utils.too_large:
                arabicSize = (int) context.getResources().getDimension(R.dimen.too_large_size);
                numberSize = (int) context.getResources().getDimension(R.dimen.too_large_size_txt_number);
                break;
        }
        // Persian mode uses the number font from assets, loaded again on every bind; English rows
        // keep the default typeface.
        if (!isEnglish) {
            viewHolder.txt_number_verse.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf"));
        }
        viewHolder.txt_left_parantez.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
        viewHolder.txt_right_parantez.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
        viewHolder.txt_number_verse.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
        viewHolder.txt_arabic_verse.setTextSize(TypedValue.COMPLEX_UNIT_PX, arabicSize);
        viewHolder.txt_persian_verse.setTextSize(TypedValue.COMPLEX_UNIT_PX, arabicSize);

        // The highlight is redrawn on each bind so a recycled holder does not keep a stale
        // background.
        if (position == selectedPos) {
            viewHolder.layout_verse.setBackground(context.getResources().getDrawable(R.drawable.bg_selected));
        } else {
            viewHolder.layout_verse.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // Numbers are 1-based: position 0 shows 1.
        viewHolder.txt_number_verse.setText(String.valueOf(position+1));
        // Normal rows show both texts and the number block. The row at count_verses hides the
        // number and translation and removes the divider from layout with GONE. It shows the
        // Arabic text only in Persian mode and leaves it empty in English.
        if (position != count_verses) {
            viewHolder.layout_number_verse.setVisibility(View.VISIBLE);
            viewHolder.txt_persian_verse.setVisibility(View.VISIBLE);
            viewHolder.imgDivider.setVisibility(View.VISIBLE);
            viewHolder.txt_arabic_verse.setText(verses.get(position).getAr());
            String faText = isEnglish ? verses.get(position).getEn() : verses.get(position).getFa();
            viewHolder.txt_persian_verse.setText(faText);

            // please it is just for دعای جوشن کبیر
            if (tblName.equalsIgnoreCase(Utils.tbl_joshankabir)) {
                // Appends an Arabic comma and the repeated text stored in Shared, so verse "A"
                // with repeated text "R" becomes "A،R". In English mode the translation is set to
                // an empty string instead.
                String arText = viewHolder.txt_arabic_verse.getText() + "،" + shared.getRepeatedArText();
                viewHolder.txt_arabic_verse.setText(arText);
                faText = !isEnglish ? viewHolder.txt_persian_verse.getText() + "،" + shared.getRepeatedFaText() : "" ;
                viewHolder.txt_persian_verse.setText(faText);
            }

        } else {
            viewHolder.layout_number_verse.setVisibility(View.INVISIBLE);
            viewHolder.txt_persian_verse.setVisibility(View.INVISIBLE);
            viewHolder.imgDivider.setVisibility(View.GONE);
            String arText = !isEnglish ? verses.get(position).getAr() : "";
            viewHolder.txt_arabic_verse.setText(arText);
        }
    }

    /**
     * Loading rows get no data; binding one only writes a log line.
     */
    private void showLoadingView(int position) {

        Log.e(TAG, "Loading Row Is Showing. position = " + position);
    }

    /**
     * Clears the old highlight, then draws the new one on the holder that shows the position now.
     * selectedPos is kept even when no holder shows it, so binding that position draws it.
     */
    public void setSelectedVerse(int pos) {
        int oldPos = selectedPos;
        selectedPos = pos;
        try {
            // The old highlight is cleared only if its position has a recorded holder.
            if (-1 != oldPos && mMap.containsKey(oldPos)) {
                Objects.requireNonNull(mMap.get(oldPos)).layout_verse
                        .setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
            // The holder recorded for pos is highlighted only while its adapter position is still
            // pos, since it may have been recycled elsewhere. With no recorded holder,
            // requireNonNull throws and the catch ends the method.
            if (Objects.requireNonNull(mMap.get(pos)).getAdapterPosition() == pos)
                Objects.requireNonNull(mMap.get(pos)).layout_verse.setBackground(context.getResources()
                        .getDrawable(R.drawable.bg_selected));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the distinct positions bound so far, since mMap is never pruned; it is not the number
     * of visible rows.
     */
    public int getSizeOfMap() {
        return mMap == null ? 0 : mMap.size();
    }

    public class ItemVerse extends RecyclerView.ViewHolder {
        private final LinearLayout layout_verse;
        private final LinearLayout layout_number_verse;
        private final TextView txt_number_verse;
        private final TextView txt_arabic_verse;
        private final TextView txt_persian_verse;
        private final TextView txt_left_parantez;
        private final TextView txt_right_parantez;
        private final ImageView imgDivider;

        public ItemVerse(View itemView) {
            super(itemView);
            txt_left_parantez = itemView.findViewById(R.id.txt_left_parantez);
            txt_right_parantez = itemView.findViewById(R.id.txt_right_parantez);
            txt_number_verse = itemView.findViewById(R.id.txt_number_verse_item);
            txt_arabic_verse = itemView.findViewById(R.id.txt_arabic_verse_item);
            txt_persian_verse = itemView.findViewById(R.id.txt_persian_verse_item);
            layout_verse = itemView.findViewById(R.id.layout_verse_item);
            layout_number_verse = itemView.findViewById(R.id.layout_number_verse_item);
            imgDivider = itemView.findViewById(R.id.imgDivider_verse_item);
            // Both margins come from dimens.getHeight. The number block gets top above and bottom
            // below, the Arabic text gets bottom below, and the translation gets bottom above and
            // top below.
            int top = dimens.getHeight(0.036);
            int bottom = dimens.getHeight(0.027);
            LinearLayout.LayoutParams param_number = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param_number.setMargins(0, top, 0, bottom);
            layout_number_verse.setLayoutParams(param_number);

            LinearLayout.LayoutParams param_ar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param_ar.setMargins(0, 0, 0, bottom);
            txt_arabic_verse.setLayoutParams(param_ar);

            LinearLayout.LayoutParams param_fa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param_fa.setMargins(0, bottom, 0, top);
            txt_persian_verse.setLayoutParams(param_fa);
            // A tap reports getAdapterPosition at tap time rather than the position bound earlier,
            // and the count_verses row is skipped.
            itemView.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != count_verses) {
                    listener.OnClickVerse(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holder for null entries; nothing is bound into it.
     */
    public class ItemLoading extends RecyclerView.ViewHolder {
        public ItemLoading(View itemView) {
            super(itemView);
        }
    }
}
