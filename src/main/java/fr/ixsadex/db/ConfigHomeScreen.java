/*
 * Maps one row of the home screen configuration table through ORMLite. Each row holds a city
 * indicatif and type, a geolocation flag, and a link to a favourite, kept both as a numeric
 * idFavoris and as a boolean flag.
 */
package fr.ixsadex.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ConfigHomeScreen implements Serializable, IIdentifiable {

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CITY_IDICATIF = "indicatif_ville";
	public static final String COLUMN_CITY_TYPE = "city_type";
	private static final String COLUMN_GEOLOC = "IS_geoloc";
	private static final String COLUMN_ID_FAVORIS = "id_favoris";
	private static final String COLUMN_IS_FAV = "id_fav";

	/**
	 * Assigned by the database on insert; it stays 0 on an instance that has not been stored yet.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	@DatabaseField(columnName = COLUMN_CITY_IDICATIF)
	private String cityIndicatif;
	@DatabaseField(columnName = COLUMN_CITY_TYPE)
	private String cityType;
	@DatabaseField(columnName = COLUMN_GEOLOC, dataType = DataType.BOOLEAN)
	private boolean isGeoloc;

	/**
	 * DatabaseHelper.onUpgrade rewrites this value: positive ids are raised by one, and -111 is
	 * replaced by a stored favourite's id.
	 */
	@DatabaseField(columnName = COLUMN_ID_FAVORIS, dataType = DataType.INTEGER)
	private int idFavoris;

	@DatabaseField(columnName = COLUMN_IS_FAV, dataType = DataType.BOOLEAN)
	private boolean isFavoris;

	/**
	 * ORMLite needs this constructor to build instances when it reads rows.
	 */
	public ConfigHomeScreen() {
	}

	/**
	 * Leaves both flags false and idFavoris at 0.
	 */
	public ConfigHomeScreen(String cityIndicatif, String cityType) {
		this.cityIndicatif = cityIndicatif;
		this.cityType = cityType;
	}
	
	@Override
	public int getId() {
		return id;
	}

	public String getCityIndicatif() {
		return cityIndicatif;
	}

	public void setCityIndicatif(String cityIndicatif) {
		this.cityIndicatif = cityIndicatif;
	}

	public String getCityType() {
		return cityType;
	}

	public boolean isGeoloc() {
		return isGeoloc;
	}

	public void setIsGeoloc(boolean isGeoloc) {
		this.isGeoloc = isGeoloc;
	}

	public void setCityType(String cityType) {
		this.cityType = cityType;
	}
	
	public int getIdFavoris() {
		return idFavoris;
	}

	public void setIdFavoris(int idFavoris) {
		this.idFavoris = idFavoris;
	}

	public boolean isFavoris() {
		return isFavoris;
	}

	public void setIsFavoris(boolean isFavoris) {
		this.isFavoris = isFavoris;
	}

}
