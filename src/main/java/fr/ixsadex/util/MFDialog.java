/*
 * Builds AlertDialogs from a few templates, shows them at once, and returns them where the caller
 * may need to dismiss them later. Error and info dialogs use the context's own theme, while the
 * yes/no and custom view dialogs wrap the context in the MFDialog style. Message dialogs go
 * through showAlert, which centers the message after showing. Custom view dialogs use showView
 * alone and adjust window flags, soft input or animations around that call.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import fr.ixsadex.R;

public class MFDialog {

    /**
     * The context is not used, though every caller passes it through.
     */
    private static void showView(Context context, AlertDialog dialog) {
        dialog.show();
    }

    /**
     * Create error dialog with centered message
     *
     */
    public static void createErrorDialog(Context context, String message) {
        showAlert(context,
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_error_title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                        .create());
    }

    public static void createInfoDialog(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        showAlert(context,
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .create());
    }

    /**
     * Create question dialog YesNo type with centered message
     */
    public static AlertDialog createYesNoDialog(Context context, int title, int message, int yes, int no, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MFDialog))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, yesListener)
                .setNegativeButton(no, noListener)
                .create();
        showAlert(context, alert);

        return alert;
    }

    /**
     * Create dialog with a title and a custom view
     */
    public static AlertDialog createCustomViewDialog(Context context, int title, View view, Integer yes, Integer no, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MFDialog))
                .setTitle(title).setView(view);

        // The button texts are boxed Integers. The null checks make each button optional and also
        // keep a null from being unboxed into the int that the builder takes.
        if (yes != null) {
            builder.setPositiveButton(yes, yesListener);
        }

        if (no != null) {
            builder.setNegativeButton(no, noListener);
        }

        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);

        showView(context, dialog);

        // Allow the keyboard to show up for inputs in the custom view
        Window window = dialog.getWindow();
        // Cleared after show, once the dialog has created its content and set its window flags, so
        // text fields in the custom view can bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        return dialog;
    }

    /**
     * Create dialog with a custom view, optional title and optional window animation
     */
    public static AlertDialog createCustomViewDialog(Context context, Integer title, View view, Integer yes, Integer no, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener, boolean cancelable, Integer style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MFDialog))
                .setView(view);

        // The title is also boxed, so it is set only when it is non-null.
        if (title != null) {
            builder.setTitle(title);
        }

        if (yes != null) {
            builder.setPositiveButton(yes, yesListener);
        }

        if (no != null) {
            builder.setNegativeButton(no, noListener);
        }

        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);

        if (style != null) {
            // The style is an animation style resource id applied to the window before show, so it
            // already governs the opening animation.
            dialog.getWindow().getAttributes().windowAnimations = style;
        }

        showView(context, dialog);

        return dialog;
    }

    /**
     * Shows the dialog and centers its message
     *
     * @param alert alert
     */
    private static void showAlert(Context context, final AlertDialog alert) {
        showView(context, alert);

        ((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    /**
     * Create dialog without title, with a custom view and the keyboard shown
     */
    public static AlertDialog createCustomViewDialogWithoutTitle(Context context, View view, Integer yes, Integer no, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener, boolean cancelable, Integer style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MFDialog))
                .setView(view);

        if (yes != null) {
            builder.setPositiveButton(yes, yesListener);
        }

        if (no != null) {
            builder.setNegativeButton(no, noListener);
        }

        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        // Asks for the keyboard to be shown whenever the dialog window gains focus. The titled
        // variant differs: it only removes the flags that block the keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (style != null) {
            dialog.getWindow().getAttributes().windowAnimations = style;
        }
        showView(context, dialog);

        return dialog;
    }
}
