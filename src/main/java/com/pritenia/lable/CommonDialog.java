/*
 * Shows a permission explanation built from one DialogEnum and reports the choice through
 * DialogListener. show fills in the icon, title and text, wires both buttons and then displays the
 * dialog. The buttons only call the listener and don't dismiss, so the listener decides when the
 * dialog closes.
 */
package com.pritenia.lable;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritenia.R;
import com.pritenia.util.DialogEnum;

/**
 * The dialog that explains a permission request: the DialogEnum's icon, title and describe, with
 * cancel and allow buttons.
 */
public class CommonDialog extends Dialog {

    private DialogEnum dialogEnum;

    public CommonDialog(Activity activity, DialogEnum dialogEnum) {
        super(activity);
        this.dialogEnum = dialogEnum;
        setContentView(R.layout.dialog_common);
        // Back presses and outside touches don't close it, which leaves cancel and allow as the
        // only responses.
        setCancelable(false);
    }

    public void show(final DialogListener listener) {
        ((ImageView) findViewById(R.id.dialog_icon)).setImageResource(dialogEnum.icon);
        ((TextView) findViewById(R.id.dialog_title)).setText(dialogEnum.title);
        ((TextView) findViewById(R.id.dialog_describe)).setText(dialogEnum.describe);
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });
        findViewById(R.id.dialog_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.allow();
            }
        });
        show();
    }

    public interface DialogListener {
        void cancel();

        void allow();
    }
}
