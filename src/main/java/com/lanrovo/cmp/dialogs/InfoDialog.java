/*
 * Shows a one-button dialog built from the dialog_info layout, filling its title, message and
 * button text from the strings given to the constructor; tapping the button closes it.
 */
package com.lanrovo.cmp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lanrovo.cmp.R;

public class InfoDialog extends Dialog {

    private final String mTitle;
    private final String mMessage;
    private final String mPositive;

    public InfoDialog(@NonNull Context context, String title, String message, String positive) {
        // The dialog takes the ConsentDialog style, the same style resource as its name suggests
        // for consent screens.
        super(context, R.style.ConsentDialog);
        mTitle = title;
        mMessage = message;
        mPositive = positive;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views are looked up, or findViewById finds nothing.
        setContentView(R.layout.dialog_info);
        TextView title = findViewById(R.id.info_title);
        TextView messageText = findViewById((R.id.info_message));
        title.setText(mTitle);
        messageText.setText(mMessage);
        TextView positive = findViewById(R.id.info_ok);
        positive.setText(mPositive);
        // No result reaches the caller; the button only dismisses the dialog.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
