/*
 * Persists a favourite city as a generated id plus a whole Ville object, which ORMLite stores as
 * serialized bytes in the code_ville column.
 */
package fr.ixsadex.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import fr.ixsadex.bean.Ville;

import java.io.Serializable;

public class Favoris implements Serializable, IIdentifiable {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CODE_VILLE = "code_ville";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    /**
     * Rows written before a change to Ville's serialized form may fail to load.
     */
    @DatabaseField(columnName = COLUMN_CODE_VILLE, dataType = DataType.SERIALIZABLE)
    private Ville mVille;

    public Favoris(Ville ville) {
        mVille = ville;
    }

    /**
     * ORMLite needs this constructor when it reads rows.
     */
    public Favoris() {

    }

    public Ville getVille() {
        return mVille;
    }

    public void setVille(Ville ville) {
        mVille = ville;
    }

    @Override
    public int getId() {
        return id;
    }

}
