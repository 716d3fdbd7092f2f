/*
 * Provides the base class for small tiles. The constructor inflates the subclass layout and builds
 * a two-item popup menu titled with getTitle. A tap calls onSingleClick and a long press shows the
 * menu. Choosing any enabled menu item also calls onSingleClick.
 */
package fr.ixsadex.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * Small tile: inflates getLayoutResId into itself; a tap runs onSingleClick and a long press shows
 * mPopupMenu, whose item 0 is the title and whose item 1 (hidden until a subclass shows it) opens
 * the tile like a tap.
 */
public abstract class ASmallTileLayout extends LinearLayout {

    protected Context ctx;

    protected int mKindOfWidget;

    protected PopupMenu mPopupMenu;

    public ASmallTileLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        setOrientation(VERTICAL);
        // getLayoutResId and getTitle are called from the super constructor, before the subclass's
        // own fields are set. They must therefore return values that do not depend on those
        // fields.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);

        mPopupMenu = new PopupMenu(context, this);
        // Item 0 is disabled, so it serves only as a heading.
        mPopupMenu.getMenu().add(Menu.NONE, 0, 0, getTitle()).setEnabled(false);
        mPopupMenu.getMenu().add(Menu.NONE, 1, 1, getTitle()).setVisible(false);
        // The listener does not check the item id, so every item that can be chosen behaves like a
        // tap.
        mPopupMenu.setOnMenuItemClickListener(item -> {
            onSingleClick();
            return true;
        });
        setOnClickListener(v -> onSingleClick());
        setOnLongClickListener(v -> {
            mPopupMenu.show();
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    protected abstract int getLayoutResId();

    protected abstract int getTitle();

    protected abstract void onSingleClick();
}
