/*
 * Builds a full-screen ad layout in code. It has a screenshot header, a square icon that straddles
 * the header's lower edge, and a white content area holding the title and description, the
 * call-to-action text, a coloured "yes" button, an outlined "no" button and an optional badge. The
 * constructor calls these steps in a fixed order: typefaces, the language map, preferences and
 * words first, then initView builds the children, then a landscape pass rewrites their layout
 * params in place. Sibling positions rely on IDs taken from a shared counter, so builders that
 * read another view's ID must run after that view exists. Button clicks go to the listener, and
 * detaching recycles both bitmaps.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.nativead.MNGNativeAdActivity;
import com.soltebex.sdk.util.MNGAdPreferences;
import com.soltebex.sdk.util.MNGDebugLog;

import java.util.Locale;

public class MNGShuchiView extends RelativeLayout {
    static final String TAG = "AFAdSDK.MNGAFSushiView";

    /**
     * Starts at 1 and is post-incremented by each builder that calls setId. RelativeLayout treats
     * an anchor of 0 as no rule, so IDs must stay non-zero. In initView's order the header gets 1,
     * the icon container 2, the download layout 3 and the text container 4.
     */
    private int counter = 1;//used for setting IDs to views

    private Context mContext;

    //Screen dimensions
    private int mScreenWidth;
    private int mScreenHeight;

    //Image views
    private ImageView mBadgeImageView;
    private ImageView mScreenShotImageView;

    //Image bitmaps
    private Bitmap mIcon;
    private Bitmap mScreenShot;
    /**
     * Set by createHeaderView to three fifths of the screen width. createIconView later reads it
     * to place the icon, so the header must be built first.
     */
    private int mScreenShotImageViewHeight;

    /**
     * Hue, saturation and value of the icon's dominant colour. It is only filled when no colour is
     * stored for this ad and a usable icon exists.
     */
    private float[] mIconDominantHSV;

    //Drawables
    private BitmapDrawable mBadge;

    //Containers
    private RelativeLayout mContentLayout;
    private RelativeLayout mIconContainerLayout;
    private RelativeLayout mBadgeViewContainer;
    private LinearLayout mTextsLayout;
    private RelativeLayout mTextsContainer;
    /**
     * Side length in pixels of the square icon container, set in createIconView. The landscape
     * pass reuses it for the text width and the icon offset.
     */
    private int mIconContainerDimens;

    private LinearLayout mDownloadLayout;

    private MNGAdResponse mAdResponse;

    //Typefaces
    private Typeface mGauthamLight;
    private Typeface mGauthamMedium;

    //Texts
    private TextView mTitle;
    private TextView mDownloadTxt;

    private String mDownloadString;
    private String mYesString;

    private String mNoString;

    //Buttons
    private Button mYesBtn;
    private Button mNoButton;

    private String mLanguage;

    private MNGAdPreferences mMNGAdPreferences;

    private MNGAFAdListener mAdListener;

    /**
     * When adResponse is null, the context is cast to MNGNativeAdActivity and finished, and the
     * constructor returns before any child exists. The view is then left empty, and any other
     * context type throws ClassCastException.
     */
    public MNGShuchiView(Context context, MNGAdResponse adResponse, Bitmap icon, Bitmap screenShot, MNGAFAdListener adListener) {
        super(context);
        mContext = context;
        mIcon = icon;
        mScreenShot = screenShot;
        mAdResponse = adResponse;

        if (mAdResponse == null) {
            ((MNGNativeAdActivity) mContext).finish();
            MNGDebugLog.e(TAG, "Response is null");
            return;
        }

        // Both typefaces must be loaded before initView, because createDownloadLayout applies them
        // to the CTA text and both buttons.
        mGauthamLight = MNGAFUtils.getInstance().loadStaticTypeface(mContext, MNGAFConstants.GAUTHAM_LIGHT);
        mGauthamMedium = MNGAFUtils.getInstance().loadStaticTypeface(mContext, MNGAFConstants.GAUTHAM_MEDIUM);

        // Runs before initWords, which reads the static MNGAFUtils.mMNGLang map to pick the button
        // labels.
        MNGAFUtils.getInstance().loadStaticLanguageMap(mContext);
        // Created before initView because createDownloadLayout reads and writes the cached button
        // colour through it.
        mMNGAdPreferences = new MNGAdPreferences(mContext);

        mAdListener = adListener;

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // May be null. initView then skips the badge entirely, so mBadgeViewContainer stays null.
        mBadge = MNGAFUtils.getInstance().loadStaticBitmap(mContext, "adbadge.png");
        initWords();
        initView();

        // Runs after initView because performLandScapeOrientation edits the params of views built
        // there. A reverse-landscape screen gets the same treatment as landscape.
        int mOrientation = MNGAFUtils.getScreenOrientation(mContext);
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {

            performLandScapeOrientation();
        }
    }

    /**
     * Turns the portrait stack into an overlay. The screenshot takes the full screen height, the
     * content strip gets a fixed height pinned to the bottom, the texts sit in a fixed-width
     * column on the left with the buttons to their right, and the icon moves left so it straddles
     * the strip's top edge.
     */
    private void performLandScapeOrientation() {

        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        int mContentHeight = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_CONTENT_HEIGHT, mContext);

        int mTextLayoutWidth = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_LANDSCAPE_TEXTS_LAYOUT_WIDTH, mContext);

        int mIconLeftMargin = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_LANDSCAPE_ICON_MARGIN, mContext);
        if (MNGAFUtils.getInstance().isTabletDevice(mContext)) {
            // On tablets each dimension is scaled by 1.5 and truncated toward zero, e.g. 201 px
            // becomes 301.
            mContentHeight = (int) (mContentHeight * 1.5);
            mTextLayoutWidth = (int) (mTextLayoutWidth * 1.5);

            mIconLeftMargin = (int) (mIconLeftMargin * 1.5);
        }

        // The text column is widened by one icon side on top of the scaled constant, e.g. 400 +
        // 160 = 560 px.
        mTextLayoutWidth += mIconContainerDimens;

        RelativeLayout.LayoutParams mDownloadLayoutParams = (RelativeLayout.LayoutParams) mDownloadLayout.getLayoutParams();
        mDownloadLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mDownloadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // RIGHT_OF uses the text container's ID (4 in initView's order), and ALIGN_PARENT_RIGHT
        // with MATCH_PARENT makes the buttons fill the rest of the strip.
        mDownloadLayoutParams.addRule(RelativeLayout.RIGHT_OF, mTextsContainer.getId());

        // Drops the left padding, since the text column already separates the buttons from the
        // edge. Top and bottom padding are kept as they are.
        mDownloadLayout.setPadding(0, mDownloadLayout.getPaddingTop(), MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BUTONS_CONTAINER_PADDING,
                mContext), mDownloadLayout.getPaddingBottom());
        mDownloadLayout.requestLayout();

        mTextsContainer.getLayoutParams().width = mTextLayoutWidth;

        ((RelativeLayout.LayoutParams) mTextsContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) mTextsContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mTitle.setPadding(mTitle.getPaddingLeft(), mTitle.getPaddingTop(), mTitle.getPaddingRight(),
                MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_TITLE_CONTAINER_PADDING, mContext));

        // Edits the params object in place without calling setLayoutParams. The later
        // setLayoutParams and requestLayout calls in this pass schedule the relayout.
        mScreenShotImageView.getLayoutParams().height = mScreenHeight;

        RelativeLayout.LayoutParams mContentParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        mContentParams.height = mContentHeight;
        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Passing 0 as the anchor removes the BELOW rule set in initView. Without this, the
        // content would stay under the header instead of pinning to the bottom over the
        // full-height screenshot.
        mContentParams.addRule(BELOW, 0);
        mContentLayout.setLayoutParams(mContentParams);

        // Puts the icon's centre on the strip's top edge. For example, a height of 1080, a content
        // height of 300 and an icon of 160 give 1080 - 300 - 80 = 700.
        final int mIconTopMargin = mScreenHeight - mContentHeight - (mIconContainerDimens / 2);

        RelativeLayout.LayoutParams finalIconParams = (RelativeLayout.LayoutParams) mIconContainerLayout.getLayoutParams();
        finalIconParams.addRule(ALIGN_PARENT_LEFT);

        finalIconParams.setMargins(mIconLeftMargin, mIconTopMargin, 0, 0);
        mIconContainerLayout.setLayoutParams(finalIconParams);
    }

    /**
     * Reads the first three entries of the list for the device language as the download, yes and
     * no labels, so a list with fewer than three entries throws. A null map or a language with no
     * entry falls back to the built-in defaults.
     */
    private void initWords() {
        mLanguage = Locale.getDefault().getLanguage();
        if(MNGAFUtils.mMNGLang != null && MNGAFUtils.mMNGLang.get(mLanguage) != null){
            mDownloadString = MNGAFUtils.mMNGLang.get(mLanguage).get(0);
            mYesString = MNGAFUtils.mMNGLang.get(mLanguage).get(1);
            mNoString = MNGAFUtils.mMNGLang.get(mLanguage).get(2);
        } else {
            mDownloadString = MNGAFConstants.DOWNLOAD_DEFAULT;
            mYesString = MNGAFConstants.YES_DEFAULT;
            mNoString = MNGAFConstants.NO_DEFAULT;
        }
    }

    /**
     * Children are added as header, content, then icon, so the icon is drawn last and overlaps
     * both. The content is placed BELOW the header's ID.
     */
    private void initView() {
        mScreenShotImageView = createHeaderView();

        mContentLayout = new RelativeLayout(mContext);
        mContentLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams mContentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mContentParams.addRule(BELOW, mScreenShotImageView.getId());
        mContentLayout.setLayoutParams(mContentParams);

        addView(mScreenShotImageView);
        addView(mContentLayout);
        addView(createIconView());

        // The download layout must exist before createTextContainer, which reads its ID for an
        // ABOVE rule.
        mDownloadLayout = createDownloadLayout();
        mContentLayout.addView(mDownloadLayout);

        mTextsContainer = createTextContainer();
        mContentLayout.addView(mTextsContainer);

        if(mBadge != null) {
            createBageView();
            mContentLayout.addView(mBadgeViewContainer);
        }
    }

    /**
     * Both rules read IDs of views built earlier. This container's own ID is assigned only after
     * they are set, taking the next counter value.
     */
    private RelativeLayout createTextContainer() {

        RelativeLayout mContainer = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParams.addRule(BELOW, mIconContainerLayout.getId());
        mParams.addRule(ABOVE, mDownloadLayout.getId());
        mParams.addRule(CENTER_HORIZONTAL);

        mContainer.setLayoutParams(mParams);

        mContainer.addView(createTitleAndDescriptionView());
        mContainer.setId(counter++);

        return mContainer;
    }

    /**
     * Builds a fixed-size box, scaled 1.5x on tablets, in the top-right corner of the content area
     * with a 10dp margin on every side. The badge image keeps its own size and is right-aligned
     * inside the box.
     */
    private void createBageView() {

        mBadgeViewContainer = new RelativeLayout(mContext);

        int mBadgeWidth = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BADGE_WIDTH, mContext);
        int mBadgeHeight = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BADGE_HEIGHT, mContext);

        if (MNGAFUtils.getInstance().isTabletDevice(mContext)) {
            mBadgeHeight = (int) (mBadgeHeight * 1.5);
            mBadgeWidth = (int) (mBadgeWidth * 1.5);
        }

        RelativeLayout.LayoutParams mBadgeViewParams = new RelativeLayout.LayoutParams(mBadgeWidth, mBadgeHeight);
        RelativeLayout.LayoutParams mImageViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mImageViewParams.addRule(ALIGN_PARENT_RIGHT);

        mBadgeViewParams.addRule(ALIGN_PARENT_RIGHT);
        mBadgeViewParams.addRule(ALIGN_PARENT_TOP);

        int margin = MNGAFUtils.convertDptoPx(10, mContext);
        mBadgeViewParams.setMargins(margin, margin, margin, margin);
        mBadgeViewContainer.setLayoutParams(mBadgeViewParams);

        mBadgeImageView = new ImageView(mContext);
        mBadgeImageView.setImageBitmap(mBadge.getBitmap());
        mBadgeImageView.setLayoutParams(mImageViewParams);

        mBadgeViewContainer.addView(mBadgeImageView);
    }

    /**
     * Stacks the title over the description in a vertical layout centred in its container. The
     * title is cut to a single line and the description to two lines, both ending in an ellipsis.
     * Tablets use the TAB padding and text-size constants and 1.5x the side padding.
     */
    private LinearLayout createTitleAndDescriptionView() {
        int mPadding = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_TITLE_CONTAINER_PADDING, mContext);
        int mTitleTextSize = MNGAFConstants.MNG_TITLE_TEXT_SIZE;
        int mDescriptionTextSize = MNGAFConstants.MNG_DESC_TEXT_SIZE;
        int mContainerPadding = MNGAFUtils.convertDptoPx(10, mContext);

        if (MNGAFUtils.getInstance().isTabletDevice(mContext)) {
            mPadding = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_TITLE_CONTAINER_PADDING_TAB, mContext);
            mTitleTextSize = MNGAFConstants.MNG_TITLE_TEXT_SIZE_TAB;
            mDescriptionTextSize = MNGAFConstants.MNG_DESC_TEXT_SIZE_TAB;

            mContainerPadding = (int) (mContainerPadding * 1.5);
        }

        mTextsLayout = new LinearLayout(mContext);
        mTextsLayout.setOrientation(LinearLayout.VERTICAL);
        mTextsLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mParams.addRule(CENTER_IN_PARENT);

        mTextsLayout.setLayoutParams(mParams);

        mTitle = new TextView(mContext);
        // A null title leaves the TextView empty rather than failing. The description below is
        // handled the same way.
        if (mAdResponse.getTitle() != null) {
            mTitle.setText(mAdResponse.getTitle());
        }

        RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        mTitle.setLayoutParams(mTitleParams);
        // The landscape pass later resets this bottom padding with the non-tablet constant.
        mTitle.setPadding(0, 0, 0, mPadding);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);


        TextView mDescription = new TextView(mContext);
        if (mAdResponse.getDescription() != null) {
            mDescription.setText(mAdResponse.getDescription());
        }

        RelativeLayout.LayoutParams mDescriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mDescriptionParams.addRule(ALIGN_PARENT_BOTTOM);

        mDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDescriptionTextSize);
        mDescription.setMaxLines(2);

        mDescription.setLayoutParams(mDescriptionParams);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);

        mTextsLayout.addView(mTitle);
        mTextsLayout.addView(mDescription);
        mTextsLayout.setPadding(mContainerPadding, 0, mContainerPadding, 0);

        return mTextsLayout;
    }

    /**
     * The header height is width * 3 / 5 in integer maths, e.g. 1080 px gives 648. CENTER_CROP
     * fills that box and crops any overflow.
     */
    private ImageView createHeaderView() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenShotImageViewHeight = mScreenWidth * 3 / 5;

        mScreenShotImageView = new ImageView(mContext);
        mScreenShotImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, mScreenShotImageViewHeight));
        mScreenShotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A missing or already-recycled screenshot is replaced by the bundled default image.
        // mScreenShot itself stays unchanged, so onDetachedFromWindow does not recycle the
        // default.
        if (mScreenShot != null && !mScreenShot.isRecycled()) {
            mScreenShotImageView.setImageBitmap(mScreenShot);
        } else {
            mScreenShotImageView.setImageBitmap(MNGAFUtils.getInstance().loadStaticBitmap(mContext,
                    "default_screenshot.jpeg").getBitmap());
        }
        mScreenShotImageView.setId(counter++);
        return mScreenShotImageView;
    }

    /**
     * Sizes the icon container from the phone or tablet constant. It is pinned to the parent's top
     * and offset down by the header height minus half its side, so half of it overlaps the header,
     * e.g. 648 - 80 = 568.
     */
    private View createIconView() {
        mIconContainerDimens = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_ICON_CONTAINER_DIMENS, mContext);
        if (MNGAFUtils.getInstance().isTabletDevice(mContext)) {
            mIconContainerDimens = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SUCHI_ICON_CONTAINER_DIMENS_TAB, mContext);
        }

        mIconContainerLayout = new RelativeLayout(mContext);

        mIconContainerLayout.setId(counter++);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mIconContainerDimens, mIconContainerDimens);
        params.setMargins(0, mScreenShotImageViewHeight - (mIconContainerDimens / 2), 0, 0); //push it half out
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_TOP);

        mIconContainerLayout.setLayoutParams(params);

        ImageView mIconImageView = new ImageView(mContext);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or recycled icon leaves the image empty. FIT_XY stretches any icon to the square,
        // ignoring its aspect ratio.
        if (mIcon != null && !mIcon.isRecycled()) {
            mIconImageView.setImageBitmap(mIcon);
        }
        mIconImageView.setBackgroundColor(Color.TRANSPARENT);
        mIconImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIconContainerLayout.addView(mIconImageView);

        return mIconContainerLayout;
    }

    /**
     * Method used for creating download text along with buttons
     *
     * @return linear layout containing download text and buttons
     */
    private LinearLayout createDownloadLayout() {
        // Phone values; the tablet branch below replaces the margin and text size with TAB
        // constants and scales the other values by 1.5.
        int mItemsMargin = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN, mContext);
        int mDownloadContainerPadding = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_BUTONS_CONTAINER_PADDING, mContext);
        int mBtnTextSize = MNGAFConstants.MNG_BUTTON_TEXT_SIZE;
        int mBtnHeight = MNGAFUtils.convertDptoPx(38, mContext);
        int mConrnerRadius = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_SHUCHI_CORNER_RADIUS, mContext);

        if (MNGAFUtils.getInstance().isTabletDevice(mContext)) {
            mItemsMargin = MNGAFUtils.convertDptoPx(MNGAFConstants.MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN_TAB, mContext);
            mDownloadContainerPadding = (int) (mDownloadContainerPadding * 1.5);
            mBtnTextSize = MNGAFConstants.MNG_BUTTON_TEXT_SIZE_TAB;
            mBtnHeight = (int) (mBtnHeight * 1.5);
            mConrnerRadius = (int) (mConrnerRadius * 1.5);
        }

        LinearLayout mDownloadContainer = new LinearLayout(mContext);
        mDownloadContainer.setOrientation(LinearLayout.VERTICAL);
        mDownloadContainer.setId(counter++);
        // The bottom padding is a fixed 23dp that is not scaled for tablets.
        mDownloadContainer.setPadding(mDownloadContainerPadding, 0, mDownloadContainerPadding, MNGAFUtils.convertDptoPx(23, mContext));

        RelativeLayout.LayoutParams mDownloadParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mDownloadParams.addRule(ALIGN_PARENT_BOTTOM);
        mDownloadContainer.setLayoutParams(mDownloadParams);

        /************Download text**************/
        mDownloadTxt = new TextView(mContext);
        mDownloadTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        // Shows the response's CTA text; mDownloadString is not used in this view.
        mDownloadTxt.setText(mAdResponse.getCTAText());
        mDownloadTxt.setTypeface(mGauthamLight);
        mDownloadTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSize);
        mDownloadTxt.setSingleLine(true);
        mDownloadTxt.setPadding(0, 0, 0, mItemsMargin / 2);

        mDownloadContainer.addView(mDownloadTxt);

        /************Yes Button**************/
        mYesBtn = new Button(mContext);
        mYesBtn.setText(mYesString);
        // Removes the text transformation that button themes may apply, such as all caps, so the
        // label shows exactly as given.
        mYesBtn.setTransformationMethod(null);
        mYesBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams mYesParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBtnHeight);
        mYesParams.setMargins(0, mItemsMargin, 0, mItemsMargin);
        mYesBtn.setLayoutParams(mYesParams);
        mYesBtn.setTypeface(mGauthamMedium);
        mYesBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSize);
        mYesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });

        GradientDrawable bg = new GradientDrawable();
        // Checks first for a colour cached under this ad's ID; a return of -1 counts as no cached
        // colour.
        int mPreferencesColor = mMNGAdPreferences.getAdColor(mAdResponse.getAdId());
        if(mPreferencesColor != -1){
            bg.setColor(mPreferencesColor);
        }  else {
            // The grey fallback is not cached, so a later view for the same ad with a usable icon
            // will still compute and store the icon's colour.
            int mColor = Color.parseColor("#aaaaaa");
            if (mIcon != null && !mIcon.isRecycled()) {
                // The dominant colour is converted from HSV and stored under the ad ID, so later
                // views for the same ad reuse it without scanning the bitmap again.
                mIconDominantHSV = MNGAFUtils.getInstance().getDominantBitmapColor(mIcon);
                mColor = Color.HSVToColor(mIconDominantHSV);
                mMNGAdPreferences.putAdColor(mColor, mAdResponse.getAdId());
            }
            bg.setColor(mColor);
        }

        bg.setCornerRadius(mConrnerRadius);

        // setBackground exists only from API 16; older devices take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mYesBtn.setBackground(bg);
        } else {
            mYesBtn.setBackgroundDrawable(bg);
        }

        /************No Button**************/
        mNoButton = new Button(mContext);
        LinearLayout.LayoutParams mNoBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBtnHeight);
        mNoBtnParams.setMargins(0, 0, 0, MNGAFUtils.convertDptoPx(10, mContext));
        mNoButton.setLayoutParams(mNoBtnParams);

        GradientDrawable bgNo = new GradientDrawable();
        bgNo.setColor(Color.WHITE);
        bgNo.setCornerRadius(mConrnerRadius);
        // The stroke width is 2 raw pixels, not dp, so it looks thinner on dense screens.
        bgNo.setStroke(2, Color.BLACK);

        mNoButton.setText(mNoString);
        mNoButton.setTextColor(Color.BLACK);
        mNoButton.setTypeface(mGauthamMedium);
        // Fixed at 15sp, unlike the yes button, which uses the tablet-aware size.
        mNoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mNoButton.setTransformationMethod(null);
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClosed();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNoButton.setBackground(bgNo);
        } else {
            mNoButton.setBackgroundDrawable(bgNo);
        }

        // The yes button is added above the no button.
        mDownloadContainer.addView(mYesBtn);
        mDownloadContainer.addView(mNoButton);

        return mDownloadContainer;
    }

    /**
     * Detaching clears each image view before recycling its bitmap, so the view never draws a
     * recycled bitmap. The icon view is found as the container's only child. Both bitmaps belong
     * to this view from construction on, so it cannot be reattached and show them again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MNGDebugLog.d(TAG, "on detached from window");

        if (mIcon != null && !mIcon.isRecycled()) {
            if (mIconContainerLayout != null) {
                ((ImageView) mIconContainerLayout.getChildAt(0)).setImageDrawable(null);
            }
            mIcon.recycle();
            MNGDebugLog.d(TAG, "icon recycled");
        }

        if (mScreenShot != null && !mScreenShot.isRecycled()) {
            if (mScreenShotImageView != null) {
                mScreenShotImageView.setImageDrawable(null);
            }
            mScreenShot.recycle();
            MNGDebugLog.d(TAG, "screenshot recycled");
        }
    }

    /**
     * Called by the yes button; with no listener the click is dropped.
     */
    public void onAdClicked() {
        if(mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    /**
     * Called by the no button; with no listener nothing happens, and this view neither closes nor
     * removes itself.
     */
    public void onAdClosed() {
        if(mAdListener != null){
            mAdListener.onAdClosed();
        }
    }
}
