/*
 * Fragment with no behaviour of its own that shows the no-data layout.
 */
package fr.ixsadex.fragment;

import android.app.Fragment;

import fr.ixsadex.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_no_data)
public class NoDataFragment extends Fragment {

}
