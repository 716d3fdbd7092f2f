package fr.ixsadex.bean;

import fr.ixsadex.fragment.base.PrevisionFragment;

import java.util.ArrayList;

/**
 * stores a row of fragments
 * in our case a row is all the previsions and eventually the rain
 * fragment for the predefined city
 */
public class PrevisionRow {

    ArrayList<PrevisionFragment> mPagesRow;

    public PrevisionRow(){
        mPagesRow = new ArrayList<>();
    }

    public void addPages(PrevisionFragment page) {
        mPagesRow.add(page);
    }

    /**
     * used to add the rain fragment to it's place
     */
    public void addPagesAtIndex(int index, PrevisionFragment page){
        // Later pages shift one place right. Index must be within 0..size(), or
        // IndexOutOfBoundsException is thrown.
        mPagesRow.add(index, page);
    }

    public PrevisionFragment getPages(int index) {
        // Throws IndexOutOfBoundsException for a column outside 0..size()-1.
        return mPagesRow.get(index);
    }

    public int size() {
        return mPagesRow.size();
    }
}
