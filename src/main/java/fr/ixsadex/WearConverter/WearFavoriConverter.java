/*
 * Flattens the stored favourites into two parallel lists, city names and city codes, for the
 * watch. Entries kept share the same index in both lists.
 */
package fr.ixsadex.WearConverter;

import fr.ixsadex.bean.WearFavoris;
import fr.ixsadex.db.Favoris;

import java.util.ArrayList;
import java.util.List;

public class WearFavoriConverter {


	public static WearFavoris convert(List<Favoris> in) {
		final List<String> names = new ArrayList<String>();
		final List<String> ids = new ArrayList<String>();
		for (final Favoris favoris : in) {
			if(favoris.getVille() != null){
				String name = favoris.getVille().getNom();
				String indicatif = favoris.getVille().getIndicatif();
				// A favourite is kept only when both name and code are non-empty, so the two lists
				// always grow together.
				if (name != null && !name.isEmpty() && indicatif != null && !indicatif.isEmpty()) {
					names.add(name);
					ids.add(indicatif);
				}
			}
		}
		final WearFavoris ret = new WearFavoris();
		// With no usable favourite, both lists are left unset on the returned object instead of
		// being set to empty lists.
		if (!names.isEmpty() && !ids.isEmpty()) {
			ret.setFavsId(ids);
			ret.setFavsName(names);
		}
		return ret;
	}

}
