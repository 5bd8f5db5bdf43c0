/*
 * Lets the user pick English or Persian and stores the choice through Shared. The field flag
 * carries the selection from the row click handlers to the save button: -1 means nothing chosen, 0
 * English and 1 Persian. On first launch nothing is preselected, and save only shows a toast until
 * a row is tapped; otherwise the stored language is preselected. Saving writes and reports a new
 * language only when it differs from the stored one, then always reports onDismiss and closes.
 */
package com.vallelio.doajame.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelio.doajame.R;
import com.vallelio.doajame.interfaces.LanguageListener;
import com.vallelio.doajame.utils.Constants;
import com.vallelio.doajame.utils.Shared;

public class LanguageDialog extends Dialog {
    /**
     * Stays -1 only in first-launch mode until a language row is tapped, and the save handler
     * rejects that value.
     */
    private int flag = -1;
    private LinearLayout layout_save,layout_english,layout_persian;
    private TextView txt_ok;
    private final LanguageListener listener;
    private Shared shared;
    /**
     * Chooses between preselecting the stored language and showing an empty choice with a grayed
     * save button.
     */
    private boolean isFirst;

    public LanguageDialog(Context context, LanguageListener listener,boolean isFirst) {
        super(context);
        this.listener = listener;
        this.isFirst = isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_language_dialog);
        // Not cancelable, so the dialog ends only through a successful save.
        setCancelable(false);
        shared = new Shared(getContext());
        layout_save = findViewById(R.id.layout_save_lang_dialog);
        txt_ok = findViewById(R.id.txt_save_language_dialog);

        layout_english = findViewById(R.id.layout_english);
        layout_persian = findViewById(R.id.layout_persian);


        if (!isFirst) {


            String language = "";
            // An empty stored value counts as English.
            if (!"".equals(shared.getLanguage())) {
                language = shared.getLanguage();
            } else {
                language = Constants.EN;
            }

            if (language.equals(Constants.EN)){
                flag = 0;
                layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
                layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }else {
                flag = 1;
                layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
            }

        }else {

            layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

            // The gray save button shows that nothing is selected yet, and a row click recolors
            // it.
            layout_save.setBackgroundColor(getContext().getResources().getColor(R.color.gray_22));
            txt_ok.setTextColor(getContext().getResources().getColor(R.color.gray_3));
        }

        layout_english.setOnClickListener(v -> event_click_english());

        // The row's text and icon get the same handler, so a tap anywhere in the row selects it.
        findViewById(R.id.txtLanguage_english).setOnClickListener(v -> event_click_english());
        findViewById(R.id.imgLanguage_english).setOnClickListener(v -> event_click_english());

        layout_persian.setOnClickListener(v -> event_click_persian());
        findViewById(R.id.txtLanguage_persian).setOnClickListener(v -> event_click_persian());
        findViewById(R.id.imgLanguage_persian).setOnClickListener(v -> event_click_persian());

        layout_save.setOnClickListener(v -> {

            if (flag == 0){

                // The value is written before the callback, so the listener can read the new
                // language from Shared. For example, with Persian stored and English picked, EN is
                // stored and onClickLang(EN) fires; picking the language already stored skips
                // both.
                if (!shared.getLanguage().equalsIgnoreCase(Constants.EN)) {
                    shared.setLanguage(Constants.EN);
                    if (listener !=null)
                        listener.onClickLang(Constants.EN);
                }

                if (listener !=null)
                    listener.onDismiss();

                dismiss();

            }else if (1 == flag){
                if (!shared.getLanguage().equalsIgnoreCase(Constants.FA)) {
                    shared.setLanguage(Constants.FA);
                    if (listener !=null)
                        listener.onClickLang(Constants.FA);
                }
                if (listener !=null)
                    listener.onDismiss();
                dismiss();

            }else {
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.toast_language), Toast.LENGTH_SHORT).show();
            }


        });

    }

    private void event_click_english(){
        // Enables save by coloring the button; the Persian handler below does the same with the
        // highlight reversed.
        isFirst = true;
        flag = 0;
        layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
        layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        layout_save.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
        txt_ok.setTextColor(getContext().getResources().getColor(R.color.white));
    }
    private void event_click_persian(){
        isFirst = true;
        flag = 1;
        layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
        layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        layout_save.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
        txt_ok.setTextColor(getContext().getResources().getColor(R.color.white));
    }

}
