/*
 * Runs a three-page introductory ViewPager with a row of indicator dots and a start button.
 * onCreate first stores the screen scale and the width and height rates in AppUtils, then inflates
 * and positions the three page views that the adapter hands out by position. Page changes go to
 * GuidePageChangeListener together with the pager's right edge effect, read by reflection, and
 * updatePoints moves the enlarged dot. A second back press within two seconds closes the activity.
 */
package com.bellelor.android.phhs.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.AppUtils;

import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.mos.R;

import java.lang.reflect.Field;

/**
 * 引导页面.
 */
@SuppressLint("NewApi")
public class GuidePageActivity extends BaseActivity {
  private ViewPager viewPager;
  private LinearLayout pointsLayout;

  private int pageCursor = 0;

  private ScreenTypeEnum screenType;

  /**
   * Replaced by the real pixel height in initScreenMetrics.
   */
  private int screenHeight = 1280;

  View page1View;
  View page2View;
  View page3View;

  TextView startButton;

  /**
   * Index of the dot currently drawn large; updatePoints reads it but does not change it.
   */
  int currentPoint = 0;

  /**
   * Milliseconds allowed between two back presses for the second one to finish the activity.
   */
  long backPressInterval = 2000;
  long lastBackPressTime = 0;

  GuidePageActivity activity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    setContentView(R.layout.amt_activity_viewpager);
    // Metrics are stored first so the AppUtils values are set before initAll converts the page
    // sizes.
    initScreenMetrics();
    initAll();
  }

  public void initAll() {
    initViewPager();
    initPage1();
    initPage2();
    initPage3();
  }

  private void initViewPager() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
    startButton = (TextView) findViewById(R.id.amt_viewpager_tv_go);
    PagerAdapter adapter = new GuidePagerAdapter();
    viewPager.setAdapter(adapter);
    Field field;
    Field field2;
    EdgeEffectCompat leftEdge = null;
    EdgeEffectCompat rightEdge = null;
    // 通过反射获取ViewPager的边缘效果对象
    try {
      // The private mLeftEdge and mRightEdge fields are read by reflection. If a lookup fails, the
      // exception is printed, the edges stay null, and the listener receives a null right edge.
      field = viewPager.getClass().getDeclaredField("mLeftEdge");
      field2 = viewPager.getClass().getDeclaredField("mRightEdge");
      if (field != null && field2 != null) {
        field.setAccessible(true);
        field2.setAccessible(true);
        leftEdge = (EdgeEffectCompat) field.get(viewPager);
        rightEdge = (EdgeEffectCompat) field2.get(viewPager);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    viewPager.setOnPageChangeListener(new GuidePageChangeListener(this, rightEdge));
    // Dot 0 starts at 8 scaled units and is enabled, the rest at 6. pointsLayout needs at least
    // getPageCount children, or getChildAt returns null.
    for (int i = 0; i < getPageCount(); i++) {
      View dot = pointsLayout.getChildAt(i);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dot.getLayoutParams();
      if (i == 0) {
        layoutParams.width = AppUtils.scaleToPx(8, activity);
        layoutParams.height = AppUtils.scaleToPx(8, activity);
      }
      else {
        layoutParams.width = AppUtils.scaleToPx(6, activity);
        layoutParams.height = AppUtils.scaleToPx(6, activity);
      }
      dot.setLayoutParams(layoutParams);
    }
    pointsLayout.getChildAt(0).setEnabled(true);
    viewPager.setCurrentItem(0);

    startButton.setOnClickListener(new GuideSkipListener(this));
  }

  private void initPage1() {
    // Each page is inflated and given its top margins once; later calls keep the existing view.
    if (page1View == null) {
      page1View = this.getLayoutInflater().inflate(R.layout.amt_view_1, null);
      View page = page1View;
      TextView textView2 = (TextView) page.findViewById(R.id.amt_view1_tv_2);
      RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
      layoutParams2.topMargin = AppUtils.widthDpToPx(10f, activity);
      textView2.setLayoutParams(layoutParams2);
      RelativeLayout relativeLayout = (RelativeLayout) page.findViewById(R.id.amt_view1_rl_1);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
      layoutParams.topMargin = AppUtils.widthDpToPx(95f, activity);
      relativeLayout.setLayoutParams(layoutParams);
    }
  }

  private void initPage2() {
    if (page2View == null) {
      page2View = this.getLayoutInflater().inflate(R.layout.amt_view_2, null);
      View page = page2View;
      TextView textView2 = (TextView) page.findViewById(R.id.amt_view2_tv_2);
      RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
      layoutParams2.topMargin = AppUtils.widthDpToPx(10f, activity);
      textView2.setLayoutParams(layoutParams2);
      RelativeLayout relativeLayout = (RelativeLayout) page.findViewById(R.id.amt_view2_rl_1);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
      layoutParams.topMargin = AppUtils.widthDpToPx(95f, activity);
      relativeLayout.setLayoutParams(layoutParams);
    }
  }

  private void initPage3() {
    if (page3View == null) {
      page3View = this.getLayoutInflater().inflate(R.layout.amt_view_3, null);
      View page = page3View;
      TextView textView = (TextView) page.findViewById(R.id.amt_view3_tv_1);
      RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
      layoutParams3.topMargin = AppUtils.widthDpToPx(120f, activity);
      textView.setLayoutParams(layoutParams3);
      RelativeLayout relativeLayout = (RelativeLayout) page.findViewById(R.id.amt_view3_rl_1);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
      layoutParams.topMargin = AppUtils.widthDpToPx(137f, activity);
      relativeLayout.setLayoutParams(layoutParams);
    }
  }

  /**
   * Shrinks and disables the dot at currentPoint, then enlarges and enables the one at position.
   * currentPoint is not updated here, so the caller must set it to position afterwards, or the
   * next call shrinks the wrong dot.
   */
  final void updatePoints(int position) {
    View dot = pointsLayout.getChildAt(currentPoint);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dot.getLayoutParams();
    layoutParams.width = AppUtils.scaleToPx(6, activity);
    layoutParams.height = AppUtils.scaleToPx(6, activity);
    dot.setLayoutParams(layoutParams);

    dot.setEnabled(false);

    dot = pointsLayout.getChildAt(position);
    layoutParams = (LinearLayout.LayoutParams) dot.getLayoutParams();
    layoutParams.width = AppUtils.scaleToPx(8, activity);
    layoutParams.height = AppUtils.scaleToPx(8, activity);
    dot.setLayoutParams(layoutParams);

    dot.setEnabled(true);
  }

  class GuidePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself, so an identity comparison is enough.
      return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Pages are only detached, never rebuilt, because getPage returns the views cached by
      // initPage1 to initPage3.
      container.removeView(getPage(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(getPage(position));
      return getPage(position);
    }
  }

  private Integer getPageCount() {
    return 3;
  }

  private View getPage(int position) {
    // Positions outside 0 to 2 fall back to page1View.
    View page = page1View;
    switch (position) {
    case 0:
      page = page1View;
      break;
    case 1:
      page = page2View;
      break;
    case 2:
      page = page3View;
      break;
    default:
      break;
    }
    return page;
  }

  public enum ScreenTypeEnum {
    LSMALL, SMALL, NORMAL
  }

  private void initScreenMetrics() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int widthPixels = displayMetrics.widthPixels;
    screenHeight = displayMetrics.heightPixels;
    float density = activity.getResources().getDisplayMetrics().density;
    AppUtils.setScale(density, activity);
    screenType = ScreenTypeEnum.NORMAL;
    // Each width rate is the width in dp over 320, and the height rate is the height in dp over
    // 568; 360 dp wide and 640 dp tall give 1.125 and about 1.127.
    AppUtils.setRate((float) (Double.valueOf(AppUtils.pxToDp(this, widthPixels)) / 320), activity);
    AppUtils.setWidthRate((float) (Double.valueOf(AppUtils.pxToDp(this, widthPixels)) / 320), activity);
    AppUtils.setHeightRate((float) (Double.valueOf(AppUtils.pxToDp(this, screenHeight)) / 568), activity);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * 连续点击两次退出app.
   */
  @Override
  public void onBackPressed() {
    long thisBackPressTime = System.currentTimeMillis();
    // The first press shows the toast because lastBackPressTime starts at 0. A press less than
    // 2000 ms after the last toast finishes the activity, while a slower one shows the toast again
    // and restarts the window.
    if ((thisBackPressTime - lastBackPressTime) >= backPressInterval) {
      Toast.makeText(this, "再按一次退出示例餐厅", Toast.LENGTH_SHORT).show();
      lastBackPressTime = thisBackPressTime;
    } // if end
    else {
      finish();
    }// else end
  }

  final void startMainDelayed() {
    final Handler timerHandler = new Handler();
    // EnterHomeTask is posted with a 1 ms delay to a Handler on the calling thread's looper, so it
    // runs after the current message has finished.
    timerHandler.postDelayed(new EnterHomeTask(this), 1);
  }
}
