/*
 * Shows an update prompt set up from an Ad's AutoUpdate settings, and uses an empty AutoUpdate
 * when no Ad is given. onCreate inflates the layout and uses the force flag to decide whether back
 * press and outside taps may close the dialog. It then wires the two buttons and replaces each
 * layout text only when the configured string is non-empty.
 */
package com.vallelio.doajame.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelio.doajame.R;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.entities.AutoUpdate;
import com.vallelio.doajame.utils.Utils;

public class AutoUpdateDialog extends Dialog {

    /**
     * A default instance lets onCreate read flags and texts even when the constructor got a null
     * Ad.
     */
    private AutoUpdate autoUpdate = new AutoUpdate();

    public AutoUpdateDialog(Context context, Ad ad) {
        super(context);
        if (ad != null)
            autoUpdate = ad.getAutoUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_force_update_dialog);
        // A forced update blocks back press and outside taps, but the cancel button still calls
        // cancel().
        setCancelable(!autoUpdate.isAuto_update_isForce());
        LinearLayout lCancel = findViewById(R.id.lCancel_force_update);
        LinearLayout lUpdate = findViewById(R.id.lUpdate_force);
        lCancel.setOnClickListener(v -> cancel());

        lUpdate.setOnClickListener(v -> {
            //open market
            Utils.openAppRating(getContext());
            // Closes the prompt after handing off to Utils.openAppRating.
            cancel();
        });
        TextView title_auto_update = findViewById(R.id.title_auto_update);
        TextView desc_auto_update = findViewById(R.id.desc_auto_update);
        TextView title_btn_cancel_auto_update = findViewById(R.id.title_btn_cancel_auto_update);
        TextView title_btn_ok_auto_update = findViewById(R.id.title_btn_ok_auto_update);

        // A null or empty string keeps the text already in the layout, and the same rule holds for
        // the three texts below.
        if (autoUpdate.getDialog_title()!=null && !"".equalsIgnoreCase(autoUpdate.getDialog_title())){
            title_auto_update.setText(autoUpdate.getDialog_title());
        }
        if (autoUpdate.getDialog_description()!=null && !"".equalsIgnoreCase(autoUpdate.getDialog_description())){
            desc_auto_update.setText(autoUpdate.getDialog_description());
        }
        if (autoUpdate.getBotton_ok()!=null && !"".equalsIgnoreCase(autoUpdate.getBotton_ok())){
            title_btn_ok_auto_update.setText(autoUpdate.getBotton_ok());
        }
        if (autoUpdate.getButton_cancel()!=null && !"".equalsIgnoreCase(autoUpdate.getButton_cancel())){
            title_btn_cancel_auto_update.setText(autoUpdate.getButton_cancel());
        }
    }
}
