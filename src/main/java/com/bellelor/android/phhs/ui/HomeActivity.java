/*
 * Runs the app's home screen, a vertical pager with two pages: a banner list on page 0 and a
 * member page on page 1 with an icon grid, a coupon gallery, badges and login state. onCreate has
 * to run its steps in order. Cached banners load first, then services, views, the broadcast
 * receiver, the list and the member page, and finally the startup requests. Remote data arrives
 * through callbacks and Handler subclasses that are built in the constructor with a reference to
 * this activity. Those callbacks and the refresh methods share fields such as userProfile, the
 * counts, the two timed coupons and gridItems. loadDisplayData fills those fields from stored
 * preferences, and refreshGridBadges and the gallery read them. onPause stores a timestamp and
 * onResume compares it with the current time.
 */
package com.bellelor.android.phhs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.phonegap.JPushPlugin;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IUIManager;
import com.tencent.tauth.Tencent;
import com.bellelor.android.phhs.vo.ActionParams;
import com.bellelor.android.phhs.vo.Banner;
import com.bellelor.android.phhs.vo.CrmPrivilege;
import com.bellelor.android.phhs.vo.HomeConfig;
import com.bellelor.android.phhs.vo.HomeCounts;
import com.bellelor.android.phhs.vo.HomeResponse;
import com.bellelor.android.phhs.vo.PageIcon;
import com.bellelor.android.phhs.vo.ProductItem;
import com.bellelor.android.phhs.vo.RankedItem;
import com.bellelor.android.phhs.vo.StoreDetail;
import com.bellelor.android.phhs.vo.StoreLocation;
import com.bellelor.android.phhs.vo.UserBrief;
import com.bellelor.android.phhs.vo.UserProfile;
import com.bellelor.android.phhs.widget.PullDownView;
import com.bellelor.android.phhs.widget.VerticalViewPager;
import com.bellelor.brandphhs.AppConfig;
import com.bellelor.mos.R;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import app.client.AppDataService;
import app.client.CouponService;
import app.client.LocationHelper;
import app.client.UserApi;
import app.client.StoreService;
import app.storage.PrefsStore;
import app.http.AppUtils;
import app.http.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns off lint warnings about newer-API calls and about touch listeners on clickable views; the
 * activity sets many setOnTouchListener handlers on clickable rows and images.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {
	// Set true in onCreate and false in the constructor and in onDestroy. It is passed to every
	// loadImage call, and reportLocation sends no store request while it is false.
	boolean active;
	// Stays null until initServices looks it up, so the adapters must not bind rows before that;
	// onCreate creates them only afterwards.
	IDownloadManager downloadManager;
	IUIManager uiManager;
	boolean firstRun;
	// initServices defaults it to true and may override it from the launch intent. When it is
	// false, startupLoad jumps straight to page 1 and no splash is shown.
	boolean continueSplash;
	// Handed to loadImage for banner rows, while gridImageHandler is handed to it for grid icons.
	private Handler imageHandler;
	private Handler gridImageHandler;
	Handler storeHandler;
	Handler cityHandler;
	Handler dataHandler;
	// Receives checkOrderStatus results: what 0 carries the found privilege, what 1 means none was
	// found, and what 100000 carries the error payload.
	Handler codeHandler;
	Handler couponHandler;
	Handler queryHandler;
	Handler pollHandler;
	private Handler messageHandler;
	Handler statusHandler;
	Handler refreshHandler;
	Handler tokenHandler;
	View.OnTouchListener touchListener;
	// In onDestroy every non-null bitmap in this map is recycled, so a bitmap put here must not be
	// drawn after the activity is destroyed.
	private Map<Integer, Bitmap> bitmapCache;
	// Lazily filled by getItemWidth; a cached 0 counts as unset and is computed again.
	private Integer cachedItemWidth;
	private Integer cachedItemHeight;
	// Page 0 is homeView and page 1 is meView, as mapped by getPageView.
	private VerticalViewPager mainPager;
	private View meView;
	GridView meGridView;
	private View homeView;
	private TextView infoText;
	LinearLayout loginLayout;
	LinearLayout sendLayout;
	// Assigned to this in onCreate; it is the Context for every service call and dialog, so none
	// of those methods may run before onCreate.
	HomeActivity activity;
	private AlertDialog infoDialog;
	private ListView pullDownListView;
	PullDownView pullDownView;
	PullDownAdapter pullDownAdapter;
	// Filled from cached JSON by loadBannerData; PullDownAdapter takes its row count from it and
	// openDownloadPage reads its banner parameters.
	HomeConfig bannerData;
	private ImageView headImage;
	private ImageView cancelImage;

	// loadDisplayData recomputes it as the page message count plus the product id, and it shows on
	// the grid entry whose icon URL is "1235".
	int messageCount;
	// Drives countButton and countButtonMe together; when it is 0 both are hidden.
	int unreadCount;
	String shopName;
	TextView shopNameText;
	TextView shopNameTextMe;
	Button countButton;
	Button countButtonMe;

	// Kept only if its item id, read as epoch milliseconds, is later than the moment
	// loadDisplayData runs; otherwise it stays null.
	RankedItem timedCoupon;
	// Same rule as timedCoupon, with the store id compared against the current time.
	StoreDetail secondTimedCoupon;
	// Read by GridAdapter for its count and cells, and by refreshGridBadges, which looks up each
	// visible cell's position in this list.
	List<PageIcon> gridItems;
	ViewPager meViewPager;
	private LinearLayout galleryContainer;
	private FlowPagerAdapter flowAdapter;

	GridAdapter gridAdapter;

	TextView countText;
	TextView deliveringText;
	TextView deliveringStatusText;
	ImageView sendImageRight;
	ImageView sendImageLeft;
	Button actionButton;
	List<StoreLocation> messageList;
	// Text for the sub-badge of the grid entry whose icon URL is "1238"; null hides that
	// sub-badge.
	String tagText;
	HomeMessageDialog progressDialog;
	// A non-null value means the logout dialog was already built and shown, so showLogoutDialog
	// does nothing on later calls.
	AlertDialog.Builder logoutDialogBuilder;
	BroadcastReceiver actionReceiver;
	UserProfile userProfile;
	// Static, so it is shared by every instance of this activity; initServices creates it only
	// when it is still null.
	public static Tencent tencent;
	Integer unusedCount;
	public static SysContainerActivity containerActivity;

	// Animates only when the requested page differs from the current one, so repeated calls with
	// the same index cause no scroll.
	public void setMainPage(int index) {
		if (mainPager.getCurrentItem() != index)
			mainPager.setCurrentItem(index, true);
	}

	/**
	 * 更新定位
	 */
	public void refreshInfoText() {
		// Reads the saved city with the same arguments startupLoad uses; with no city or no token
		// the label keeps its previous text.
		UserBrief city = AppDataService.getInstance().loadCityInfo(activity, null, 1);
		if (city != null && city.getToken() != null) {
			infoText.setText(city.getToken());
		}
	}

	/**
	 * 更新配送状态和项目信息
	 */
	public void refreshDeliveryInfo() {
		// Chooses between the logged-in and the logged-out layout from the stored user. Both
		// branches show the arrow images or the login layout only while page 0 is current.
		userProfile = UserApi.getInstance().getCurrentUser(activity);
		if (userProfile != null) {
			loginLayout.setVisibility(View.GONE);
			if (mainPager.getCurrentItem() == 0) {
				sendImageLeft.setVisibility(View.VISIBLE);
				sendImageRight.setVisibility(View.VISIBLE);
			} else {
				sendImageLeft.setVisibility(View.GONE);
				sendImageRight.setVisibility(View.GONE);
			}
			deliveringText.setVisibility(View.GONE);
			deliveringStatusText.setVisibility(View.VISIBLE);
			// A null or empty nickname falls back to the fixed delivery label.
			if (userProfile.getNickname() != null && !userProfile.getNickname().equals(""))
				deliveringStatusText.setText(userProfile.getNickname());
			else
				deliveringStatusText.setText("美味屋外送");
			cancelImage.setVisibility(View.VISIBLE);

			// The token goes in as customerId, "0" as customerName, and store and telephone stay
			// null; CouponListCallback handles the reply.
			requestCoupon(userProfile.getToken(), "0", null, null);

		} else {
			sendImageLeft.setVisibility(View.GONE);
			sendImageRight.setVisibility(View.GONE);
			if (mainPager.getCurrentItem() == 0)
				loginLayout.setVisibility(View.VISIBLE);
			else
				loginLayout.setVisibility(View.GONE);
			deliveringText.setVisibility(View.VISIBLE);
			deliveringStatusText.setVisibility(View.GONE);
			cancelImage.setVisibility(View.GONE);
			countText.setText("0");
			// Both avatar images go back to the default drawable, undoing any bitmap set by
			// setHeadBitmap.
			sendImageLeft.setImageResource(R.drawable.pic_head_2);
			headImage.setImageResource(R.drawable.pic_head_2);
			// The favourite, card-bag and home caches are cleared before loadDisplayData, so the
			// counts, gallery and badges rebuilt below reflect the logged-out state.
			CouponService.getInstance().clearFavourites(activity);
			CouponService.getInstance().clearCardBagCount(activity);
			AppDataService.getInstance().clearHomeCache(activity);
			loadDisplayData();
			this.refreshMeGallery();
			refreshGridBadges();
		}
	}

	// Updates only the grid cells that are attached now, not every adapter position. Each cell's
	// holder position is looked up in gridItems. The count buttons and shop name are updated after
	// the loop. Any exception is printed and ends the update.
	public void refreshGridBadges() {
		try {
			for (int i = 0; i < meGridView.getChildCount(); i++) {
				View itemView = meGridView.getChildAt(i);
				if (itemView.getTag() != null) {
					GridItemHolder holder = (GridItemHolder) itemView.getTag();
					if (gridItems != null && gridItems.size() > holder.position) {
						if (gridItems.get(holder.position) != null) {
							PageIcon sub = gridItems.get(holder.position);
							// The icon URL string chooses which counter a cell shows: favourites,
							// card bag, tag text or messages. Any other value hides both badges.
							if (sub.getIconUrl().equals("1231")) {
								if (CouponService.getInstance().getFavouriteCount(activity) == 0)
									holder.badge.setVisibility(View.INVISIBLE);
								else {
									holder.badge.setVisibility(View.VISIBLE);
									holder.badge.setText(""
											+ CouponService.getInstance().getFavouriteCount(activity));
								}

							} else if (sub.getIconUrl().equals("1245")) {
								if (CouponService.getInstance().getCardBagCount(activity) == 0)
									holder.badge.setVisibility(View.INVISIBLE);
								else {
									holder.badge.setVisibility(View.VISIBLE);
									holder.badge.setText("" + CouponService.getInstance().getCardBagCount(activity));
								}

							} else if (sub.getIconUrl().equals("1238")) {
								if (tagText == null)
									holder.subBadge.setVisibility(View.INVISIBLE);
								else {
									holder.subBadge.setVisibility(View.VISIBLE);
									holder.subBadge.setText(tagText);
								}
							} else if (sub.getIconUrl().equals("1235")) {
								if (messageCount == 0)
									holder.badge.setVisibility(View.INVISIBLE);
								else {
									holder.badge.setVisibility(View.VISIBLE);
									holder.badge.setText("" + messageCount);
								}
							} else {
								holder.badge.setVisibility(View.INVISIBLE);
								holder.subBadge.setVisibility(View.INVISIBLE);
							}

						}
					}

				}
			}
			// Both pages show the same unread number, so the home and member buttons always change
			// together.
			if (unreadCount == 0) {
				countButton.setVisibility(View.GONE);
				countButtonMe.setVisibility(View.GONE);
			} else {
				countButton.setVisibility(View.VISIBLE);
				countButton.setText("" + unreadCount);
				countButtonMe.setVisibility(View.VISIBLE);
				countButtonMe.setText("" + unreadCount);
			}

			// An empty or null shop name falls back to the default string resource on both pages.
			if (AppUtils.isNotEmpty(shopName)) {
				shopNameText.setText(shopName);
				shopNameTextMe.setText(shopName);
			} else {
				shopNameText.setText(R.string.home_view_me_tv_shopname);
				shopNameTextMe.setText(R.string.home_view_me_tv_shopname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openLogin() {
		Intent intent = new Intent(activity, LoginVerify1Activity.class);
		startActivity(intent);
	}

	/**
	 * @param code
	 */
	public void openMycodeActivity(String code) {
		// The target activity gets the code as the JSON "option" extra; if building the JSON
		// fails, the extra is null.
		Intent intent = new Intent(activity, MycodeActivity.class);
		intent.putExtra("option", buildCodeJson(code));
		startActivity(intent);
	}

	/**
	 * @param code
	 * @return the option JSON, or null on failure
	 */
	public String buildCodeJson(String code) {
		String option = null;
		try {
			// For example, code "A1" becomes the string {"code":"A1"}.
			JSONObject jo = new org.json.JSONObject();
			jo.put("code", code);
			option = jo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}

	/**
	 * @param bitmap
	 */
	void setHeadBitmap(Bitmap bitmap) {
		// If toCircle returns null, both avatar images keep what they showed before.
		Bitmap bmp = BitmapUtils.toCircle(bitmap);
		if (bmp != null) {
			sendImageLeft.setImageBitmap(bmp);
			headImage.setImageBitmap(bmp);
		}
	}

	// Turns off clicks on the list and sets a fully transparent selector (color 0), so taps go to
	// each row image's own listeners and no row highlight is drawn.
	private void initHomeList() {
		pullDownView = (PullDownView) homeView.findViewById(R.id.home_view_1);
		pullDownView.setOnPullDownListener(new HomePullDownListener(this));
		pullDownListView = pullDownView.getListView();
		pullDownView.getListView().setClickable(false);
		pullDownView.getListView().setSelector(new ColorDrawable(0));
		pullDownAdapter = new PullDownAdapter(this);
		pullDownListView.setAdapter(pullDownAdapter);
		pullDownView.enableAutoFetchMore(true, 1);
	}

	// Needs deliveringText and headImage from initViews and creates gridAdapter before
	// refreshMeGallery, which calls notifyDataSetChanged on it. That is why onCreate calls
	// initViews first.
	private void initMeView() {
		meGridView = (GridView) meView.findViewById(R.id.home_view_me_gridview1);
		gridAdapter = new GridAdapter(this);
		meGridView.setAdapter(gridAdapter);

		meGridView.setOnItemClickListener(new HomeItemClickListener(this));
		meGridView.setOnScrollListener(new HomeScrollListener(this));

		RelativeLayout rl4 = (RelativeLayout) meView.findViewById(R.id.home_view_me_rl4);
		rl4.setOnClickListener(new HomeMainClickListener(this));
		deliveringText.setOnClickListener(new HomeLoginClickListener(this));
		headImage.setOnClickListener(new HomeGoCouponClickListener(this));

		RelativeLayout rl1 = (RelativeLayout) meView.findViewById(R.id.home_rl_sendricehouse_1);
		rl1.setOnClickListener(new HomeFirstLinkClickListener(this));
		RelativeLayout rl2 = (RelativeLayout) meView.findViewById(R.id.home_rl_sendricehouse_2);
		rl2.setOnClickListener(new HomeSecondLinkClickListener(this));

		View ll1 = meView.findViewById(R.id.home_view_me_ll_1);
		ll1.setOnClickListener(new HomeThirdLinkClickListener(this));
		View ll3 = meView.findViewById(R.id.home_view_me_ll_3);
		ll3.setOnClickListener(new HomeFourthLinkClickListener(this));

		loadDisplayData();
		refreshMeGallery();
	}

	public void loadShopList() {
		AppDataService.getInstance().requestCommonLaw(activity, new DetailLoadCallback(this));
	}

	/**
	 * @param token
	 */
	public void queryOrderStatus(String token) {
		// Sends the token for validation; StatusRequestCallback handles the reply.
		UserApi.getInstance().validateToken(activity, token, new StatusRequestCallback(this));
	}

	/**
	 * the token is invalid
	 */
	final void showLogoutDialog() {
		// Built and shown only on the first call. The dialog cannot be cancelled, so the user has
		// to choose re-login or ignore.
		if (logoutDialogBuilder == null) {
			logoutDialogBuilder = new AlertDialog.Builder(activity);
			logoutDialogBuilder.setCancelable(false);
			logoutDialogBuilder.setMessage("你在其他地方登录，或者登录已过期。");
			logoutDialogBuilder.setTitle("用户登出提醒");
			logoutDialogBuilder.setNegativeButton("【重新登录】", new ConfirmDialogListener(this));
			logoutDialogBuilder.setPositiveButton("【忽略 】", new DismissDialogListener(this));
			logoutDialogBuilder.show();
		}

	}

	// The user is cleared first, so refreshDeliveryInfo finds no profile and takes the logged-out
	// branch.
	final void logoutAndRefresh() {
		UserApi.getInstance().clearUser(activity);
		refreshDeliveryInfo();
	}

	/**
	 * 请求配送
	 */
	public void requestSendRice() {
		// Without a profile the login screen opens; otherwise a container opens with the service's
		// header title, and any exception is printed.
		if (userProfile == null) {
			openLogin();
		} else {
			try {
				AppDataService.getInstance().openContainer(activity, AppDataService.getInstance().getHeaderTitle(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void handleHouseSend() {
		if (userProfile == null) {
			openLogin();
		} else {
			try {
				// checkOrderStatus can throw, for example when the cached status is not a number;
				// the catch keeps that from reaching the click handler.
				checkOrderStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Converts 252 scaled units to pixels once and caches the result; banner rows use it as their
	// image width.
	public Integer getItemWidth() {
		if (cachedItemWidth == null || cachedItemWidth == 0) {
			cachedItemWidth = AppUtils.scaleToPx(252.0F, activity);
		}
		return cachedItemWidth;
	}

	public Integer getItemHeight() {
		if (cachedItemHeight == null || cachedItemHeight == 0) {
			cachedItemHeight = AppUtils.scaleToPx(141.0F, activity);
		}
		return cachedItemHeight;
	}

	// Any position other than 0 or 1 falls back to homeView. The same two view instances are
	// returned every time, so the pager adds and removes the same objects.
	private View getPageView(int position) {
		View v = null;
		switch (position) {
		case 0:
			v = homeView;
			break;
		case 1:
			v = meView;
			break;
		default:
			v = homeView;
			break;
		}
		return v;
	}

	// Integer ceiling division for non-negative counts, e.g. 7 and 3: 7/3 = 2 with remainder 1, so
	// the result is 3. A divider of 0 throws ArithmeticException.
	public int ceilDivide(int dividend, int divider) {
		int ret = dividend / divider;
		int mod = dividend % divider;
		if (mod != 0)
			ret++;
		return ret;
	}

	// Builds every handler and listener with a reference to this activity before onCreate runs, so
	// they exist before any request can call back. Field initializers such as exitIntervalMs run
	// before this body.
	public HomeActivity() {
		this.active = false;
		this.touchListener = new DragTouchListener(this);
		this.messageHandler = new HomeMessageHandler(this);
		this.refreshHandler = new EmptyMessageHandler(this);
		this.dataHandler = new ReloginHandler(this);
		this.orderHandler = new CountBadgeHandler(this);
		this.countValue = 0;
		this.pendingCount = 0;
		this.statusHandler = new ListLoadHandler(this);
		this.downloadManager = null;
		this.imageHandler = new ListImageHandler2(this);
		this.gridImageHandler = new GridImageHandler(this);
		this.tokenHandler = new RefreshHandler(this);
		this.cityHandler = new DataResultHandler(this);
		this.storeHandler = new ScanResultHandler(this);
		this.couponHandler = new AmountHandler(this);
		this.codeHandler = new MemberResultHandler(this);
		this.queryHandler = new HomeGridHandler(this);
		this.autoScrollDelay = 3000.0D;
		this.lastDistance = 0.0D;
		this.pollHandler = new PollHandler(this);
		this.retryHandler = new NearestStoreHandler(this);
		this.firstRun = true;
		this.scanHandler = new PageSwitchHandler(this);
		this.messageCount = 0;
		this.unreadCount = 0;
		this.shopName = null;
		this.timedCoupon = null;
		this.secondTimedCoupon = null;
	}

	// Leaves bannerData unchanged when no cached JSON exists, as on a first launch; the banner
	// list then shows zero rows until loadBannerRemote delivers data.
	public void loadBannerData() {
		String data = AppDataService.getInstance().resolveHomeJson(activity, null, 1);
		if (data != null && !data.equals(""))
			bannerData = AppDataService.getInstance().parseHome(activity, data);
	}

	public void loadBannerRemote() {
		AppDataService.getInstance().requestHome(activity, new LocalCacheCallback(this));
	}

	public void refreshHomeData() {
		// The busy dialog is posted to the UI thread before the city request starts, so it is
		// shown while ListDataCallback waits.
		activity.runOnUiThread(new ShowBusyDialogTask2(this));
		AppDataService.getInstance().requestCommonCities(activity, new ListDataCallback(this));
	}

	// Parses the string as one JSON object, passes it through a one-element array and starts the
	// search list with request code 1001. onActivityResult sends that result to handleLoginResult.
	// Returns false when the string is not a valid JSON object.
	public boolean openSearchList(String tempString) {
		boolean hasResult = false;
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jo = new JSONObject(tempString);
			jsonArray.put(jo);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			Intent intent = null;
			intent = new Intent(activity, SearchListActivity.class);
			intent.putExtra("option", jsonObject.toString());
			activity.startActivityForResult(intent, 1001);
			hasResult = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hasResult;
	}

	// Saves the chosen city and reloads it; if a city is returned, it updates push tags, removes
	// stored timestamps and reloads the city-dependent data.
	public void handleLoginResult(String result) {
		try {
			AppDataService.getInstance().saveSelectedCity(activity, result);
			UserBrief city = AppDataService.getInstance().loadCityInfo(activity, result, 2);
			if (city != null) {
				Set<String> tags = new HashSet<String>();
				// The tag set holds exactly one entry, the city token, and the device id from the
				// resource service becomes the push alias.
				tags.add(city.getToken());
				IResourceManager rm = (IResourceManager) SmartMobile.singleton().getServiceLocator()
						.lookupService("RESOURCE_SERVICE");
				cn.jpush.android.api.JPushInterface.setAliasAndTags(this.getApplicationContext(), rm
						.getContainerInfo().getDeviceId(), tags);
				// Failures while removing the timestamps are swallowed, so the refreshes below
				// still run.
				try {
					PrefsStore.remove("KEY_ADD_TS", activity);
					PrefsStore.remove("KEY_STORES_TS", activity);
					PrefsStore.remove("KEY_USERMSGCOUNT_TS", activity);
				} catch (Exception e) {
				}
				refreshInfoText();
				// The banner is fetched remotely only when no cached copy was loaded;
				// loadOrderNotices then restarts location updates for the new city.
				if (bannerData == null)
					loadBannerRemote();
				loadOrderNotices();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param result
	 */
	public void handleQrResult(String result) {
		// Uses the text after the first "c=". For example, "x?c=AB%20" splits into "x?" and
		// "AB%20", and "AB%20" is decoded. A result that ends in "c=" splits into one element, and
		// the index error is caught and printed.
		try {
			if (AppUtils.isNotEmpty(result)) {
				if (result.contains("c=")) {
					String[] results = result.split("c=");
					handleEncodedCode(results[1]);
				} else
					Toast.makeText(activity, "您扫描的二维码不包含有效的K金信息", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleEncodedCode(String codeString) {
		// Unescapes sequences matched by the %-plus-two-character pattern. The request is sent
		// only with a logged-in token; otherwise the scan is dropped without feedback.
		String barcode = AppUtils.unescapeHex("%([a-zA-Z0-9]{2})", codeString);
		if (userProfile != null && userProfile.getToken() != null)
			sendCodeRequest(barcode, userProfile.getToken());
	}

	/**
	 * @param barcode
	 * @param token
	 */
	public void sendCodeRequest(String barcode, String token) {
		AppDataService.getInstance().requestBarcodeScanPoint(activity, barcode, token,
				new MemberCardCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String result = null;
		if (1001 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					result = intent.getExtras().getString("result");
					handleLoginResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (1002 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					result = intent.getExtras().getString("result");
					handleQrResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void loadStoreDetail(String token) {
		AppDataService.getInstance().requestCrmGold(activity, token, new DetailInfoCallback(this));
	}

	private Handler orderHandler;
	private Integer pendingCount;
	Integer countValue;
	Double autoScrollDelay;
	Double lastDistance;

	// resp[0] holds a numeric status and resp[1] either the product payload or the error payload.
	// The outcome goes to codeHandler as a message instead of touching views here. A non-numeric
	// status makes Integer.valueOf throw to the caller.
	public void checkOrderStatus() {
		String[] resp = AppDataService.getInstance().resolveCrmPri(activity, null, 1);
		if (Integer.valueOf(resp[0]) == 0) {
			List<CrmPrivilege> items = AppDataService.getInstance().parseProducts(resp[1]);
			// Among the parsed privileges, the one returned by findPreorderProduct decides between
			// what 0 (found) and what 1 (none).
			CrmPrivilege item = AppDataService.getInstance().findPreorderProduct(items);
			if (item != null) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = item;
				codeHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				codeHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = resp[1];
			codeHandler.sendMessage(msg);
		}
	}

	/**
	 * @param customerId
	 * @param customerName
	 * @param storeId
	 * @param customerTel
	 */
	public void requestCoupon(String customerId, String customerName, String storeId, String customerTel) {
		AppDataService.getInstance().requestCrmPri(activity, customerId, customerName, storeId, customerTel,
				new CouponListCallback(this));
	}

	public void loadUserProfile() {
		AppDataService.getInstance().requestPageIconsPh(activity, new FavoriteLoadCallback(this));
	}

	// Starts location updates reported to LocationUpdateListener; onPause stops them again.
	public void loadOrderNotices() {
		LocationHelper.getInstance().startLocation(activity, new LocationUpdateListener(this));
	}

	// With a saved city it refreshes user state, banners, icons, store detail, polling, shops and
	// location. Without one it loads the city list, icons and shops only.
	public void startupLoad() {
		UserBrief city = AppDataService.getInstance().loadCityInfo(activity, null, 1);
		if (city != null && city.getToken() != null) {
			refreshInfoText();
			refreshDeliveryInfo();
			loadBannerRemote();
			loadUserProfile();
			// userProfile has just been set by refreshDeliveryInfo, so that call must stay before
			// this check.
			if (userProfile != null && userProfile.getToken() != null)
				loadStoreDetail(userProfile.getToken());
			startPolling();
			loadShopList();
			loadOrderNotices();
		} else {
			refreshHomeData();
			loadUserProfile();
			loadShopList();
		}
		if (!continueSplash)
			setMainPage(1);
	}

	/**
	 * @param token
	 * @param lng
	 * @param lat
	 */
	public void reportLocation(String token, Double lng, Double lat, Double altitude, Double speed) {
		// Sends the store request only while the activity is active. NearbyStoresCallback receives
		// latitude before longitude, the reverse of this method's parameters.
		if (active)
			StoreService.getInstance().requestStores(activity, token, lng, lat, altitude, speed,
					new NearbyStoresCallback(this, lat, lng));
	}

	Handler retryHandler;

	public void startPolling() {
		// Each call starts a new thread running DelayedPageSwitchTask; the thread is not kept in a
		// field.
		Thread tw = new Thread(new DelayedPageSwitchTask(this));
		tw.start();
	}

	// Opens the banner's Android action if the banner carries one, otherwise the configured host
	// page. With no bannerData the call throws, and the catch prints it.
	public void openDownloadPage() {
		try {
			JSONObject jsobj = AppDataService.getInstance().getAndroidParams(this.bannerData.getBanner());
			if (jsobj != null)
				AppDataService.getInstance().handleActionAlternate(activity, jsobj,
						new ActionParams(false, "详情", 1));
			else
				AppDataService.getInstance().openContainer2(activity, AppConfig.getInstance().getHostValue(),
						false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler scanHandler;

	// Any dialog already showing is dismissed first, so at most one loading dialog is open through
	// this field.
	final void showLoadingDialog(String title, String text) {
		if (progressDialog != null)
			progressDialog.dismissCurrent();
		progressDialog = HomeMessageDialog.show(activity, true, title, text);
	}

	// Holds a banner row's image and the position it is bound to, kept as the row's tag so the row
	// can be reused.
	public final class PullDownItemHolder {
		public ImageView image;
		public int position;
	}

	// Shows one row per banner plus one trailing empty row, and zero rows while bannerData or its
	// list is null.
	class PullDownAdapter extends BaseAdapter {
		final HomeActivity homeActivity = HomeActivity.this;
		private Context context;

		public PullDownAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			int ret = 0;
			if (bannerData != null && bannerData.getBanners() != null)
				ret = bannerData.getBanners().size() + 1;
			return ret;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View currentView, ViewGroup parent) {
			View itemView = currentView;
			try {
				final PullDownItemHolder itemHolder;
				if (itemView != null) {
					// A reused row is cleared first, so it does not show the previous banner while
					// the new image loads.
					itemHolder = (PullDownItemHolder) currentView.getTag();
					itemHolder.position = position;
					itemHolder.image.setImageBitmap(null);
				} else {
					itemView = LayoutInflater.from(context).inflate(R.layout.home_item_pulldown, null);
					ImageView iv = (ImageView) itemView.findViewById(R.id.home_itme_iv_1);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
					// The width and height are set only when the row is inflated, so reused rows
					// keep the size they were created with.
					params.width = getItemWidth();
					params.height = getItemHeight();
					iv.setLayoutParams(params);
					itemHolder = new PullDownItemHolder();
					itemHolder.image = iv;
					itemHolder.position = position;

					itemView.setTag(itemHolder);
					itemHolder.image.setImageBitmap(null);
				}
				// The listeners are replaced on each bind, so the click listener always carries
				// the row's current position.
				itemHolder.image.setOnClickListener(new BannerItemClickListener(this, position));
				itemHolder.image.setOnTouchListener(new PullDownAltTouchListener(this));
				// the extra last row stays empty
				if (bannerData != null && bannerData.getBanners() != null
						&& bannerData.getBanners().size() == position) {
					itemHolder.image.setImageBitmap(null);
				} else if (bannerData != null && bannerData.getBanners() != null
						&& bannerData.getBanners().size() > position) {
					Banner bn = (Banner) bannerData.getBanners().get(position);
					if (bn.getLinkUrl() != null) {
						// Only a bitmap returned at once is set here; imageHandler and the
						// position are also handed to the loader.
						Bitmap bmp = CouponService.getInstance().loadImage(activity, downloadManager, active,
								getItemWidth(), getItemHeight(), bn.getLinkUrl(), position, null, imageHandler);
						if (bmp != null)
							itemHolder.image.setImageBitmap(bmp);
					}
				}

				itemView.setOnTouchListener(new PullDownTouchListener(this));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return itemView;
		}
	}

	class GridAdapter extends BaseAdapter {
		final HomeActivity homeActivity = HomeActivity.this;
		private Context context;

		public GridAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Besides returning the item count, it installs the grid's touch listener. More than 9
		 * items gets one listener. More than 6 gets another when a gallery shows, and a third when
		 * the screen is under 610 dp tall. Anything else gets the move blocker. For example, 8
		 * items, no gallery and a 600 dp screen get GridItemTouchListener.
		 */
		@Override
		public int getCount() {
			int ret = 0;
			if (gridItems != null) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenHeight = dm.heightPixels;
				if (gridItems.size() > 9)
					meGridView.setOnTouchListener(new GridTouchListener(this));
				else if (gridItems.size() > 6 && getGalleryMode() > 0)
					meGridView.setOnTouchListener(new GridAltTouchListener(this));
				else if (gridItems.size() > 6 && AppUtils.pxToDp(activity, (float) screenHeight) < 610)
					meGridView.setOnTouchListener(new GridItemTouchListener(this));
				else
					meGridView.setOnTouchListener(new GridMoveBlocker(this));

				ret = gridItems.size();
			}
			return ret;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View currentView, ViewGroup parent) {
			View itemView = currentView;
			try {
				GridItemHolder itemHolder;
				if (itemView != null) {
					itemHolder = (GridItemHolder) itemView.getTag();
				} else {
					itemView = LayoutInflater.from(context).inflate(R.layout.home_item_grid, null);
					itemHolder = new GridItemHolder();
					itemHolder.icon = (ImageView) itemView.findViewById(R.id.icon);
					itemHolder.title = (TextView) itemView.findViewById(R.id.title);
					itemHolder.badge = (TextView) itemView.findViewById(R.id.home_login_tv2_1);
					itemHolder.subBadge = (TextView) itemView.findViewById(R.id.home_login_tv2_2);
					itemHolder.dividerRight = itemView.findViewById(R.id.home_view_me_rl16);
					itemHolder.bottomRow = itemView.findViewById(R.id.home_view_me_rl7);
					itemHolder.topRow = itemView.findViewById(R.id.home_view_me_rl5);
					itemView.setTag(itemHolder);
				}
				itemHolder.position = position;
				if (gridItems != null && gridItems.size() > position) {

					if (gridItems.get(position) != null) {
						// For example, with 8 items rowCount is 3; position 6 gives ceilDivide(7,
						// 3) = 3, so that cell is in the last row and its right divider is hidden.
						int rowCount = ceilDivide(gridItems.size(), 3);
						int rowIndex = ceilDivide(position + 1, 3);
						PageIcon pi = gridItems.get(position);
						itemHolder.title.setText(pi.getName());
						if (pi.getLinkUrl() != null) {
							Bitmap bmp = CouponService.getInstance().loadImage(activity, downloadManager,
									active, null, null, pi.getLinkUrl(), position, null, gridImageHandler);
							if (bmp != null) {
								// Disabled entries show a grayscale copy, and the original bitmap
								// is recycled once the copy is set.
								if (!pi.getEnabled()) {
									Bitmap bg = BitmapUtils.toGrayscale(bmp);
									itemHolder.icon.setImageBitmap(bg);
									bmp.recycle();
								} else
									itemHolder.icon.setImageBitmap(bmp);
							}
						}

						// The first row (positions 0 to 2) shows topRow, and every later row shows
						// bottomRow.
						if (position != 0 && position != 1 && position != 2) {
							itemHolder.bottomRow.setVisibility(View.VISIBLE);
							itemHolder.topRow.setVisibility(View.GONE);
						} else {
							itemHolder.bottomRow.setVisibility(View.GONE);
							itemHolder.topRow.setVisibility(View.VISIBLE);
						}

						if (rowCount == rowIndex)
							itemHolder.dividerRight.setVisibility(View.GONE);
						else
							itemHolder.dividerRight.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return itemView;
		}
	}

	// position links a reused cell back to gridItems, which is how refreshGridBadges finds the
	// entry for each visible cell.
	class GridItemHolder {
		public int position;
		public ImageView icon;
		public TextView title;
		public TextView badge;
		public TextView subBadge;
		public View dividerRight;
		public View bottomRow;
		public View topRow;

		private GridItemHolder() {
		}
	}

	// Always two pages. The page view itself serves as the key, so isViewFromObject is a plain
	// identity check.
	class MainPagerAdapter extends com.bellelor.android.phhs.widget.PagerAdapter {
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(getPageView(position));
		}

		@Override
		public Object instantiateItem(ViewGroup viewPager, int position) {
			viewPager.addView(getPageView(position));
			return getPageView(position);
		}
	}

	// Resets all counts and coupons before parsing, so a missing or unparsable stored value leaves
	// zeros and nulls and no stale data.
	private void loadDisplayData() {
		messageCount = 0;
		unreadCount = 0;
		shopName = null;

		timedCoupon = null;
		secondTimedCoupon = null;

		String jstr = PrefsStore.get("HOME_DISPLAY_DATA", activity);
		HomeResponse hr = AppDataService.getInstance().parseOrderSummary(jstr);
		if (hr != null) {
			HomeCounts homeCounts = hr.getPage();
			ProductItem productItem = hr.getProduct();
			if (homeCounts != null) {
				unreadCount = homeCounts.getUnreadCount();
				messageCount = homeCounts.getMessageCount();
				RankedItem rankedItem = homeCounts.getTimedCoupon();
				// only entries that have not expired yet are shown
				if (rankedItem != null && rankedItem.getItemId() != null) {
					if (rankedItem.getItemId() > (new Date().getTime()))
						this.timedCoupon = rankedItem;
				}
			}
			if (productItem != null) {
				// The product id is added to the page's message count; for example, 2 messages and
				// product id 3 give a badge of 5.
				messageCount += productItem.getProductId();
				shopName = productItem.getProductName();
				StoreDetail sd = productItem.getDetail();

				if (sd != null && sd.getStoreId() != null) {
					if (sd.getStoreId() > (new Date().getTime()))
						this.secondTimedCoupon = sd;
				}

			}

		}

	}

	// A new adapter is set on each call, so gallery pages are rebuilt from the current coupons.
	// The grid is notified because its getCount chooses a touch listener that depends on the
	// gallery mode.
	private void refreshMeGallery() {
		meViewPager = (ViewPager) meView.findViewById(R.id.home_view_me_viewPager);
		flowAdapter = new FlowPagerAdapter();
		meViewPager.setAdapter(flowAdapter);
		meViewPager.setPageMargin(30);

		galleryContainer = (LinearLayout) meView.findViewById(R.id.home_view_me_flGalleryContainer);
		galleryContainer.setOnTouchListener(new ViewPagerTouchForwarder(this));
		int galleryMode = getGalleryMode();
		if (galleryMode == 0)
			galleryContainer.setVisibility(View.GONE);
		else {
			galleryContainer.setVisibility(View.VISIBLE);
			gridAdapter.notifyDataSetChanged();
		}
	}

	// Counts how many of the two coupons are set (0, 1 or 2); the gallery adapter uses this as its
	// page count.
	public int getGalleryMode() {
		int mode = 0;
		if (timedCoupon != null && secondTimedCoupon != null)
			mode = 2;
		else if (timedCoupon == null && secondTimedCoupon == null)
			mode = 0;
		else
			mode = 1;
		return mode;
	}

	// With both coupons, page 0 shows the first and any other page the second. With only one, that
	// coupon's layout is used with its alternate click listener. Times are formatted as HH:mm from
	// the stored milliseconds, and any exception gives a null view.
	private View createFlowView(int position) {
		View view = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			if (timedCoupon != null && secondTimedCoupon != null) {
				if (position == 0) {
					view = LayoutInflater.from(activity).inflate(R.layout.home_item_me_flow_1, null);
					TextView tv = (TextView) view.findViewById(R.id.home_view_me_12);
					tv.setText(sdf.format(timedCoupon.getItemId()));
					tv = (TextView) view.findViewById(R.id.home_view_me_14);
					tv.setText(timedCoupon.getRank() + "");
					LinearLayout ll = (LinearLayout) view.findViewById(R.id.home_view_me_flGalleryContainer_1);
					ll.setOnClickListener(new FirstCouponClickListener(this));
				} else {
					view = LayoutInflater.from(activity).inflate(R.layout.home_item_me_flow_2, null);
					TextView tv = (TextView) view.findViewById(R.id.home_view_me_11);
					tv.setText(secondTimedCoupon.getStoreName());
					tv = (TextView) view.findViewById(R.id.home_view_me_12);
					tv.setText(sdf.format(secondTimedCoupon.getStoreId()));
					tv = (TextView) view.findViewById(R.id.home_view_me_14);
					tv.setText(secondTimedCoupon.getSortOrder() + "");
					LinearLayout ll = (LinearLayout) view.findViewById(R.id.home_view_me_flGalleryContainer_1);
					ll.setOnClickListener(new SecondCouponClickListener(this));
				}
			} else if (timedCoupon != null && secondTimedCoupon == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.home_item_me_flow_1, null);
				TextView tv = (TextView) view.findViewById(R.id.home_view_me_12);
				tv.setText(sdf.format(timedCoupon.getItemId()));
				tv = (TextView) view.findViewById(R.id.home_view_me_14);
				tv.setText(timedCoupon.getRank() + "");
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.home_view_me_flGalleryContainer_1);
				ll.setOnClickListener(new FirstCouponAltClickListener(this));
			} else
				view = null;

			// Reached only in the case that left the view null above, so it does not overwrite a
			// page that was already built.
			if (timedCoupon == null && secondTimedCoupon != null) {
				view = LayoutInflater.from(activity).inflate(R.layout.home_item_me_flow_2, null);
				TextView tv = (TextView) view.findViewById(R.id.home_view_me_11);
				tv.setText(secondTimedCoupon.getStoreName());
				tv = (TextView) view.findViewById(R.id.home_view_me_12);
				tv.setText(sdf.format(secondTimedCoupon.getStoreId()));
				tv = (TextView) view.findViewById(R.id.home_view_me_14);
				tv.setText(secondTimedCoupon.getSortOrder() + "");
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.home_view_me_flGalleryContainer_1);
				ll.setOnClickListener(new SecondCouponAltClickListener(this));
			}

		} catch (Exception e) {
		}
		return view;
	}

	public class FlowPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View anyView = createFlowView(position);
			container.addView(anyView);
			return anyView;
		}

		@Override
		public int getCount() {
			return getGalleryMode();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private void saveBackgroundTime() {
		PrefsStore.put("KEY_MAIN_BACKGROUNDTIME", String.valueOf(System.currentTimeMillis()), activity);
	}

	private void clearBackgroundTime() {
		PrefsStore.put("KEY_MAIN_BACKGROUNDTIME", null, activity);
	}

	// The stored time comes from onPause. For example, resuming 31 minutes later gives 1,860,000
	// ms, which is more than 1,800,000 and schedules the restart. onResume clears the value only
	// after this check.
	private void checkBackgroundTimeout() {
		String bt = PrefsStore.get("KEY_MAIN_BACKGROUNDTIME", activity);
		if (bt != null) {
			Long lt = Long.valueOf(bt);
			// more than 30 minutes in the background
			if (System.currentTimeMillis() - lt > 1800L * 1000L)
				scheduleTimeoutLogin();
		}
	}

	private void scheduleTimeoutLogin() {
		// The Handler is created on the calling thread, the UI thread when called from onResume,
		// and runs RestartToSplashTask after 5 ms.
		new Handler().postDelayed(new RestartToSplashTask(this), 5L);
	}

	public void showNotificationAlert(String text) {
		// The dialog is built on first use and reused afterwards; a failing show is printed and
		// not rethrown.
		if (this.infoDialog == null) {
			AlertDialog.Builder customBuilder2 = new AlertDialog.Builder(this);
			customBuilder2.setIcon(R.drawable.icon2);
			customBuilder2.setTitle(text);
			customBuilder2.setPositiveButton(android.R.string.ok, null);
			this.infoDialog = customBuilder2.create();
			this.infoDialog.setCancelable(true);
		}
		try {
			this.infoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Turning to landscape opens the download page; other orientations do nothing.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			openDownloadPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// A pending push alert is shown and then cleared, so it appears only once.
		if (null != JPushPlugin.notificationAlert) {
			showNotificationAlert(JPushPlugin.notificationAlert);
			JPushPlugin.notificationAlert = null;
		}
		super.onResume();
		checkBackgroundTimeout();
		clearBackgroundTime();

		// The token is validated on every resume before the counts, gallery and badges are rebuilt
		// from stored data.
		UserProfile user1 = UserApi.getInstance().getCurrentUser(activity);
		if (user1 != null && user1.getToken() != null)
			queryOrderStatus(user1.getToken());
		loadDisplayData();
		refreshMeGallery();
		refreshGridBadges();
		try {
			// any rotated display opens the download page
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			// Any rotation other than 0 opens the download page, the same action
			// onConfigurationChanged takes for landscape.
			if (rotation != 0)
				openDownloadPage();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The time stored here is what checkBackgroundTimeout compares on the next resume;
		// location updates stop until loadOrderNotices runs again.
		saveBackgroundTime();
		LocationHelper.getInstance().stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in registerActionReceiver, and only if one was
		// registered.
		if (actionReceiver != null)
			unregisterReceiver(actionReceiver);
		if (bitmapCache != null) {
			for (Map.Entry<Integer, Bitmap> item : bitmapCache.entrySet()) {
				if (item.getValue() != null) {
					item.getValue().recycle();
				}
			}
		}
		active = false;

	}

	// Window for a second back press. Presses at 0 and 1500 ms finish the activity, while presses
	// at 0 and 2500 ms show the toast again and restart the window.
	long exitIntervalMs = 2000;
	long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		long intervalTime = now - lastBackPressTime;
		if (intervalTime < exitIntervalMs)
			finish();
		else {
			lastBackPressTime = now;
			Toast.makeText(this, "再按一次退出美味屋", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout before initViews looks up the views that belong directly to the
		// activity.
		setContentView(R.layout.home_activity_main);
		activity = this;
		active = true;
		firstRun = false;
		uiManager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
		// 读取广告信息
		loadBannerData();
		// 初始化
		initServices();
		initViews();
		registerActionReceiver();
		initHomeList();
		initMeView();
		startupLoad();

	}

	private void initServices() {
		this.downloadManager = (IDownloadManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");
		// Stays true when the intent has no extras or no "option"; the resulting exception is
		// printed and then ignored.
		continueSplash = true;
		try {
			String option = getIntent().getExtras().getString("option");
			if (option != null && option != "") {
				JSONObject jsonObject = new JSONObject(option);
				if (AppUtils.hasJsonValue(jsonObject, "isContinueSplash")) {
					continueSplash = jsonObject.getBoolean("isContinueSplash");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// showGuide runs before recordGuideTime, so it sees only a time stored by an earlier
		// launch; on the very first launch there is none and no splash starts.
		if (continueSplash)
			this.showGuide();

		this.recordGuideTime();
		if (tencent == null)
			tencent = Tencent.createInstance(AppConfig.getInstance().getTencentAppId(), activity);
		this.checkSignature();

	}

	/**
	 * 记录引导页启动时间
	 */
	private void recordGuideTime() {
		PrefsStore.put("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()), activity);
	}

	/**
	 * 签名检测
	 */
	private void checkSignature() {
		try {
			// Checks the first signing certificate's bytes through AppUtils.checkFingerprint and
			// finishes the activity when the check returns false. If reading the package info
			// fails, the activity keeps running.
			PackageInfo pkinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature sign = pkinfo.signatures[0];
			byte[] signature = sign.toByteArray();
			if (AppUtils.checkFingerprint(signature, "MD5") == false) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showGuide() {
		// Starts the splash task on the UI thread only if a guide time is already stored.
		String firstTime = PrefsStore.get("KEY_GUIDE_FIRSTTIME", activity);
		if (firstTime != null) {
			try {
				IUIManager uiManager = (IUIManager) SmartMobile.singleton().getServiceLocator()
						.lookupService("UI_SERVICE");
				activity.runOnUiThread(new StartSplashTask(this, uiManager));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void initViews() {
		// Some IDs, such as home_view_me_15 and home_login_tv_right, exist in both inflated pages,
		// so each lookup is made on the view it belongs to.
		mainPager = (VerticalViewPager) findViewById(R.id.pager);
		homeView = getLayoutInflater().inflate(R.layout.home_view_activity, null);
		meView = getLayoutInflater().inflate(R.layout.home_view_me, null);
		sendImageLeft = (ImageView) findViewById(R.id.home_view_iv_10);
		sendImageRight = (ImageView) findViewById(R.id.home_view_iv_103);
		shopNameText = (TextView) homeView.findViewById(R.id.home_view_me_15);
		countButton = (Button) homeView.findViewById(R.id.home_login_tv_right);
		shopNameTextMe = (TextView) meView.findViewById(R.id.home_view_me_15);
		countButtonMe = (Button) meView.findViewById(R.id.home_login_tv_right);
		headImage = (ImageView) meView.findViewById(R.id.home_login_iv_head);
		cancelImage = (ImageView) meView.findViewById(R.id.home_login_iv_back);
		deliveringText = (TextView) meView.findViewById(R.id.home_login_tv1);
		deliveringStatusText = (TextView) meView.findViewById(R.id.home_login_tv2);
		countText = (TextView) meView.findViewById(R.id.home_view_me_10);
		infoText = (TextView) meView.findViewById(R.id.home_view_me_13);
		actionButton = (Button) meView.findViewById(R.id.home_login_tv_left);
		loginLayout = (LinearLayout) findViewById(R.id.home_ll_login);
		sendLayout = (LinearLayout) findViewById(R.id.home_ll_send);
		MainPagerAdapter adapter = new MainPagerAdapter();
		mainPager.setAdapter(adapter);
		mainPager.setCurrentItem(0);
		mainPager.setOnPageChangeListener(new HomeVerticalPageListener(this));

		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.home_main_rl1);
		rl1.setOnClickListener(new RetryClickListener(this));
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.home_rl_sendricehouse_1);
		rl.setOnClickListener(new DetailClickListener(this));
		// One shared touch listener instance serves both link rows and the left send image.
		rl.setOnTouchListener(touchListener);

		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.home_rl_sendricehouse_2);
		rl2.setOnClickListener(new BannerDetailClickListener(this));
		rl2.setOnTouchListener(touchListener);
		sendImageLeft.setOnClickListener(new SendRiceClickListener(this));
		sendImageLeft.setOnTouchListener(touchListener);
	}

	public void registerActionReceiver() {
		// Listens for six actions covering login, city selection, registration, password reset,
		// home return and container close; onDestroy unregisters the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_LOGIN");
		intentFilter.addAction("ACTION_CITY_SELECT");
		intentFilter.addAction("ACTION_USER_REGIST");
		intentFilter.addAction("ACTION_USER_RESETPWD");
		intentFilter.addAction("ACTION_HOME_BACK");
		intentFilter.addAction("ACTION_CONTAINER_CLOSE");
		actionReceiver = new HomeBroadcastReceiver(this);
		registerReceiver(actionReceiver, intentFilter);
	}
}
