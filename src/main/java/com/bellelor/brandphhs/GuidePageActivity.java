/*
 * Shows a five-page swipeable introduction in a ViewPager, with a row of indicator dots and a
 * button that is visible only on the last page. onCreate measures the screen once and stores the
 * density and a size scale. initViews then inflates every page up front, resizes some of its
 * sections according to the screen class, and caches each page view in a field. The adapter serves
 * those cached views through getPageView. onPageSelected runs the show step for the new page and
 * the reset step for the page being left, then moves the highlighted dot. The back key needs two
 * presses within two seconds to close the activity.
 */
package com.bellelor.brandphhs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hp.smartmobile.utils.DeviceUtil;
import com.bellelor.mos.R;

@SuppressLint("NewApi")
public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener
{

    private ViewPager viewPager;
    
    /**
     * Index of the page whose dot is highlighted. onPageSelected reads it as the page being left
     * before overwriting it, so it must stay in step with the pager.
     */
    private int currentPage = 0;
    private LinearLayout pointsLayout;
    /**
     * Multiplier applied after the dp-to-px conversion. It is set by initScreenMetrics, which must
     * run before any scaleSize call; until then scale and density are both zero, so every size
     * comes out as zero.
     */
    private float scale;
    private float density;
    
    /**
     * Set to 1 by initPage4 when the stacked page 4 sections would exceed the screen height. Only
     * the NORMAL branch of page 4 reads it.
     */
    private int tooTall = 0;
    
    Button goMainButton;
    /**
     * Overwritten with the display height in pixels by initScreenMetrics, and compared against the
     * page 4 stack height in initPage4.
     */
    private int screenHeight = 1280;
    private ScreenTypeEnum screenType;
    
    View page1View, page2View, page3View, page4View, page5View;
    
    /**
     * Screen classes chosen from the display height in dp. The page initializers pick their
     * section heights by this value.
     */
    public enum ScreenTypeEnum
    {
    	LSMALL, SMALL, NORMAL
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // This layout must contain the viewpager, ll_points and bt_gomain views that initViews
        // looks up.
        setContentView(R.layout.amt_activity_splash_viewpager);

        // Metrics must be read first, because every initPageN call sizes its views through
        // scaleSize, which depends on density and scale.
        initScreenMetrics();
        
        initViews();        
    }
    
    /**
     * Classifies the screen by its height in dp and sets scale. Below 520 dp the screen is SMALL
     * with scale 1; otherwise it is NORMAL with scale equal to the width in dp over 320, so a 360
     * dp wide screen gives 1.125. density is read from resources afterwards and is used by both
     * size helpers.
     */
    private void initScreenMetrics() {
  		DisplayMetrics metrics = new DisplayMetrics();
  		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
  		int screenWidth = metrics.widthPixels; // 屏幕宽（像素，如：480px）
          screenHeight = metrics.heightPixels; // 屏幕高（像素，如：800p）
          
          int px2dip = DeviceUtil.px2dip(this, screenHeight);
          if (px2dip < 425) {
              this.screenType = ScreenTypeEnum.LSMALL;
              this.scale = 1.0f;
          }
          if (DeviceUtil.px2dip(this, screenHeight) < 520) {
              this.screenType = ScreenTypeEnum.SMALL;
              this.scale = 1.0F;
          } else {
              this.screenType = ScreenTypeEnum.NORMAL;
              // Dividing as a double keeps the fraction; integer division would turn 360/320 into
              // 1.
              scale = (float) (Double.valueOf(DeviceUtil.px2dip(this, screenWidth)) / 320.0);
          }
          
          DisplayMetrics dm = getResources().getDisplayMetrics();
          density = dm.density;
      }
    
    /**
     * Converts dp to pixels with rounding, then stretches by scale and truncates. With density 2
     * and scale 1.125, an input of 300 gives (600 + 0.5) * 1.125 = 675.56, returned as 675.
     */
    private int scaleSize(int paramInt) {
        return (int)((paramInt *this.density + 0.5F) * this.scale);
    }
    
    /**
     * Plain dp-to-px conversion without the screen scale, rounded by adding 0.5 before the int
     * cast. For example, 8 dp at density 3 gives 24.5, truncated to 24. It is used for the dots
     * and for the fixed heights in initPage4.
     */
    private int dpToPx(int dpValue) 
    {  
    	return (int) (dpValue * density + 0.5f);
    } 
    
    /* page 1 */
    private void initPage1() {
        // Sizing runs only on the first inflation, so a second call leaves the cached view
        // untouched.
        if (page1View == null)
        {
	        // The page is inflated without a parent; the ViewPager adds it later through the
	        // adapter. The casts below require rl_level1 and rl_level3 to sit directly inside a
	        // LinearLayout, otherwise the cast to LinearLayout.LayoutParams fails.
	        page1View = getLayoutInflater().inflate(R.layout.amt_activity_1, null);
	        
	        RelativeLayout localRelativeLayout;
            LinearLayout.LayoutParams localLayoutParams;
	        // Only the top section's height depends on the screen class: 50 dp scaled on NORMAL
	        // screens and 1 dp on the others.
	        if (screenType == ScreenTypeEnum.NORMAL) {
	            localRelativeLayout = (RelativeLayout)page1View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(50);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.SMALL) {
	            localRelativeLayout = (RelativeLayout)page1View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(1);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.LSMALL) {
	            localRelativeLayout = (RelativeLayout)page1View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(1);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        }
	        
	        
	        RelativeLayout level3 = (RelativeLayout) page1View.findViewById(R.id.rl_level3);
	        LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)
	        		level3.getLayoutParams();
	        // The slide area is 320 by 300 dp scaled on every screen class. On NORMAL screens
	        // scale equals the width in dp over 320, so the width comes out at about the screen
	        // width in pixels.
	        localLayoutParams2.width = scaleSize(320);
	        localLayoutParams2.height = scaleSize(300);
	        level3.setLayoutParams(localLayoutParams2);
	        
        }
    }
    
    /* page 2 */
    private void initPage2() {
    	if (page2View == null)
        {
    		page2View = getLayoutInflater().inflate(R.layout.amt_activity_2, null);
	        
	        RelativeLayout localRelativeLayout;
            LinearLayout.LayoutParams localLayoutParams;
	        // Top section height: 70 dp on NORMAL screens and 20 dp otherwise, both passed through
	        // scaleSize.
	        if (screenType == ScreenTypeEnum.NORMAL) {
	            localRelativeLayout = (RelativeLayout)page2View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(70);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.SMALL) {
	            localRelativeLayout = (RelativeLayout)page2View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(20);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.LSMALL) {
	            localRelativeLayout = (RelativeLayout)page2View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(20);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        }
	        
	        // 幻灯
	        RelativeLayout level3 = (RelativeLayout) page2View.findViewById(R.id.rl_level3);
	        LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)
	        		level3.getLayoutParams();
	        // Same 320 by 300 slide box as page 1; showPage2 animates this section.
	        localLayoutParams2.width = scaleSize(320);
	        localLayoutParams2.height = scaleSize(300);
	        level3.setLayoutParams(localLayoutParams2);
	        
        }
    }
    
    /* page 3 */
    private void initPage3() {
    	if (page3View == null)
        {
    		page3View = getLayoutInflater().inflate(R.layout.amt_activity_3, null);
	        
	        RelativeLayout localRelativeLayout;
            LinearLayout.LayoutParams localLayoutParams;
	        // Page 3 resizes only its rl_level3 section: 320 by 350 dp on NORMAL screens and 320
	        // by 300 dp on the smaller classes.
	        if (screenType == ScreenTypeEnum.NORMAL) {
	        	localRelativeLayout = (RelativeLayout)page3View.findViewById(R.id.rl_level3);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.width = scaleSize(320);
	            localLayoutParams.height = scaleSize(350);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.SMALL) {
	        	localRelativeLayout = (RelativeLayout)page3View.findViewById(R.id.rl_level3);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.width = scaleSize(320);
	            localLayoutParams.height = scaleSize(300);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.LSMALL) {
	        	localRelativeLayout = (RelativeLayout)page3View.findViewById(R.id.rl_level3);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.width = scaleSize(320);
	            localLayoutParams.height = scaleSize(300);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        }
	        
        }
    }
    
    /* page 4 */
    private void initPage4() {
    	// Adds the scaled heights of the top section and the slide box to two fixed dp amounts and
    	// compares the total with the screen height. At density 2 and scale 1.125 the total is 225
    	// + 675 + 80 + 244 = 1224 px, so an 1100 px high screen sets tooTall. The check runs
    	// before the null check, on every call.
    	if (scaleSize(100) + scaleSize(300) + dpToPx(40) + dpToPx(122) > screenHeight) {
    		tooTall = 1;
    	}
    	/* page 4 */
    	if (page4View == null)
        {
    		page4View = getLayoutInflater().inflate(R.layout.amt_activity_4, null);
	        
	        RelativeLayout localRelativeLayout;
            LinearLayout.LayoutParams localLayoutParams;
	        if (screenType == ScreenTypeEnum.NORMAL) {
	            localRelativeLayout = (RelativeLayout)page4View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            // When the page is too tall, the top section shrinks from 100 to 80 dp before
	            // scaling.
	            if (tooTall == 1) {
	            	localLayoutParams.height = scaleSize(80);
	            } else {
	            	localLayoutParams.height = scaleSize(100);
	            }
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.SMALL) {
	            // The smaller screen classes use a 50 dp top section whatever tooTall holds.
	            localRelativeLayout = (RelativeLayout)page4View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(50);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        } else if (screenType == ScreenTypeEnum.LSMALL) {
	            localRelativeLayout = (RelativeLayout)page4View.findViewById(R.id.rl_level1);
	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	            localLayoutParams.height = scaleSize(50);
	            localRelativeLayout.setLayoutParams(localLayoutParams);
	        }
	        
	        // 幻灯
	        RelativeLayout level3 = (RelativeLayout) page4View.findViewById(R.id.rl_level3);
	        LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)
	        		level3.getLayoutParams();
	        localLayoutParams2.width = scaleSize(320);
	        localLayoutParams2.height = scaleSize(300);
	        level3.setLayoutParams(localLayoutParams2);
	        
        }
    }
    
    /* page5 */
    private void initPage5() {
     	if (page5View == null)
          {
      		page5View = getLayoutInflater().inflate(R.layout.amt_activity_5, null);
  	        
  	        RelativeLayout localRelativeLayout;
              LinearLayout.LayoutParams localLayoutParams;
  	        // Top section height: 60 dp on NORMAL screens and 10 dp otherwise.
  	        if (screenType == ScreenTypeEnum.NORMAL) {
  	            localRelativeLayout = (RelativeLayout)page5View.findViewById(R.id.rl_level1);
  	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
  	            localLayoutParams.height = scaleSize(60);
  	            localRelativeLayout.setLayoutParams(localLayoutParams);
  	        } else if (screenType == ScreenTypeEnum.SMALL) {
  	            localRelativeLayout = (RelativeLayout)page5View.findViewById(R.id.rl_level1);
  	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
  	            localLayoutParams.height = scaleSize(10);
  	            localRelativeLayout.setLayoutParams(localLayoutParams);
  	        } else if (screenType == ScreenTypeEnum.LSMALL) {
  	            localRelativeLayout = (RelativeLayout)page5View.findViewById(R.id.rl_level1);
  	            localLayoutParams= (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
  	            localLayoutParams.height = scaleSize(10);
  	            localRelativeLayout.setLayoutParams(localLayoutParams);
  	        }
  	        
  	        //  幻灯
  	        RelativeLayout localRelativeLayout2 = (RelativeLayout) page5View.findViewById(R.id.rl_level3);
  	        LinearLayout.LayoutParams localLayoutParams2= (LinearLayout.LayoutParams)localRelativeLayout2.getLayoutParams();
  	        localLayoutParams2.width = scaleSize(320);
  	        // The page 5 slide box is taller than the others, at 325 dp.
  	        localLayoutParams2.height = scaleSize(325);
  	        localRelativeLayout2.setLayoutParams(localLayoutParams2);
  	        
  	        // The rl_level4 section takes clicks through a GuidePageClickListener that receives
  	        // this activity.
  	        RelativeLayout registerButton = (RelativeLayout) page5View.findViewById(R.id.rl_level4);    
  	        registerButton.setOnClickListener(new GuidePageClickListener(this));
  	        
          }
    	
    }
    
    /**
     * Must run after initScreenMetrics. The initPageN calls inflate and resize each page before
     * the adapter first asks getPageView, which would otherwise inflate plain, unsized layouts.
     * The method then wires up the pager, hides the go-main button and highlights the first dot.
     */
    public void initViews()
    {
    	/*page 1 */
    	initPage1();
        
        /* page 2 */
        initPage2();
        
        /* page 3 */
        initPage3();
        
        /* page 4 */
        initPage4();
        
        /* page 5 */
        initPage5();
        
        
    	viewPager = (ViewPager)findViewById(R.id.viewpager);
    	pointsLayout = (LinearLayout)findViewById(R.id.ll_points);
    	goMainButton = (Button) findViewById(R.id.bt_gomain);
    	goMainButton.setOnClickListener(new GuidePageTapListener(this));
    	// Hidden at start; showPage5 is the only step that makes it visible.
    	goMainButton.setVisibility(View.INVISIBLE);

    	//初始化ViewPager
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        
        viewPager.setAdapter(adapter);
        // The activity itself receives page changes and drives the show, reset and dot steps.
        viewPager.setOnPageChangeListener(this);
        //把第一个引导小圆点设置为亮色
        pointsLayout.getChildAt(currentPage).setEnabled(true);
        //设置当前的页面为第一页
        viewPager.setCurrentItem(currentPage);
        // Runs page 1's show step so the button state matches the first page.
        showPage1();
    }
    
    
    
    /**
     * Serves the five cached page views. Each view is its own key object, which isViewFromObject
     * checks by identity.
     */
    class GuidePagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the view from the pager, but the field keeps it, so instantiateItem later
            // re-adds the same instance with its sizing intact.
            container.removeView(getPageView(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // getPageView returns the cached instance, so both calls yield the same view.
            container.addView(getPageView(position));
            return getPageView(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int page, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int page)
    {
        if(page == 0){
        	showPage1();
        }else if(page == 1){
        	showPage2();
        }else if(page == 2){
        	showPage3();
        }else if(page == 3){
        	showPage4();
        }else if(page == 4){
        	showPage5();
        }
        
        // currentPage still holds the page being left, so its reset step runs here. This is how
        // page 2's slide box is hidden again, so that its animation replays on the next visit.
        if (currentPage == 0) {
			resetPage1();
		} else if (currentPage == 1) {
			resetPage2();
		} else if (currentPage == 2) {
			resetPage3();
		} else if (currentPage == 3) {
			resetPage4();
		} else if (currentPage == 4) {
			resetPage5();
		}
        
    	// updatePoints dims the dot at the old currentPage, so currentPage may only be updated
    	// after it.
    	updatePoints(page);
        currentPage = page;
    }

    /**
     * Shrinks the old dot to 8 dp and disables it, then enlarges the new dot to 10 dp and enables
     * it. When page equals currentPage, the second step wins and that dot ends up enabled.
     * ll_points needs at least as many children as there are pages.
     */
    private void updatePoints(int page){
    	//把当前的引导小圆点设置为暗色
        View currentPoint = pointsLayout.getChildAt(currentPage);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) currentPoint.getLayoutParams();  
        linearParams.width = dpToPx(8);  
        linearParams.height = dpToPx(8);
        currentPoint.setLayoutParams(linearParams);
        currentPoint.setEnabled(false);
        
        //把当前页对应的引导小圆点设置为亮色
        View thisPoint = pointsLayout.getChildAt(page);
        LinearLayout.LayoutParams thislinearParams = (LinearLayout.LayoutParams) thisPoint.getLayoutParams();  
        thislinearParams.width = dpToPx(10);  
        thislinearParams.height = dpToPx(10);
        thisPoint.setLayoutParams(thislinearParams);
        thisPoint.setEnabled(true);
    }

    /**
     * Fixed at five, matching the five page fields and the five cases in getPageView.
     */
    private Integer getPageCount()
    {
        return 5;
    }

    /**
     * Returns the view of the given page, inflating it if needed.
     */
    private View getPageView(int position)
    {
        // Positions outside 0 to 4 fall back to page 1. A view inflated here skips the sizing done
        // in initPageN, which is why initViews fills the fields first.
        switch (position)
        {
	        case 0: // page 1
	        	if (page1View == null) {
	    	        page1View = getLayoutInflater().inflate(R.layout.amt_activity_1, null);
	            }
	            return page1View;
	            
	        case 1: // page 2
	        	if (page2View == null) {
	    	        page2View = getLayoutInflater().inflate(R.layout.amt_activity_2, null);
	            }
	            return page2View;
	            
	        case 2: // page 3
	        	if (page3View == null) {
	        		page3View = getLayoutInflater().inflate(R.layout.amt_activity_3, null);
	            }
	            return page3View;
	            
	        case 3: // page 4
	        	if (page4View == null) {
	        		page4View = getLayoutInflater().inflate(R.layout.amt_activity_4, null);
	            }
	            return page4View;
	            
	        case 4: // page 5
	        	if (page5View == null) {
	        		page5View = getLayoutInflater().inflate(R.layout.amt_activity_5, null);
	            }
	            return page5View;
	            
	           
	        default: // page 1
	        	if (page1View == null) {
	    	        page1View = getLayoutInflater().inflate(R.layout.amt_activity_1, null);
	            }
	            return page1View;
        }
    }
    
    private void showPage1() {
    	View v = getPageView(0);
    	goMainButton.setVisibility(View.INVISIBLE);
    }
    
    private void showPage2() {
    	View v = getPageView(1);
    	RelativeLayout level3 = (RelativeLayout) v.findViewById(R.id.rl_level3);
        // Plays page 2's entrance animation on its slide box and makes the box visible; resetPage2
        // hides it again when the user leaves.
        Animation animation = AnimationUtils.loadAnimation(this, R.drawable.amt_2_animation_3);
        level3.startAnimation(animation);
        level3.setVisibility(View.VISIBLE);
        
    	goMainButton.setVisibility(View.INVISIBLE);
    }
    
    private void showPage3() {
    	View v = getPageView(2);
    	goMainButton.setVisibility(View.INVISIBLE);
    }
    
    private void showPage4() {
    	View v = getPageView(3);
    	goMainButton.setVisibility(View.INVISIBLE);
    }
    
    private void showPage5() {
    	View v = getPageView(4);
    	// The last page is the only one that shows the go-main button.
    	goMainButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Apart from page 2, the reset steps only fetch the view and change nothing.
     */
    private void resetPage1() {
    	View v = getPageView(0);
    }
    
    private void resetPage2() {
    	View v = getPageView(1);
    	RelativeLayout level3 = (RelativeLayout) v.findViewById(R.id.rl_level3);
    	level3.setVisibility(View.INVISIBLE);
    }
    
    private void resetPage3() {
    	View v = getPageView(2);
    }
    
    private void resetPage4() {
    	View v = getPageView(3);
    }
    private void resetPage5() {
    	View v = getPageView(4);
    }
    
    @Override
	protected void onDestroy() 
    {
		super.onDestroy();
	}
    
    
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows it.
     */
    long lastBackPressTime = 0;
    @Override
    public void onBackPressed()
    {
        long currentTime = System.currentTimeMillis();
        // A press at least splashDuration (2000 ms) after the recorded one shows a toast and
        // records the new time. A sooner press finishes the activity: presses at 10000 and 11500
        // ms are 1500 ms apart, so the second one closes it.
        if(currentTime - lastBackPressTime >= splashDuration)
        {
            Toast.makeText(this, "再按一次退出示例应用", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
        else
        {
        	finish();
        }
    }
    long splashDuration = 2000;

    /**
     * Opens MainActivity and finishes this one, so leaving the main screen does not return to the
     * guide.
     */
    final void gotoMain(){
    	startActivity(new Intent(this, MainActivity.class));
    	finish();
    }
}
