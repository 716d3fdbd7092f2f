/*
 * Describes each kind of home tile: whether it is shown by default, its position value, whether it
 * can be removed, and the drawable and string resources for its header. Order values run from 1 to
 * 20 but some repeat. PREVISIONS and PLUIE both use 1, and MF_MEDIA and VIGILANCE_J1 both use 3.
 * Sorting by order alone therefore leaves the relative position of these pairs to the sort's
 * handling of ties.
 */
package fr.ixsadex.bean.enums;

import fr.ixsadex.R;

public enum TileType {

    PREVISIONS(false, 1, true, R.drawable.ic_tile_predictions, R.string.tile_previsions_label),
    MF_MEDIA(false, 3, true, R.drawable.icon_title_tile_media, R.string.tile_media_label),
    PLUIE(true, 1, true, R.drawable.icon_title_tile_rain, R.string.tile_pluie_bloc_label),
    /**
     * VIGILANCE is the only constant whose deletable flag is false.
     */
    VIGILANCE(true, 2, false, R.drawable.icon_title_tile_vigilance, R.string.tile_vigilance_label),

    VIGILANCE_J1(true, 3, true, R.drawable.icon_title_tile_vigilance, R.string.empty),

    WEATHER_FOREST(true, 4, true, R.drawable.ic_auto_promo, R.string.drawer_weather_forest),
    ECOWATT(true, 5, true, R.drawable.ic_auto_promo, R.string.empty),
    MEDIA(true, 6, true, R.drawable.icon_title_tile_media, R.string.media),
    ANIMATION(true, 7, true, R.drawable.icon_title_tile_animation, R.string.tile_radar_sat_label),
    AUTOPROMO(true, 8, true, R.drawable.ic_auto_promo, R.string.string_auto_promo),
    CROWDSOURCING(true, 9, true, R.drawable.tile_crowdsourcing_title_icon, R.string.tile_crowdsourcing_label),
    IMAGE_DU_JOUR(true, 10, true, R.drawable.icon_title_tile_iotd, R.string.tile_image_du_jour_label),
    EPHEMERIDE(true, 11, true, R.drawable.icon_title_tile_ephemeride, R.string.ephemeride_title),
    BULLETIN_MONTAGNE_CONFIG(true, 12, true, R.drawable.icon_title_tile_mountain, R.string.tile_bulletin_montage_label),
    BULLETIN_MARINE(true, 13, true, R.drawable.icon_title_tile_marine, R.string.tile_bulletin_marine_label),
    RESEAUX_SOCIAUX(true, 14, true, R.drawable.icon_title_tile_social, R.string.tile_social_label),
    // Legacy tiles, not shown by default.
    BULLETIN_MONTAGNE(false, 15, true, R.drawable.icon_title_tile_mountain, R.string.app_carte_montagne_title),
    CONFIDENTIALITE(false, 16, true, R.drawable.ic_auto_promo, R.string.menu_confidentiality),
    FRANCE(false, 17, true, R.drawable.ic_tile_predictions, R.string.app_carte_france_title),
    REGION(false, 18, true, R.drawable.ic_tile_predictions, R.string.AppliWidgetCarteHeader),
    RADAR(false, 19, true, R.drawable.icon_title_tile_animation, R.string.string_animation_radar),
    SATELLITE(false, 20, true, R.drawable.icon_title_tile_animation, R.string.string_animation_satellite);


    /**
     * The fields have package visibility and are not final, so code in this package can read them
     * directly as well as through the getters.
     */
    boolean isDefault;
    int order;
    boolean deletable;
    int icon;
    int label;


    /**
     * icon and label are resource ids. order is its own value, not the declaration position:
     * MF_MEDIA is declared second but has order 3.
     */
    TileType(boolean isDefault, int order, boolean deletable, int icon, int label) {
        this.isDefault = isDefault;
        this.order = order;
        this.deletable = deletable;
        this.icon = icon;
        this.label = label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public int getOrder() {
        return order;
    }

    public int getIcon() {
        return icon;
    }

    public int getLabel() {
        return label;
    }


}
