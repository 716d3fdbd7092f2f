/*
 * Mountain bulletin body; its only content is the risk panel read from the "CARTOUCHERISQUE" key.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContenuBulletinMontagne implements Serializable{

    /**
     * Null when that key is missing, so check it before reading the risk fields.
     */
    @SerializedName("CARTOUCHERISQUE")
    protected CartoucheRisqueMontagne mCartoucheRisqueMontagne;

    public CartoucheRisqueMontagne getCartoucheRisqueMontagne() {
        return mCartoucheRisqueMontagne;
    }

    public void setCartoucheRisqueMontagne(CartoucheRisqueMontagne cartoucheRisqueMontagne) {
        this.mCartoucheRisqueMontagne = cartoucheRisqueMontagne;
    }
}
