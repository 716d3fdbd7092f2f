/*
 * Shows a consent panel with a title, body text, an accept button and an underlined settings link,
 * and passes clicks on the two buttons to a listener. All three constructors inflate the same
 * layout and look up the child views once. Each layout pass then resizes the scroll area from the
 * children's current heights. The setters only change text and listeners, so the view must be
 * constructed before any of them is called.
 */
package com.lanrovo.cmp.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrovo.cmp.R;

public class ConsentLayout extends FrameLayout {

    public interface OnConsentToolClickListener {
        void onAcceptClicked();
        void onSettingsClicked();
    }

    private OnConsentToolClickListener mListener;
    private TextView mTitle;
    private TextView mContent;
    private TextView mAcceptButton;
    private TextView mSettingsButton;

    private View mContentContainer;
    private View mContentScroll;


    public ConsentLayout(Context context) {
        super(context);
        init(context);
    }

    public ConsentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConsentLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * inflate attaches the layout to this view, which is why findViewById can find the children
     * right after it.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_consent, this);

        mTitle = findViewById(R.id.dialog_consent_title);
        mContent = findViewById(R.id.dialog_consent_content);
        mAcceptButton = findViewById(R.id.dialog_consent_accept);
        mSettingsButton = findViewById(R.id.dialog_consent_more);

        mContentContainer = findViewById(R.id.dialog_consent_content_container);
        mContentScroll = findViewById(R.id.dialog_consent_content_scroll);

    }

    /**
     * Uses heights from the pass that just finished, so a changed height takes effect on the next
     * pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int contentHeight = mContent.getHeight();
        int scrollHeight = mContentScroll.getHeight();
        Log.d("ConsentLayoutTAG", "onLayout: content height = " + contentHeight);
        Log.d("ConsentLayoutTAG", "onLayout: scroll height = " + scrollHeight);

        // Space in the container not taken by the settings button or the content. For example, a
        // container of 410 with settings 50 and content 300 gives 60.
        int paddingHeight = (mContentContainer.getHeight() - mSettingsButton.getHeight() - mContent.getHeight());

        // Caps the scroll area at half the content plus the accept button plus padding. With
        // content 300, accept 50 and padding 60, the cap is 260, so a 320 scroll shrinks to 260.
        // setLayoutParams requests another layout pass, so it is called only for a new height.
        if(scrollHeight > (contentHeight/2) + mAcceptButton.getHeight() + paddingHeight) {
            ViewGroup.LayoutParams params = mContentScroll.getLayoutParams();
            int height = params.height;
            params.height = contentHeight/2 + mAcceptButton.getHeight() + paddingHeight;
            if (params.height != height) mContentScroll.setLayoutParams(params);
        }

        // When the content is shorter than the accept button plus the padding, the scroll area is
        // set to that sum. For example, content 80, accept 50 and padding 60 give 110. This check
        // runs after the cap above, so its height wins when both match.
        if(mContent.getHeight() < (mAcceptButton.getHeight() + paddingHeight)) {
            ViewGroup.LayoutParams params = mContentScroll.getLayoutParams();
            int height = params.height;
            params.height = paddingHeight + mAcceptButton.getHeight();
            if (params.height != height) mContentScroll.setLayoutParams(params);
        }

    }

    public void setAcceptText(String text) {
        mAcceptButton.setText(text);
    }

    /**
     * The click handlers read mListener when clicked, so a later call swaps the target and null
     * silences both buttons.
     */
    public void setClickListener(OnConsentToolClickListener listener) {
        mListener = listener;
        mAcceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onAcceptClicked();
                }
            }
        });

        mSettingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onSettingsClicked();
                }
            }
        });
    }

    public void setContent(String text) {
        mContent.setText(text);
    }

    public void setSettingsText(String text) {
        mSettingsButton.setText(text);
        // OR adds the underline flag and keeps any paint flags already set.
        mSettingsButton.setPaintFlags(mSettingsButton.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }
 }
