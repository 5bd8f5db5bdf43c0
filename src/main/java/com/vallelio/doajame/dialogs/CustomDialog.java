/*
 * Displays a server-defined Dialog_ with a title, a description and two buttons, and back press or
 * an outside tap never closes it. The ok button acts on the Dialog_ type: "1" opens its intent URL
 * with ACTION_VIEW, "2" starts an SMS compose from its body, and any other type just closes. The
 * cancel button closes the dialog directly, or for a forced dialog closes it and reports onCancel
 * to the listener.
 */
package com.vallelio.doajame.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallelio.doajame.R;
import com.vallelio.doajame.entities.Dialog_;
import com.vallelio.doajame.interfaces.ICustomDl;

public class CustomDialog extends Dialog {
    private final Dialog_ dialog;
    private final ICustomDl listener;


    public CustomDialog(Context context, Dialog_ dialog,ICustomDl listener) {
        super(context);
        this.dialog = dialog;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_custom_dialog);
        // Not cancelable, so only the two buttons can close the dialog.
        setCancelable(false);
        TextView title_custom_dialog = findViewById(R.id.title_custom_dialog);
        TextView desc_custom_dialog = findViewById(R.id.desc_custom_dialog);
        TextView title_btn_cancel_custom_dialog = findViewById(R.id.title_btn_cancel_custom_dialog);
        TextView title_btn_ok_custom_dialog = findViewById(R.id.title_btn_ok_custom_dialog);
        View lCancel = findViewById(R.id.lCancel_custom_dialog);
        View lOk = findViewById(R.id.lOk_custom_dialog);


        lCancel.setOnClickListener(v -> {
            // A forced dialog closes only when a listener exists to receive onCancel; with no
            // listener the tap leaves the dialog open.
            if (dialog.isDialog_isForce()){
                if (listener != null) {
                    // The dialog is dismissed before the callback, so the listener acts after it
                    // is gone.
                    dismiss();
                    listener.onCancel();
                }
            }else {
                dismiss();
            }

        });

        lOk.setOnClickListener(v -> {

            if ("1".equalsIgnoreCase(dialog.getType()))
            action_view();

            else if ("2".equalsIgnoreCase(dialog.getType()))
            action_send();

            // Runs for every type, after any intent has already been started.
            dismiss();
        });


        // Each text replaces the layout default only when it is non-null and non-empty.
        if (dialog.getDialog_title()!=null && !"".equalsIgnoreCase(dialog.getDialog_title())){
            title_custom_dialog.setText(dialog.getDialog_title());
        }
        if (dialog.getDialog_description()!=null && !"".equalsIgnoreCase(dialog.getDialog_description())){
            desc_custom_dialog.setText(dialog.getDialog_description());
        }
        if (dialog.getDialog_button_ok()!=null && !"".equalsIgnoreCase(dialog.getDialog_button_ok())){
            title_btn_ok_custom_dialog.setText(dialog.getDialog_button_ok());
        }
        if (dialog.getDialog_button_cancel()!=null && !"".equalsIgnoreCase(dialog.getDialog_button_cancel())){
            title_btn_cancel_custom_dialog.setText(dialog.getDialog_button_cancel());
        }
    }

    private void action_view(){
        // An unparsable URL, or no activity able to handle it, throws here; the catch logs it and
        // the dialog still closes.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(dialog.getIntent_url())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // body is "<sms uri>,<message text>"
    private void action_send(){
        try {

            // For example, "smsto:123,hi" gives the uri "smsto:123" and the text "hi". A body
            // without a comma leaves body[1] out of range, the exception is caught, and no intent
            // starts.
            String[] body =dialog.getBody().split(",");
            Uri uri = Uri.parse(body[0]);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            sendIntent.putExtra("sms_body", body[1]);
            getContext().startActivity(sendIntent);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
