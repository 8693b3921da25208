/*
 * Recognizes printed targets by colour in camera preview frames and then plays each target's image
 * sequences, downloading that content first when needed. onCreate copies the bundled "vuforia"
 * assets into the cache, parses the "vuforiaInfo" JSON extra, stacks the cover, GIF and sequence
 * views, and adds the camera surface last. Each preview frame goes through recImageData, which
 * samples points inside a centred region and compares them with each target's RGB ranges. The
 * first target that passes the threshold sets mCompareFinished, which stops frame processing, and
 * is handed to trackDisplayAction. That method either finishes at once, plays content already
 * recorded in the content-provider database, or starts a zip download whose callbacks update the
 * database and begin playback. Taps and finished single-run sequences step through the target's
 * display list, and when the list is used up the activity returns RESULT_OK with the first tracked
 * target's id.
 */
package com.bellelor.phhsmos3.ui.vuforia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.service.IAppManager;
import com.vallaro.android.common.db.BaseCondition;
import com.vallaro.android.common.db.ContentProviderBaseDao;
import com.bellelor.mos.R;
import com.bellelor.brandphhs.AppConfig;
import com.bellelor.phhsmos3.db.DownloadEntity;
import com.bellelor.phhsmos3.ui.anim.PngSequenceImageView;
import com.bellelor.phhsmos3.ui.vuforia.download.VufDownloadTarget;
import com.bellelor.phhsmos3.ui.vuforia.download.VufDownloadTask;
import com.bellelor.phhsmos3.ui.vuforia.download.VufZipDownloadTask;
import com.bellelor.phhsmos3.ui.vuforia.vo.DisplayVo;
import com.bellelor.phhsmos3.ui.vuforia.vo.IdentifyInfoVo;
import com.bellelor.phhsmos3.ui.vuforia.vo.MOSVuforiaVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.apache.log4j.Logger;

import pl.droidsonroids.gif.GifImageView;

public class ImageTargets2 extends Activity implements PngSequenceImageView.DisplayListener, View.OnClickListener, VufDownloadTask.OnDownloadListener {

    private static final String LOGTAG = "ImageTargets2";

    private Camera mTestCamera;

    private SurfaceView mTestSurfaceView;

    private SurfaceHolder mTestHolder;

    private ImageView mCoverView;

    private RelativeLayout mCoverLayout;

    private GifImageView mGifCover;

    private RelativeLayout mRelativeLayout;

    private Button mCancelBtn;

    private Button mRetryBtn;

    private View mDownloadFailView;

    /**
     * Recursion limit for pickupCenterPointsToList. Depth starts at 0 and levels 0 to 2 run, which
     * gives 1 + 4 + 16 = 21 calls of 5 points each, so 105 sample points per frame.
     */
    private int mClipDepth = 2;

    /**
     * Share of sample points that must match for a target to count as found. With 105 points this
     * is 0.125, so 14 matches are needed, because 13/105 is about 0.124 and 14/105 is about 0.133.
     */
    private float mCompleteMatchPercent = 1f / 8;

    /**
     * Data names of matched targets, appended in recImageData. Only entry 0 is read, to supply the
     * "targetId" returned to the caller.
     */
    private Vector<String> mTrackedTargetList;

    /**
     * Becomes true on the first match. It stops onPreviewFrame from calling recImageData and halts
     * pickupCenterPointsToList, and nothing shown here resets it.
     */
    private boolean mCompareFinished;

    /**
     * For each target, the number of display entries started so far. The same value is the index
     * of the next entry to play, and 0 means playback has not begun.
     */
    private Map<IdentifyInfoVo,Integer> mIdentifyPlayCountMap;

    private PngSequenceImageView mPngSequenceImageView;

    /**
     * Target whose content is playing. It stays null until content is ready, so until then onClick
     * and onDisplayLooperFinished do nothing.
     */
    private IdentifyInfoVo mCurrentIdentifyInfoVo;

    /**
     * Content folder per identify id. It is filled in trackDisplayAction and searched by
     * findVufDownloadTargetByIdentifyInfoVo, which returns the first entry with a matching id.
     */
    private List<VufDownloadTarget> mDownloadTargetList;

    /**
     * True from onCreate until onDestroy. Frame processing and download callbacks check it so that
     * they do no work after the activity is destroyed.
     */
    private boolean mIsActived;

    /**
     * True while a download's loading animation is showing and cleared in onDownloadSuccess. While
     * it is set, onClick ignores taps.
     */
    private boolean mDownloading;

    /**
     * Once true, trackDisplayAction skips both the lookup of stored content and the download.
     */
    private boolean mLoadingAnimDisplayed;

    /**
     * Absolute path of the cache copy of the "vuforia" assets, or null when copyAssetsFoldToCahce
     * could not list or copy them.
     */
    private String    mLoadingPngDir;

    /**
     * Parsed from the intent extra. It stays null when the extra is absent, yet recImageData and
     * trackDisplayAction dereference it.
     */
    private MOSVuforiaVO mMosVuforiaVO;

    /**
     * Reads and writes DownloadEntity rows through the content provider, with rows keyed by the
     * "id" column.
     */
    private ContentProviderBaseDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOGTAG, "onCreate");

        super.onCreate(savedInstanceState);

        // Order matters here. initCacheData creates the play-count map before initDisplayCountMap
        // fills it, and parseMOSVuforiaVO sets mLoadingPngDir before the GIF path is built from
        // it.
        initCacheData();

        parseMOSVuforiaVO();

        initDisplayCountMap();

        // Content views stack in the order they are added: background image, GIF cover layout,
        // then the sequence layout. The camera surface goes on top later, and surfaceCreated
        // raises these views back above it.
        mCoverView = new ImageView(this);
        mCoverView.setBackgroundResource(R.drawable.vuf_preview_bg);
        addContentView(mCoverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mCoverLayout = new RelativeLayout(this);
        addContentView(mCoverLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mCoverLayout.setWillNotDraw(false);

        mGifCover = new GifImageView(this);
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // GIF size is scaled from the screen size. For a 1080x1920 screen, w = 1080/993*360 ≈
        // 391.5 and h = 1880/557*360 ≈ 1215.1, which truncate to 391x1215.
        float w =  metrics.widthPixels / 993f * 360;
        float h = (metrics.heightPixels - 40f) / 557f * 360;
        RelativeLayout.LayoutParams gifParam = new RelativeLayout.LayoutParams((int)w, (int)h);
        // -1 is RelativeLayout.TRUE, which switches the centring rule on.
        gifParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mCoverLayout.addView(mGifCover, gifParam);
        try {
            mGifCover.setImagePath(mLoadingPngDir + "/vuf_cover.gif", true);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        mRelativeLayout = new RelativeLayout(this);
        addContentView(mRelativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mRelativeLayout.setWillNotDraw(false);

        mPngSequenceImageView = new PngSequenceImageView(this);
        mPngSequenceImageView.setDisplayListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mRelativeLayout.addView(mPngSequenceImageView, layoutParams);
        // Disabled until a looping display enables it. Once enabled, a tap goes to onClick and
        // moves to the next display entry.
        mPngSequenceImageView.setEnabled(false);
        mPngSequenceImageView.setOnClickListener(this);

        colorRecAction();

    }

    private void initCacheData() {

        mIsActived = true;
        mDownloadTargetList = new ArrayList<VufDownloadTarget>();
        mIdentifyPlayCountMap = new HashMap<IdentifyInfoVo, Integer>();
        mTrackedTargetList = new Vector<String>();
        // The DAO resolves DownloadEntity rows through this content provider authority.
        dao = new ContentProviderBaseDao("com.bellelor.phhsmos3.db.MOSContentProvider", this.getContentResolver());
    }

    private void parseMOSVuforiaVO() {
        // The cache copy is made before the JSON is parsed so that mLoadingPngDir is ready for
        // onCreate and for the loading frames.
        mLoadingPngDir = copyAssetsFoldToCahce("vuforia");
        Intent intent = getIntent();
        if(intent != null){
            String vuforiaInfo = intent.getStringExtra("vuforiaInfo");
            if(vuforiaInfo != null){
                Gson gson = new Gson();
                // Gson fills MOSVuforiaVO from the JSON. Its fields, such as identifyInfoList and
                // identifyType, drive matching and playback.
                mMosVuforiaVO = gson.fromJson(vuforiaInfo, MOSVuforiaVO.class);
            }
        }
    }



    /**
     * Puts every target's count at 0. trackDisplayAction and onDownloadSuccess read 0 as "first
     * display not yet started".
     */
    private void initDisplayCountMap() {
        if(mMosVuforiaVO != null && mMosVuforiaVO.identifyInfoList != null && mMosVuforiaVO.identifyInfoList.size() > 0){
            for(IdentifyInfoVo identifyInfoVo : mMosVuforiaVO.identifyInfoList){
                mIdentifyPlayCountMap.put(identifyInfoVo, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        Log.d(LOGTAG, "onResume");
        super.onResume();
        // Making the surface visible again recreates it. Since onPause set mTestCamera to null,
        // surfaceCreated then opens a new camera.
        if (mTestSurfaceView != null) {
            mTestSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        Log.d(LOGTAG, "onPause");
        super.onPause();
        if (mTestCamera != null) {
            try {
                // The callback is removed before the preview stops and the camera is released, so
                // no more frames reach recImageData.
                mTestCamera.setPreviewCallback(null);
                mTestCamera.stopPreview();
                mTestCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the field lets surfaceCreated take the open branch when the activity
            // resumes.
            mTestCamera = null;
        }
        if (mTestSurfaceView != null) {
            // Hiding the surface destroys it, so surfaceDestroyed runs against a camera field that
            // is already null.
            mTestSurfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so that download callbacks and any late frame return without touching the
        // views.
        mIsActived = false;
        Log.d(LOGTAG, "onDestroy");
        super.onDestroy();
        clearCache();

        // onPause normally releases the camera and nulls this field before this point.
        if (mTestCamera!=null) {
            try {
                mTestCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.gc();
    }

    private void clearCache() {
        if(mPngSequenceImageView != null){
            mPngSequenceImageView.destroy();
        }
    }

    /**
     * Only the sequence view uses this listener, and it is enabled only for type "1" displays. The
     * count is the next index: with 3 displays and a count of 1, entry 1 plays and the count
     * becomes 2, while a count of 3 ends the activity.
     */
    @Override
    public void onClick(View v) {
        if(!mDownloading){
            // The view stays disabled until the next looping display enables it again, which
            // prevents double taps from skipping entries.
            v.setEnabled(false);
            if(mCurrentIdentifyInfoVo != null){
                Integer displayCount = mIdentifyPlayCountMap.get(mCurrentIdentifyInfoVo);
                if(displayCount < mCurrentIdentifyInfoVo.displayList.size()){
                    mIdentifyPlayCountMap.put(mCurrentIdentifyInfoVo, displayCount+1);
                    DisplayVo displayVo = mCurrentIdentifyInfoVo.displayList.get(displayCount);
                    playDisplayVo(displayVo, mCurrentIdentifyInfoVo);
                }else{
                    mPngSequenceImageView.stop();
                    mPngSequenceImageView.recycle();
                    Intent intent = new Intent();
                    // The returned id comes from the first tracked target, looked up by its data
                    // name, rather than from mCurrentIdentifyInfoVo.
                    intent.putExtra("targetId", findIdentifyInfoVoByTargetName(mTrackedTargetList.get(0)).id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

    }




    /**
     * Runs on the UI thread, posted from recImageData. It first hides both cover layers so that
     * the camera and sequence views show.
     */
    private void trackDisplayAction(final String target) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCoverView.setVisibility(View.GONE);
                mCoverLayout.setVisibility(View.GONE);
            }
        });
        final IdentifyInfoVo identifyInfoVo = findIdentifyInfoVoByTargetName(target);
        // identifyType "2" means recognition only: the activity returns the target id at once and
        // plays no content.
        if(String.valueOf(2).equals(mMosVuforiaVO.identifyType)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("targetId", findIdentifyInfoVoByTargetName(mTrackedTargetList.get(0)).id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }else {
            // The stored-content check and the download start only once; after the loading
            // animation has shown, further calls only hide the covers.
            if (!mLoadingAnimDisplayed && mPngSequenceImageView != null) {

                BaseCondition condition = new BaseCondition();
                condition.equals("id", identifyInfoVo.id);
                // At most one row is expected per identify id, and only the first row is used.
                List<? extends Serializable> entityList = dao.selectByCondition(DownloadEntity.class, condition);
                DownloadEntity operateEntity = null;
                if (entityList != null && entityList.size() > 0) {
                    operateEntity = (DownloadEntity) entityList.get(0);
                    final DownloadEntity downloadEntity = operateEntity;
                    // status 0: already downloaded, 2: download in progress
                    if (downloadEntity.getStatus() == 0) {
                        // Records the stored folder so that playDisplayVo can find it for later
                        // display entries.
                        VufDownloadTarget downloadTarget = new VufDownloadTarget();
                        downloadTarget.identifyId = identifyInfoVo.id;
                        downloadTarget.path = downloadEntity.getPath();
                        downloadTarget.status = 0;
                        mDownloadTargetList.add(downloadTarget);
                        mCurrentIdentifyInfoVo = identifyInfoVo;
                        // The first display plays only while the count is 0, so a repeat match of
                        // the same target does not restart playback. Setting the count to 1 makes
                        // the next advance play entry 1.
                        if (!String.valueOf(2).equals(mMosVuforiaVO.identifyType)
                                && mIdentifyPlayCountMap.get(identifyInfoVo) == 0) {
                            mIdentifyPlayCountMap.put(identifyInfoVo, 1);
                            if (identifyInfoVo.displayList.size() > 0) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mRelativeLayout.bringToFront();
                                        mPngSequenceImageView.bringToFront();
                                        mPngSequenceImageView.setVisibility(View.VISIBLE);
                                        mPngSequenceImageView.setImageResource(R.drawable.splash);
                                        mPngSequenceImageView.stop();
                                        mPngSequenceImageView.recycle();
                                        DisplayVo displayVo = identifyInfoVo.displayList.get(0);
                                        playDownloadedEntity(downloadEntity, displayVo);
                                    }
                                });
                                mPngSequenceImageView.setVisibility(View.VISIBLE);


                            }
                        }
                        // Returning here skips the download, because the content is already on
                        // disk.
                        return;
                    }
                }
                // Reached when there is no row or its status is not 0, for example a row left at
                // 2. The loading animation appears only when the app's directory exists.
                if (identifyInfoVo.loadingList.size() > 0) {
                    String id = AppConfig.getInstance().getAppId();
                    IAppManager appMgr = (IAppManager) SmartMobile.singleton().getServiceLocator()
                            .lookupService("APP_SERVICE");
                    App app = appMgr.getApp(id);
                    if (app != null) {
                        String path = app.getPath();
                        File appFile = new File(path);
                        if (appFile.exists() && appFile.isDirectory()) {
                            // native_image is only created here; the loading frames themselves are
                            // read from mLoadingPngDir.
                            File nativeImageDir = new File(appFile, "native_image");
                            if (!nativeImageDir.exists() || !nativeImageDir.isDirectory()) {
                                nativeImageDir.mkdirs();
                            }
                            // Names whose file is missing leave a null slot in the array given to
                            // setImageFiles.
                            final File[] fs = new File[identifyInfoVo.loadingList.size()];
                            for (int i = 0; i < identifyInfoVo.loadingList.size(); i++) {
                                String name = identifyInfoVo.loadingList.get(i);
                                File f = new File(mLoadingPngDir + File.separator + name);
                                if (f.exists() && f.isFile()) {
                                    fs[i] = f;
                                }
                            }
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mRelativeLayout.bringToFront();
                                    mPngSequenceImageView.bringToFront();
                                    mPngSequenceImageView.setVisibility(View.VISIBLE);
                                    mPngSequenceImageView.setImageResource(R.drawable.splash);
                                    mPngSequenceImageView.setRenderMode(PngSequenceImageView.RenderMode.LOOPER);
                                    mPngSequenceImageView.setImageFiles(fs);
                                    mLoadingAnimDisplayed = true;
                                    mDownloading = true;
                                }
                            });

                        }
                    }
                }
                // Each download gets a random UUID name under the external cache's
                // "vuforia_download" folder. The delete below only handles a name collision.
                File filesDir = getExternalCacheDir();
                String dirName = "vuforia_download";
                File dir = new File(filesDir, dirName);
                if ((!dir.exists()) && (!dir.isDirectory())) {
                    dir.mkdirs();
                }

                VufDownloadTarget downloadTarget = new VufDownloadTarget();
                downloadTarget.url = identifyInfoVo.url;
                String fileName = UUID.randomUUID().toString();
                File file = new File(dir, fileName);
                if (file.exists()) {
                    file.delete();
                }
                downloadTarget.identifyId = identifyInfoVo.id;
                downloadTarget.path = file.getAbsolutePath();
                downloadTarget.status = 2;
                downloadTarget.downloadedBytes = 0;
                mDownloadTargetList.add(downloadTarget);

                // An existing row is repointed to the new path and set to status 2; otherwise a
                // new row is inserted with status 2. onDownloadSuccess later changes it to 0.
                if (operateEntity != null) {
                    operateEntity.setPath(downloadTarget.path);
                    operateEntity.setStatus(2);
                    dao.updateByCondition(DownloadEntity.class, condition, operateEntity);
                } else {
                    DownloadEntity dbEntitiy = new DownloadEntity();
                    dbEntitiy.setId(downloadTarget.identifyId);
                    dbEntitiy.setPath(downloadTarget.path);
                    dbEntitiy.setUrl(downloadTarget.url);
                    dbEntitiy.setStatus(2);
                    dao.insert(DownloadEntity.class, dbEntitiy);
                }

                VufDownloadTask downloadTask = new VufZipDownloadTask(this, downloadTarget);
                downloadTask.setOnDownloadListener(this);
                // The task reports back through onDownloadSuccess or onDownloadFail on this
                // activity.
                downloadTask.execute(0);
            }
        }
    }





    /**
     * Every bound is strict on both sides. With a red range of 100 to 200, red 100 and red 200
     * fail and red 150 passes. Green and blue are read only after the channel before them passes.
     */
    private boolean colorCompare(Bitmap bitmap,Point point,IdentifyInfoVo identifyInfoVo){
        int pixel = bitmap.getPixel(point.x, point.y);
        int red = Color.red(pixel);
        if(red > identifyInfoVo.androidRedLowerLimit && red < identifyInfoVo.androidRedUpperLimit){
            int green = Color.green(pixel);
            if(green > identifyInfoVo.androidGreenLowerLimit && green < identifyInfoVo.androidGreenUpperLimit){
                int blue = Color.blue(pixel);
                if(blue > identifyInfoVo.androidBlueLowerLimit && blue < identifyInfoVo.androidBlueUpperLimit){
                    return true;
                }
            }
        }

        return false;
    }



    /**
     * Adds the region's centre plus the midpoints of its four half-segments, then recurses into
     * its four quadrants. For left 0, top 0, w 100, h 60 the points are (50,30), (50,15), (50,45),
     * (25,30) and (75,30). Halving uses integer division, so odd sizes drop a pixel.
     */
    private void pickupCenterPointsToList(List<Point> pointList, int left, int top, int w, int h, int depth){
        if(depth <= mClipDepth && !mCompareFinished){
            Point center = new Point(w / 2 + left, h/2 + top);
            pointList.add(center);
            Point upPoint = new Point(center.x,h / 4 + top);
            Point downPoint = new Point(center.x,top + h - h / 4);
            Point leftPoint = new Point(w / 4 + left, center.y);
            Point rightPoint = new Point(left + w - w / 4, center.y);
            pointList.add(upPoint);
            pointList.add(downPoint);
            pointList.add(leftPoint);
            pointList.add(rightPoint);
            // All four quadrants are w/2 by h/2, placed at the corners of the parent region.
            pickupCenterPointsToList(pointList, left, top, w / 2, h / 2, depth + 1);
            pickupCenterPointsToList(pointList, center.x, top, w / 2, h / 2, depth + 1);
            pickupCenterPointsToList(pointList, left, center.y, w / 2, h / 2, depth + 1);
            pickupCenterPointsToList(pointList, center.x, center.y, w / 2, h / 2, depth + 1);
        }
    }

    /**
     * Called for each preview frame until mCompareFinished is set. The YUV frame is compressed to
     * JPEG at quality 90 and decoded into a Bitmap so that getPixel can read RGB values.
     */
    private void recImageData(byte[] data) {
        if(mIsActived){
            Camera.Parameters parameters  = mTestCamera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), size.width, size.height, null);
            ByteArrayOutputStream bout = null;
            Bitmap bitmap = null;
            try {
                bout = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, bout);
                bitmap = BitmapFactory.decodeByteArray(bout.toByteArray(), 0, bout.size());
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(bout != null){
                    try {
                        bout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The frame is skipped when compression or decoding failed and left bitmap null.
            if(bitmap != null){
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                List<Point> pointList = new ArrayList<Point>();
                // sample points only inside the centered cutout area of the frame
                int left = (w - (int)(0.6237424547283702 * w)) / 2;
                int top = (h - (int)(0.34111310592459604 * h)) / 2;
                // For a 640x480 frame, width = (int)399.19 = 399 and left = (640-399)/2 = 120,
                // while height = (int)163.73 = 163 and top = (480-163)/2 = 158.
                int width = (int)(0.6237424547283702 * w);
                int height = (int)(0.34111310592459604 * h);
                pickupCenterPointsToList(pointList, left, top, width, height, 0);
                // Targets are tested in list order. The ratio is checked after each match, so the
                // first target to reach the threshold wins, even before all of its points are
                // tested.
                for(final IdentifyInfoVo identifyInfo : mMosVuforiaVO.identifyInfoList){
                    int matchCount = 0;
                    for(Point point : pointList){
                        boolean compare = colorCompare(bitmap, point, identifyInfo);
                        if(compare){
                            matchCount++;
                            // For example, with 105 points the 14th match gives 14/105 ≈ 0.133,
                            // which meets 0.125.
                            float rate = (float)(matchCount * 1.0 / pointList.size());
                            if(rate >= mCompleteMatchPercent){
                                // Set before the UI work is posted, so that later frames are
                                // dropped by onPreviewFrame.
                                mCompareFinished = true;
                                Logger.getLogger("ImageTargets2").error("*********find target : " + identifyInfo.dataName +"***************");
                                final String target = identifyInfo.dataName;
                                mTrackedTargetList.add(target);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRelativeLayout.bringToFront();
                                        mPngSequenceImageView.bringToFront();
                                        trackDisplayAction(target);
                                    }
                                });
                                // The bitmap is recycled on both exits, after a match and after no
                                // match.
                                bitmap.recycle();
                                return;
                            }
                        }
                    }
                }
                bitmap.recycle();
            }
        }
    }

    /**
     * Adds the camera preview surface as the last content view. The camera is opened when the
     * surface is created and no camera is open.
     */
    private void colorRecAction() {

        // The null check makes sure the surface and its callback are added only once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mTestSurfaceView == null){
                    mTestSurfaceView = new SurfaceView(ImageTargets2.this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    addContentView(mTestSurfaceView, params );
                    mTestHolder = mTestSurfaceView.getHolder();
                    mTestHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    mTestHolder.addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceDestroyed(SurfaceHolder holder) {
                            // Only the preview is stopped here. The camera stays open for a
                            // recreated surface and is released in onPause or onDestroy.
                            if (mTestCamera!=null) {
                                try {
                                    mTestCamera.stopPreview();
                                    mTestCamera.setPreviewDisplay(null);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void surfaceCreated(SurfaceHolder holder) {
                            try {
                                if(mTestCamera == null ){
                                    // Camera 0 is opened only when no camera is held. Any failure
                                    // here is caught below, which leaves mTestCamera null.
                                    mTestCamera = Camera.open(0);
                                    mTestCamera.setPreviewDisplay(mTestHolder);
                                    mTestCamera.setPreviewCallback(new Camera.PreviewCallback() {

                                        @Override
                                        public void onPreviewFrame(byte[] data, Camera camera) {
                                            // Frames arriving after a match are ignored.
                                            if(!mCompareFinished){
                                                recImageData(data);
                                            }
                                        }
                                    });
                                    mTestCamera.startPreview();
                                    // The surface was added last and covers the other views, so
                                    // the overlays are raised above it. The sequence view ends up
                                    // on top.
                                    mCoverView.bringToFront();
                                    mCoverLayout.bringToFront();
                                    mGifCover.bringToFront();
                                    mPngSequenceImageView.bringToFront();
                                } else {
                                    // After a surface is recreated, the camera that is still open
                                    // is attached to the new holder and the preview restarts.
                                    mTestCamera.setPreviewDisplay(mTestHolder);
                                    mTestCamera.startPreview();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                // open(0)方法调用失败等各种情况
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                        }
                    });

                }
            }
        });

    }

    @Override
    public void onDownloading(VufDownloadTask downloadTask,VufDownloadTarget downloadTarget) {

    }

    @Override
    public void onDownloadSuccess(VufDownloadTask downloadTask, VufDownloadTarget downloadTarget) {
        // Marks the row as downloaded (status 0) and clears mDownloading so that taps are accepted
        // again. Playback starts only if the downloaded target has already been matched.
        if(mIsActived) {
            BaseCondition condition = new BaseCondition();
            condition.equals("id", downloadTarget.identifyId);
            List<? extends Serializable> entityList = dao.selectByCondition(DownloadEntity.class, condition);
            if (entityList != null && entityList.size() > 0) {
                DownloadEntity dbEntity = (DownloadEntity) entityList.get(0);
                dbEntity.setStatus(0);
                dao.updateByCondition(DownloadEntity.class, condition, dbEntity);
            }
            mDownloading = false;
            final IdentifyInfoVo identifyInfoVo = findIdentifyInfoVoByDownloadTarget(downloadTarget);
            // The download may finish for a target that is in the list, so membership is checked
            // by data name.
            if (mTrackedTargetList.contains(identifyInfoVo.dataName)) {
                mCurrentIdentifyInfoVo = identifyInfoVo;
                // Same first-play rule as trackDisplayAction. playDisplayVo finds the folder
                // through the list entry that trackDisplayAction added for this id.
                if (!String.valueOf(2).equals(mMosVuforiaVO.identifyType)
                        && mIdentifyPlayCountMap.get(identifyInfoVo) == 0) {
                    mIdentifyPlayCountMap.put(identifyInfoVo, 1);
                    if (identifyInfoVo.displayList.size() > 0) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mPngSequenceImageView.stop();
                                mPngSequenceImageView.recycle();
                                mPngSequenceImageView.setImageResource(R.drawable.splash);
                                DisplayVo displayVo = identifyInfoVo.displayList.get(0);
                                playDisplayVo(displayVo, identifyInfoVo);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadFail(final VufDownloadTask downloadTask,final VufDownloadTarget downloadTarget) {
        // The failure view is inflated once and reused. Both listeners are set again on each
        // failure so that they capture the current task and target.
        if(mIsActived){
            if(mDownloadFailView == null){
                mDownloadFailView = getLayoutInflater().inflate(R.layout.vuf_download_fail, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                addContentView(mDownloadFailView, params);
                mDownloadFailView.setVisibility(View.GONE);
                mCancelBtn = (Button) mDownloadFailView.findViewById(R.id.backBtn);
                mRetryBtn = (Button) mDownloadFailView.findViewById(R.id.retryBtn);
            }
            mPngSequenceImageView.stop();
            mPngSequenceImageView.setVisibility(View.GONE);
            mDownloadFailView.setVisibility(View.VISIBLE);
            mDownloadFailView.bringToFront();

            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Cancel returns RESULT_CANCELED without data.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            mRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Retry shows a two-frame loading loop taken from the cached assets, whatever
                    // the target's own loading list contains.
                    File f1 = new File(mLoadingPngDir + File.separator +"loading_green01.png");
                    File f2 = new File(mLoadingPngDir + File.separator +"loading_green02.png");
                    final File[] fs = new File[]{f1,f2};
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mDownloadFailView.setVisibility(View.GONE);
                            mPngSequenceImageView.setVisibility(View.VISIBLE);
                            mPngSequenceImageView.stop();
                            mPngSequenceImageView.recycle();
                            mPngSequenceImageView.setRenderMode(PngSequenceImageView.RenderMode.LOOPER);
                            mPngSequenceImageView.setImageFiles(fs);
                            mLoadingAnimDisplayed = true;
                            mDownloading = true;
                        }
                    });
                    mDownloadTargetList.remove(downloadTask);

                    // The retry reuses the same target, so its path and id are unchanged and the
                    // database row keeps status 2 until success.
                    VufDownloadTask newTask = new VufZipDownloadTask(ImageTargets2.this, downloadTarget);
                    newTask.setOnDownloadListener(ImageTargets2.this);
                    newTask.execute(0);
                }
            });



        }
    }

    /**
     * Builds each file as the row's stored folder plus a name from filenameList. Type "0" plays
     * once and cannot be tapped; type "1" loops and can be tapped; any other type keeps the
     * previous mode and enabled state.
     */
    private void playDownloadedEntity(DownloadEntity dbEntity, DisplayVo displayVo) {
        Object[] fileNames = displayVo.filenameList.toArray();
        File[] files = new File[fileNames.length];
        for(int index = 0; index < files.length; index++){
            files[index] = new File(dbEntity.getPath() + File.separator + fileNames[index]);
        }
        // A SINGLE run reports its end through onDisplayLooperFinished, which moves playback on. A
        // LOOPER run waits for a tap.
        if(String.valueOf(0).equals(displayVo.type)){
            mPngSequenceImageView.setEnabled(false);
            mPngSequenceImageView.setRenderMode(PngSequenceImageView.RenderMode.SINGLE);
        }else if (String.valueOf(1).equals(displayVo.type)){
            mPngSequenceImageView.setEnabled(true);
            mPngSequenceImageView.setRenderMode(PngSequenceImageView.RenderMode.LOOPER);
        }
        mPngSequenceImageView.setImageFiles(files);
    }

    /**
     * Works like playDownloadedEntity, but the folder comes from mDownloadTargetList. For folder
     * "/c/x" and names a.png and b.png, the files are "/c/x/a.png" and "/c/x/b.png".
     */
    private void playDisplayVo(DisplayVo displayVo, IdentifyInfoVo identifyInfoVo) {
        Object[] fileNames = displayVo.filenameList.toArray();
        File[] files = new File[fileNames.length];
        VufDownloadTarget downloadTarget = findVufDownloadTargetByIdentifyInfoVo(identifyInfoVo);
        for(int index = 0; index < files.length; index++){
            files[index] = new File(downloadTarget.path + File.separator + fileNames[index]);
        }
        if(String.valueOf(0).equals(displayVo.type)){
            mPngSequenceImageView.setEnabled(false);
            mPngSequenceImageView.setRenderMode(PngSequenceImageView.RenderMode.SINGLE);
        }else if (String.valueOf(1).equals(displayVo.type)){
            mPngSequenceImageView.setEnabled(true);
            mPngSequenceImageView.setRenderMode(PngSequenceImageView.RenderMode.LOOPER);
        }
        mPngSequenceImageView.setImageFiles(files);
    }

    /**
     * Linear search by id. It returns null when no entry has been recorded for the target.
     */
    private VufDownloadTarget findVufDownloadTargetByIdentifyInfoVo(IdentifyInfoVo identifyInfoVo) {
        for(VufDownloadTarget downloadTarget : mDownloadTargetList){
            if(downloadTarget.identifyId.equals(identifyInfoVo.id)){
                return downloadTarget;
            }
        }
        return null;
    }

    /**
     * Maps a finished download back to its target by id, and returns null when the list is empty
     * or nothing matches.
     */
    private IdentifyInfoVo findIdentifyInfoVoByDownloadTarget(
            VufDownloadTarget downloadTarget) {
        if(mMosVuforiaVO != null && mMosVuforiaVO.identifyInfoList != null && mMosVuforiaVO.identifyInfoList.size() > 0){
            for(IdentifyInfoVo identifyInfoVo : mMosVuforiaVO.identifyInfoList){
                if(downloadTarget.identifyId.equals(identifyInfoVo.id)){
                    return identifyInfoVo;
                }
            }
        }
        return null;
    }

    /**
     * Matches on dataName, the same name that recImageData stores in mTrackedTargetList.
     */
    private IdentifyInfoVo findIdentifyInfoVoByTargetName(String targetName) {
        if(targetName == null){
            return null;
        }
        if(mMosVuforiaVO != null && mMosVuforiaVO.identifyInfoList != null && mMosVuforiaVO.identifyInfoList.size() > 0){
            for(IdentifyInfoVo identifyInfoVo : mMosVuforiaVO.identifyInfoList){
                if(targetName.equals(identifyInfoVo.dataName)){
                    return identifyInfoVo;
                }
            }
        }
        return null;
    }

    /**
     * Only SINGLE-mode runs move playback on here; looping runs wait for onClick. identifyType "1"
     * finishes after the first single run, "0" moves to the next entry the way onClick does, and
     * other types do nothing.
     */
    @Override
    public void onDisplayLooperFinished(PngSequenceImageView view, File[] files) {
        if(mCurrentIdentifyInfoVo != null){
            if(PngSequenceImageView.RenderMode.SINGLE.ordinal() == view.getRenderMode().ordinal()){
                if(String.valueOf(1).equals(mMosVuforiaVO.identifyType)){
                    mPngSequenceImageView.stop();
                    mPngSequenceImageView.recycle();
                    Intent intent = new Intent();
                    intent.putExtra("targetId", findIdentifyInfoVoByTargetName(mTrackedTargetList.get(0)).id);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(String.valueOf(0).equals(mMosVuforiaVO.identifyType)){
                    Integer displayCount = mIdentifyPlayCountMap.get(mCurrentIdentifyInfoVo);
                    if(displayCount < mCurrentIdentifyInfoVo.displayList.size()){
                        mIdentifyPlayCountMap.put(mCurrentIdentifyInfoVo, displayCount+1);
                        DisplayVo displayVo = mCurrentIdentifyInfoVo.displayList.get(displayCount);
                        playDisplayVo(displayVo, mCurrentIdentifyInfoVo);
                    }else{
                        mPngSequenceImageView.stop();
                        mPngSequenceImageView.recycle();
                        Intent intent = new Intent();
                        intent.putExtra("targetId", findIdentifyInfoVoByTargetName(mTrackedTargetList.get(0)).id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }


        }
    }

    /**
     * Copies every entry of the asset folder into <external cache>/<relativePath>/vuf_loading and
     * returns that folder's absolute path. It returns null when the asset folder is empty or
     * listing it fails.
     */
    private String copyAssetsFoldToCahce(String relativePath){
        String[] fileNames = null;
        try {
            fileNames = this.getAssets().list(relativePath);
            if(fileNames != null && fileNames.length > 0){
                File externalFilesDir = getExternalCacheDir();
                if (!externalFilesDir.exists() || !externalFilesDir.isDirectory()) {
                    externalFilesDir.mkdirs();
                }
                File relDir = new File(externalFilesDir.getAbsoluteFile() + File.separator + relativePath + File.separator + "vuf_loading");
                if (!relDir.exists() || !relDir.isDirectory()) {
                    relDir.mkdirs();
                }
                // Files are rewritten on each launch, because FileOutputStream truncates an
                // existing file.
                for(String filename : fileNames){
                    String exPath = relDir.getAbsolutePath() + File.separator + filename;
                    copyAssetsToEx(exPath, relativePath + File.separator + filename);
                }
                return relDir.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Streams one asset to exPath in 2048-byte chunks. Errors are only printed, so a partial file
     * can remain, and both streams are closed in finally.
     */
    private void copyAssetsToEx(String exPath, String assetsPath) {
        OutputStream out = null;
        InputStream in = null;
        try {
            in = this.getAssets().open(assetsPath);
            out = new FileOutputStream(exPath);
            byte[] buf = new byte[2048];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



}
