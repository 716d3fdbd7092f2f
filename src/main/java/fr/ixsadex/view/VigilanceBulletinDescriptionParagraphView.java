/*
 * Builds one paragraph of a vigilance bulletin. It inflates the item layout into itself and shows
 * the paragraph's title lines and text lines in two text views. Each list is joined with newlines
 * and passed to ViewUtils.setTextOrHide. A null list or a missing view leaves that text view as
 * the layout defines it.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsadex.R;
import fr.ixsadex.bean.VigilanceParagraphe;
import fr.ixsadex.util.ViewUtils;

import java.util.List;

public class VigilanceBulletinDescriptionParagraphView extends LinearLayout {

    TextView mTitle;
    TextView mContent;

    /**
     * paragraphe must not be null, because only its two lists are checked.
     */
    public VigilanceBulletinDescriptionParagraphView(Context context, VigilanceParagraphe paragraphe) {
        super(context);
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.item_vigilance_bulletin_description, this);

        mTitle = (TextView) findViewById(R.id.rowVigilanceBulletinDescriptionTitle);
        if (mTitle != null && paragraphe.getIntitule() != null) {
            List<String> titles = paragraphe.getIntitule();
            StringBuilder builder = new StringBuilder("");
            // A newline goes only between items. The list A, B gives A, a newline, then B. A
            // single item gives just that item, and an empty list gives an empty string.
            for (int i = 0; i < titles.size(); i++) {
                builder.append(titles.get(i));
                if (i < titles.size() - 1) {
                    builder.append('\n');
                }
            }
            ViewUtils.setTextOrHide(mTitle, builder.toString());
        }

        mContent = (TextView) findViewById(R.id.rowVigilanceBulletinDescriptionContent);
        if (mContent != null && paragraphe.getTexte() != null) {
            List<String> texte = paragraphe.getTexte();
            StringBuilder builder = new StringBuilder("");
            // The text lines are joined the same way as the titles, with one newline between
            // consecutive lines.
            for (int i = 0; i < texte.size(); i++) {
                builder.append(texte.get(i));
                if (i < texte.size() - 1) {
                    builder.append('\n');
                }
            }
            ViewUtils.setTextOrHide(mContent, builder.toString());
        }
    }
}
