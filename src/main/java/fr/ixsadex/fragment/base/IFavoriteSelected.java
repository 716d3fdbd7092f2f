/*
 * Contract for telling an implementer whether to show the favorite icon.
 */
package fr.ixsadex.fragment.base;

public interface IFavoriteSelected {

    public void setFavIcon(Boolean isFav);

}
