/*
 * Full-screen image viewer that pages through pictures with a ViewPager. initView parses the JSON
 * "option" extra into a files array of {url, title} entries and a curr start index. It then builds
 * a page indicator and opens the pager at curr. The adapter builds each page through getView:
 * local paths are decoded at once, while http/https URLs use a path recorded in the storage
 * service or are downloaded on a background thread that posts the bitmap to mHandler. Tapping a
 * photo closes the activity, and a long press saves the shown picture to the album. isActive is
 * cleared in onDestroy, after which pending downloads and handler messages do nothing.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.IUtilManager;
import com.hp.smartmobile.utils.DeviceUtil;
import com.hp.smartmobile.utils.ImageCompressUtil;
import com.hp.smartmobile.utils.ImageUtil;
import com.bellelor.mos.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/** 
 * 查看大图Activity
 * option参数中的files是显示的图片列表
 * [  
 *   {url:, title: }, 
 *   {url:, title: }
 *   ...
 *   ...
 * ]
 * curr为打开的第几张图片
 */
public class ImageShowActivity extends Activity implements ViewPager.OnPageChangeListener {
	/**
	 * Same key that initView reads from the intent extras.
	 */
	public static final String PARAM_OPTION = "option";
	private JSONArray files;
	private Integer curr;
	private List<MyPhotoView> imageViewList;
	private ViewPagerAdapter adapter;
	MyViewPager mViewPager;
	private TextView ll_tx1;
	private LinearLayout llPoints;
	private int screenW;
	private int screenH;
	/**
	 * Set in onCreate and cleared in onDestroy; the download thread and mHandler check it before
	 * doing work.
	 */
	boolean isActive;
	/**
	 * Placeholder shown while a remote image downloads or when a file cannot be decoded.
	 */
	Bitmap noImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which initView calls after this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isActive = true;

		imageViewList = new ArrayList<MyPhotoView>();
		noImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.loading)).getBitmap();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		String option = bundle.getString("option");

		// Parse errors are only printed. If "files" fails, files stays null and the pager has no
		// pages; if only "curr" fails, the files are kept and the pager opens at page 0.
		try {
			JSONObject optionObj = new JSONObject(option);
			files = optionObj.getJSONArray("files");
			curr = optionObj.getInt("curr");
			previousSelectPosition = curr;
		} catch (Exception e) {
			e.printStackTrace();
		}

		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();

		// One null slot per file keeps list indices aligned with pager positions.
		for(int i=0; i<getViewCount(); i++) {
			imageViewList.add(null);
		}

		setContentView(R.layout.activity_imageshow_viewpager);
		mViewPager = (MyViewPager)findViewById(R.id.viewpager);
		llPoints = (LinearLayout) findViewById(R.id.ll_points);
		ll_tx1 = (TextView) findViewById(R.id.ll_tx1);
				
		prepareData();

		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);

		// The dot for page p is read at child index p + 1, as in onPageSelected; with 4 images and
		// curr 2, child 3 is enabled.
		if(getViewCount()>1&&getViewCount()<=5) {
			llPoints.getChildAt(previousSelectPosition+1).setEnabled(true);
		}else if(getViewCount()>5) {
			ll_tx1.setText((previousSelectPosition+1)+"/"+getViewCount());
		}

		mViewPager.setCurrentItem(previousSelectPosition);
	}
	//准备页码指示
	private void prepareData(){
		// At most one image gets no indicator, 2 to 5 images get dots, and more than 5 get an
		// "n/total" text counter.
		if(getViewCount()<=1){
			ll_tx1.setVisibility(View.GONE);
		}else if(getViewCount()>1&&getViewCount()<=5){
			ll_tx1.setVisibility(View.GONE);
			// Dots are 4dp squares 16dp apart, with no left margin on the first. All start
			// disabled, and the enabled state marks the current page.
			int size = DeviceUtil.dip2px(this, 4.0f);
			int margin = DeviceUtil.dip2px(this, 16.0f);
			for(int i=0;i<getViewCount();i++){
				View view = new View(this);
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.imageshow_background));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				if(i==0){
					params.leftMargin = 0;
				}else{
					params.leftMargin = margin;
				}
				view.setLayoutParams(params);
				view.setEnabled(false);
				llPoints.addView(view);
			}
		}else{
			ll_tx1.setVisibility(View.VISIBLE);
		}
	}

	private Integer getViewCount() {
		// A null files array counts as zero pages.
		int count = files != null ? files.length() : 0;
		return count;
	}

	private View getView(final int i) {
		View v = null;
		// The storage service acts as a map from image URL to local file path through getProperty,
		// setProperty and removeProperty.
		final IStorageManager storageManager = (IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService(
	    		"STORAGE_SERVICE");
		MyPhotoView imageView = imageViewList.get(i);
		if (imageView == null) {
			try {
				imageView = new MyPhotoView(this);
				// The tag records the page position so mHandler can find this view among the
				// pager's children.
				imageView.setTag(i);
				
				imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						ImageShowActivity.this.finish();
					}
				});

				JSONObject file = files.getJSONObject(i);
				// getString throws when an entry has no title or url. Control then jumps to the
				// catch, and the page shows a view with only the tap listener.
				file.getString("title");
				final String url = file.getString("url");
				
		    	Bitmap bm = null;
				// contains rather than a prefix test, so any string holding either scheme counts
				// as remote.
				if (url.contains("http://") || url.contains("https://")) {
					String picPath = storageManager.getProperty(url);
					boolean hasDownloaded = picPath != null;
					if (hasDownloaded) {
				    	//从内部存储读取文件，BitmapFactory解码，得到位图
					    bm = BitmapFactory.decodeFile(picPath, new BitmapFactory.Options());
	                    // An unreadable cached file gets the placeholder, and its mapping is
	                    // dropped so the next visit downloads the image again.
	                    if (bm == null) {
	                        bm = noImage;
	                        storageManager.removeProperty(url);
	                    }
					} else {
                        IResourceManager resourceManager = (IResourceManager) SmartMobile.singleton()
                                .getServiceLocator().lookupService("RESOURCE_SERVICE");
				        final String downPath = resourceManager.getServiceInfo().getDownloadPath();
				        // The file name is the current time in milliseconds, the page position and ".jpg".
				        final String fileName = new Date().getTime()+"_"+i+".jpg";
						final String finalFilePath = downPath + "/" + fileName;
						Thread thread = new Thread(new Runnable() {
					    	@Override
							public void run() {
					    		// isActive is checked once, before the download; a download
					    		// already under way is not interrupted.
					    		if(isActive){
					    			Bitmap bm = ImageUtil.getHttpBitmap(url);
						    		if(bm!=null){
						    			//保存到内部存储
										try {
											// setProperty runs only after a successful save. A
											// failed save is printed, but the bitmap is still
											// posted to the handler.
											ImageCompressUtil.saveImg(bm, downPath, fileName, false);
											storageManager.setProperty(url, finalFilePath);
											
										} catch (Exception e) {
											e.printStackTrace();
										}
										
						   	         	//发送数据到Handler
						   	        	Message msg = new Message();
						   	        	ImageObj obj = new ImageObj();
						   	     		obj.setBitmap(bm);
						   	    		obj.setPosition(i);
						   	    		msg.what =IMAGE_END;
						   	    		msg.obj = obj;
						   	    		mHandler.sendMessage(msg);
						    		}
					    		}
							}
					    });
						thread.start();
						// bm is still null in this branch, so the page starts with the placeholder
						// until mHandler swaps in the download.
						boolean hasBitmap = bm != null;
						bm = !hasBitmap ? noImage : null;
					}
				} else {
	                // Anything without an http/https scheme is decoded as a local file path.
	                bm = BitmapFactory.decodeFile(url, new BitmapFactory.Options());
	                if (bm == null) {
	                    bm = noImage;
	                }
				}
				imageView.setImageBitmap(bm);
		    	// Long press saves the bitmap currently shown, falling back to the one set here.
		    	final Bitmap bitmap = bm;
		    	
				//保存图片到相册
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						Vibrator vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				        vibrator.vibrate(500L);
				        IUtilManager utilManager = (IUtilManager) SmartMobile.singleton().getServiceLocator().lookupService(
				                "SMARTMOBILEUTIL_MANAGER");
				            Bitmap shown = bitmap;
				            // Prefers the bitmap on screen now, so a finished download is saved
				            // rather than the placeholder captured below.
				            if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
				                shown = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
				            }
				            if (utilManager.photoToAlbum(ImageShowActivity.this, shown)) {
				            	Toast.makeText(ImageShowActivity.this,"图片已经保存到手机相册", Toast.LENGTH_SHORT).show();
				            }else {
				            	Toast.makeText(ImageShowActivity.this,"图片保存到手机相册失败", Toast.LENGTH_SHORT).show();
							}
					 // Returning false leaves the long click unconsumed.
					 return false;
					}
			    });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		v = imageView;
		return v;
	}

	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return getViewCount();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getView(position);
			container.addView(view);
			return view;
		}
	}
	
	/**
	 * 选择变化前的item
	 */
	private int previousSelectPosition = 0;
	@Override
	public void onPageScrollStateChanged(int position) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Uses the same count ranges as prepareData: move the enabled dot from the old page to the
		// new one, or rewrite the counter.
		if(getViewCount()>1&&getViewCount()<=5){
			llPoints.getChildAt(previousSelectPosition + 1).setEnabled(false);
			llPoints.getChildAt(position + 1).setEnabled(true);
		}else if(getViewCount()>5){
			ll_tx1.setText((position+1)+"/"+getViewCount());
		}
		previousSelectPosition = position;
	}
    private static final int IMAGE_END = 1;
    /**
     * Created with the activity on the main thread, so the no-argument constructor binds it to the
     * main looper.
     */
    Handler mHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			// Drops downloads that finish after onDestroy.
			if(!isActive){
				return;
			}
			
            switch(msg.what) {
            case IMAGE_END:
            	ImageObj obj = (ImageObj)msg.obj;
            	MyPhotoView mp = null;
            	// Only pages attached to the pager right now are searched. If the target page has
            	// been destroyed, mp ends up null and the bitmap is dropped; a later visit reads
            	// the saved file instead.
            	for (int i = 0; i < mViewPager.getChildCount(); i++) {
            		mp = (MyPhotoView)mViewPager.getChildAt(i);
					int position = (Integer)mp.getTag();
					if(position==obj.getPosition()){
						break;
					}else{
						mp = null;
					}
				}
            	
            	if (mp != null && obj.getBitmap() != null) {
            		mp.setImageBitmap(obj.getBitmap());
            	}
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Carries a downloaded bitmap and its page position from the download thread to mHandler.
     */
    class ImageObj {
    	private Integer position;
    	private Bitmap bitmap;
		
    	public Integer getPosition() {
			return position;
		}
		public void setPosition(Integer position) {
			this.position = position;
		}
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
    }
}
