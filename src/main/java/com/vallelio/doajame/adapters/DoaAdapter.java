/*
 * Shows a list of Doa items as fixed-size cards in a RecyclerView and reports taps through
 * DoaCallback. The UI language is read once from Shared in the constructor. English rows show the
 * English name, while other rows load the item's icon by drawable file name through Picasso. Each
 * holder sizes its card from Dimens when it is created.
 */
package com.vallelio.doajame.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelio.doajame.R;
import com.vallelio.doajame.entities.Doa;
import com.vallelio.doajame.utils.Constants;
import com.vallelio.doajame.utils.Dimens;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DoaAdapter extends RecyclerView.Adapter<DoaAdapter.DoaItem> {
    ArrayList<Doa> doas;
    Context context;
    Dimens dimens;
    DoaCallback callback;
    private final boolean isEnglish;

    /**
     * context must be an Activity because it is cast for Dimens.getInstance; any other context
     * throws ClassCastException. A language change after construction needs a new adapter to take
     * effect.
     */
    public DoaAdapter(Context context, ArrayList<Doa> doas, DoaCallback callback) {
        this.context = context;
        this.doas = doas;
        this.callback = callback;
        this.dimens = Dimens.getInstance((Activity) context);
        Shared shared = new Shared(context);
        isEnglish = shared.getLanguage().equalsIgnoreCase(Constants.EN);
    }

    @Override
    public DoaItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_doa_item, parent, false);
        return new DoaItem(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DoaItem holder, int position) {
        Doa doa = doas.get(position);
        if (doa != null) {
            if (isEnglish) {
                holder.txt_doa_name.setText(doa.getEn_name());
            } else {
                // getLight_ico holds a drawable file name that is resolved to a resource id, which
                // Picasso then loads into the icon view.
                Picasso.get().load(Utils.getDrawableIdFromFileName(context, doa.getLight_ico()))
                        .into(holder.ico_doa_frag);
            }
            // The listener captures this position's Doa, so a rebind replaces it; a null item gets
            // no listener set.
            holder.itemView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClickDoa(doa);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (doas == null) ? 0 : doas.size();
    }

    public class DoaItem extends RecyclerView.ViewHolder {
        RelativeLayout layoutDoaItem;
        ImageView ico_doa_frag, bg_doa_frag;
        TextView txt_doa_name;

        public DoaItem(View itemView) {
            super(itemView);
            layoutDoaItem = itemView.findViewById(R.id.layoutDoaItem);
            bg_doa_frag = itemView.findViewById(R.id.bg_doa_frag);
            ico_doa_frag = itemView.findViewById(R.id.ico_doa_frag);
            txt_doa_name = itemView.findViewById(R.id.txt_doa_name_frag);
            setDimension();
        }

        /**
         * Width is dimens.getWidth(0.43) and height is 1.323 times that, truncated: a width of 400
         * px gives 529 px. requestLayout makes the changed params take effect.
         */
        private void setDimension() {
            int targetWidth = dimens.getWidth(0.43);
            double final_height = targetWidth + 0.323 * targetWidth;
            layoutDoaItem.getLayoutParams().width = targetWidth;
            layoutDoaItem.getLayoutParams().height = (int) final_height;
            layoutDoaItem.requestLayout();
        }
    }

    public interface DoaCallback {
        void onClickDoa(Doa doa);
    }
}
