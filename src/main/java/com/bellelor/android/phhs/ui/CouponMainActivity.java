/*
 * Shows a list of coupons split across three tabs keyed 11, 12 and 13, with a row of category
 * icons that appears only on tab 11. onCreate looks up the UI and download services, binds the
 * views and loads the default tab. On a tab's first visit switchTab requests its coupons through
 * CouponService.requestCoupons. On later visits it rebuilds them synchronously from
 * CouponService.parseCoupons and then messages couponHandler. The coupons field is the shared list
 * that the adapter counts and getCouponView reads by position, while categories and the two bitmap
 * maps back the category row.
 */
package com.bellelor.android.phhs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.client.CouponService;
import app.http.AppUtils;
import app.http.BitmapUtils;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.android.phhs.vo.Coupon;
import com.bellelor.android.phhs.vo.CouponCategory;
import com.bellelor.android.phhs.vo.DaypartSlot;
import com.bellelor.android.phhs.widget.PullDownView;
import com.bellelor.mos.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表页(Activity).
 */
@SuppressLint("ResourceAsColor")
public class CouponMainActivity extends BaseActivity {
  IUIManager uiManager;

  CouponMainActivity activity;

  /**
   * True from onCreate until onDestroy; passed into each CouponService.loadImage call together
   * with the download manager.
   */
  boolean alive = false;

  // Tab相关
  LinearLayout listContainer;
  /**
   * Active tab key, one of 11, 12 or 13, starting at 11, the tab loadDefaultTab opens; updateTabs
   * treats null as no tab selected.
   */
  Integer currentTab = 11;
  /**
   * Category filter for tab 11; reset to null on every tab switch and compared with each
   * category's id in updateCategorySelection.
   */
  Integer selectedCategoryId = null;

  int halfWidth;
  // 优惠券列表相关
  RelativeLayout contentLayout;
  RelativeLayout emptyLayout;
  PullDownView pullDownView;
  CouponListAdapter adapter;
  private ListView listView;

  // Tab切换
  ImageView tabIconTakeaway;
  ImageView tabIconSecond;
  ImageView tabIconThird;
  TextView tabTextTakeaway;
  TextView tabTextSecond;
  TextView tabTextThird;

  // 类目相关
  LinearLayout categoryLayout;
  View.OnTouchListener tabTouchListener = new TabScrollTouchListener(this);
  // 下载管理器
  IDownloadManager downloadManager = null;
  // 图像缓存
  private Map<String, Bitmap> bitmapCache;
  // Handlers
  private Handler imageHandler = new ListImageHandler(this);
  // 是否首次加载TabItem
  private boolean tab11Loaded = true;
  /**
   * Each of these flags stays true until switchTab sends that tab's first loadTab request. After
   * that, the tab is rebuilt from parseCoupons instead.
   */
  private boolean tab12Loaded = true;
  private boolean tab13Loaded = true;
  // 优惠券和类目列表
  List<Coupon> coupons;
  // Handlers
  Handler couponHandler = new CouponMainMessageHandler(this);

  Handler messageHandler = new CouponMainHandler(this);

  /**
   * Full-colour category icons keyed by category index; grayCategoryBitmaps holds the grayscale
   * copy at the same index, shown while that category is not selected.
   */
  Map<Integer, Bitmap> categoryBitmaps = new HashMap<Integer, Bitmap>();
  Map<Integer, Bitmap> grayCategoryBitmaps = new HashMap<Integer, Bitmap>();
  // 后端数据
  List<DaypartSlot> couponRecords;
  List<CouponCategory> categories;
  private Handler categoryImageHandler = new CouponGridImageHandler(this);
  /**
   * Size caches filled lazily by their getters; a null or 0 value counts as unset and is
   * recomputed on the next call.
   */
  private Integer couponWidthCache;
  private Integer couponHeightCache;
  int itemWidth;
  int quarterWidth;

  private Integer itemWidthCache;

  private Integer tabHeightCache;
  private Integer spacingCache;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.coupon_activity_main);
    uiManager = (IUIManager) (SmartMobile.singleton().getServiceLocator()).lookupService("UI_SERVICE");
    activity = this;
    alive = true;
    downloadManager = (IDownloadManager) SmartMobile.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
    // initViews must run first because initTabs and loadDefaultTab use the tab views and
    // pullDownView it binds.
    initViews();
    initTabs();
    loadDefaultTab();
  }

  private void initViews() {
    pullDownView = (PullDownView) findViewById(R.id.coupon_main_list);
    pullDownView.setOnPullDownListener(new CouponMainPullDownListener(this));
    listView = pullDownView.getListView();
    // Rows are not clickable as a whole, and the transparent selector hides the press highlight;
    // taps are handled by the image, favourite and action listeners set in getCouponView.
    pullDownView.getListView().setClickable(false);
    pullDownView.getListView().setSelector(new ColorDrawable(0));
    adapter = new CouponListAdapter(this);
    listView.setAdapter(adapter);
    pullDownView.enableAutoFetchMore(true, 1);

    tabIconTakeaway = (ImageView) findViewById(R.id.coupon_iv_takeaway);
    tabIconSecond = (ImageView) findViewById(R.id.coupon_rl_5);
    tabIconThird = (ImageView) findViewById(R.id.coupon_rl_6);
    tabTextTakeaway = (TextView) findViewById(R.id.tv_1);
    tabTextSecond = (TextView) findViewById(R.id.tv_2);
    tabTextThird = (TextView) findViewById(R.id.coupon_tv_12);

    findViewById(R.id.common_iv_back).setOnClickListener(new CloseActivityListener(this));

    categoryLayout = (LinearLayout) findViewById(R.id.coupon_rl_3);
    listContainer = (LinearLayout) findViewById(R.id.coupon_rl_2);
    contentLayout = (RelativeLayout) findViewById(R.id.coupon_rl_4);
    emptyLayout = (RelativeLayout) findViewById(R.id.coupon_rl_7);
  }

  public Integer getItemWidth() {
    // 337.5 scaled by AppUtils.getScale and truncated; a scale of 2.0 gives 675.
    if (itemWidthCache == null || itemWidthCache == 0)
      itemWidthCache = (int) (337.5 * AppUtils.getScale(activity));
    return itemWidthCache;
  }

  public Integer getTabHeight() {
    if (tabHeightCache == null || tabHeightCache == 0)
      tabHeightCache = (int) (50.0f * AppUtils.getScale(activity));
    return tabHeightCache;
  }

  public Integer getSpacing() {
    if (spacingCache == null || spacingCache == 0)
      spacingCache = (int) (22.5 * AppUtils.getScale(activity));
    return spacingCache;
  }

  private void initTabs() {
    // With an item width of 675, integer division gives halfWidth 337 and quarterWidth 168. All
    // three tab icons share one TabScrollTouchListener.
    itemWidth = getItemWidth();
    halfWidth = getItemWidth() / 2;
    quarterWidth = getItemWidth() / 4;
    tabIconTakeaway.setOnTouchListener(tabTouchListener);
    tabIconSecond.setOnTouchListener(tabTouchListener);
    tabIconThird.setOnTouchListener(tabTouchListener);
  }

  @SuppressWarnings("unused")
  void selectTab(int position) {
    // switchTab runs first so that currentTab holds the new key before updateTabs styles the tabs
    // from it.
    switchTab(Integer.valueOf(position));
    updateTabs();
  }

  private void updateTabs() {
    // Tab 12 highlights the tabTextTakeaway and tabIconTakeaway pair, tab 11 the second pair and
    // tab 13 the third. A null tab resets all three labels to the plain style but leaves icon
    // visibility as it was, and any other key changes nothing here.
    if (currentTab == null) {
      tabTextTakeaway.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabTextSecond.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabTextThird.setTextAppearance(activity, R.style.coupon_main_tv2);
    }
    else if (currentTab == 12) {
      tabTextTakeaway.setTextAppearance(activity, R.style.coupon_main_tv2_select);
      tabTextSecond.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabTextThird.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabIconTakeaway.setVisibility(View.VISIBLE);
      tabIconSecond.setVisibility(View.GONE);
      tabIconThird.setVisibility(View.GONE);
    }
    else if (currentTab == 11) {
      tabTextTakeaway.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabTextSecond.setTextAppearance(activity, R.style.coupon_main_tv2_select);
      tabTextThird.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabIconTakeaway.setVisibility(View.GONE);
      tabIconSecond.setVisibility(View.VISIBLE);
      tabIconThird.setVisibility(View.GONE);
    }
    else if (currentTab == 13) {
      tabTextTakeaway.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabTextSecond.setTextAppearance(activity, R.style.coupon_main_tv2);
      tabTextThird.setTextAppearance(activity, R.style.coupon_main_tv2_select);
      tabIconTakeaway.setVisibility(View.GONE);
      tabIconSecond.setVisibility(View.GONE);
      tabIconThird.setVisibility(View.VISIBLE);
    }
    // The category row is shown only on tab 11, where its selection styling is refreshed as well;
    // a null tab leaves the row untouched.
    if (currentTab != null) {
      if (currentTab == 11) {
        listContainer.setVisibility(View.VISIBLE);
        updateCategorySelection();
      }
      else {
        listContainer.setVisibility(View.GONE);
      }
    }
  }

  final void updateContentVisibility() {
    // The empty layout is shown when coupons is null or has no items; otherwise the content layout
    // is shown.
    if (coupons != null && coupons.size() > 0) {
      contentLayout.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
    }
    else {
      contentLayout.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Binds one coupon row with the view-holder pattern. A new row is inflated, sized to
   * getCouponWidth by getCouponHeight, and its child views are cached in a CouponItemHolder tag; a
   * recycled row reuses that tag. Any exception is printed, and the row is returned as far as it
   * was bound.
   */
  private View getCouponView(int postion, View view, Context context) {
    View result = view;
    CouponItemHolder holder = null;
    try {
      if (view != null) {
        holder = (CouponItemHolder) view.getTag();
      }
      else {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.coupon_item_pulldown, null);
        result = view;
        LinearLayout couponRl = (LinearLayout) view.findViewById(R.id.coupon_rl_3);
        CouponService.getInstance().setSize(couponRl, getCouponWidth(), getCouponHeight());
        ImageView couponImage = (ImageView) view.findViewById(R.id.coupon_detail_iv_1);
        TextView titleText = (TextView) view.findViewById(R.id.coupon_tv_11);
        TextView remainText = (TextView) view.findViewById(R.id.coupon_tv_13);
        TextView priceText = (TextView) view.findViewById(R.id.coupon_tv_14);
        TextView actionHint = (TextView) view.findViewById(R.id.coupon_tv_15);
        Button actionButton = (Button) view.findViewById(R.id.coupon_bt_1);
        holder = new CouponItemHolder();
        holder.couponImage = couponImage;
        holder.titleText = titleText;
        holder.remainText = remainText;
        holder.priceText = priceText;
        holder.actionHint = actionHint;
        holder.actionButton = actionButton;
        holder.favouriteIcon = (ImageView) view.findViewById(R.id.iv_1);
        view.setTag(holder);
      }
      holder.position = postion;
      holder.coupon = coupons.get(postion);
      // 加载图像
      holder.couponImage.setImageBitmap(null);
      holder.couponImage.setOnClickListener(new OpenCouponDetailListener(this, postion));
      final ImageView favouriteIcon = holder.favouriteIcon;
      favouriteIcon.setOnClickListener(new FavouriteToggleListener(this, postion, favouriteIcon));
      // The first load passes bitmapCache and the second, below, passes no cache. Each sets the
      // image only when it returns a bitmap immediately, and both also receive imageHandler and
      // the row position.
      Bitmap image = CouponService.getInstance().loadImage(activity, downloadManager, alive, null, null, coupons.get(postion).getCode(), postion, bitmapCache,
          imageHandler);
      if (image != null)
        holder.couponImage.setImageBitmap(image);
      final Coupon coupon = holder.coupon;
      if (coupon != null && coupon.getTitle() != null)
        holder.titleText.setText(coupon.getTitle());
      if (coupon != null && coupon.getCode() != null) {
        image = CouponService.getInstance().loadImage(activity, downloadManager, alive, null, null, coupon.getCode(), postion, null, imageHandler);
        if (image != null)
          holder.couponImage.setImageBitmap(image);
      }
      if (coupon != null && coupon.getEndTime() != null)
        holder.priceText.setText(AppUtils.formatValidUntil(coupon.getEndTime()));
      // remainText shows the coupon price, while priceText above shows the formatted end time.
      holder.remainText.setText(String.valueOf(coupon.getPrice()));
      // 根据优惠券类型设置兑换提示和按钮
      if (coupon != null && coupon.getTppids() != null) {
        // Only a tppids string of length 1 can match. Place id 11 hides the button and blanks the
        // hint; 12 and 13 show the button with their own hint text and detail listener. For longer
        // strings no branch runs, so a recycled row keeps the hint and button state of its
        // previous coupon.
        if (coupon.getTppids().length() == 1 && CouponService.getInstance().hasPlaceId(coupon.getTppids(), Integer.valueOf(11))) {
          holder.actionHint.setText("");
          holder.actionButton.setVisibility(View.INVISIBLE);
        }
        else if (coupon.getTppids().length() == 1 && CouponService.getInstance().hasPlaceId(coupon.getTppids(), Integer.valueOf(12))) {
          holder.actionHint.setText(R.string.coupon_tv_15_1);
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setOnClickListener(new CouponFirstDetailListener(this));
        }
        else if (coupon.getTppids().length() == 1 && CouponService.getInstance().hasPlaceId(coupon.getTppids(), 13)) {
          holder.actionHint.setText(R.string.coupon_tv_15_3);
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setOnClickListener(new CouponSecondDetailListener(this));
        }
      }

      // Favourite state is looked up by coupon id on every bind and picks the red or gray icon.
      if (CouponService.getInstance().isFavourite(activity, coupon.getCouponId())) {
        holder.favouriteIcon.setImageResource(R.drawable.favourite_red);
      }
      else {
        holder.favouriteIcon.setImageResource(R.drawable.favourite_gray);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  public void gotoLogin() {
    Intent it = new Intent(context, LoginVerify1Activity.class);
    this.startActivity(it);
  }

  /**
   * 加载默认TabItem.
   */
  public void loadDefaultTab() {
    // On the first call tab 11's flag is still set, so switchTab goes through loadTab's request.
    // Categories are then requested, and the tabs are styled for 11.
    switchTab(Integer.valueOf(11));
    loadCategories();
    updateTabs();
  }

  /**
   * 加载指定TabItem.
   */
  public void loadTab(Integer index) {
    // Shows the loading dialog and hides the list, then hands the response to
    // CouponMainHttpCallback; the list is not made visible again here.
    currentTab = index;
    selectedCategoryId = null;
    activity.runOnUiThread(new ShowLoadingDialogTask(this));
    pullDownView.getListView().setVisibility(View.GONE);
    CouponService.getInstance().requestCoupons(activity, null, currentTab, new CouponMainHttpCallback(this));
  }

  /**
   * 切换TabItem.
   */
  public void switchTab(Integer index) {
    // A first visit to 11, 12 or 13 is delegated to loadTab and returns early. A later visit, or
    // any other key including null, falls through to the synchronous path below.
    if (index != null && index == 11) {
      if (tab11Loaded) {
        loadTab(index);
        tab11Loaded = false;
        return;
      }
    }
    else if (index != null && index == 12) {
      if (tab12Loaded) {
        loadTab(index);
        tab12Loaded = false;
        return;
      }
    }
    else if (index != null && index == 13) {
      if (tab13Loaded) {
        loadTab(index);
        tab13Loaded = false;
        return;
      }
    }
    currentTab = index;
    selectedCategoryId = null;
    activity.runOnUiThread(new CouponMainShowBusyDialogTask(this));
    pullDownView.getListView().setVisibility(View.GONE);
    // parseCoupons returns a status in element 0 and, when that status is 0, the day-part data in
    // element 1. Any other status sends message 100000 instead of 0, and Integer.valueOf throws if
    // element 0 is not a number.
    String[] resultArray = CouponService.getInstance().parseCoupons(activity, null, 1, currentTab);
    Integer status = Integer.valueOf(resultArray[0]);
    if (status == 0) {
      couponRecords = CouponService.getInstance().parseDayparts(activity, resultArray[1]);
      coupons = CouponService.getInstance().filterCoupons(couponRecords, null, currentTab);
      final Message m = new Message();
      m.what = 0;
      couponHandler.sendMessage(m);
    }
    else {
      final Message m = new Message();
      m.what = 100000;
      couponHandler.sendMessage(m);
    }
  }

  public void loadCategories() {
    // The busy dialog is shown before the request; CouponMainRefreshHttpCallback receives the
    // category response.
    activity.runOnUiThread(new CouponMainShowBusyDialogAction(this));
    // 加载准备
    CouponService.getInstance().requestCouponCategories(activity, null, null, new CouponMainRefreshHttpCallback(this));
  }

  /**
   * Inflates one row per category into categoryLayout, tagged with a CategoryHolder. Each row is
   * 280 / n dp wide with integer division, so 3 categories give 93 dp each, converted by
   * heightDpToPx. Icons returned immediately are stored by index in both maps and shown gray. An
   * exception stops the loop, leaving the rows already added.
   */
  public void addCategoryViews() {
    if (categoryLayout != null && categories != null && categories.size() > 0) {
      try {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < categories.size(); i++) {
          // A temporary RelativeLayout parent with attach set to false gives the row
          // RelativeLayout.LayoutParams, which the cast on the next line requires.
          View rowView = inflater.inflate(R.layout.coupon_item_cat, new RelativeLayout(activity), false);
          final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowView.getLayoutParams();
          layoutParams.width = AppUtils.heightDpToPx(280 / categories.size(), activity);
          rowView.setLayoutParams(layoutParams);
          ImageView imageView = (ImageView) rowView.findViewById(R.id.coupon_item_iv_1);
          TextView textView = (TextView) rowView.findViewById(R.id.coupon_item_tv_1);
          CategoryHolder holder = new CategoryHolder();
          holder.image = imageView;
          holder.name = textView;
          holder.position = i;
          holder.category = categories.get(i);
          rowView.setTag(holder);
          categoryLayout.addView(rowView);

          holder.image.setOnClickListener(new CouponItemSelectListener(this, holder));
          holder.name.setText(categories.get(i).getName());
          // 加载图像
          Bitmap image = CouponService.getInstance()
              .loadImage(activity, downloadManager, alive, null, null, categories.get(i).getIconPath(), i, null, categoryImageHandler);
          if (image != null) {
            categoryBitmaps.put(i, image);
            Bitmap grayImage = BitmapUtils.toGrayscale(image);
            grayCategoryBitmaps.put(i, grayImage);
            holder.image.setImageBitmap(grayImage);
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  final void updateCategorySelection() {
    if (categoryLayout != null && categories != null && categories.size() > 0) {
      try {
        for (int i = 0; i < categories.size(); i++) {
          // Category i's row is read at child index i + 1, so this relies on exactly one child
          // preceding the category rows. If that child is missing, getChildAt returns null and the
          // handler below ends the loop.
          View rowView = categoryLayout.getChildAt(i + 1);
          TextView textView = (TextView) rowView.findViewById(R.id.coupon_item_tv_1);
          // Every row is first reset to the plain style and gray icon. Then only the row whose id
          // equals selectedCategoryId gets the selected style and colour icon.
          textView.setTextAppearance(activity, R.style.coupon_main_tv5);
          ImageView imageView = (ImageView) rowView.findViewById(R.id.coupon_item_iv_1);
          if (grayCategoryBitmaps.get(i) != null)
            imageView.setImageBitmap(grayCategoryBitmaps.get(i));
          // The Integer is unboxed and widened for a numeric comparison with the long id; a null
          // selectedCategoryId selects nothing.
          if (selectedCategoryId != null && selectedCategoryId == categories.get(i).getCategoryId().longValue()) {
            textView.setTextAppearance(activity, R.style.coupon_main_tv5_select);
            if (categoryBitmaps.get(i) != null)
              imageView.setImageBitmap(categoryBitmaps.get(i));
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Filters the records by category and tab into coupons, hides the list behind the busy dialog
   * and sends message 0 to couponHandler, as switchTab does on success. The tab argument is used
   * only for filtering and leaves the currentTab field unchanged.
   */
  public void setCoupons(List<DaypartSlot> couponRecords, Integer categoryId, int currentTab) {
    coupons = CouponService.getInstance().filterCoupons(couponRecords, categoryId, currentTab);
    activity.runOnUiThread(new ShowBusyDialogTask(this));
    pullDownView.getListView().setVisibility(View.GONE);
    final Message m = new Message();
    m.what = 0;
    couponHandler.sendMessage(m);
  }

  public Integer getCouponWidth() {
    if (couponWidthCache == null || couponWidthCache == 0)
      couponWidthCache = AppUtils.heightDpToPx(252, activity);
    return couponWidthCache;
  }

  public Integer getCouponHeight() {
    if (couponHeightCache == null || couponHeightCache == 0)
      couponHeightCache = AppUtils.heightDpToPx(141, activity);
    return couponHeightCache;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Image loads started after this receive false through alive.
    alive = false;
  }

  /**
   * 优惠券列表项持有者.
   */
  public final class CouponItemHolder {
    ImageView couponImage;
    ImageView favouriteIcon;
    TextView titleText;
    TextView remainText;
    TextView priceText;
    Button actionButton;
    TextView actionHint;
    public int position;
    public Coupon coupon;
  }

  public final class CategoryHolder {
    public ImageView image;
    public TextView name;
    public int position;
    public CouponCategory category;
  }

  /**
   * The item count follows coupons and is 0 while it is null. getItem and getItemId both return
   * the position, and rows come from the activity's getCouponView using the context given here.
   */
  class CouponListAdapter extends BaseAdapter {
    private Context context;

    public CouponListAdapter(Context _context) {
      this.context = _context;
    }

    @Override
    public int getCount() {
      if (coupons != null)
        return coupons.size();
      else
        return 0;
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
    public View getView(int positon, View convertView, ViewGroup parent) {
      return getCouponView(positon, convertView, context);
    }
  }

}
