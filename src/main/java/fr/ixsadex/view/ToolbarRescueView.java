/*
 * A toolbar with menu, favorites and home buttons, a title and a search field. It forwards button
 * presses and search text to one registered IToolbarRescue listener. AndroidAnnotations builds
 * ToolbarRescueView_ from this class. That subclass inflates layout_toolbar, binds the annotated
 * fields, wires the button clicks and then calls init, so the fields stay null until that point.
 * Opening the search widens the search field and hides the title, and closing or submitting it
 * narrows the field and shows the title again.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import fr.ixsadex.R;

@EViewGroup(R.layout.layout_toolbar)
public class ToolbarRescueView extends LinearLayout {

    @ViewById
    ImageButton menuBtn, favorisBtn, homeBtn;

    @ViewById
    LinearLayout linearToolbar;
    @ViewById
    SearchView searchView;
    @ViewById
    TextView titleToolbar;

    /**
     * May stay null, so every forwarding method checks it first.
     */
    private IToolbarRescue listener;

    public ToolbarRescueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the search field back to weight 1 with zero width, so it shares the row with the title
     * again.
     */
    private void exitSearch() {
        searchView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleToolbar.setVisibility(VISIBLE);
    }

    /**
     * Collapses the SearchView itself first, then applies this toolbar's own layout reset.
     */
    public void closeSearch() {
        searchView.setIconified(true);
        searchView.onActionViewCollapsed();
        searchView.invalidate();
        exitSearch();  //notre implémentation de la fermeture de la searchview
    }

    public void enterSearch() {
        // Weight 6 with zero width gives the search field a larger share of the row while the
        // title is hidden.
        searchView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 6));
        titleToolbar.setVisibility(GONE);
    }

    @Click(R.id.favorisBtn)
    public void favoriTouched() {
        if (listener != null) {
            listener.favoriTouched();
        }
    }

    @Click(R.id.homeBtn)
    public void homeTouched() {
        if (listener != null) {
            listener.homeTouched();
        }
    }

    @AfterViews
    public void init() {

        // Every text change and every submit is forwarded as textChanged. Returning false leaves
        // the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (listener != null) {
                    listener.textChanged(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (listener != null) {
                    listener.textChanged(query);
                }

                // Submitting also narrows the search field and shows the title again.
                exitSearch();
                return false;
            }
        });

        // Closing the SearchView restores the layout, and returning false lets the widget carry
        // out its own close.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                exitSearch();
                return false;
            }
        });
        // Opening the SearchView from its icon widens the search field.
        searchView.setOnSearchClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                enterSearch();
            }
        });
    }

    @Click(R.id.menuBtn)
    public void menuTouched() {
        if (listener != null) {
            listener.menuTouched();
        }
    }

    public void registerListener(IToolbarRescue listener) {
        this.listener = listener;
    }

    public void setFavIcon(int drawableId) {
        favorisBtn.setImageResource(drawableId);
    }

    /**
     * Back mode: the menu button shows a back arrow, search and favorites are hidden, and home is
     * shown only on the region list screen.
     */
    public void setModeRetour(boolean isListRegionScreen) {
        menuBtn.setImageResource(R.drawable.ic_navigation_arrow_back);
        searchView.setVisibility(GONE);
        favorisBtn.setVisibility(GONE);
        homeBtn.setVisibility(isListRegionScreen ? VISIBLE : GONE);
    }

    public void setMyBackgroundColor(int color) {
        linearToolbar.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setTitle(CharSequence title) {
        titleToolbar.setText(title);
    }

    public interface IToolbarRescue {
        void favoriTouched();

        void homeTouched();

        void menuTouched();

        void textChanged(String query);

        /**
         * On informe la fenêtre parente de la mécanique de recherche
         */
        void searchTouched();
    }
}
