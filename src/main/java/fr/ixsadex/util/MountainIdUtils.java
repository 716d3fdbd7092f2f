/*
 * Holds three identifiers and joins them into one key.
 */
package fr.ixsadex.util;

import java.io.Serializable;

public class MountainIdUtils implements Serializable{
    String mIdMontagne;
    String mIdMassif;
    String mIdDepartement;

    public void setIdMontagne(String idMontagne) {
        this.mIdMontagne = idMontagne;
    }

    public String getIdMassif() {
        return mIdMassif;
    }

    public void setIdMassif(String IdMassif) {
        this.mIdMassif = IdMassif;
    }

    public void setIdDepartement(String IdDepartement) {
        this.mIdDepartement = IdDepartement;
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder();

        // The key is built only when all three ids are non-null and non-empty, in the order
        // montagne, departement, massif. For example, montagne "a", massif "b" and departement "c"
        // give "a_c_b"; if any id is missing, the result is an empty string.
        if(mIdMontagne!=null && !mIdMontagne.equals("") &&
                mIdDepartement!=null && !mIdDepartement.equals("") &&
                mIdMassif!=null && !mIdMassif.equals("")
                ){
            str.append(mIdMontagne);
            str.append("_");
            str.append(mIdDepartement);
            str.append("_");
            str.append(mIdMassif);
        }
        return str.toString();
    }
}
