/*
 * Base for forecast pages, whose subclasses receive their payload and city through setData before
 * display.
 */
package fr.ixsadex.fragment.base;

import android.app.Fragment;

import fr.ixsadex.bean.WearCity;

import java.io.Serializable;

public abstract class PrevisionFragment extends Fragment {

    public abstract void setData(Serializable data, WearCity city);
}
