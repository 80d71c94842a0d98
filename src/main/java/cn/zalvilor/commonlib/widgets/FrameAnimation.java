/*
 * Drives the frames with a main-looper Handler: mStep shows one frame and reposts itself after
 * mDuration until the last frame, then either wraps to frame 0 or reports the end. Pausing removes
 * the pending step while mIndex keeps the position, and restarting reposts the step.
 */
package cn.zalvilor.commonlib.widgets;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays drawable frames on an ImageView, one every frameMs milliseconds, from construction on.
 */
public class FrameAnimation {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mImageView;
    private final int[] mFrames;
    private final int mDuration;
    private final boolean mRepeat;
    private int mIndex;
    private boolean mStarted;
    private boolean mPause;
    private AnimationListener mListener;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Index 0 marks the start of a pass: the first pass reports start and later passes
            // report repeat. With 3 frames and repeat on, the runs show 0, 1 and 2, then repeat
            // fires as frame 0 shows again.
            if (mIndex == 0 && mListener != null) {
                if (mStarted) {
                    mListener.onAnimationRepeat();
                } else {
                    mListener.onAnimationStart();
                }
            }
            mStarted = true;
            mImageView.setImageResource(mFrames[mIndex]);
            mIndex++;
            if (mIndex < mFrames.length) {
                mHandler.postDelayed(this, mDuration);
            } else if (mRepeat) {
                mIndex = 0;
                mHandler.postDelayed(this, mDuration);
            } else if (mListener != null) {
                mListener.onAnimationEnd();
            }
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int frameMs, boolean repeat) {
        mImageView = imageView;
        mFrames = frames;
        mDuration = frameMs;
        mRepeat = repeat;
        // Posted, so a listener set right after construction still sees the start.
        mHandler.post(mStep);
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    public boolean isPause() {
        return mPause;
    }

    public void pauseAnimation() {
        mPause = true;
        mHandler.removeCallbacks(mStep);
    }

    /**
     * Goes on from the frame where it was paused.
     */
    public void restartAnimation() {
        if (mPause) {
            mPause = false;
            // Posted without delay, so the next frame shows at once rather than after frameMs.
            mHandler.post(mStep);
        }
    }

    public void release() {
        mPause = true;
        mHandler.removeCallbacks(mStep);
    }
}
