/*
 * Pairs a Massif with a list position and an activation flag. It carries no ORMLite annotations,
 * and onCreateTable creates no table for it.
 */
package fr.ixsadex.db;

import fr.ixsadex.bean.Massif;

import java.io.Serializable;

public class MassifDB implements Serializable {

    int position;
    Massif mMassif;
    boolean mActivated;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Starts deactivated, with position 0.
	 */
	public MassifDB(Massif massif){
        mMassif = massif;

        mActivated = false;
    }

    public boolean isActivated() {
        return mActivated;
    }

    public void setActivated(boolean activated) {
    	mActivated = activated;
    }

    public Massif getMassif(){
        return mMassif;
    }
}
