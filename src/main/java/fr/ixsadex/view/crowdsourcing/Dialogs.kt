/*
 * Helpers that show two custom-view dialogs through MFDialog: a read-only info pop-up, and a
 * comment editor that reads from and writes back to the shared CrowdsourcingComment text.
 */
package fr.ixsadex.view.crowdsourcing

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import fr.ixsadex.R
import fr.ixsadex.model.crowdsourcing.CrowdsourcingComment
import fr.ixsadex.util.MFDialog

fun showInfoDialog(ctx: Context) {
    MFDialog.createCustomViewDialog(ctx, null,
        LayoutInflater.from(ctx).inflate(R.layout.info_pop_up, null),
        R.string.cross, null, null, null, true, null)
}

fun showEditCommentDialog(ctx: Context) {
    val dialogView = LayoutInflater.from(ctx).inflate(R.layout.comments_pop_up, null)
    // The field is filled with the current shared text, so reopening the dialog shows the last
    // saved comment.
    dialogView.findViewById<EditText>(R.id.text_comments_observations)
        .setText(CrowdsourcingComment.text)
    // The lambda passed after the ok and cancel labels copies the edited text back into the shared
    // comment. Nothing else in this function writes it.
    MFDialog.createCustomViewDialog(ctx, R.string.comment_title, dialogView, R.string.ok, R.string.cancel,
        { _, _ ->
            CrowdsourcingComment.text = dialogView.findViewById<EditText>(R.id.text_comments_observations).text.toString()
        }, null, true, null)
}
