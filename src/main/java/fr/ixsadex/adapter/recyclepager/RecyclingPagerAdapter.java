/*
 * Keeps the views of destroyed pages on a stack and passes the most recent one to getView when the
 * next page is built, so a view shown for one position can return for any other and getView must
 * rebind all its content.
 */
package fr.ixsadex.adapter.recyclepager;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * PagerAdapter that hands the views of destroyed pages back to getView as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final Deque<View> mScrap = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when the stack is empty, and getView must then create a view.
        View view = getView(position, mScrap.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mScrap.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
