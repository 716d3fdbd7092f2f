/*
 * Lets a widget report which kind of tile it represents.
 */
package fr.ixsadex.view;

import fr.ixsadex.bean.enums.TileType;

public interface IMeteoFranceWidget {

    TileType getTileType();
}
