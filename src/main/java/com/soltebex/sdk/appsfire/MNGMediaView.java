package com.soltebex.sdk.appsfire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltebex.sdk.util.MNGAdPreferences;

/**
 * View which plays the video advertising asset
 */
public class MNGMediaView extends RelativeLayout {

    private String mVideoUrl;
    /**
     * Only the value 1 starts playback automatically; any other value waits for a tap.
     */
    private int mAutoPlay;
    private MNGAFVideoView videoView;
    private RelativeLayout playLayout;
    private RelativeLayout mMask;
    private RelativeLayout mBluredBg;
    private Context mContext;
    private Bitmap mScreenShot;
    private MNGAdPreferences mPrefs;
    private RelativeLayout mViedoViewContainer;
    private String mCachedUri;

    /**
     * Constructor which needs to URL of the video asset and the screenshot of
     * the video asset
     * 
     * @param context context referenced from parent
     * @param videoUrl Video url of the asset
     * @param autoPlay flag in order to know if the video is playing automatically,
     * 		  1 - the video will be auto play, 0 - the video will need to be click in order to be played
     * @param screenShot screenshot of the video to display at the beginning of the video
     */
    public MNGMediaView(Context context, String videoUrl, int autoPlay, Bitmap screenShot) {
        super(context);
        mContext = context;
        mVideoUrl = videoUrl;
        mScreenShot = screenShot;
        mPrefs = new MNGAdPreferences(mContext);
        // A cached local copy is preferred. Otherwise the remote URL is used and a download is
        // started.
        mCachedUri = mPrefs.getFileUri(MNGAFUtils.getCleanedUrl(mVideoUrl), false, true);
        if (mCachedUri != null) {
            mVideoUrl = mCachedUri;
        } else {
            MNGAFUtils.getInstance().downloadVideoAsync(mContext, mVideoUrl, new MNGAFUtils.DownloadImageAsyncTaskListener() {

                        @Override
                        public void onSuccess(String uri) {
                            // The video view already holds the earlier URL, so the downloaded file
                            // is only used at the next setVideoPath, on completion or on a tap.
                            mVideoUrl = uri;
                        }

                        @Override
                        public void onFailure(Exception e) {}
                    });
        }
        // Must be set before createVideoView, which reads it.
        mAutoPlay = autoPlay;
        mBluredBg = createBluredBg();
        // Added first, so the translucent background draws beneath the video container.
        this.addView(mBluredBg);
        this.addView(createVideoView());
    }

    /**
     * Create a semi-transparent white background view, hidden at first
     * @return semi-transparent white background view
     */
    @SuppressLint("NewApi")
    private RelativeLayout createBluredBg() {
        RelativeLayout bg = new RelativeLayout(mContext);
        bg.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bg.setBackgroundColor(Color.WHITE);
        // View.setAlpha exists only from Honeycomb; older versions reach the same 0.3 opacity with
        // a zero-length animation that keeps its end state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bg.setAlpha(0.3f);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.3f);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            bg.startAnimation(alpha);
        }
        bg.setVisibility(View.INVISIBLE);
        return bg;
    }

    /**
     * Create a mask view to add to the top layer of the video view
     * @return mask view to add to the top layer of the video view
     */
    private RelativeLayout createMaskView() {
        RelativeLayout mask = new RelativeLayout(mContext);
        mask.setVisibility(View.INVISIBLE);
        mask.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView screenShotImage = new ImageView(mContext);
        screenShotImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Drawing a recycled bitmap throws, so without a usable screenshot the mask stays empty.
        if (mScreenShot != null && !mScreenShot.isRecycled()) {
            screenShotImage.setScaleType(ImageView.ScaleType.FIT_XY);
            screenShotImage.setImageBitmap(mScreenShot);
            mask.addView(screenShotImage);
        }
        return mask;
    }

    /**
     * Create Video View containing the different layers :
     * <br>
     * - the last layer the play symbol
       - the video View
       - the screen shot mask
     * @return Video View containing the different layers with the last layer the play symol
     * 		   , the video View and the screen shot mask
     */
    private View createVideoView() {
        mViedoViewContainer = new RelativeLayout(mContext);
        mMask = createMaskView();
        playLayout = new RelativeLayout(mContext);
        playLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playLayout.setClickable(true);
        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayButtonClickProcess();
            }
        });

        PlayButton playButton = new PlayButton(mContext);
        LayoutParams playButtonLayoutParams = new LayoutParams(MNGAFUtils.convertDptoPx(50, mContext),
                MNGAFUtils.convertDptoPx(50, mContext));
        playButtonLayoutParams.addRule(LayoutParams.CENTER_IN_PARENT);
        playButton.setLayoutParams(playButtonLayoutParams);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayButtonClickProcess();
            }
        });
        playLayout.addView(playButton);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        videoView = new MNGAFVideoView(mContext, mVideoUrl);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reloads the source so a later tap starts playback again, and picks up a
                // downloaded file if one has arrived.
                videoView.setVideoPath(mVideoUrl);
                videoView.setVisibility(View.INVISIBLE);
                mBluredBg.setVisibility(View.INVISIBLE);
                playLayout.setVisibility(View.VISIBLE);
                // In autoplay mode the play layer was never added, so it is attached on the first
                // completion; the parent check stops later completions from adding it twice, which
                // addView would reject.
                if (playLayout.getParent() == null) {
                    mViedoViewContainer.addView(playLayout);
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any playback error hides the whole media view. Returning true marks it handled,
                // so VideoView shows no error dialog and skips the completion callback.
                setVisibility(View.GONE);
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The screenshot mask covers the surface until the first frame renders.
                        // Returning false leaves default info handling in place.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mMask.setVisibility(View.INVISIBLE);
                        }
                        return false;
                    }
                });
            }
        });

        videoView.setLayoutParams(params);
        // In autoplay mode the mask covers the video until its first frame, and no play layer
        // exists until completion.
        if (mAutoPlay == 1) {
            mMask.setVisibility(View.VISIBLE);
            videoView.start();
        } else {
            videoView.setVisibility(View.INVISIBLE);
            // Added beneath the video and mask layers, which stay invisible until a tap, so
            // touches reach the play layer.
            mViedoViewContainer.addView(playLayout);
        }

        mViedoViewContainer.addView(videoView);
        mViedoViewContainer.addView(mMask);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_HORIZONTAL);
        mViedoViewContainer.setLayoutParams(params);
        return mViedoViewContainer;
    }

    /**
     * Register the set of process to execute in order to play the video 
     */
    private void onPlayButtonClickProcess() {
        playLayout.setVisibility(View.INVISIBLE);
        mBluredBg.setVisibility(View.VISIBLE);
        mMask.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        // The path is set again on every tap so the latest mVideoUrl is used.
        videoView.setVideoPath(mVideoUrl);
        videoView.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keep a 16:9 container
        mViedoViewContainer.getLayoutParams().width = (int) (h * 1.777f);
        mViedoViewContainer.requestLayout();
    }
}
