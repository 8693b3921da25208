/*
 * Plays a sequence of PNG files as an animation inside an ImageView. A DecodeAction on a thread
 * pool walks the file array in order. It scales each decoded bitmap to 60% of the measured view
 * height and appends it, with its file index, to a shared Vector cache, waiting while the cache is
 * full. onDraw, on the UI thread, takes the head of that cache, recycles the bitmap it replaces,
 * draws the new one centred, and reposts itself after mFrameInterval ms. Both threads read
 * mActivied, mPaused and mDestroyed; setImageFiles starts decoding and destroy ends it.
 */
package com.bellelor.phhsmos3.ui.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ScheduledThreadPoolExecutor;

@SuppressWarnings("rawtypes")
public class PngSequenceImageView extends ImageView {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String TAG = "PngSequenceImageView";
    private int mViewWidth, mViewHeight;
    /**
     * mCacheSize caps how many decoded frames wait in mFrameCache and also sets the executor's
     * core pool size; mFrameInterval, in milliseconds, is both the redraw delay and the decoder's
     * sleep between steps.
     */
    private int mCacheSize = 6, mFrameInterval = 130;
    private RenderMode mRenderMode = RenderMode.SINGLE;
    /**
     * A Vector because the decode thread adds at the tail while onDraw reads and removes the head;
     * each single call locks the list.
     */
    private List<PngFrame> mFrameCache;
    private Canvas mCanvas;
    /**
     * The frame on screen now; clearCache leaves its bitmap alone, and it is recycled only when
     * onDraw replaces it or recycle() is called.
     */
    private PngFrame mCurrentFrame;
    private Paint mPaint = new Paint();
    private File[] mFiles;
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private boolean mPaused;
    private boolean mActivied;
    private boolean mDecodeActionActivied;
    private boolean mDestroyed;
    private DisplayListener mDisplayListener;
    // Asks for the next draw; onDraw posts it one frame interval ahead instead of sleeping.
    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public PngSequenceImageView(Context context) {
        super(context);
        mFrameCache = new Vector<>();
        mPoolExecutor = new ScheduledThreadPoolExecutor(mCacheSize);
    }

    public PngSequenceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrameCache = new Vector<>();
        mPoolExecutor = new ScheduledThreadPoolExecutor(mCacheSize);
    }

    public boolean isPaused() {
        return mPaused;
    }

    public RenderMode getRenderMode() {
        return mRenderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.mRenderMode = renderMode;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.mDisplayListener = displayListener;
    }

    public void setFrameInterval(int frameInterval) {
        this.mFrameInterval = frameInterval;
    }

    /**
     * reset
     */
    public void reset() {
        // Clearing mActivied makes the running decode pass stop at its next check; cached frames
        // are recycled but the frame on screen is kept, so the last image stays visible.
        mActivied = false;
        clearCache();
    }


    public void seekTo(int index) {
        pause();
        start();
    }

    /**
     * Only stops onDraw from advancing; the draw loop keeps reposting and the decoder keeps
     * filling the cache up to mCacheSize.
     */
    public void pause() {
        mPaused = true;
    }

    public void stop() {
        mActivied = false;
        clearCache();
    }

    public void start() {
        mActivied = true;
        mPaused = false;
        invalidate();
    }

    public synchronized void recycle() {
        if (mCurrentFrame != null) {
            mCurrentFrame.bitmap.recycle();
            mCurrentFrame = null;
        }
    }

    /**
     * stop runs first so clearCache skips mCurrentFrame's bitmap, which recycle then frees once;
     * after mDestroyed is set onDraw draws nothing and the decode loop exits.
     */
    public void destroy() {
        stop();
        mDestroyed = true;
        recycle();
    }

    public void clearCache() {
        Object[] pngFrames = mFrameCache.toArray();
        for (Object pngFrame : pngFrames) {
            if (pngFrame != null) {
                PngFrame frame = (PngFrame) pngFrame;
                if (frame != mCurrentFrame) {
                    frame.bitmap.recycle();
                }
            }
        }
        mFrameCache.clear();

    }

    public void setImageDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            File directory = new File(dir);
            // Only an existing directory is used; files play in the order listFiles returns them,
            // which is not guaranteed to be sorted, and non-PNG entries are skipped later by the
            // decoder.
            if (directory.exists() && directory.isDirectory()) {
                reset();
                setImageFiles(directory.listFiles());
            }
        }
    }

    public void setImageFiles(File[] files) {
        // A null or empty array is ignored. Only the first call submits a DecodeAction; later
        // calls just replace mFiles, which that running action reads afresh for each file.
        if (files != null && files.length != 0) {
            reset();
            mFiles = files;
            start();
            if (!mDecodeActionActivied) {
                mDecodeActionActivied = true;
                mPoolExecutor.execute(new DecodeAction());
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (!mDestroyed) {
            if (mCanvas == null) {
                mCanvas = canvas;
            }
            // The next frame is taken before drawing, so the bitmap recycled here is never the one
            // this draw shows.
            if (!mPaused && mFrameCache.size() > 0) {
                PngFrame pngFrame = mFrameCache.get(0);
                if (pngFrame != null) {
                    if (mCurrentFrame != null) {
                        mCurrentFrame.bitmap.recycle();
                        mCurrentFrame = null;
                    }
                    mCurrentFrame = pngFrame;
                }
                mFrameCache.remove(0);
                // index is the file's position in mFiles, so a pass counts as finished only when
                // the final entry was itself decoded as a .png.
                if (mCurrentFrame.index == mFiles.length - 1) {
                    if (mDisplayListener != null) {
                        mDisplayListener.onDisplayLooperFinished(this, mFiles);
                    }
                    // In LOOPER mode start keeps mActivied set, so the decoder's next pass refills
                    // the cache from index 0; in SINGLE mode reset stops decoding and clears the
                    // cache, leaving the last frame drawn.
                    if (mRenderMode.ordinal() == RenderMode.LOOPER.ordinal()) {
                        start();
                    } else {
                        reset();
                    }
                }
            }
            if (mCurrentFrame != null) {
                canvas.drawBitmap(mCurrentFrame.bitmap, null, getCenterRectForBitmap(mCurrentFrame.bitmap), mPaint);
            }
            // Removing before posting keeps at most one pending mNextFrame even when start or
            // postInvalidate cause extra draws; this repeats every mFrameInterval ms until
            // destroy, paused or not.
            removeCallbacks(mNextFrame);
            postDelayed(mNextFrame, mFrameInterval);
        }
    }

    /**
     * Centres an axis only when the bitmap is smaller than the view there; a larger side starts at
     * 0 and runs past the edge. Example: view 400x300, bitmap 180x180 gives left 200-90=110, top
     * 150-90=60, rect (110,60,290,240). Before measuring, the bitmap is drawn at its own size from
     * the top-left corner.
     */
    private Rect getCenterRectForBitmap(Bitmap bitmap) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Rect rect;
        if (mViewWidth != 0 && mViewHeight != 0) {
            int left = 0;
            if (bmpWidth < mViewWidth) {
                left = mViewWidth / 2 - bmpWidth / 2;
            }
            int top = 0;
            if (bmpHeight < mViewHeight) {
                top = mViewHeight / 2 - bmpHeight / 2;
            }
            rect = new Rect(left, top, left + bmpWidth, top + bmpHeight);
        } else {
            rect = new Rect(0, 0, bmpWidth, bmpHeight);
        }
        return rect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is taken once, from the first measure with both sides positive, and later
        // measures do not change it.
        if (mViewWidth <= 0 || mViewHeight <= 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
        }
    }

    public enum RenderMode {
        SINGLE, LOOPER
    }

    public interface DisplayListener {

        void onDisplayLooperFinished(PngSequenceImageView pngSequenceImageView, File[] mFiles);
    }

    @SuppressWarnings("CatchMayIgnoreException")
    private class DecodeAction implements Runnable {
        @Override
        public void run() {
            // Runs pass after pass over the files, one interval apart, until destroy; while
            // mActivied is false each pass breaks at once, so this keeps polling.
            while (!mDestroyed) {
                try {
                    Thread.sleep(mFrameInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                decode();
            }
            mDecodeActionActivied = false;
        }

        private void decode() {
            if (mFiles == null || mFiles.length <= 0) {
                return;
            }
            for (int i = 0; i < mFiles.length; i++) {
                try {
                    Thread.sleep(mFrameInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mActivied) {
                    break;
                }
                File file = mFiles[i];
                String path = file.getAbsolutePath();
                if (path == null || !path.endsWith(".png")) {
                    continue;
                }
                // wait until the drawing side has consumed some cached frames
                while (mFrameCache.size() >= mCacheSize) {
                    try {
                        Thread.sleep(mFrameInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!mActivied) {
                        // return rather than break: this whole pass ends, and the outer loop later
                        // starts again from index 0.
                        return;
                    }
                    PngSequenceImageView.this.postInvalidate();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    float widthScale = 1.1f;
                    float heightScale = 1.1f;
                    float btw = bitmap.getWidth();
                    float btg = bitmap.getHeight();
                    if (mViewWidth != 0 && mViewHeight != 0) {
                        // One factor for both axes keeps the aspect ratio and makes the frame 60%
                        // of the view height: view 1000 tall, image 400 tall gives
                        // 1000*0.6/400=1.5, so a 600-pixel frame. Before measuring, both factors
                        // stay 1.1.
                        heightScale = mViewHeight * 0.6f / btg;
                        widthScale = heightScale;
                    }

                    Bitmap scalBitmap = createScaledBitmap(bitmap, widthScale, heightScale);
                    // Bitmap.createBitmap can return the source itself when nothing changes, so
                    // the original is recycled only when a separate copy was made.
                    if (bitmap != scalBitmap) {
                        bitmap.recycle();
                    }
                    if (scalBitmap != null) {
                        PngFrame pngFrame = new PngFrame();
                        pngFrame.bitmap = scalBitmap;
                        pngFrame.index = i;
                        mFrameCache.add(pngFrame);
                    }
                }
            }
        }

        private Bitmap createScaledBitmap(Bitmap bitmap, float widthScale, float heightScale) {
            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return resizeBmp;
        }
    }

    private class PngFrame {
        public Bitmap bitmap;
        public int index;
    }

}
