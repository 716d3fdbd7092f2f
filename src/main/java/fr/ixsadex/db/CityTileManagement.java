/*
 * Keeps, for one city, which information tiles are enabled, which are available and at what
 * position each one sits, as a row persisted through ORMLite and as an Android Parcelable. Each of
 * nineteen tiles has three fields: an enabled flag, an available flag and an int position.
 * createTileManagementByDefault builds a first instance from a Ville, taking positions from
 * TileType.getOrder() and flags from the city's CityType; setEnabled and setPosition then change
 * one tile picked by TileType. writeToParcel and the private Parcel constructor must keep the same
 * field order, since the parcel stores values without names.
 */
package fr.ixsadex.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.CityType;
import fr.ixsadex.bean.enums.TileType;

/**
 * Entity : The tile management for a given city (Set of actual displayed tiles, and their positions management).
 */
@SuppressWarnings("unused")
public class CityTileManagement implements IIdentifiable, Parcelable {

    // =====
    // DATABASE IDS

    public static final String COLUMN_INDICATIF_VILLE = "indicatif_ville";
    /**
     * These two column names are public and all the others private, so they are the only ones code
     * outside this class can refer to. Each string is the column ORMLite maps its field to;
     * changing a string makes the field read and write a different column from the one already
     * stored rows use.
     */
    public static final String COLUMN_CODE_REGION = "code_region";

    /**
     * Column names for the generated key and the nineteen position columns, one per tile.
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_PREVISION_POSITION = "prevision_position";
    private static final String COLUMN_RESEAUX_SOCIAUX_POSITION = "reseaux_sociaux_position";
    private static final String COLUMN_IMAGE_DU_JOUR_POSITION = "image_du_jour_position";
    private static final String COLUMN_PLUIE_POSITION = "pluie_position";
    private static final String COLUMN_VIGILANCE_POSITION = "vigilance_position";
    private static final String COLUMN_VIGILANCE_J1_POSITION = "vigilance_j1_position";
    private static final String COLUMN_WEATHER_FOREST_POSITION = "weather_forest_position";
    private static final String COLUMN_ECOWATT_POSITION = "ecowatt_position";
    private static final String COLUMN_BULLETIN_MARINE_POSITION = "bulletin_marine_position";
    /**
     * The column string, not the constant name, decides the table column; for the bulletin
     * montagne tile the position and available columns are spelled bulletin_montage while the
     * enabled column is spelled bulletin_montagne, so refer to these constants rather than
     * retyping the names.
     */
    private static final String COLUMN_BULLETIN_MONTAGNE_POSITION = "bulletin_montage_position";
    private static final String COLUMN_ANIMATION_POSITION = "animation_position";
    private static final String COLUMN_FRANCE_POSITION = "france_position";
    private static final String COLUMN_REGION_POSITION = "region_position";
    private static final String COLUMN_EPHEMERIDE_POSITION = "ephemeride_position";
    private static final String COLUMN_MEDIA_POSITION = "media_position";
    private static final String COLUMN_MF_MEDIA_POSITION = "mf_media_position";
    private static final String COLUMN_AUTOPROMO_POSITION = "autopromo_position";
    private static final String COLUMN_CROWDSOURCING_POSITION = "crowdsourcing_position";
    private static final String COLUMN_CONFIDENTIALITE_POSITION = "confidentialite_position";

    /**
     * Column names for the enabled flag of each tile; setEnabled and the individual enabled
     * setters write the fields mapped to these.
     */
    private static final String COLUMN_IS_ANIMATION_ENABLED = "is_animation_enabled";
    private static final String COLUMN_IS_FRANCE_ENABLED = "is_france_enabled";
    private static final String COLUMN_IS_REGION_ENABLED = "is_region_enabled";
    private static final String COLUMN_IS_EPHEMERIDE_ENABLED = "is_ephemeride_enabled";
    private static final String COLUMN_IS_MEDIA_ENABLED = "is_media_enabled";
    private static final String COLUMN_IS_MF_MEDIA_ENABLED = "is_mf_media_enabled";
    private static final String COLUMN_IS_AUTOPROMO_ENABLED = "is_autopromo_enabled";
    private static final String COLUMN_IS_PREVISION_ENABLED = "is_prevision_enabled";
    private static final String COLUMN_IS_RESEAUX_SOCIAUX_ENABLED = "is_reseaux_sociaux_enabled";
    private static final String COLUMN_IS_IMAGE_DU_JOUR_ENABLED = "is_image_du_jour_enabled";
    private static final String COLUMN_IS_PLUIE_ENABLED = "is_pluie_enabled";
    private static final String COLUMN_IS_VIGILANCE_ENABLED = "is_vigilance_enabled";
    private static final String COLUMN_IS_VIGILANCE_J1_ENABLED = "is_vigilance_j1_enabled";
    private static final String COLUMN_IS_WEATHER_FOREST_ENABLED = "is_weather_forest_enabled";
    private static final String COLUMN_IS_ECOWATT_ENABLED = "is_ecowatt_enabled";
    private static final String COLUMN_IS_BULLETIN_MARINE_ENABLED = "is_bulletin_marine_enabled";
    private static final String COLUMN_IS_BULLETIN_MONTAGNE_ENABLED = "is_bulletin_montagne_enabled";
    private static final String COLUMN_IS_CONFIDENTIALITE_ENABLED = "is_confidentialite_enabled";

    /**
     * Column names for the available flag of each tile; createTileManagementByDefault fills the
     * matching fields according to the city type.
     */
    private static final String COLUMN_IS_ANIMATION_AVAILABLE = "is_animation_available";
    private static final String COLUMN_IS_FRANCE_AVAILABLE = "is_france_available";
    private static final String COLUMN_IS_REGION_AVAILABLE = "is_region_available";
    private static final String COLUMN_IS_EPHEMERIDE_AVAILABLE = "is_ephemeride_available";
    private static final String COLUMN_IS_MEDIA_AVAILABLE = "is_media_available";
    private static final String COLUMN_IS_MF_MEDIA_AVAILABLE = "is_mf_media_available";
    private static final String COLUMN_IS_AUTOPROMO_AVAILABLE = "is_autopromo_available";
    private static final String COLUMN_IS_PREVISION_AVAILABLE = "is_prevision_available";
    private static final String COLUMN_IS_RESEAUX_SOCIAUX_AVAILABLE = "is_reseaux_sociaux_available";
    private static final String COLUMN_IS_IMAGE_DU_JOUR_AVAILABLE = "is_image_du_jour_available";
    private static final String COLUMN_IS_PLUIE_AVAILABLE = "is_pluie_available";
    private static final String COLUMN_IS_VIGILANCE_AVAILABLE = "is_vigilance_available";
    private static final String COLUMN_IS_VIGILANCE_J1_AVAILABLE = "is_vigilance_j1_available";
    private static final String COLUMN_IS_WEATHER_FOREST_AVAILABLE = "is_weather_forest_available";
    private static final String COLUMN_IS_ECOWATT_AVAILABLE = "is_ecowatt_available";
    private static final String COLUMN_IS_BULLETIN_MARINE_AVAILABLE = "is_bulletin_marine_available";
    private static final String COLUMN_IS_BULLETIN_MONTAGNE_AVAILABLE = "is_bulletin_montage_available";
    private static final String COLUMN_IS_CONFIDENTIALITE_AVAILABLE = "is_confidentialite_available";
    /**
     * The crowdsourcing available and enabled columns are declared here, apart from their groups;
     * the order of these constants affects neither the table layout nor the parcel.
     */
    private static final String COLUMN_IS_CROWDSOURCING_AVAILABLE = "is_crowdsourcing_available";
    private static final String COLUMN_IS_CROWDSOURCING_ENABLED = "is_crowdsourcing_enabled";

    // =====
    // VARIABLES

    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    private int id;
    /**
     * A unique index on the city indicatif: the table can hold at most one row per city, so
     * storing a second new instance for a city that already has a row is rejected by the database
     * instead of adding a duplicate. The id field above is generated by ORMLite when the row is
     * created and is 0 on any instance not yet stored.
     */
    @DatabaseField(columnName = COLUMN_INDICATIF_VILLE, uniqueIndex = true)
    private String mVilleIndicatif;
    /**
     * Never set by createTileManagementByDefault, so it stays null until setCodeRegion runs;
     * equals and hashCode both accept null here, and unlike the indicatif it carries no unique
     * index, so several rows may share one region code.
     */
    @DatabaseField(columnName = COLUMN_CODE_REGION)
    private String mCodeRegion;

    /**
     * One enabled flag per tile. Nothing in this class ties an enabled flag to its available flag
     * or to its position: each individual setter and setEnabled write only the one field they
     * name.
     */
    @DatabaseField(columnName = COLUMN_IS_PREVISION_ENABLED)
    private boolean mIsPrevisionEnabled;
    @DatabaseField(columnName = COLUMN_IS_RESEAUX_SOCIAUX_ENABLED)
    private boolean mIsReseauSociauxEnabled;
    @DatabaseField(columnName = COLUMN_IS_IMAGE_DU_JOUR_ENABLED)
    private boolean mIsImageDuJourEnabled;
    @DatabaseField(columnName = COLUMN_IS_PLUIE_ENABLED)
    private boolean mIsPluieEnabled;
    @DatabaseField(columnName = COLUMN_IS_VIGILANCE_ENABLED)
    private boolean mIsVigilanceEnabled;
    @DatabaseField(columnName = COLUMN_IS_VIGILANCE_J1_ENABLED)
    private boolean mIsVigilanceJ1Enabled;
    @DatabaseField(columnName = COLUMN_IS_WEATHER_FOREST_ENABLED)
    private boolean mIsWeatherForestEnabled;
    @DatabaseField(columnName = COLUMN_IS_ECOWATT_ENABLED)
    private boolean mIsEcowattEnabled;
    @DatabaseField(columnName = COLUMN_IS_BULLETIN_MARINE_ENABLED)
    private boolean mIsBulletinMarineEnabled;
    @DatabaseField(columnName = COLUMN_IS_ANIMATION_ENABLED)
    private boolean mIsAnimationEnabled;
    /**
     * The France and region enabled flags, like the prevision and confidentialite ones, have no
     * case in setEnabled and are never set by the default builder, so they stay false unless their
     * own setters or a parcel change them.
     */
    @DatabaseField(columnName = COLUMN_IS_FRANCE_ENABLED)
    private boolean mIsFranceEnabled;
    @DatabaseField(columnName = COLUMN_IS_REGION_ENABLED)
    private boolean mIsRegionEnabled;
    @DatabaseField(columnName = COLUMN_IS_EPHEMERIDE_ENABLED)
    private boolean mIsEphemerideEnabled;
    @DatabaseField(columnName = COLUMN_IS_MEDIA_ENABLED)
    private boolean mIsMediaEnabled;
    /**
     * setEnabled does handle MF_MEDIA, but the default builder leaves this flag false for every
     * city type.
     */
    @DatabaseField(columnName = COLUMN_IS_MF_MEDIA_ENABLED)
    private boolean mIsMfMediaEnabled;
    @DatabaseField(columnName = COLUMN_IS_CONFIDENTIALITE_ENABLED)
    private boolean mIsConfidentialiteEnabled;
    @DatabaseField(columnName = COLUMN_IS_BULLETIN_MONTAGNE_ENABLED)
    private boolean mIsBulletinMontagneEnabled;

    /**
     * One available flag per tile, filled by createTileManagementByDefault from the city type. No
     * method here takes a TileType to change availability, so any later change goes through the
     * individual setters.
     */
    @DatabaseField(columnName = COLUMN_IS_PREVISION_AVAILABLE)
    private boolean mIsPrevisionAvailable;
    @DatabaseField(columnName = COLUMN_IS_RESEAUX_SOCIAUX_AVAILABLE)
    private boolean mIsReseauSociauxAvailable;
    @DatabaseField(columnName = COLUMN_IS_IMAGE_DU_JOUR_AVAILABLE)
    private boolean mIsImageDuJourAvailable;
    @DatabaseField(columnName = COLUMN_IS_PLUIE_AVAILABLE)
    private boolean mIsPluieAvailable;
    @DatabaseField(columnName = COLUMN_IS_VIGILANCE_AVAILABLE)
    private boolean mIsVigilanceAvailable;
    @DatabaseField(columnName = COLUMN_IS_VIGILANCE_J1_AVAILABLE)
    private boolean mIsVigilanceJ1Available;
    @DatabaseField(columnName = COLUMN_IS_WEATHER_FOREST_AVAILABLE)
    private boolean mIsWeatherForestAvailable;
    @DatabaseField(columnName = COLUMN_IS_ECOWATT_AVAILABLE)
    private boolean mIsEcowattAvailable;
    /**
     * For France cities this flag comes from Ville.isBulletinCote() instead of a tile default; the
     * bulletin montagne available flag follows Ville.isBulletinMontagne() in the same way.
     */
    @DatabaseField(columnName = COLUMN_IS_BULLETIN_MARINE_AVAILABLE)
    private boolean mIsBulletinMarineAvailable;
    @DatabaseField(columnName = COLUMN_IS_ANIMATION_AVAILABLE)
    private boolean mIsAnimationAvailable;
    @DatabaseField(columnName = COLUMN_IS_FRANCE_AVAILABLE)
    private boolean mIsFranceAvailable;
    @DatabaseField(columnName = COLUMN_IS_REGION_AVAILABLE)
    private boolean mIsRegionAvailable;
    @DatabaseField(columnName = COLUMN_IS_EPHEMERIDE_AVAILABLE)
    private boolean mIsEphemerideAvailable;
    @DatabaseField(columnName = COLUMN_IS_MEDIA_AVAILABLE)
    private boolean mIsMediaAvailable;
    @DatabaseField(columnName = COLUMN_IS_MF_MEDIA_AVAILABLE)
    private boolean mIsMfMediaAvailable;
    @DatabaseField(columnName = COLUMN_IS_CONFIDENTIALITE_AVAILABLE)
    private boolean mIsConfidentialiteAvailable;
    @DatabaseField(columnName = COLUMN_IS_BULLETIN_MONTAGNE_AVAILABLE)
    private boolean mIsBulletinMontagneAvailable;

    /**
     * Positions are plain ints with no range check, and nothing here keeps two tiles from holding
     * the same value. The default builder fills fourteen of them from TileType.getOrder(); the
     * prevision, France, region, MF media and confidentialite positions keep the int default of 0.
     */
    @DatabaseField(columnName = COLUMN_PREVISION_POSITION)
    private int mPrevisionPosition;
    @DatabaseField(columnName = COLUMN_RESEAUX_SOCIAUX_POSITION)
    private int mReseauSociauxPosition;
    @DatabaseField(columnName = COLUMN_IMAGE_DU_JOUR_POSITION)
    private int mImageDuJourPosition;
    @DatabaseField(columnName = COLUMN_PLUIE_POSITION)
    private int mPluiePosition;
    @DatabaseField(columnName = COLUMN_VIGILANCE_POSITION)
    private int mVigilancePosition;
    @DatabaseField(columnName = COLUMN_VIGILANCE_J1_POSITION)
    private int mVigilanceJ1Position;
    @DatabaseField(columnName = COLUMN_WEATHER_FOREST_POSITION)
    private int mWeatherForestPosition;
    @DatabaseField(columnName = COLUMN_BULLETIN_MARINE_POSITION)
    private int mBulletinMarinePosition;
    @DatabaseField(columnName = COLUMN_BULLETIN_MONTAGNE_POSITION)
    private int mBulletinMontagnePosition;
    @DatabaseField(columnName = COLUMN_ANIMATION_POSITION)
    private int mAnimationPosition;
    @DatabaseField(columnName = COLUMN_FRANCE_POSITION)
    private int mFrancePosition;
    @DatabaseField(columnName = COLUMN_REGION_POSITION)
    private int mRegionPosition;
    @DatabaseField(columnName = COLUMN_EPHEMERIDE_POSITION)
    private int mEphemeridePosition;
    @DatabaseField(columnName = COLUMN_MEDIA_POSITION)
    private int mMediaPosition;
    @DatabaseField(columnName = COLUMN_MF_MEDIA_POSITION)
    private int mMfMediaPosition;
    @DatabaseField(columnName = COLUMN_CONFIDENTIALITE_POSITION)
    private int mConfidentialitePosition;

    /**
     * Declared apart from the other positions, as are the crowdsourcing and autopromo fields
     * below; the order of field declarations does not shape the parcel, whose layout writeToParcel
     * and the Parcel constructor spell out value by value.
     */
    @DatabaseField(columnName = COLUMN_ECOWATT_POSITION)
    private int mEcowattPosition;

    @DatabaseField(columnName = COLUMN_IS_CROWDSOURCING_ENABLED)
    private boolean mIsCrowdsourcingEnabled;

    @DatabaseField(columnName = COLUMN_IS_CROWDSOURCING_AVAILABLE)
    private boolean mIsCrowdsourcingAvailable;

    @DatabaseField(columnName = COLUMN_CROWDSOURCING_POSITION)
    private int mCrowdsourcingPosition;

    @DatabaseField(columnName = COLUMN_IS_AUTOPROMO_AVAILABLE)
    private boolean mIsAutoPromoAvailable;

    @DatabaseField(columnName = COLUMN_IS_AUTOPROMO_ENABLED)
    private boolean mIsAutoPromoEnabled;

    @DatabaseField(columnName = COLUMN_AUTOPROMO_POSITION)
    private int mAutoPromoPosition;


    /**
     * ORMLite creates an instance through this no-argument constructor for each row it reads and
     * then fills the annotated fields, so the class must keep it. A bare instance has every flag
     * false, every position 0 and both strings null.
     */
    public CityTileManagement() {

    }

    /**
     * The key ORMLite generated when the row was created, or 0 before that. equals compares it
     * first, so a stored copy and an unstored one with otherwise identical content are not equal.
     */
    @Override
    public int getId() {
        return id;
    }


    /**
     * The city key the row is bound to through the unique index. hashCode dereferences it and
     * equals can too, so both may throw NullPointerException while it is null.
     */
    public String getVilleIndicatif() {
        return mVilleIndicatif;
    }

    public void setVilleIndicatif(String mVilleIndicatif) {
        this.mVilleIndicatif = mVilleIndicatif;
    }

    public String getCodeRegion() {
        return mCodeRegion;
    }

    public void setCodeRegion(final String codeRegion) {
        this.mCodeRegion = codeRegion;
    }

    /**
     * Plain field access: the enabled accessors from here on neither read nor change the matching
     * available flag or position, so turning a tile on does not make it available or move it.
     */
    public boolean isPrevisionEnabled() {
        return mIsPrevisionEnabled;
    }

    public void setIsPrevisionEnabled(final boolean isPrevisionEnabled) {
        mIsPrevisionEnabled = isPrevisionEnabled;
    }

    public boolean isReseauSociauxEnabled() {
        return mIsReseauSociauxEnabled;
    }

    public void setIsReseauSociauxEnabled(final boolean isReseauSociauxEnabled) {
        mIsReseauSociauxEnabled = isReseauSociauxEnabled;
    }

    public boolean isImageDuJourEnabled() {
        return mIsImageDuJourEnabled;
    }

    public void setIsImageDuJourEnabled(final boolean isImageDuJourEnabled) {
        mIsImageDuJourEnabled = isImageDuJourEnabled;
    }

    public boolean isPluieEnabled() {
        return mIsPluieEnabled;
    }

    public void setIsPluieEnabled(final boolean isPluieEnabled) {
        mIsPluieEnabled = isPluieEnabled;
    }


    public boolean isAutoPromoEnabled() {
        return mIsAutoPromoEnabled;
    }

    public void setIsAutoPromoEnabled(final boolean isAutoPromoEnabled) {
        mIsAutoPromoEnabled = isAutoPromoEnabled;
    }

    public boolean isVigilanceEnabled() {
        return mIsVigilanceEnabled;
    }

    public void setIsVigilanceEnabled(final boolean isVigilanceEnabled) {
        mIsVigilanceEnabled = isVigilanceEnabled;
    }

    public boolean isVigilanceJ1Enabled() {
        return mIsVigilanceJ1Enabled;
    }

    public void setIsVigilanceJ1Enabled(final boolean isVigilance1JEnabled) {
        mIsVigilanceJ1Enabled = isVigilance1JEnabled;
    }

    public boolean isWeatherForestEnabled() {
        return mIsWeatherForestEnabled;
    }

    public void setIsWeatherForestEnabled(final boolean isWeatherForestEnabled) {
        mIsWeatherForestEnabled = isWeatherForestEnabled;
    }

    public boolean isEcowattEnabled() {
        return mIsEcowattEnabled;
    }

    public void setIsEcowattEnabled(final boolean isEcowattEnabled) {
        mIsEcowattEnabled = isEcowattEnabled;
    }

    public boolean isBulletinMarineEnabled() {
        return mIsBulletinMarineEnabled;
    }

    public void setIsBulletinMarineEnabled(final boolean isBulletinMarineEnabled) {
        mIsBulletinMarineEnabled = isBulletinMarineEnabled;
    }

    public boolean isBulletinMontagneEnabled() {
        return mIsBulletinMontagneEnabled;
    }

    /**
     * Writes the same field that setEnabled(TileType.BULLETIN_MONTAGNE_CONFIG, ...) writes.
     */
    public void setIsBulletinMontagneEnabled(boolean enabled) {
        this.mIsBulletinMontagneEnabled = enabled;
    }

    public boolean isAnimationEnabled() {
        return mIsAnimationEnabled;
    }

    public void setIsAnimationEnabled(final boolean isAnimationEnabled) {
        mIsAnimationEnabled = isAnimationEnabled;
    }

    public boolean isFranceEnabled() {
        return mIsFranceEnabled;
    }

    public void setIsFranceEnabled(final boolean isFranceEnabled) {
        mIsFranceEnabled = isFranceEnabled;
    }

    public boolean isRegionEnabled() {
        return mIsRegionEnabled;
    }

    public void setIsRegionEnabled(final boolean isRegionEnabled) {
        mIsRegionEnabled = isRegionEnabled;
    }

    public boolean isEphemerideEnabled() {
        return mIsEphemerideEnabled;
    }

    public void setIsEphemerideEnabled(final boolean isEphemerideEnabled) {
        mIsEphemerideEnabled = isEphemerideEnabled;
    }

    public boolean isMediaEnabled() {
        return mIsMediaEnabled;
    }

    public void setIsMediaEnabled(final boolean isMediaEnabled) {
        mIsMediaEnabled = isMediaEnabled;
    }

    /**
     * Reads the field that setEnabled(TileType.MF_MEDIA, ...) writes; this accessor and its setter
     * keep the field's m prefix in their names, unlike the other enabled accessors.
     */
    public boolean ismIsMfMediaEnabled() {
        return mIsMfMediaEnabled;
    }

    public void setmIsMfMediaEnabled(final boolean mIsMfMediaEnabled) {
        this.mIsMfMediaEnabled = mIsMfMediaEnabled;
    }

    public boolean isConfidentialiteEnabled() {
        return mIsConfidentialiteEnabled;
    }

    public void setIsConfidentialiteEnabled(final boolean isConfidentialiteEnabled) {
        mIsConfidentialiteEnabled = isConfidentialiteEnabled;
    }

    public boolean isCrowdsourcingEnabled() {
        return mIsCrowdsourcingEnabled;
    }

    public void setIsCrowdsourcingEnabled(final boolean isCrowdsourcingEnabled) {
        mIsCrowdsourcingEnabled = isCrowdsourcingEnabled;
    }

    /**
     * Availability accessors touch only their own field, so a caller can leave a tile enabled
     * while marking it unavailable, or the reverse; keeping the two in step is left to the caller.
     */
    public boolean isPrevisionAvailable() {
        return mIsPrevisionAvailable;
    }

    public void setIsPrevisionAvailable(final boolean isPrevisionAvailable) {
        mIsPrevisionAvailable = isPrevisionAvailable;
    }

    public boolean isReseauSociauxAvailable() {
        return mIsReseauSociauxAvailable;
    }

    public void setIsReseauSociauxAvailable(final boolean isReseauSociauxAvailable) {
        mIsReseauSociauxAvailable = isReseauSociauxAvailable;
    }

    public boolean isImageDuJourAvailable() {
        return mIsImageDuJourAvailable;
    }

    public void setIsImageDuJourAvailable(final boolean isImageDuJourAvailable) {
        mIsImageDuJourAvailable = isImageDuJourAvailable;
    }

    public boolean isPluieAvailable() {
        return mIsPluieAvailable;
    }

    public void setIsPluieAvailable(final boolean isPluieAvailable) {
        mIsPluieAvailable = isPluieAvailable;
    }

    public boolean isVigilanceAvailable() {
        return mIsVigilanceAvailable;
    }

    public void setIsVigilanceAvailable(final boolean isVigilanceAvailable) {
        mIsVigilanceAvailable = isVigilanceAvailable;
    }

    public boolean isVigilanceJ1Available() {
        return mIsVigilanceJ1Available;
    }

    public void setIsVigilanceJ1Available(final boolean isVigilanceJ1Available) {
        mIsVigilanceJ1Available = isVigilanceJ1Available;
    }

    public boolean isWeatherForestAvailable() {
        return mIsWeatherForestAvailable;
    }

    public void setIsWeatherForestAvailable(final boolean isWeatherForestAvailable) {
        mIsWeatherForestAvailable = isWeatherForestAvailable;
    }

    public boolean isEcowattAvailable() {
        return mIsEcowattAvailable;
    }

    public void setIsEcowattAvailable(final boolean isEcowattAvailable) {
        mIsEcowattAvailable = isEcowattAvailable;
    }

    public boolean isBulletinMarineAvailable() {
        return mIsBulletinMarineAvailable;
    }

    public void setIsBulletinMarineAvailable(final boolean isBulletinMarineAvailable) {
        mIsBulletinMarineAvailable = isBulletinMarineAvailable;
    }

    public boolean isAnimationAvailable() {
        return mIsAnimationAvailable;
    }

    public void setIsAnimationAvailable(final boolean isAnimationAvailable) {
        mIsAnimationAvailable = isAnimationAvailable;
    }

    public boolean isFranceAvailable() {
        return mIsFranceAvailable;
    }

    public void setIsFranceAvailable(final boolean isFranceAvailable) {
        mIsFranceAvailable = isFranceAvailable;
    }

    public boolean isRegionAvailable() {
        return mIsRegionAvailable;
    }

    public void setIsRegionAvailable(final boolean isRegionAvailable) {
        mIsRegionAvailable = isRegionAvailable;
    }

    public boolean isEphemerideAvailable() {
        return mIsEphemerideAvailable;
    }

    public void setIsEphemerideAvailable(final boolean isEphemerideAvailable) {
        mIsEphemerideAvailable = isEphemerideAvailable;
    }

    public boolean isMediaAvailable() {
        return mIsMediaAvailable;
    }

    public void setIsMediaAvailable(final boolean isMediaAvailable) {
        mIsMediaAvailable = isMediaAvailable;
    }

    /**
     * The default builder never sets MF media availability, so it is false unless written here or
     * read from a parcel.
     */
    public boolean ismIsMfMediaAvailable() {
        return mIsMfMediaAvailable;
    }

    public void setmIsMfMediaAvailable(final boolean mIsMfMediaAvailable) {
        this.mIsMfMediaAvailable = mIsMfMediaAvailable;
    }

    public boolean isConfidentialiteAvailable() {
        return mIsConfidentialiteAvailable;
    }

    public void setIsConfidentialiteAvailable(final boolean isConfidentialiteAvailable) {
        mIsConfidentialiteAvailable = isConfidentialiteAvailable;
    }

    public boolean isCrowdsourcingAvailable() {
        return mIsCrowdsourcingAvailable;
    }

    public void setIsCrowdsourcingAvailable(final boolean isCrowdsourcingAvailable) {
        mIsCrowdsourcingAvailable = isCrowdsourcingAvailable;
    }

    public boolean isAutoPromoAvailable() {
        return mIsAutoPromoAvailable;
    }

    public void setIsAutoPromoAvailable(final boolean isAutoPromoAvailable) {
        mIsAutoPromoAvailable = isAutoPromoAvailable;
    }

    /**
     * Position accessors store any int as given, negative or repeated values included;
     * setPosition(TileType, int) writes these same fields for the fifteen types it handles.
     */
    public int getPrevisionPosition() {
        return mPrevisionPosition;
    }

    public void setPrevisionPosition(final int previsionPosition) {
        mPrevisionPosition = previsionPosition;
    }

    public int getReseauSociauxPosition() {
        return mReseauSociauxPosition;
    }

    public void setReseauSociauxPosition(final int reseauSociauxPosition) {
        mReseauSociauxPosition = reseauSociauxPosition;
    }

    public int getImageDuJourPosition() {
        return mImageDuJourPosition;
    }

    public void setImageDuJourPosition(final int imageDuJourPosition) {
        mImageDuJourPosition = imageDuJourPosition;
    }

    public int getPluiePosition() {
        return mPluiePosition;
    }

    public void setPluiePosition(final int pluiePosition) {
        mPluiePosition = pluiePosition;
    }

    public int getVigilancePosition() {
        return mVigilancePosition;
    }

    public void setVigilancePosition(final int vigilancePosition) {
        mVigilancePosition = vigilancePosition;
    }

    public int getVigilanceJ1Position() {
        return mVigilanceJ1Position;
    }

    public void setVigilanceJ1Position(final int vigilance1JPosition) {
        mVigilanceJ1Position = vigilance1JPosition;
    }

    public int getWeatherForestPosition() {
        return mWeatherForestPosition;
    }

    public void setWeatherForestPosition(final int weatherForestPosition) {
        mWeatherForestPosition = weatherForestPosition;
    }

    public int getEcowattPosition() {
        return mEcowattPosition;
    }

    public void setEcowattPosition(final int ecowattPosition) {
        mEcowattPosition = ecowattPosition;
    }

    public int getBulletinMarinePosition() {
        return mBulletinMarinePosition;
    }

    public void setBulletinMarinePosition(final int bulletinMarinePosition) {
        mBulletinMarinePosition = bulletinMarinePosition;
    }

    public int getBulletinMontagnePosition() {
        return mBulletinMontagnePosition;
    }

    public void setBulletinMontagnePosition(final int bulletinMontagnePosition) {
        mBulletinMontagnePosition = bulletinMontagnePosition;
    }

    public int getAnimationPosition() {
        return mAnimationPosition;
    }

    public void setAnimationPosition(final int animationPosition) {
        mAnimationPosition = animationPosition;
    }

    /**
     * Neither setPosition nor the default builder writes the France position, nor the region
     * position below, so they change only through these setters or a parcel.
     */
    public int getFrancePosition() {
        return mFrancePosition;
    }

    public void setFrancePosition(final int francePosition) {
        mFrancePosition = francePosition;
    }

    public int getRegionPosition() {
        return mRegionPosition;
    }

    public void setRegionPosition(final int regionPosition) {
        mRegionPosition = regionPosition;
    }

    public int getEphemeridePosition() {
        return mEphemeridePosition;
    }

    public void setEphemeridePosition(final int ephemeridePosition) {
        mEphemeridePosition = ephemeridePosition;
    }

    public int getMediaPosition() {
        return mMediaPosition;
    }

    public void setMediaPosition(final int mediaPosition) {
        mMediaPosition = mediaPosition;
    }

    /**
     * Same field as setPosition(TileType.MF_MEDIA, ...); the default builder leaves it at 0.
     */
    public int getmMfMediaPosition() {
        return mMfMediaPosition;
    }

    public void setmMfMediaPosition(final int mMfMediaPosition) {
        this.mMfMediaPosition = mMfMediaPosition;
    }

    public int getAutoPromoPosition() {
        return mAutoPromoPosition;
    }

    public void setAutoPromoPosition(final int autoPromoPosition) {
        mAutoPromoPosition = autoPromoPosition;
    }

    /**
     * Written only here or from a parcel; setPosition has no confidentialite case and the default
     * builder leaves it at 0.
     */
    public int getConfidentialitePosition() {
        return mConfidentialitePosition;
    }

    public void setConfidentialitePosition(final int confidentialitePosition) {
        mConfidentialitePosition = confidentialitePosition;
    }

    public int getCrowdsourcingPosition() {
        return mCrowdsourcingPosition;
    }

    public void setCrowdsourcingPosition(final int crowdsourcingPosition) {
        mCrowdsourcingPosition = crowdsourcingPosition;
    }

    /**
     * For France cities the default builder copies Ville.isBulletinMontagne() into this flag;
     * DOM_TOM and WORLD cities get false.
     */
    public boolean isBulletinMontagneAvailable() {
        return mIsBulletinMontagneAvailable;
    }

    public void setIsBulletinMontagneAvailable(boolean isBulletinMontagneAvailable) {
        this.mIsBulletinMontagneAvailable = isBulletinMontagneAvailable;
    }

    /**
     * Set the 'enabled' status for a given type of tile.
     *
     * @param type    the tile type
     * @param enabled the enable status
     */
    public void setEnabled(final TileType type, final boolean enabled) {
        // Sends the tile type to its enabled field. Fifteen types have a case; the prevision,
        // France, region and confidentialite enabled fields have none and cannot be reached
        // through this method. Only the enabled flag changes: setEnabled(TileType.PLUIE, false)
        // clears mIsPluieEnabled and leaves mIsPluieAvailable and mPluiePosition as they were. A
        // null type throws NullPointerException at the switch itself.
        switch (type) {
            case PLUIE:
                this.mIsPluieEnabled = enabled;
                break;
            case VIGILANCE:
                this.mIsVigilanceEnabled = enabled;
                break;
            case VIGILANCE_J1:
                this.mIsVigilanceJ1Enabled = enabled;
                break;
            case WEATHER_FOREST:
                this.mIsWeatherForestEnabled = enabled;
                break;
            case ECOWATT:
                this.mIsEcowattEnabled = enabled;
                break;
            case AUTOPROMO:
                this.mIsAutoPromoEnabled = enabled;
                break;
            case ANIMATION:
                this.mIsAnimationEnabled = enabled;
                break;
            case IMAGE_DU_JOUR:
                this.mIsImageDuJourEnabled = enabled;
                break;
            case BULLETIN_MARINE:
                this.mIsBulletinMarineEnabled = enabled;
                break;
            // The bulletin montagne fields are reached through BULLETIN_MONTAGNE_CONFIG, here as
            // well as in setPosition and the default builder.
            case BULLETIN_MONTAGNE_CONFIG:
                this.mIsBulletinMontagneEnabled = enabled;
                break;
            case RESEAUX_SOCIAUX:
                this.mIsReseauSociauxEnabled = enabled;
                break;
            case EPHEMERIDE:
                this.mIsEphemerideEnabled = enabled;
                break;
            case MEDIA:
                this.mIsMediaEnabled = enabled;
                break;
            case MF_MEDIA:
                this.mIsMfMediaEnabled = enabled;
                break;
            case CROWDSOURCING:
                this.mIsCrowdsourcingEnabled = enabled;
                break;
            default:
                // Thrown for any TileType without a case above; this message carries no type name,
                // unlike the one in setPosition.
                throw new IllegalStateException("cannot be here, case is missing?");
        }
    }

    /**
     * Set the position in the list for a given tile type.
     *
     * @param type        the tile type
     * @param newPosition the position
     */
    public void setPosition(final TileType type, final int newPosition) {
        // Covers the same fifteen types as setEnabled, so a tile type given a case in one switch
        // needs one in the other to be fully settable by type. The value is stored as given and no
        // other tile moves: to swap tiles at positions 2 and 5 a caller sets one to 5 and the
        // other to 2, and between the two calls both hold 5.
        switch (type) {
            case PLUIE:
                this.mPluiePosition = newPosition;
                break;
            case VIGILANCE:
                this.mVigilancePosition = newPosition;
                break;
            case VIGILANCE_J1:
                this.mVigilanceJ1Position = newPosition;
                break;
            case WEATHER_FOREST:
                this.mWeatherForestPosition = newPosition;
                break;
            case ECOWATT:
                this.mEcowattPosition = newPosition;
                break;
            case AUTOPROMO:
                this.mAutoPromoPosition = newPosition;
                break;
            case ANIMATION:
                this.mAnimationPosition = newPosition;
                break;
            case IMAGE_DU_JOUR:
                this.mImageDuJourPosition = newPosition;
                break;
            case BULLETIN_MARINE:
                this.mBulletinMarinePosition = newPosition;
                break;
            case BULLETIN_MONTAGNE_CONFIG:
                this.mBulletinMontagnePosition = newPosition;
                break;
            case RESEAUX_SOCIAUX:
                this.mReseauSociauxPosition = newPosition;
                break;
            case EPHEMERIDE:
                this.mEphemeridePosition = newPosition;
                break;
            case MEDIA:
                this.mMediaPosition = newPosition;
                break;
            case MF_MEDIA:
                this.mMfMediaPosition = newPosition;
                break;
            case CROWDSOURCING:
                this.mCrowdsourcingPosition = newPosition;
                break;
            default:
                // type.name() puts the unhandled constant's name into the message.
                throw new IllegalStateException("cannot be here, case is missing? : " + type.name());
        }
    }

    // =====
    // UTILS

    public static CityTileManagement createTileManagementByDefault(final Ville ville) {
        // CityType.getByName turns the Ville's type string into a CityType. If it returns null,
        // the switch below throws NullPointerException, and a type with no case throws
        // IllegalStateException; either way the instance built so far is dropped and nothing is
        // returned.
        final CityType type = CityType.getByName(ville.getType());
        final CityTileManagement tileManagement = new CityTileManagement();
        // Only the indicatif comes from the city; the region code stays null and the id stays 0
        // until the row is stored.
        tileManagement.setVilleIndicatif(ville.getIndicatif());
        // Positions are set before the city type is looked at, so every branch shares the same
        // tile order and only the flags differ by city type.
        tileManagement.setPluiePosition(TileType.PLUIE.getOrder());
        tileManagement.setVigilancePosition(TileType.VIGILANCE.getOrder());
        tileManagement.setVigilanceJ1Position(TileType.VIGILANCE_J1.getOrder());
        tileManagement.setWeatherForestPosition(TileType.WEATHER_FOREST.getOrder());
        tileManagement.setEcowattPosition(TileType.ECOWATT.getOrder());
        // setPosition and the direct setters write the same fields: setPosition(MEDIA, n) sets
        // mMediaPosition exactly as setMediaPosition(n) would.
        tileManagement.setPosition(TileType.MEDIA, TileType.MEDIA.getOrder());
        tileManagement.setPosition(TileType.AUTOPROMO, TileType.AUTOPROMO.getOrder());
        tileManagement.setAnimationPosition(TileType.ANIMATION.getOrder());
        tileManagement.setPosition(TileType.CROWDSOURCING, TileType.CROWDSOURCING.getOrder());
        tileManagement.setImageDuJourPosition(TileType.IMAGE_DU_JOUR.getOrder());
        tileManagement.setPosition(TileType.EPHEMERIDE, TileType.EPHEMERIDE.getOrder());
        tileManagement.setBulletinMarinePosition(TileType.BULLETIN_MARINE.getOrder());
        tileManagement.setPosition(TileType.BULLETIN_MONTAGNE_CONFIG, TileType.BULLETIN_MONTAGNE_CONFIG.getOrder());
        tileManagement.setReseauSociauxPosition(TileType.RESEAUX_SOCIAUX.getOrder());
        // Every branch sets both flags of the same fourteen tiles that received positions above;
        // the prevision, France, region, MF media and confidentialite flags are left false for
        // every city type.
        switch (type) {
            case FRANCE:
                // For France cities each enabled flag is the tile's isDefault(). For pluie,
                // vigilance, vigilance J1, weather forest, ecowatt, media, autopromo and animation
                // the available flag takes the same value, so a tile that is off by default is
                // also marked unavailable.
                tileManagement.setIsPluieEnabled(TileType.PLUIE.isDefault());
                tileManagement.setIsPluieAvailable(TileType.PLUIE.isDefault());
                tileManagement.setIsVigilanceEnabled(TileType.VIGILANCE.isDefault());
                tileManagement.setIsVigilanceAvailable(TileType.VIGILANCE.isDefault());
                tileManagement.setIsVigilanceJ1Enabled(TileType.VIGILANCE_J1.isDefault());
                tileManagement.setIsVigilanceJ1Available(TileType.VIGILANCE_J1.isDefault());
                tileManagement.setIsWeatherForestEnabled(TileType.WEATHER_FOREST.isDefault());
                tileManagement.setIsWeatherForestAvailable(TileType.WEATHER_FOREST.isDefault());
                tileManagement.setIsEcowattEnabled(TileType.ECOWATT.isDefault());
                tileManagement.setIsEcowattAvailable(TileType.ECOWATT.isDefault());
                tileManagement.setIsMediaEnabled(TileType.MEDIA.isDefault());
                tileManagement.setIsMediaAvailable(TileType.MEDIA.isDefault());
                tileManagement.setIsAutoPromoEnabled(TileType.AUTOPROMO.isDefault());
                tileManagement.setIsAutoPromoAvailable(TileType.AUTOPROMO.isDefault());
                tileManagement.setIsAnimationEnabled(TileType.ANIMATION.isDefault());
                tileManagement.setIsAnimationAvailable(TileType.ANIMATION.isDefault());
                tileManagement.setIsCrowdsourcingEnabled(TileType.CROWDSOURCING.isDefault());
                // Crowdsourcing, image du jour, ephemeride and reseaux sociaux are marked
                // available for every France city, so only their enabled flag follows the tile
                // default.
                tileManagement.setIsCrowdsourcingAvailable(true);
                tileManagement.setIsImageDuJourEnabled(TileType.IMAGE_DU_JOUR.isDefault());
                tileManagement.setIsImageDuJourAvailable(true);
                tileManagement.setIsEphemerideEnabled(TileType.EPHEMERIDE.isDefault());
                tileManagement.setIsEphemerideAvailable(true);
                tileManagement.setIsBulletinMarineEnabled(TileType.BULLETIN_MARINE.isDefault());
                // Marine availability depends on the city while its enabled flag comes from the
                // tile default, so when TileType.BULLETIN_MARINE.isDefault() is true and
                // Ville.isBulletinCote() is false the tile ends up enabled but unavailable.
                tileManagement.setIsBulletinMarineAvailable(ville.isBulletinCote());
                tileManagement.setIsBulletinMontagneEnabled(TileType.BULLETIN_MONTAGNE_CONFIG.isDefault());
                // Montagne follows the same pattern, with Ville.isBulletinMontagne() deciding
                // availability and the tile default deciding the enabled flag.
                tileManagement.setIsBulletinMontagneAvailable(ville.isBulletinMontagne());
                tileManagement.setIsReseauSociauxEnabled(TileType.RESEAUX_SOCIAUX.isDefault());
                tileManagement.setIsReseauSociauxAvailable(true);
                return tileManagement;
            // Fixed values, with no TileType default consulted, and each tile's enabled flag equal
            // to its available flag: pluie, vigilance J1, weather forest and both bulletins are
            // off, the other nine tiles on.
            case DOM_TOM:
                tileManagement.setIsPluieEnabled(false);
                tileManagement.setIsPluieAvailable(false);
                tileManagement.setIsVigilanceEnabled(true);
                tileManagement.setIsVigilanceAvailable(true);
                tileManagement.setIsVigilanceJ1Enabled(false);
                tileManagement.setIsVigilanceJ1Available(false);
                tileManagement.setIsWeatherForestEnabled(false);
                tileManagement.setIsWeatherForestAvailable(false);
                tileManagement.setIsEcowattEnabled(true);
                tileManagement.setIsEcowattAvailable(true);
                tileManagement.setIsMediaEnabled(true);
                tileManagement.setIsMediaAvailable(true);
                tileManagement.setIsAutoPromoEnabled(true);
                tileManagement.setIsAutoPromoAvailable(true);
                tileManagement.setIsAnimationEnabled(true);
                tileManagement.setIsAnimationAvailable(true);
                tileManagement.setIsCrowdsourcingEnabled(true);
                tileManagement.setIsCrowdsourcingAvailable(true);
                tileManagement.setIsImageDuJourEnabled(true);
                tileManagement.setIsImageDuJourAvailable(true);
                tileManagement.setIsEphemerideEnabled(true);
                tileManagement.setIsEphemerideAvailable(true);
                tileManagement.setIsBulletinMarineEnabled(false);
                tileManagement.setIsBulletinMarineAvailable(false);
                tileManagement.setIsBulletinMontagneEnabled(false);
                tileManagement.setIsBulletinMontagneAvailable(false);
                tileManagement.setIsReseauSociauxEnabled(true);
                tileManagement.setIsReseauSociauxAvailable(true);


                return tileManagement;
            // Only autopromo, crowdsourcing, image du jour, ephemeride and reseaux sociaux are on,
            // both enabled and available; the other nine, including vigilance, ecowatt, media and
            // animation that DOM_TOM turns on, are off.
            case WORLD:
                tileManagement.setIsPluieEnabled(false);
                tileManagement.setIsPluieAvailable(false);
                tileManagement.setIsVigilanceEnabled(false);
                tileManagement.setIsVigilanceAvailable(false);
                tileManagement.setIsVigilanceJ1Enabled(false);
                tileManagement.setIsVigilanceJ1Available(false);
                tileManagement.setIsWeatherForestEnabled(false);
                tileManagement.setIsWeatherForestAvailable(false);
                tileManagement.setIsEcowattEnabled(false);
                tileManagement.setIsEcowattAvailable(false);
                tileManagement.setIsMediaEnabled(false);
                tileManagement.setIsMediaAvailable(false);
                tileManagement.setIsAutoPromoEnabled(true);
                tileManagement.setIsAutoPromoAvailable(true);
                tileManagement.setIsAnimationEnabled(false);
                tileManagement.setIsAnimationAvailable(false);
                tileManagement.setIsCrowdsourcingEnabled(true);
                tileManagement.setIsCrowdsourcingAvailable(true);
                tileManagement.setIsImageDuJourEnabled(true);
                tileManagement.setIsImageDuJourAvailable(true);
                tileManagement.setIsEphemerideEnabled(true);
                tileManagement.setIsEphemerideAvailable(true);
                tileManagement.setIsBulletinMarineEnabled(false);
                tileManagement.setIsBulletinMarineAvailable(false);
                tileManagement.setIsBulletinMontagneEnabled(false);
                tileManagement.setIsBulletinMontagneAvailable(false);
                tileManagement.setIsReseauSociauxEnabled(true);
                tileManagement.setIsReseauSociauxAvailable(true);


                return tileManagement;
            // Reached by any CityType value other than FRANCE, DOM_TOM and WORLD.
            default:
                throw new IllegalStateException("City type not handled " + type);
        }
    }

    /**
     * Compares field by field and returns false at the first difference. The id comes first, so
     * two rows for the same city with different generated ids are unequal even when every flag and
     * position match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass() instead of instanceof means an instance of a subclass never equals a plain
        // CityTileManagement, which keeps the comparison symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CityTileManagement cityTileManagement = (CityTileManagement) o;

        if (id != cityTileManagement.id) {
            return false;
        }
        if (mIsPrevisionEnabled != cityTileManagement.mIsPrevisionEnabled) {
            return false;
        }
        if (mIsReseauSociauxEnabled != cityTileManagement.mIsReseauSociauxEnabled) {
            return false;
        }
        if (mIsImageDuJourEnabled != cityTileManagement.mIsImageDuJourEnabled) {
            return false;
        }
        if (mIsPluieEnabled != cityTileManagement.mIsPluieEnabled) {
            return false;
        }
        if (mIsVigilanceEnabled != cityTileManagement.mIsVigilanceEnabled) {
            return false;
        }
        if (mIsVigilanceJ1Enabled != cityTileManagement.mIsVigilanceJ1Enabled) {
            return false;
        }
        if (mIsWeatherForestEnabled != cityTileManagement.mIsWeatherForestEnabled) {
            return false;
        }
        if (mIsEcowattEnabled != cityTileManagement.mIsEcowattEnabled) {
            return false;
        }
        if (mIsBulletinMarineEnabled != cityTileManagement.mIsBulletinMarineEnabled) {
            return false;
        }
        if (mIsAnimationEnabled != cityTileManagement.mIsAnimationEnabled) {
            return false;
        }
        if (mIsFranceEnabled != cityTileManagement.mIsFranceEnabled) {
            return false;
        }
        if (mIsRegionEnabled != cityTileManagement.mIsRegionEnabled) {
            return false;
        }
        if (mIsEphemerideEnabled != cityTileManagement.mIsEphemerideEnabled) {
            return false;
        }
        if (mIsMediaEnabled != cityTileManagement.mIsMediaEnabled) {
            return false;
        }
        if (mIsMfMediaEnabled != cityTileManagement.mIsMfMediaEnabled) {
            return false;
        }
        if (mIsConfidentialiteEnabled != cityTileManagement.mIsConfidentialiteEnabled) {
            return false;
        }
        if (mIsBulletinMontagneEnabled != cityTileManagement.mIsBulletinMontagneEnabled) {
            return false;
        }
        if (mIsCrowdsourcingEnabled != cityTileManagement.mIsCrowdsourcingEnabled) {
            return false;
        }
        if (mIsAutoPromoEnabled != cityTileManagement.mIsAutoPromoEnabled) {
            return false;
        }
        // The available flags are compared next, in the same tile order as the enabled flags
        // above.
        if (mIsPrevisionAvailable != cityTileManagement.mIsPrevisionAvailable) {
            return false;
        }
        if (mIsReseauSociauxAvailable != cityTileManagement.mIsReseauSociauxAvailable) {
            return false;
        }
        if (mIsImageDuJourAvailable != cityTileManagement.mIsImageDuJourAvailable) {
            return false;
        }
        if (mIsPluieAvailable != cityTileManagement.mIsPluieAvailable) {
            return false;
        }
        if (mIsVigilanceAvailable != cityTileManagement.mIsVigilanceAvailable) {
            return false;
        }
        if (mIsVigilanceJ1Available != cityTileManagement.mIsVigilanceJ1Available) {
            return false;
        }
        if (mIsWeatherForestAvailable != cityTileManagement.mIsWeatherForestAvailable) {
            return false;
        }
        if (mIsEcowattAvailable != cityTileManagement.mIsEcowattAvailable) {
            return false;
        }
        if (mIsBulletinMarineAvailable != cityTileManagement.mIsBulletinMarineAvailable) {
            return false;
        }
        if (mIsAnimationAvailable != cityTileManagement.mIsAnimationAvailable) {
            return false;
        }
        if (mIsFranceAvailable != cityTileManagement.mIsFranceAvailable) {
            return false;
        }
        if (mIsRegionAvailable != cityTileManagement.mIsRegionAvailable) {
            return false;
        }
        if (mIsEphemerideAvailable != cityTileManagement.mIsEphemerideAvailable) {
            return false;
        }
        if (mIsMediaAvailable != cityTileManagement.mIsMediaAvailable) {
            return false;
        }
        if (mIsMfMediaAvailable != cityTileManagement.mIsMfMediaAvailable) {
            return false;
        }
        if (mIsConfidentialiteAvailable != cityTileManagement.mIsConfidentialiteAvailable) {
            return false;
        }
        if (mIsCrowdsourcingAvailable != cityTileManagement.mIsCrowdsourcingAvailable) {
            return false;
        }
        if (mIsAutoPromoAvailable != cityTileManagement.mIsAutoPromoAvailable) {
            return false;
        }

        // Positions are compared as raw ints: the same tile order stored as 1, 2, 3 on one object
        // and 10, 20, 30 on the other is not equal.
        if (mPrevisionPosition != cityTileManagement.mPrevisionPosition) {
            return false;
        }
        if (mReseauSociauxPosition != cityTileManagement.mReseauSociauxPosition) {
            return false;
        }
        if (mImageDuJourPosition != cityTileManagement.mImageDuJourPosition) {
            return false;
        }
        if (mPluiePosition != cityTileManagement.mPluiePosition) {
            return false;
        }
        if (mVigilancePosition != cityTileManagement.mVigilancePosition) {
            return false;
        }
        if (mVigilanceJ1Position != cityTileManagement.mVigilanceJ1Position) {
            return false;
        }

        if (mWeatherForestPosition != cityTileManagement.mWeatherForestPosition) {
            return false;
        }
        if (mEcowattPosition != cityTileManagement.mEcowattPosition) {
            return false;
        }
        if (mBulletinMarinePosition != cityTileManagement.mBulletinMarinePosition) {
            return false;
        }
        if (mBulletinMontagnePosition != cityTileManagement.mBulletinMontagnePosition) {
            return false;
        }
        if (mAnimationPosition != cityTileManagement.mAnimationPosition) {
            return false;
        }
        if (mFrancePosition != cityTileManagement.mFrancePosition) {
            return false;
        }
        if (mRegionPosition != cityTileManagement.mRegionPosition) {
            return false;
        }

        // The bulletin montagne available flag is checked here among the positions; where a check
        // sits changes only which one returns first.
        if (mIsBulletinMontagneAvailable != cityTileManagement.mIsBulletinMontagneAvailable) {
            return false;
        }

        if (mMediaPosition != cityTileManagement.mMediaPosition) {
            return false;
        }
        if (mCrowdsourcingPosition != cityTileManagement.mCrowdsourcingPosition) {
            return false;
        }
        if (mAutoPromoPosition != cityTileManagement.mAutoPromoPosition) {
            return false;
        }
        // While this indicatif is non-null, a different value on the other object, null included,
        // returns false here.
        if (mVilleIndicatif != null && !mVilleIndicatif.equals(cityTileManagement.mVilleIndicatif)) {
            return false;
        }
        if (mMfMediaPosition != cityTileManagement.mMfMediaPosition) {
            return false;
        }
        if (mConfidentialitePosition != cityTileManagement.mConfidentialitePosition) {
            return false;
        }

        // Dereferences this indicatif with no null check, so when it is null and every earlier
        // check has passed, equals throws NullPointerException instead of returning.
        if (!mVilleIndicatif.equals(cityTileManagement.mVilleIndicatif)) {
            return false;
        }

        // The region code is the only comparison that tolerates null on this side: two nulls are
        // equal, null against a value is not.
        return mCodeRegion != null ? mCodeRegion.equals(cityTileManagement.mCodeRegion) : cityTileManagement.mCodeRegion == null;
    }

    /**
     * Folds fields with the usual 31 multiplier, booleans as 1 or 0 and a null region code as 0;
     * int overflow wraps. For id 5, an indicatif whose hashCode is 7 and a null region code, the
     * first three steps give 5, 31*5+7=162 and 31*162+0=5022. The weather forest and ecowatt
     * available flags and positions are not folded in, so objects that differ only there share a
     * hash.
     */
    @Override
    public int hashCode() {
        int result = id;
        // Throws NullPointerException when the indicatif is null, so an instance needs one before
        // it is hashed, for example as a HashMap key.
        result = 31 * result + mVilleIndicatif.hashCode();
        result = 31 * result + (mCodeRegion != null ? mCodeRegion.hashCode() : 0);

        // Each step multiplies the running value by 31 before adding, so one flag counts
        // differently depending on its slot: prevision enabled alone and reseaux sociaux enabled
        // alone give different hashes because the first picks up one more factor of 31.
        result = 31 * result + (mIsPrevisionEnabled ? 1 : 0);
        result = 31 * result + (mIsReseauSociauxEnabled ? 1 : 0);
        result = 31 * result + (mIsImageDuJourEnabled ? 1 : 0);
        result = 31 * result + (mIsPluieEnabled ? 1 : 0);
        result = 31 * result + (mIsVigilanceEnabled ? 1 : 0);
        result = 31 * result + (mIsVigilanceJ1Enabled ? 1 : 0);
        result = 31 * result + (mIsWeatherForestEnabled ? 1 : 0);
        result = 31 * result + (mIsEcowattEnabled ? 1 : 0);
        result = 31 * result + (mIsBulletinMarineEnabled ? 1 : 0);
        result = 31 * result + (mIsAnimationEnabled ? 1 : 0);
        result = 31 * result + (mIsFranceEnabled ? 1 : 0);
        result = 31 * result + (mIsRegionEnabled ? 1 : 0);
        result = 31 * result + (mIsEphemerideEnabled ? 1 : 0);
        result = 31 * result + (mIsMediaEnabled ? 1 : 0);
        result = 31 * result + (mIsMfMediaEnabled ? 1 : 0);
        result = 31 * result + (mIsConfidentialiteEnabled ? 1 : 0);

        result = 31 * result + (mIsPrevisionAvailable ? 1 : 0);
        result = 31 * result + (mIsReseauSociauxAvailable ? 1 : 0);
        result = 31 * result + (mIsImageDuJourAvailable ? 1 : 0);
        result = 31 * result + (mIsPluieAvailable ? 1 : 0);
        result = 31 * result + (mIsVigilanceAvailable ? 1 : 0);
        result = 31 * result + (mIsVigilanceJ1Available ? 1 : 0);
        result = 31 * result + (mIsBulletinMarineAvailable ? 1 : 0);
        result = 31 * result + (mIsAnimationAvailable ? 1 : 0);
        result = 31 * result + (mIsFranceAvailable ? 1 : 0);
        result = 31 * result + (mIsRegionAvailable ? 1 : 0);
        result = 31 * result + (mIsEphemerideAvailable ? 1 : 0);
        result = 31 * result + (mIsMediaAvailable ? 1 : 0);
        result = 31 * result + (mIsMfMediaAvailable ? 1 : 0);
        result = 31 * result + (mIsConfidentialiteAvailable ? 1 : 0);


        // Positions are added as raw ints, so a negative position lowers the running value and
        // large ones may overflow, which only wraps.
        result = 31 * result + mPrevisionPosition;
        result = 31 * result + mReseauSociauxPosition;
        result = 31 * result + mImageDuJourPosition;
        result = 31 * result + mPluiePosition;
        result = 31 * result + mVigilancePosition;
        result = 31 * result + mVigilanceJ1Position;
        result = 31 * result + mBulletinMarinePosition;
        result = 31 * result + mBulletinMontagnePosition;
        result = 31 * result + mAnimationPosition;
        result = 31 * result + mFrancePosition;
        result = 31 * result + mRegionPosition;
        result = 31 * result + mEphemeridePosition;

        result = 31 * result + mMediaPosition;
        result = 31 * result + mMfMediaPosition;
        result = 31 * result + mConfidentialitePosition;

        result = 31 * result + (mIsBulletinMontagneAvailable ? 1 : 0);
        result = 31 * result + (mIsBulletinMontagneEnabled ? 1 : 0);

        result = 31 * result + (mIsCrowdsourcingAvailable ? 1 : 0);
        result = 31 * result + (mIsCrowdsourcingEnabled ? 1 : 0);
        result = 31 * result + mCrowdsourcingPosition;
        result = 31 * result + (mIsAutoPromoAvailable ? 1 : 0);
        result = 31 * result + (mIsAutoPromoEnabled ? 1 : 0);
        result = 31 * result + mAutoPromoPosition;

        return result;
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field;
     * createFromParcel hands the parcel to the private constructor, which reads it from the start
     * in writeToParcel's order.
     */
    public static final Parcelable.Creator<CityTileManagement> CREATOR = new Parcelable.Creator<CityTileManagement>() {
        @Override
        public CityTileManagement createFromParcel(Parcel source) {
            return new CityTileManagement(source);
        }

        // Returns an array of the requested size whose slots are all null, for the framework to
        // fill.
        @Override
        public CityTileManagement[] newArray(int size) {
            return new CityTileManagement[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them: id, the two strings, the
     * enabled group, the available group, the positions, then the crowdsourcing and autopromo
     * trios. A parcel carries no field names, so a field added in one method but not the other, or
     * at a different point, shifts every later read onto the wrong value.
     */
    private CityTileManagement(Parcel parcel) {
        // Carrying the id keeps the rebuilt instance tied to its database row and equal to the
        // original, since equals compares the id first.
        this.id = parcel.readInt();
        // readString gives back null for a string written as null, so a null indicatif or region
        // code survives the round trip as null.
        this.mVilleIndicatif = parcel.readString();
        this.mCodeRegion = parcel.readString();
        // One byte per boolean; any non-zero byte reads as true, matching the 1 that writeToParcel
        // stores for true.
        this.mIsPrevisionEnabled = parcel.readByte() != 0;
        this.mIsReseauSociauxEnabled = parcel.readByte() != 0;
        this.mIsImageDuJourEnabled = parcel.readByte() != 0;
        this.mIsPluieEnabled = parcel.readByte() != 0;
        this.mIsVigilanceEnabled = parcel.readByte() != 0;
        this.mIsVigilanceJ1Enabled = parcel.readByte() != 0;
        this.mIsWeatherForestEnabled = parcel.readByte() != 0;
        this.mIsEcowattEnabled = parcel.readByte() != 0;

        this.mIsBulletinMarineEnabled = parcel.readByte() != 0;
        this.mIsAnimationEnabled = parcel.readByte() != 0;
        this.mIsFranceEnabled = parcel.readByte() != 0;
        this.mIsRegionEnabled = parcel.readByte() != 0;
        this.mIsEphemerideEnabled = parcel.readByte() != 0;
        this.mIsMediaEnabled = parcel.readByte() != 0;
        this.mIsMfMediaEnabled = parcel.readByte() != 0;
        this.mIsConfidentialiteEnabled = parcel.readByte() != 0;
        this.mIsBulletinMontagneEnabled = parcel.readByte() != 0;

        // The available group starts only after all seventeen enabled bytes of the main groups, in
        // the same tile order.
        this.mIsPrevisionAvailable = parcel.readByte() != 0;
        this.mIsReseauSociauxAvailable = parcel.readByte() != 0;
        this.mIsImageDuJourAvailable = parcel.readByte() != 0;
        this.mIsPluieAvailable = parcel.readByte() != 0;
        this.mIsVigilanceAvailable = parcel.readByte() != 0;
        this.mIsVigilanceJ1Available = parcel.readByte() != 0;
        this.mIsWeatherForestAvailable = parcel.readByte() != 0;
        this.mIsEcowattAvailable = parcel.readByte() != 0;
        this.mIsBulletinMarineAvailable = parcel.readByte() != 0;
        this.mIsAnimationAvailable = parcel.readByte() != 0;
        this.mIsFranceAvailable = parcel.readByte() != 0;
        this.mIsRegionAvailable = parcel.readByte() != 0;
        this.mIsEphemerideAvailable = parcel.readByte() != 0;
        this.mIsMediaAvailable = parcel.readByte() != 0;
        this.mIsMfMediaAvailable = parcel.readByte() != 0;
        this.mIsConfidentialiteAvailable = parcel.readByte() != 0;
        this.mIsBulletinMontagneAvailable = parcel.readByte() != 0;

        // Positions come back as full ints with no range check, in the same order they were
        // written.
        this.mPrevisionPosition = parcel.readInt();
        this.mReseauSociauxPosition = parcel.readInt();
        this.mImageDuJourPosition = parcel.readInt();
        this.mPluiePosition = parcel.readInt();
        this.mVigilancePosition = parcel.readInt();
        this.mVigilanceJ1Position = parcel.readInt();
        this.mWeatherForestPosition = parcel.readInt();
        this.mEcowattPosition = parcel.readInt();
        this.mBulletinMarinePosition = parcel.readInt();
        this.mBulletinMontagnePosition = parcel.readInt();
        this.mAnimationPosition = parcel.readInt();
        this.mFrancePosition = parcel.readInt();
        this.mRegionPosition = parcel.readInt();
        this.mEphemeridePosition = parcel.readInt();
        this.mMediaPosition = parcel.readInt();
        this.mMfMediaPosition = parcel.readInt();
        this.mConfidentialitePosition = parcel.readInt();

        // Crowdsourcing and autopromo come after every position, each as available, enabled, then
        // position; this order differs from the groups above and is mirrored exactly at the end of
        // writeToParcel.
        this.mIsCrowdsourcingAvailable = parcel.readByte() != 0;
        this.mIsCrowdsourcingEnabled = parcel.readByte() != 0;
        this.mCrowdsourcingPosition = parcel.readInt();
        this.mIsAutoPromoAvailable = parcel.readByte() != 0;
        this.mIsAutoPromoEnabled = parcel.readByte() != 0;
        this.mAutoPromoPosition = parcel.readInt();
    }

    /**
     * Returns 0 because the parcel holds only ints, bytes and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, so the layout is the same for every write. Each value goes
     * out in the order the Parcel constructor reads it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeString accepts null, so a null indicatif or region code is written without error
        // and read back as null.
        dest.writeString(this.mVilleIndicatif);
        dest.writeString(this.mCodeRegion);
        // true is written as byte 1 and false as byte 0.
        dest.writeByte(this.mIsPrevisionEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsReseauSociauxEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsImageDuJourEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsPluieEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsVigilanceEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsVigilanceJ1Enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsWeatherForestEnabled ? (byte) 1 : (byte) 0);

        dest.writeByte(this.mIsEcowattEnabled ? (byte) 1 : (byte) 0);

        dest.writeByte(this.mIsBulletinMarineEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsAnimationEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFranceEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsRegionEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsEphemerideEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsMediaEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsMfMediaEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsConfidentialiteEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsBulletinMontagneEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsPrevisionAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsReseauSociauxAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsImageDuJourAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsPluieAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsVigilanceAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsVigilanceJ1Available ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsWeatherForestAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsEcowattAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsBulletinMarineAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsAnimationAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFranceAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsRegionAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsEphemerideAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsMediaAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsMfMediaAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsConfidentialiteAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsBulletinMontagneAvailable ? (byte) 1 : (byte) 0);

        // The seventeen positions of the main groups, in the order the constructor reads them;
        // weather forest and ecowatt sit between vigilance J1 and bulletin marine here and in the
        // reads.
        dest.writeInt(this.mPrevisionPosition);
        dest.writeInt(this.mReseauSociauxPosition);
        dest.writeInt(this.mImageDuJourPosition);
        dest.writeInt(this.mPluiePosition);
        dest.writeInt(this.mVigilancePosition);
        dest.writeInt(this.mVigilanceJ1Position);
        dest.writeInt(this.mWeatherForestPosition);
        dest.writeInt(this.mEcowattPosition);
        dest.writeInt(this.mBulletinMarinePosition);
        dest.writeInt(this.mBulletinMontagnePosition);
        dest.writeInt(this.mAnimationPosition);
        dest.writeInt(this.mFrancePosition);
        dest.writeInt(this.mRegionPosition);
        dest.writeInt(this.mEphemeridePosition);
        dest.writeInt(this.mMediaPosition);
        dest.writeInt(this.mMfMediaPosition);
        dest.writeInt(this.mConfidentialitePosition);
        // Must stay after the last position write, because the constructor reads these six values
        // last and would otherwise pick up the wrong bytes and ints.
        dest.writeByte(this.mIsCrowdsourcingAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsCrowdsourcingEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mCrowdsourcingPosition);
        dest.writeByte(this.mIsAutoPromoAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsAutoPromoEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mAutoPromoPosition);
    }
}
