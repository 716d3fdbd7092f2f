/*
 * Builds the block for one vigilance description. It inflates its layout into itself, sets the
 * title from the descriptif's name through ViewUtils.setTextOrHide, and appends one paragraph view
 * per paragraph, in list order, to the inner container.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsadex.R;
import fr.ixsadex.bean.VigilanceDescriptif;
import fr.ixsadex.bean.VigilanceParagraphe;
import fr.ixsadex.util.ViewUtils;

public class VigilanceBulletinDescriptionView extends LinearLayout {

    TextView mTitle;
    LinearLayout mDescriptions;

    public VigilanceBulletinDescriptionView (Context context, VigilanceDescriptif descriptif) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.vigilance_bulletin_description, this);
        mTitle = (TextView) findViewById(R.id.vigilance_bulletin_description_title);
        if (mTitle != null) {
            ViewUtils.setTextOrHide(mTitle, descriptif.getName());
        }

        mDescriptions = (LinearLayout) findViewById(R.id.vigilance_bulletin_description_paragraphes);

        // A null or empty paragraph list, or a layout without the container, leaves the block with
        // only its title.
        if (mDescriptions != null && descriptif.getParagraphes() != null && !descriptif.getParagraphes().isEmpty()) {
            for (VigilanceParagraphe paragraphe : descriptif.getParagraphes()) {
                mDescriptions.addView(new VigilanceBulletinDescriptionParagraphView(context, paragraphe));
            }
        }
    }
}
