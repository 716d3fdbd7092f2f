package fr.ixsadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import fr.ixsadex.R;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.db.Favoris;

import java.util.List;

/**
 * Adapter used to populate the list of favorites used in the selection view.
 */
public class FavorisSelectionAdapter extends BaseAdapter {

    /** Context of the Adapter */
    private Context mContext = null;

    /** List of Favorite objects */
    private List<Favoris> mFavoriteList = null;

    /** Favourite currently selected */
    private Favoris mSelectedFavorite = null;

    /** Index of the selected item */
    private int mSelectedItem;

    /**
     * Constructeur de la classe
     * @param favoriteList Liste des villes favorites
     * @param context contexte
     * @param selectedFavorite favori sélectionné
     */
    public FavorisSelectionAdapter (List<Favoris> favoriteList, Context context, Favoris selectedFavorite) {
        mFavoriteList = favoriteList;
        mContext = context;
        mSelectedFavorite = selectedFavorite ;
    }

    /**
     * Does not notify. The caller must call notifyDataSetChanged.
     */
    public void addFavorisToSelect(Favoris favoris) {
        mFavoriteList.add(favoris);
    }

    public void removeFavorisToSelect(Favoris favoris) {

        // Removes only the first entry whose id matches. Does nothing if none match, and does not
        // notify.
        for (int i=0; i<mFavoriteList.size(); i++) {
            if (favoris.getId() == mFavoriteList.get(i).getId()) {
                mFavoriteList.remove(i);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return mFavoriteList.size();
    }

    @Override
    public Favoris getItem(int i) {
        return mFavoriteList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_favoris_selection, parent, false);

            // A holder is created only when a row is inflated. Recycled rows reuse the one in
            // their tag.
            ViewHolder holder = new ViewHolder();
            holder.favoriteChoiceRadioButton = convertView.findViewById(R.id.favorite_choice_radio_button);
            holder.favoriteCityLabel = convertView.findViewById(R.id.favorite_city_label);
            holder.favoriteCityZipCode = convertView.findViewById(R.id.favorite_city_zip_code);
            holder.favoriteCityTypeImage = convertView.findViewById(R.id.favorite_city_type_image);

            // On lie le ViewHolder à la vue qui y est associée
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        Favoris favoris = getItem(position);

        if (favoris != null) {

            Ville ville = favoris.getVille();

            if (ville != null ) {
                holder.favoriteCityLabel.setText(ville.getNom());

                if (ville.getCodePostal() != null)
                {
                    // Shown as a suffix to the name. For example, code "12345" displays as " -
                    // 12345".
                    holder.favoriteCityZipCode.setText(" - " + ville.getCodePostal());
                }
                else
                {
                    holder.favoriteCityZipCode.setText("");
                }

                // The selection is matched by id, not by object. mSelectedItem is updated here as
                // a side effect of drawing, so it reflects only rows that have been bound.
                if (mSelectedFavorite != null && favoris.getVille() != null
                        && favoris.getId() == mSelectedFavorite.getId()) {
                    holder.favoriteChoiceRadioButton.setChecked(true);
                    mSelectedItem = position;
                }
                else {
                    holder.favoriteChoiceRadioButton.setChecked(false);
                }

                // With no type, the recycled row keeps its previous image.
                if (ville.getType() != null) {
                    int image = getImageResourceFromType(ville.getType());
                    if (image > 0) {
                        holder.favoriteCityTypeImage.setImageResource(image);
                    }

                }
            }
        }

        // On code un listener pour le click sur l'item
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row or its radio button selects it. The redraw then unchecks every
                // other row, so only one row stays checked.
                mSelectedItem = position;
                mSelectedFavorite = mFavoriteList.get(mSelectedItem);
                notifyDataSetChanged();
            }
        });

        // On code un listener pour le click sur le bouton radio
        holder.favoriteChoiceRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedItem = position;
                mSelectedFavorite = mFavoriteList.get(mSelectedItem);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Retourne le drawable correspondant au type de ville passé en paramètre
     * @param type type de ville
     * @return identifiant de la ressource correspondant au type
     */
    private static int getImageResourceFromType(String type) {
        // Only these five types are accepted. Any other value throws, which makes getView fail for
        // that row.
        switch (type) {
            case "monde":
                return R.drawable.ic_drawer_monde;
            case "ville":
                return R.drawable.ic_ville_urbaine;
            case "montagne":
                return R.drawable.ic_ville_montagne;
            case "plage":
                return R.drawable.ic_ville_maritime;
            case "domtom":
                return R.drawable.ic_drawer_outre_mer;
        }

        throw new IllegalStateException("City type not recognised");
    }

    /**
     * Does not notify. The caller must redraw for the radio buttons to update.
     */
    public void setmSelectedFavorite(Favoris selectedFavorite) {
        mSelectedFavorite = selectedFavorite;
    }

    /**
     * Classe ViewHolder servant à optimiser les performances de la listView, grace au mécanisme de recyclage des vues.
     */
    private static class ViewHolder{
        RadioButton favoriteChoiceRadioButton;
        TextView favoriteCityLabel;
        TextView favoriteCityZipCode;
        ImageView favoriteCityTypeImage;
    }
}
