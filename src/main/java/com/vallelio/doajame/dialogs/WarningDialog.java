package com.vallelio.doajame.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.vallelio.doajame.R;
import com.vallelio.doajame.interfaces.ExitAppListener;

/**
 * Tells that the ad settings could not be had. It cannot be closed but by its exit button, which
 * hands over to the listener.
 */
public class WarningDialog extends Dialog {
    private final ExitAppListener listener;

    public WarningDialog(Context context, ExitAppListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_warning_dialog);
        setCancelable(false);
        findViewById(R.id.lExit_warning).setOnClickListener(v -> {
            dismiss();
            listener.onExit();
        });
    }
}
