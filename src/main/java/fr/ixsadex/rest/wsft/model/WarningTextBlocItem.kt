/*
 * Gson model of one warning text block: a title and text lines, each given as plain text and as
 * HTML.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WarningTextBlocItem (
        val title: String,
        @SerializedName("title_html")
        val titleHtml: String,
        @SerializedName("text_html")
        val textHtml: List<String>,
        val text: List<String>
)
