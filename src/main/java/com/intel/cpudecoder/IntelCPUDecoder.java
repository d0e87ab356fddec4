/*
 * Builds a landscape catalogue screen in code: a fixed header with options, locator and scroll
 * buttons sits above a horizontally scrolling grid of product-family and socket buttons, each
 * placed by absolute margins computed from the screen size. Tapping a grid button swaps the
 * content to an inflated list layout and fills it with rows of the application's shared product
 * data whose family id or socket equals a filter string. Tapping a row toggles its selection flag
 * and adds it to or removes it from the compare list, which the compare screen lays out as one
 * column per selected product, with info buttons that open feature and product dialogs. Touch
 * releases, flings and the two scroll buttons all go through ShowMoreProducts, which snaps the
 * grid to one edge and keeps one scroll button visible. The _mainLayoutActive flag records whether
 * the grid is showing, and so decides whether Back returns to the grid or ends the process.
 */
package com.intel.cpudecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intel.android.lib.AppMetrics;
import com.intel.android.lib.BitmapScaler;
import com.intel.android.lib.CpuProductData;
import com.intel.android.lib.CpuProductData.ListType;
import com.intel.android.lib.SizedImageButton;
import com.intel.android.lib.SizedImageTextButton;
import com.intel.android.lib.UpdateOptionsDialog;

import java.util.ArrayList;

/**
 * The activity is its own click listener for every grid button and its own touch listener for the
 * scroll view, so all of them are dispatched through the single onClick and onTouch below.
 */
public class IntelCPUDecoder extends Activity implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * The two scroll buttons sit at the same header position and only one is visible at a time;
	 * which one is visible also tells onTouch which edge the grid is resting on.
	 */
	private SizedImageButton _options_Button, _scroll_left_Button, _scroll_right_Button;
	private SizedImageTextButton _itplocator_Button;

	/**
	 * Root of the grid screen, kept so showHomeScreen and onBackPressed can reattach the same
	 * built view tree with setContentView instead of rebuilding it.
	 */
	private RelativeLayout _mainLayout;
	private SizedImageButton _corei7_extreme_snb_Button, _corei7_snb_Button, _corei5_snb_Button, _corei3_snb_Button, _corei7_extreme_neh_Button, _corei7_neh_Button, _corei5_neh_Button, _corei3_neh_Button, _core2quad_Button, _core2duo_Button, _pentium_Button, _celeron_Button, _atom_Button, _lga2011_Button, _lga1366_Button, _lga1155_Button, _lga1156_Button, _lga775_Button, _bga_Button ;
	/**
	 * Scratch holder: each placement assigns a fresh instance before use, so views added earlier
	 * keep their own parameters.
	 */
	private RelativeLayout.LayoutParams _layoutParams;
	private CPUDecoderApplication _app = null;
	/**
	 * Shared list taken from the application; the selection flags on its entries persist across
	 * the list and compare screens.
	 */
	ArrayList<CpuProductData> productData = null;
	/**
	 * Products the user selected, newest first because selections are inserted at index zero;
	 * cleared when returning home from the compare screen or on Back from the grid.
	 */
	ArrayList<CpuProductData> productCompareData = new ArrayList<CpuProductData>();
	private HorizontalScrollView _scrollView;
    private int _screenWidth, _screenHeight;
    AppMetrics _appMetrics;
    
	private UpdateOptionsDialog _updateOptionDialog;

	/**
	 * Base text size in sp, set once by specifyFontSize; headers and cells add fixed offsets to
	 * it.
	 */
	private float fDesiredFontSize;
	/**
	 * True while the grid layout is the content view; every switch to another screen or dialog
	 * sets it false, and returning to the grid sets it true.
	 */
	private boolean _mainLayoutActive = true;

    //GestureDetector
    private GestureDetector _mGestureDetector;
    /**
     * Minimum horizontal travel in pixels between the down and up events for a fling to count as a
     * swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    /**
     * Minimum horizontal fling speed in pixels per second, as GestureDetector reports velocity.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Only delegates to the superclass; nothing is rebuilt here, so the hand-placed grid keeps the
     * geometry computed in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

        // The application object supplies the button bitmaps, the landscape dimensions and the
        // header height, and every position below is derived from those values rather than from
        // measured views.
        _app = (CPUDecoderApplication)getApplication();
        _appMetrics = _app.getAppMetrics();
        
        productData = _app.GetProductData();

		/*Lock the orientation of application to Landscape */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Uses the application's stored landscape size, not the current display metrics, so the
        // grid geometry does not depend on what the display reports at this moment.
        _screenWidth = _app._landscapeWidth;
        _screenHeight = _app._landscapeHeight;

		// Must run before any text view is created, because every list, header and compare cell
		// reads fDesiredFontSize.
		specifyFontSize();

        int cpuProductLayoutHeight;
		// These arrays hold centre coordinates, not edges; each image is later offset by half its
		// size to sit centred on them.
		int cpuProductHeight, cpuProductRowY[] = new int[3];
		int cpuProductWidth, cpuProductColumnX[] = new int[5];
        int socketRowY;
        int socketColumnX[] = new int[6];

        int headerAnchorTop = 0;
		int scrollAnchorTop = _app._mainPageHeaderHeight;

        try
        {
			socketRowY = (int)(_screenHeight*0.1);
        	cpuProductLayoutHeight = _screenHeight - _app._mainPageHeaderHeight;
        	
        	// Example with a 1280x800 screen and an 80 px header: socketRowY is 80, the layout
        	// height is 720, each product row is (720-80)/3 = 213, and the row centres are 106,
        	// 319 and 532.
        	cpuProductHeight = (cpuProductLayoutHeight - socketRowY)/3;
        	cpuProductRowY[0] = cpuProductHeight / 2;  //split layout into three rows and put all product images in its center(four rows counted with socket row)
        	cpuProductRowY[1] = cpuProductRowY[0] + cpuProductHeight;
        	cpuProductRowY[2] = cpuProductRowY[1] + cpuProductHeight;   
        	
        	// Columns are a quarter of the screen wide, so for 1280 px the centres are 160, 480,
        	// 800, 1120 and 1440; the fifth lies past the screen edge and is reached only by
        	// scrolling.
        	cpuProductWidth = _screenWidth/4;
	    	cpuProductColumnX[0] = cpuProductWidth / 2;  //split layout into four columns and put all product images in its center
	    	cpuProductColumnX[1] = cpuProductColumnX[0] + cpuProductWidth;
	    	cpuProductColumnX[2] = cpuProductColumnX[1] + cpuProductWidth; 
	    	cpuProductColumnX[3] = cpuProductColumnX[2] + cpuProductWidth;        	
	    	cpuProductColumnX[4] = cpuProductColumnX[3] + cpuProductWidth;        	
	    		    	
	    	
	    	//socket stuff

	    	socketRowY = cpuProductLayoutHeight - socketRowY/2;
        	
        	// socketRowY has just been reassigned from the reserved height to the socket row's
        	// centre, e.g. 720 - 80/2 = 680. Socket columns are a fifth of the width, giving 128,
        	// 384, 640, 896, 1152 and 1408 for 1280 px, so the sixth socket also sits in the
        	// scrolled-off strip.
        	cpuProductWidth = _screenWidth/5;
	    	socketColumnX[0] = cpuProductWidth / 2;  //split layout into five columns and put all socket images in its center
	    	socketColumnX[1] = socketColumnX[0] + cpuProductWidth;
	    	socketColumnX[2] = socketColumnX[1] + cpuProductWidth; 
	    	socketColumnX[3] = socketColumnX[2] + cpuProductWidth;     
	    	socketColumnX[4] = socketColumnX[3] + cpuProductWidth;
	    	socketColumnX[5] = socketColumnX[4] + cpuProductWidth;

	    	// Views are built in code, and RelativeLayout margins serve as absolute x and y
	    	// offsets within their parent.
	    	_mainLayout = new RelativeLayout(this);
			_mainLayout.setBackgroundResource(R.drawable.app_background);
			
			RelativeLayout headerLayout = new RelativeLayout(this);
			headerLayout.setBackgroundResource(R.drawable.image_silver_navbar);  //silver gradient header background		
			
	    	//Options Button
			_options_Button = new SizedImageButton(this, _app.options_Bitmap);
			// The header buttons use anonymous listeners, so their taps never reach the activity's
			// own onClick, whose switch covers only grid buttons.
			_options_Button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {setUpdateOption(v);}});
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = headerAnchorTop;
			_layoutParams.topMargin = headerAnchorTop;
			headerLayout.addView(_options_Button, _layoutParams);
			
			//Scroll Left button starts hidden; it is shown once the products are scrolled right
			_scroll_left_Button = new SizedImageButton(this, _app.scroll_left_Bitmap);
			// The ids set on the scroll buttons are what ShowMoreProducts switches on; a button
			// without its id would match no case and do nothing.
			_scroll_left_Button.setId(R.id.btn_scroll_left);
			_scroll_left_Button.setVisibility(View.INVISIBLE);
			_scroll_left_Button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {ShowMoreProducts(v);}});
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Both scroll buttons are right-aligned by margin at the same spot, so they overlap
			// and the visibility swap makes them act as one toggling button.
			_layoutParams.leftMargin = _screenWidth - _app.scroll_left_Bitmap.getWidth();
			_layoutParams.topMargin = headerAnchorTop;
			headerLayout.addView(_scroll_left_Button, _layoutParams);			
			
			_scroll_right_Button = new SizedImageButton(this, _app.scroll_right_Bitmap);
			_scroll_right_Button.setId(R.id.btn_scroll_right);
			_scroll_right_Button.setVisibility(View.VISIBLE);
			_scroll_right_Button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {ShowMoreProducts(v);}});						
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = _screenWidth - _app.scroll_right_Bitmap.getWidth();
			_layoutParams.topMargin = headerAnchorTop;
			headerLayout.addView(_scroll_right_Button, _layoutParams);	
			
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");
			
			//ITPLocator button
			_itplocator_Button = new SizedImageTextButton(this, _app.itplocator_Bitmap.getWidth(), _app.itplocator_Bitmap.getHeight(), _app.itplocator_Bitmap, 1, Color.WHITE, tf, "ITP Locator");
			_itplocator_Button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {ShowITPLocator(v);}});						
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = (_screenWidth - _app.itplocator_Bitmap.getWidth())/2;
			// Example: with an 80 px header, a 60 px high bitmap and a 1280 px wide screen, the
			// top margin is (80-60)/2 - 6 = 4 px.
			_layoutParams.topMargin = (_app._mainPageHeaderHeight - _app.itplocator_Bitmap.getHeight())/2 - (int) (_screenWidth*0.005);  //-0.005 is to raise the button in screen space a bit
			headerLayout.addView(_itplocator_Button, _layoutParams);

	    	// The header spans the full width with its height pinned to the application's header
	    	// height; the scroll view is offset by that same height, so the two do not overlap.
	    	_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	_layoutParams.leftMargin = 0;
	    	_layoutParams.topMargin = 0;
	    	_layoutParams.height = _app._mainPageHeaderHeight;
	    	_mainLayout.addView(headerLayout, _layoutParams);			
	    	
			RelativeLayout scrollLayout = new RelativeLayout(this);
			
	    	//Core i7 extreme SNB
			_corei7_extreme_snb_Button = new SizedImageButton(this, _app.corei7_extreme_snb_Bitmap);
			_corei7_extreme_snb_Button.setId(R.id.btn_corei7_snb_extreme);
			// Each grid button's id is what onClick switches on to choose the logo, the title and
			// the filter.
			_corei7_extreme_snb_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[0] - _app.corei7_extreme_snb_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[0] - _app.corei7_extreme_snb_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei7_extreme_snb_Button, _layoutParams);			
			
			//Core i7 SNB
			_corei7_snb_Button = new SizedImageButton(this, _app.corei7_snb_Bitmap);
			_corei7_snb_Button.setId(R.id.btn_corei7_snb);
			_corei7_snb_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[0] - _app.corei7_snb_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[1] - _app.corei7_snb_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei7_snb_Button, _layoutParams);

			//Core i5 SNB
			_corei5_snb_Button = new SizedImageButton(this, _app.corei5_snb_Bitmap);
			_corei5_snb_Button.setId(R.id.btn_corei5_snb);
			_corei5_snb_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[0] - _app.corei5_snb_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[2] - _app.corei5_snb_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei5_snb_Button, _layoutParams);
			
			//Core i3 SNB
			_corei3_snb_Button = new SizedImageButton(this, _app.corei3_snb_Bitmap);
			_corei3_snb_Button.setId(R.id.btn_corei3_snb);
			_corei3_snb_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[1] - _app.corei3_snb_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[0] - _app.corei3_snb_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei3_snb_Button, _layoutParams);
			
	    	//Core i7 Extreme NEH
			_corei7_extreme_neh_Button = new SizedImageButton(this, _app.corei7_extreme_neh_Bitmap);
			_corei7_extreme_neh_Button.setId(R.id.btn_corei7_extreme);
			_corei7_extreme_neh_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[1] - _app.corei7_extreme_neh_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[1] - _app.corei7_extreme_neh_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei7_extreme_neh_Button, _layoutParams);
			
			//Core i7 NEH
			_corei7_neh_Button = new SizedImageButton(this, _app.corei7_neh_Bitmap);
			_corei7_neh_Button.setId(R.id.btn_corei7);
			_corei7_neh_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[1] - _app.corei7_neh_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[2] - _app.corei7_neh_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei7_neh_Button, _layoutParams);
			
			//Core i5 NEH
			_corei5_neh_Button = new SizedImageButton(this, _app.corei5_neh_Bitmap);
			_corei5_neh_Button.setId(R.id.btn_corei5);
			_corei5_neh_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[2] - _app.corei5_neh_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[0] - _app.corei5_neh_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei5_neh_Button, _layoutParams);
			
			//Core i3 NEH
			_corei3_neh_Button = new SizedImageButton(this, _app.corei3_neh_Bitmap);
			_corei3_neh_Button.setId(R.id.btn_corei3);
			_corei3_neh_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[2] - _app.corei3_neh_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[1] - _app.corei3_neh_Bitmap.getHeight()/2;
			scrollLayout.addView(_corei3_neh_Button, _layoutParams);
			
			//Core 2 Quad
			_core2quad_Button = new SizedImageButton(this, _app.core2quad_Bitmap);
			_core2quad_Button.setId(R.id.btn_core2quad);
			_core2quad_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[2] - _app.core2quad_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[2] - _app.core2quad_Bitmap.getHeight()/2;
			scrollLayout.addView(_core2quad_Button, _layoutParams);
			
			//Core 2 duo
			_core2duo_Button = new SizedImageButton(this, _app.core2duo_Bitmap);
			_core2duo_Button.setId(R.id.btn_core2duo);
			_core2duo_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[3] - _app.core2duo_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[0] - _app.core2duo_Bitmap.getHeight()/2;
			scrollLayout.addView(_core2duo_Button, _layoutParams);
			
			//Pentium
			_pentium_Button = new SizedImageButton(this, _app.pentium_Bitmap);
			_pentium_Button.setId(R.id.btn_pentium);
			_pentium_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[3] - _app.pentium_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[1] - _app.pentium_Bitmap.getHeight()/2;
			scrollLayout.addView(_pentium_Button, _layoutParams);
			
			//Celeron
			_celeron_Button = new SizedImageButton(this, _app.celeron_Bitmap);
			_celeron_Button.setId(R.id.btn_celeron);
			_celeron_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[3] - _app.celeron_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[2] - _app.celeron_Bitmap.getHeight()/2;
			scrollLayout.addView(_celeron_Button, _layoutParams);
			
			//Atom
			_atom_Button = new SizedImageButton(this, _app.atom_Bitmap);
			_atom_Button.setId(R.id.btn_atom);
			_atom_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = cpuProductColumnX[4] - _app.atom_Bitmap.getWidth()/2;
			_layoutParams.topMargin = cpuProductRowY[2] - _app.atom_Bitmap.getHeight()/2;
			scrollLayout.addView(_atom_Button, _layoutParams);
			
			//Socket images
			//LGA 2011
			_lga2011_Button = new SizedImageButton(this, _app.lga2011_Bitmap);
			_lga2011_Button.setId(R.id.btn_lga2011);
			_lga2011_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = socketColumnX[0] - _app.lga2011_Bitmap.getWidth()/2;
			_layoutParams.topMargin = socketRowY - _app.lga2011_Bitmap.getHeight()/2;
			scrollLayout.addView(_lga2011_Button, _layoutParams);
			
			//LGA 1366
			_lga1366_Button = new SizedImageButton(this, _app.lga1366_Bitmap);
			_lga1366_Button.setId(R.id.btn_lga1366);
			_lga1366_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = socketColumnX[1] - _app.lga1366_Bitmap.getWidth()/2;
			_layoutParams.topMargin = socketRowY - _app.lga1366_Bitmap.getHeight()/2;
			scrollLayout.addView(_lga1366_Button, _layoutParams);
			
			//LGA 1155
			_lga1155_Button = new SizedImageButton(this, _app.lga1155_Bitmap);
			_lga1155_Button.setId(R.id.btn_lga1155);
			_lga1155_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = socketColumnX[2] - _app.lga1155_Bitmap.getWidth()/2;
			_layoutParams.topMargin = socketRowY - _app.lga1155_Bitmap.getHeight()/2;
			scrollLayout.addView(_lga1155_Button, _layoutParams);
			
			//LGA 1156
			_lga1156_Button = new SizedImageButton(this, _app.lga1156_Bitmap);
			_lga1156_Button.setId(R.id.btn_lga1156);
			_lga1156_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = socketColumnX[3] - _app.lga1156_Bitmap.getWidth()/2;
			_layoutParams.topMargin = socketRowY - _app.lga1156_Bitmap.getHeight()/2;
			scrollLayout.addView(_lga1156_Button, _layoutParams);
			
			//LGA 775
			_lga775_Button = new SizedImageButton(this, _app.lga775_Bitmap);
			_lga775_Button.setId(R.id.btn_lga775);
			_lga775_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = socketColumnX[4] - _app.lga775_Bitmap.getWidth()/2;
			_layoutParams.topMargin = socketRowY - _app.lga775_Bitmap.getHeight()/2;
			scrollLayout.addView(_lga775_Button, _layoutParams);
			
			//BGA
			_bga_Button = new SizedImageButton(this, _app.bga_Bitmap);
			_bga_Button.setId(R.id.btn_bga);
			_bga_Button.setOnClickListener(this);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_layoutParams.leftMargin = socketColumnX[5] - _app.bga_Bitmap.getWidth()/2;
			_layoutParams.topMargin = socketRowY - _app.bga_Bitmap.getHeight()/2;
			scrollLayout.addView(_bga_Button, _layoutParams);			

			_scrollView = new HorizontalScrollView(this);
			_scrollView.setSmoothScrollingEnabled(true);
			// Routing the scroll view's touches here lets onTouch feed the gesture detector and
			// snap the scroll position on release.
			_scrollView.setOnTouchListener(this);
			
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Example: 1.25 × 1280 gives 1600 px of content, so the largest horizontal scroll is
			// 320 px; that extra quarter holds the fifth product column and the sixth socket
			// column.
			_layoutParams.width = (int)(_screenWidth*1.25);  //scroll content is 1.25 times the screen width
			_scrollView.addView(scrollLayout, _layoutParams);
			_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	_layoutParams.leftMargin = 0;
	    	_layoutParams.topMargin = scrollAnchorTop;
			_mainLayout.addView(_scrollView, _layoutParams);
					
			// Content is set only if building succeeded; an IllegalStateException skips this call
			// and is only logged.
			setContentView(_mainLayout);
        }
        catch(IllegalStateException ise)
        {
        	Log.e(this.getClass().getName(), ise.toString());
        	ise.printStackTrace();
        }
			
        //Gesture detection based on touch in screen
        _mGestureDetector = new GestureDetector(new MyGestureDetector());
    }

	//Inflate the layouts and filter the products based on the id of the clicked product/socket button
    @Override
	public void onClick(View v)
	{
		// Marks the grid as inactive so that Back returns to it instead of ending the process.
		_mainLayoutActive = false;
		final TextView header;
		final ImageButton logo;

		// The list layout must be set before fillProductData runs, because fillProductData and
		// PopulateProductHeader look up their containers by id in the current content view.
		setContentView(R.layout.listproducts);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");

		header = (TextView) findViewById(R.id.textview_productscreenheader);
		header.setTypeface(tf);
		// The title is four sp larger than the list cells.
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize + 4);
	
		logo = (ImageButton) findViewById(R.id.icon_product);
		
		CharSequence styledText;
		String text;

		// Each case sets the logo, an HTML title whose entity references become symbols, and a
		// filter string that fillProductData compares with each product's family id and then with
		// its socket.
		switch(v.getId())
		{
			case R.id.btn_corei7_snb_extreme:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei7_snb_extreme));
				text = "Intel&reg; Core&trade; i7 Extreme processor";
				fillProductData("13");
				break;
		
			case R.id.btn_corei7_snb:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei7_snb));
				text = "Intel&reg; Core&trade; i7 processor";
				fillProductData("10");
				break;			
						
			case R.id.btn_corei5_snb:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei5_snb));
				text = "Intel&reg; Core&trade; i5 processor";
				fillProductData("11");
				break;

			case R.id.btn_corei3_snb:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei3_snb));
				text = "Intel&reg; Core&trade; i3 processor";
				fillProductData("12");
				break;
			
			case R.id.btn_corei7_extreme:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei7_extreme));
				text = "Intel&reg; Core&trade; i7 Extreme processor";
				fillProductData("1");
				break;
		
			case R.id.btn_corei7:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei7));
				text = "Intel&reg; Core&trade; i7 processor";
				fillProductData("2");
				break;			
						
			case R.id.btn_corei5:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei5));
				text = "Intel&reg; Core&trade; i5 processor";
				fillProductData("3");
				break;

			case R.id.btn_corei3:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_corei3));
				text = "Intel&reg; Core&trade; i3 processor";
				fillProductData("4");
				break;
			
			case R.id.btn_core2quad:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_core2quad));
				text = "Intel&reg; Core&trade;2 Quad processor";
				fillProductData("5");
				break;
				
			case R.id.btn_core2duo:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_core2duo));
				text = "Intel&reg; Core&trade;2 Duo processor";
				fillProductData("6");
				break;				
				
			case R.id.btn_pentium:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_pentium));
				text = "Intel&reg; Pentium&reg processor";
				fillProductData("7");
				break;				
				
			case R.id.btn_celeron:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_celeron));
				text = "Intel&reg; Celeron&reg processor";
				fillProductData("8");
				break;				
				
			case R.id.btn_atom:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_atom));
				text = "Intel&reg; Atom&trade; processor";
				fillProductData("9");
				break;				
		
			case R.id.btn_lga2011:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_2011));
				text = "Package LGA 2011";
				fillProductData("LGA2011");
				break;
				
			case R.id.btn_lga1366:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_1366));
				text = "Package LGA 1366";
				fillProductData("LGA1366");
				break;				
				
			case R.id.btn_lga1155:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_1155));
				text = "Package LGA 1155"; 
				fillProductData("LGA1155");
				break;								

			case R.id.btn_lga1156:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_1156));
				text = "Package LGA 1156"; 
				fillProductData("LGA1156");
				break;				
				
			case R.id.btn_lga775:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_lga775));
				text = "Package LGA 775"; 
				fillProductData("LGA775");
				break;								
				
			case R.id.btn_bga:
				logo.setImageDrawable(getResources().getDrawable(R.drawable.icon_bga));
				text = "Package BGA"; 
				fillProductData("BGA");
				break;				
	
			// An unknown id leaves the logo as inflated and adds no rows, so only the generic
			// title shows.
			default:
				text = "Genuine Intel&reg; processor";
				break;
		}
	
		// Converting once after the switch means each case only supplies markup.
		styledText = Html.fromHtml(text);
		header.setText(styledText);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Starts true, so detected flings and release events that trigger a snap are consumed;
		// only other actions are handed back to the scroll view.
		boolean bConsumeTouch = true;
		int scrollDistance;

		// A fling handled by MyGestureDetector has already moved the grid, so no release snap is
		// applied.
		if(_mGestureDetector.onTouchEvent(event))
		{
			// If a gesture has been detected, onFling will be called
		}
		else
		{
			// Only a finger lift or a cancel triggers a snap; other actions return false, so the
			// HorizontalScrollView drags normally.
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				// A visible right button means the grid was resting at its left edge; released at
				// scrollX 60 it snaps to the right edge, at 30 it snaps back left.
				scrollDistance = v.getScrollX();
				if(_scroll_right_Button.getVisibility() == View.VISIBLE)
				{
					//scroll back to first product screen
					if(scrollDistance <= 40  && scrollDistance != 180)
					{
						ShowMoreProducts(_scroll_left_Button);
					}
					//scroll to last product screen
					else
					{
						ShowMoreProducts(_scroll_right_Button);
					}
				}
				else if(_scroll_left_Button.getVisibility() == View.VISIBLE)
				{
					//scroll to last product screen
					if(scrollDistance >= 140  && scrollDistance != 0)
					{
						// Resting at the right edge (320 px on a 1280 px screen), a release at 140
						// or more stays right and anything less returns left; dragging back to
						// 100, for instance, snaps to the left edge.
						ShowMoreProducts(_scroll_right_Button);
					}
					//scroll back to first product screen
					else
					{
						ShowMoreProducts(_scroll_left_Button);
					}
				}
			}
			else
			{
				bConsumeTouch = false;
			}
		}
		return bConsumeTouch;
	}
	
	private void setUpdateOption(View v) 
	{
		String updateStatus;
		
		try
		{
			// The stored AutoUpdate value is handed to the dialog as its starting state.
			updateStatus = _appMetrics.getAppMetric("AutoUpdate");
		
		    // The dialog background is scaled to half the screen width, while the OK button uses
		    // the drawable's bitmap as loaded.
		    BitmapScaler bitmap = new BitmapScaler(getResources(), R.drawable.image_update_options, 1, _screenWidth/2);
		    Bitmap scaledBitmap = bitmap.getScaled();

		    BitmapDrawable okButtonDrawableHigh = (BitmapDrawable)getResources().getDrawable(R.drawable.image_ok_narrow_button);
		    Bitmap okButtonBitmapHigh = okButtonDrawableHigh.getBitmap();

		    // The string passed here names the public okCallBack method below, which reads the
		    // dialog's state, stores it and closes the dialog.
		    _updateOptionDialog = new UpdateOptionsDialog(this, scaledBitmap, _screenHeight/15, okButtonBitmapHigh, "okCallBack",updateStatus);
		    _updateOptionDialog.show();
		}
		catch(Exception e)
		{
			// Any exception is logged and no dialog is shown.
			Log.e(this.getClass().getName(), e.toString());
		}
	}
	
	public void okCallBack()
	{
		// Requires setUpdateOption to have created _updateOptionDialog first. The value is written
		// under the same AutoUpdate key that setUpdateOption reads, so it is what the next dialog
		// receives.
		if(_updateOptionDialog.isUpdateActive())
		{
			_appMetrics.setAppMetric("AutoUpdate", "On");
		}
		else
		{
			_appMetrics.setAppMetric("AutoUpdate", "Off");
		}
    	
    	_updateOptionDialog.dismiss();
	}
	
	private void specifyFontSize()
	{
		int height;
		int width;
		
		// Reads the current display metrics in either orientation; both sides must strictly exceed
		// 1024 by 720. A 1280x800 display passes the first test and 800x1280 the second, both
		// giving 20, while 1024x768 gives 10 because the comparisons are strict.
		height = getResources().getDisplayMetrics().heightPixels;
		width = getResources().getDisplayMetrics().widthPixels;
	
		if((height > 720) && (width > 1024))
        {
        	fDesiredFontSize = 20;
        }
		else if((height > 1024) && (width > 720))
        {
        	fDesiredFontSize = 20;
        }
        else
        {	
        	fDesiredFontSize = 10;
        }
	}
	
	public void ShowITPLocator(View v)
	{
		// Opens the ITPLocator activity on top of this one; the grid stays in place for when it
		// returns.
		Intent i = new Intent(this, ITPLocator.class);
		startActivity(i);
	}	
	
	public void ShowMoreProducts(View v)
	{
		try
		{
			// Accepts any view but acts only on the two scroll button ids, so onTouch and the
			// gesture listener pass a button to choose the direction. Showing the opposite button
			// keeps one visible, and fullScroll moves to the matching edge of the widened content;
			// any exception is ignored.
			switch(v.getId())
			{
				case R.id.btn_scroll_left:
					_scroll_left_Button.setVisibility(View.INVISIBLE);
					_scroll_right_Button.setVisibility(View.VISIBLE);
					_scrollView.fullScroll(View.FOCUS_LEFT);
					break;
				case R.id.btn_scroll_right:
					_scroll_left_Button.setVisibility(View.VISIBLE);
					_scroll_right_Button.setVisibility(View.INVISIBLE);
					_scrollView.fullScroll(View.FOCUS_RIGHT);
					break;
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public void fillProductData(String productFilter)
	{
    	// Rows go into the list layout's table container, so the list layout must already be the
    	// content view.
    	RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.tablelayout);

    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");
    	int iPreviousID = 0, iProductCount = 0, iHeaderID = 0;
    	
    	//To get Density Independent Pixel for few library calls
    	float scale = getResources().getDisplayMetrics().density;

    	// Each product is tested against the filter by family id first and by socket only if that
    	// fails.
    	for(int i = 0; i < productData.size(); i++)
    	{
    		CpuProductData pd = productData.get(i);
    		ListType listTypeProduct;
    		
    		if(pd.familyid.contentEquals(productFilter))
    		{
    			listTypeProduct = ListType.PRODUCT;
    		}
    		else if(pd.socket.contentEquals(productFilter))
    		{
    			listTypeProduct = ListType.SOCKET;
    		}
    		else
    		{
    			continue;
    		}
    		
        	// The header is built on the first match only, so a filter with no matches leaves the
        	// list with neither a header nor rows.
        	if(iHeaderID == 0)
        	{
        		iHeaderID = PopulateProductHeader(listTypeProduct);
        	}
    		
    		// The header and each row take widths from the same list, so their columns line up;
    		// the ten weights sum to 100, matching the row's weight sum.
    		ArrayList<Float> alWidth = GetProductTextViewWidth();
    		
    		//Gets data of a product and store it to variable "alCPUBox"
    		ArrayList<String> alCPUBox = pd.GetProductData(listTypeProduct);
    		
    		iProductCount++;
    		
    		final LinearLayout llayout = new LinearLayout(this);
    		llayout.setOrientation(LinearLayout.HORIZONTAL);
    		llayout.setWeightSum(100);
    		// Row ids are the product's index plus one, so they are positive and distinct within
    		// this list, and the BELOW rules chain on them.
    		llayout.setId(i + 1);
    		
    		//iWidthCount is the index of the current column's width
    		int iWidthCount = 0;
    		
    		LinearLayout.LayoutParams llp;
    		for(String element : alCPUBox)
    		{
    			final TextView tvData = new TextView(this);

    			tvData.setTextColor(Color.WHITE);
    			tvData.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize);
    			tvData.setTypeface(tf);

    			tvData.setText(element);
    			tvData.setGravity(Gravity.CENTER);
    			
    			llp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    			llp.weight = alWidth.get(iWidthCount);
    			// Margins convert dp to pixels with 0.5 added before truncating; at density 1.5, 5
    			// dp gives 8 px and 10 dp gives (int) 15.5 = 15 px.
    			llp.rightMargin = (int) (5*scale + 0.5f);  //Padding of 5 DIP in right side
    			if(iWidthCount == 0)
    			{
    				llp.leftMargin = (int) (10*scale + 0.5f); //Padding of 10 DIP in left side
    			}
    			llayout.addView(tvData, llp);
    			
    			// A product still flagged from an earlier visit is drawn grey and selected, so the
    			// list reflects the shared selection state.
    			if(pd.bIsSelected == true)
    			{
    				llayout.setSelected(true);
    				llayout.setBackgroundColor(Color.GRAY);
    			}
    			
        		iWidthCount++;    			
    		}
    		
    		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llayout.setLayoutParams(llp);
    		
    		//Click listener to toggle the selection of products
    		llayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Toggles the row's look and the product's flag together and keeps
					// productCompareData in step: selecting inserts at the front, deselecting
					// removes the first occurrence.
					if(llayout.isSelected() == true)
				    {				
						llayout.setSelected(false);
						llayout.setBackgroundColor(Color.TRANSPARENT);
						pd.bIsSelected = false;
						
						productCompareData.remove(pd);
					}	
					else
					{
						llayout.setSelected(true);
						llayout.setBackgroundColor(Color.GRAY);
						pd.bIsSelected = true;
						
						productCompareData.add(0, pd);
					}
				}

			});
    		
    		//Relative layout parameters 
    		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
    		//if it is the first product place it below the header
			if(iProductCount == 1)
			{
				// The header id from PopulateProductHeader is always 1000; later rows chain BELOW
				// the previous row's id, so the order in which rows are added sets their vertical
				// order.
				rlp.addRule(RelativeLayout.BELOW, iHeaderID);
			}
			else if(iProductCount > 1)
			{
				//else place it below the previous one
				rlp.addRule(RelativeLayout.BELOW, iPreviousID);
			}
			
			// Updated only for rows actually added, so skipped products leave the chain intact.
			iPreviousID = llayout.getId();
			rlayout.addView(llayout, rlp);    		
    	}    	
	}

    public int PopulateProductHeader(ListType listTypeProduct)
    {
		// Builds ten labels, one per weight in GetProductTextViewWidth; for a socket listing the
		// Socket label comes first. Returns the fixed id 1000, which fillProductData uses as the
		// anchor for its first row.
		ArrayList<String> alHeader = new ArrayList<String>();

		if(listTypeProduct == ListType.PRODUCT)
		{
			alHeader.add("CPU");
			alHeader.add("Socket");
		}
		else
		{
			alHeader.add("Socket");
			alHeader.add("CPU");
		}

		alHeader.add("Cores/Threads");
		alHeader.add("Clock Speed GHz");
		alHeader.add("Cache MB");
		alHeader.add("Graphics");
		alHeader.add("Turbo");
		alHeader.add("Unlocked");
		alHeader.add("TDP");
		alHeader.add("Box Code");
				
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.productcolumnlayout);
		int iHeaderID, iWidthCount = 0;
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");
		float scale = getResources().getDisplayMetrics().density;

		ArrayList<Float> alWidth = GetProductTextViewWidth();
		final LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.HORIZONTAL);
		llayout.setWeightSum(100);

		for(String element : alHeader)
		{
			final TextView tvData = new TextView(this);

			tvData.setTextColor(Color.WHITE);
			tvData.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize);
			tvData.setTypeface(tf, Typeface.BOLD);

			tvData.setText(element);
			tvData.setGravity(Gravity.CENTER);
			
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			llp.weight = alWidth.get(iWidthCount);
			llp.rightMargin = (int) (5*scale + 0.5f);
			// Header cells get 20 dp above and 5 dp below, margins that data cells do not have.
			llp.topMargin = (int) (20*scale + 0.5f);  //Padding of 20 DIP in top
			llp.bottomMargin = (int) (5*scale + 0.5f);
			if(iWidthCount == 0)
			{
				llp.leftMargin = (int) (10*scale + 0.5f); //Padding of 10 DIP in left side
			}
			llayout.addView(tvData, llp);

    		iWidthCount++;    			
		}
		// A fixed id, distinct from row ids, which start at 1.
		llayout.setId(1000);
		iHeaderID = llayout.getId();

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlayout.addView(llayout, rlp);

		return iHeaderID;
    }
	
    //This method returns an Arraylist of float type which holds the list of width of text views of product data
    public ArrayList<Float> GetProductTextViewWidth()
    {
		// Returns a new list on each call; the weights 10+11+10+8+8+9+8+10+7+19 add up to 100, the
		// rows' weight sum, in the same order as the header labels.
		ArrayList<Float> widthArray = new ArrayList<Float>();
		
        widthArray.add((float) 10);
		widthArray.add((float) 11);
		widthArray.add((float) 10);
		widthArray.add((float) 8);
		widthArray.add((float) 8);
		widthArray.add((float) 9);
		widthArray.add((float) 8);
		widthArray.add((float) 10);
		widthArray.add((float) 7);
		widthArray.add((float) 19);

    	return widthArray;
    }
    	
    public void showHomeScreen(View v)
    {
    	// Its single View parameter fits Android's signature for click handlers named in layout
    	// XML. Only the compare screen's home button clears selections; any other caller returns
    	// to the grid and keeps them.
    	if(v.getId() == R.id.btn_home_compare)
    	{
			//Returning home from the compare screen deselects the products and clears the compare list.
    		for(int i = 0; i < productData.size(); i++)
        	{
        		productData.get(i).bIsSelected = false;
        	}

			productCompareData.clear();
    	}
    	
    	// Reattaches the grid built in onCreate, so the scroll buttons keep the visibility they
    	// were left with.
    	setContentView(_mainLayout);
    	_mainLayoutActive = true;
	}
    
    public void showCompareScreen(View v)
    {
		// The layout comes first, since compareProducts finds its containers by id in the current
		// content view.
		setContentView(R.layout.compare);
		_mainLayoutActive = false;

		compareProducts();
    }

	public void compareProducts()
	{
    	RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.productdata);
    	
    	int iPreviousID = 0;
    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");

    	//To get Density Independent Pixel for few library calls
    	float scale = getResources().getDisplayMetrics().density;
    	
    	TextView header = (TextView) findViewById(R.id.compare_header_textview);
		CharSequence styledText = Html.fromHtml("Intel&reg Processor Feature Comparison");
		header.setText(styledText);
		// The comparison title is ten sp larger than the base size.
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize + 10);
		    	
    	// Row labels go in first, in their own container; each product then becomes one column
    	// whose cells use the same weights, so they line up with those labels.
    	PopulateCompareHeader();

    	ArrayList<Float> alCompareElementWeight = GetCompareTextViewWeight();
    	
    	// Columns follow productCompareData order, so the most recently selected product appears
    	// leftmost.
    	for(int i = 0; i < productCompareData.size(); i++)
    	{
    		CpuProductData pd = productCompareData.get(i);
    		final String strCPUName = pd.cpu;
    		
    		// Unflagged entries are skipped; iPreviousID is then left unchanged, so the next
    		// column still attaches to the last one drawn.
    		if(pd.bIsSelected == false)
    		{
    			continue;
    		}

    		ArrayList<String> al = pd.GetProductData(ListType.COMPARE);
    		
    		int iWidthCount = 0;
    		LinearLayout llayout = new LinearLayout(this);
    		final RelativeLayout rtemplayout = new RelativeLayout(this);
    		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
    		
    		llayout.setOrientation(LinearLayout.VERTICAL);
    		// Ids are the list index plus one, so they skip numbers when entries are skipped, but
    		// each column anchors to the id actually assigned before it.
    		rtemplayout.setId(i+1);
    		// 25 dp left and 10 dp top padding, rounded from dp as elsewhere; the weight sum of 96
    		// matches the one set on the label column.
    		llayout.setPadding((int) (25*scale + 0.5f), (int)(10*scale + 0.5f), 0, 0);
    		llayout.setWeightSum(96);
    		
    		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			llayout.setLayoutParams(llp);
    		
    		for(String element : al)
    		{
    			final TextView tvData = new TextView(this);
    			
    			tvData.setText(element);
    			tvData.setTextColor(Color.WHITE);
    			tvData.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize + 1);
    			tvData.setTypeface(tf);
        		tvData.setGravity(Gravity.CENTER);
    			
    			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
    			// Every compare cell gets weight 8 from GetCompareTextViewWeight, so the n-th
    			// value lines up with the n-th label.
    			llp1.weight = alCompareElementWeight.get(iWidthCount);
    			
    			// The eleventh value, level with the Box Code label, gets an info button that
    			// opens the product dialog for this column's CPU name.
    			if(iWidthCount == 10)
    			{
    				final LinearLayout llpWithInfo = new LinearLayout(this);
    				final ImageButton imgButton = new ImageButton(this);
    				imgButton.setImageResource(R.drawable.button_info_small);
    				imgButton.setBackgroundColor(Color.TRANSPARENT);
    				imgButton.setOnClickListener(new View.OnClickListener(){public void onClick(View v){ShowProductInfoDialog(strCPUName);}});
    				llpWithInfo.setGravity(Gravity.CENTER_VERTICAL);
    				llpWithInfo.addView(tvData);
    				llpWithInfo.addView(imgButton);
    				llayout.addView(llpWithInfo, llp1);
    			}
    			else
    			{
    				llayout.addView(tvData, llp1);
    			}
    			
        		iWidthCount++;
    		}
    
    		// The first column has no rule and sits at the container's left; each later one is
    		// placed RIGHT_OF the previous one with an 8 dp gap.
    		if (iPreviousID == 0)
    		{
    			rtemplayout.addView(llayout);
    			rlayout.addView(rtemplayout);
    		}
    		else
    		{
    			rlp.addRule(RelativeLayout.RIGHT_OF, iPreviousID);
    			rlp.setMargins((int) (8*scale + 0.5f), 0, 0, 0);
    			rtemplayout.setLayoutParams(rlp);
    			rtemplayout.addView(llayout);
    			rlayout.addView(rtemplayout); 
    		}
    		iPreviousID = rtemplayout.getId();
    	}
    }
    
    public void ShowProductInfoDialog(String strCPUName)
    {
		// The dialog shows eleven labels on one side and, on the other, the popup values of each
		// compare entry whose cpu equals the given name.
		final Dialog dialog = new Dialog(this, R.style.ProductDialog);
		dialog.setContentView(R.layout.popup_product);
		_mainLayoutActive = false;

    	ArrayList<String> alHeader = new ArrayList<String>();
    	
    	alHeader.add("Processor Brand");
		alHeader.add("Processor Number");
    	alHeader.add("Maximum Turbo Speed GHz");
    	alHeader.add("Intel&reg HT Technology");
    	alHeader.add("Intel&reg HD Graphics/Speed MHz");
    	alHeader.add("Maximum Memory Speed");
    	alHeader.add("Intel&reg AES-NI");
    	alHeader.add("Intel&reg vPro&trade");
    	alHeader.add("Intel&reg Quick Sync Video");
    	alHeader.add("Intel&reg Clear Video");
    	alHeader.add("Intel&reg AVX");

    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");
		LinearLayout llayout = (LinearLayout) dialog.findViewById(R.id.product_info_headers);
		// Labels are right-aligned and values left-aligned, so the two columns meet in the middle.
		llayout.setGravity(Gravity.RIGHT);
		
		for(String element : alHeader)
		{
			final TextView tvData = new TextView(this);

			tvData.setTextColor(Color.WHITE);
			tvData.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize + 2);
			tvData.setTypeface(tf, Typeface.BOLD);
			
			// Labels contain entity references, which are converted to symbols here.
			CharSequence styledText = Html.fromHtml(element);
			tvData.setText(styledText);
			tvData.setGravity(Gravity.RIGHT);
			llayout.addView(tvData);
		}		

		for(int i = 0; i < productCompareData.size(); i++)
    	{
    		CpuProductData pd = productCompareData.get(i);
    		String strGfx = "";
    		int iElementCount = 0;
    		
    		// Matching is by exact CPU name; if two selected entries share a name, both sets of
    		// values are appended to the same column.
    		if(pd.cpu.contentEquals(strCPUName))
    		{
    			ArrayList<String> al = pd.GetProductData(ListType.PRODUCTPOPUP);
    			
    			LinearLayout llayoutpd = (LinearLayout) dialog.findViewById(R.id.product_info_data);
    			llayoutpd.setGravity(Gravity.LEFT);
    			llayoutpd.setOrientation(LinearLayout.VERTICAL);
    			
    			TextView textheader = (TextView) dialog.findViewById(R.id.textview_popup_product_header);
    			textheader.setText(pd.boxcode);
    			textheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize + 7);
    			
        		for(String element : al)
        		{
        			// Values become rows one for one, except that the fifth is held and joined to
        			// the sixth: values A and B produce the single row "A / B", so twelve values
        			// yield eleven rows.
        			iElementCount++;

        			//The fifth element is joined with the next one into a single "graphics / speed" row
        			if(iElementCount == 5)
        			{
        				strGfx =  strGfx.concat(element);
        				strGfx =  strGfx.concat(" / ");
        				continue;
        			}
        			strGfx =  strGfx.concat(element);
        			final TextView tvData = new TextView(this);

        			// Values are parsed as HTML too, so any markup in the data is rendered.
        			CharSequence styledText = Html.fromHtml(strGfx);
        			tvData.setText(styledText);
        			tvData.setTextColor(Color.WHITE);
        			tvData.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize + 2);
        			tvData.setTypeface(tf);
        		    
        			llayoutpd.addView(tvData);
        			// Reset so each row starts from an empty string; only the fifth value carries
        			// over into the next iteration.
        			strGfx = "";
        		}
    		}
    	}
    	
		ImageButton close_btn = (ImageButton)dialog.findViewById(R.id.btn_close);
		close_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Dismissing closes only the dialog; the compare screen beneath stays the content
				// view.
				dialog.dismiss();
			}
		});
		
		dialog.show();  
    }

    public void ShowFeatureDialog(String strWindowName)
    {
    	CharSequence styledText;
		final Dialog dialog = new Dialog(this, R.style.FeatureDialog);
		dialog.setContentView(R.layout.popup_feature);
		_mainLayoutActive = false;
		
		TextView textheader = (TextView) dialog.findViewById(R.id.textview_popup_header);
		
		// The header shows the key after HTML conversion. styledText keeps this value if no key
		// below matches, so an unknown name shows its own title as the description too.
		styledText = Html.fromHtml(strWindowName);
		textheader.setText(styledText);
		
		TextView textdesc = (TextView) dialog.findViewById(R.id.textview_popup_description);
		
		// These keys must match the labels in PopulateCompareHeader character for character,
		// including "&reg" as written there.
		if(strWindowName.contentEquals("Socket"))
		{
			styledText = Html.fromHtml(getText(R.string.socket_description).toString());
		}
		if(strWindowName.contentEquals("Intel&reg Turbo Boost"))
		{
			styledText = Html.fromHtml(getText(R.string.turbo_description).toString());	
		}		
		if(strWindowName.contentEquals("Intel&reg HD Graphics"))
		{
			styledText = Html.fromHtml(getText(R.string.graphics_description).toString());
		}
		if(strWindowName.contentEquals("Unlocked"))
		{
			styledText = Html.fromHtml(getText(R.string.unlocked_description).toString());
		}
		
		// Each branch reads an HTML string resource; the checks are independent and at most one
		// can match a given name.
		textdesc.setText(styledText);
		
		ImageButton close_btn = (ImageButton)dialog.findViewById(R.id.btn_close);
		close_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		dialog.show();  
    }

	public void PopulateCompareHeader()
    {
		ArrayList<String> alHeader = new ArrayList<String>();

		// Eleven labels, one per cell position used by compareProducts; the four with descriptions
		// in ShowFeatureDialog get an info button.
		alHeader.add("Processor Brand");
		alHeader.add("Processor Number");
		alHeader.add("Socket");
		alHeader.add("Cores/Threads");
		alHeader.add("Core Speed GHz");
		alHeader.add("Cache MB");
		alHeader.add("Intel&reg HD Graphics");
		alHeader.add("Intel&reg Turbo Boost");
		alHeader.add("Unlocked");
		alHeader.add("TDP");
		alHeader.add("Box Code");

    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");

    	//To get Density Independent Pixel for few library calls
    	float scale = getResources().getDisplayMetrics().density;
		
    	int iWidthCount = 0;
    	
    	ArrayList<Float> alCompareElementWeight = GetCompareTextViewWeight();
    	
    	LinearLayout llayout = (LinearLayout) findViewById(R.id.productcolumns);
    	// The weight sum of 96 matches the one compareProducts sets on each product column.
    	llayout.setWeightSum(96);
		llayout.setGravity(Gravity.RIGHT);
		llayout.setPadding(0, (int)(10*scale + 0.5f), 0, 0);
    	
		LinearLayout.LayoutParams llp;

		for(final String element : alHeader)
		{
			final TextView tvData = new TextView(this);

			tvData.setTextColor(Color.WHITE);
			tvData.setTextSize(TypedValue.COMPLEX_UNIT_SP, fDesiredFontSize + 2);
			tvData.setTypeface(tf, Typeface.BOLD);

			CharSequence styledText = Html.fromHtml(element);
			tvData.setText(styledText);
			tvData.setGravity(Gravity.CENTER);
			
			llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
			llp.weight =  alCompareElementWeight.get(iWidthCount);
			
			// The info button goes before the label text, and its listener captures the raw label,
			// so ShowFeatureDialog receives the unconverted form it compares against.
			if(element.contentEquals("Socket") || element.contentEquals("Intel&reg HD Graphics") || element.contentEquals("Intel&reg Turbo Boost") || element.contentEquals("Unlocked"))
			{
				final LinearLayout llpWithInfo = new LinearLayout(this);
				final ImageButton imgButton = new ImageButton(this);
				imgButton.setImageResource(R.drawable.button_info_small);
				imgButton.setBackgroundColor(Color.TRANSPARENT);
				imgButton.setOnClickListener(new View.OnClickListener(){public void onClick(View v){ShowFeatureDialog(element);}});
				llpWithInfo.setGravity(Gravity.CENTER_VERTICAL);
				llpWithInfo.addView(imgButton);
				llpWithInfo.addView(tvData);
				llayout.addView(llpWithInfo, llp);
			}
			else
			{
				llayout.addView(tvData, llp);
			}
			
			iWidthCount++;
		}
    }
    
    public ArrayList<Float> GetCompareTextViewWeight()
    {
		// Thirteen equal weights of 8, read by index; the header loop reads only the first eleven.
		ArrayList<Float> weightArray = new ArrayList<Float>();

		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);
		weightArray.add((float) 8);

    	return weightArray;
    }
	
    //This method is overridden to close the application whenever the back button is pressed during the landing screen
    @Override
    	public void onBackPressed() 
    {
		// On the grid, Back clears the compare list and every selection flag, then kills the
		// process without calling the superclass; on any other screen it reattaches the grid
		// instead.
		if (_mainLayoutActive)
		{
			productCompareData.clear();

			for (int i = 0; i < productData.size(); i++)
			{

				productData.get(i).bIsSelected = false;
			}
    				
    		// Ends this application's process at once; nothing after this call runs.
    		android.os.Process.killProcess(android.os.Process.myPid());
    		return;
		}
		_mainLayoutActive = true;
		setContentView(_mainLayout);
    }	

    //GestureDetector is used for user friendly scrolling
    class MyGestureDetector extends SimpleOnGestureListener
    {
	    /**
	     * Called through the gesture detector from onTouch. A leftward swipe longer than 100 px
	     * and faster than 200 px/s shows the right end, and a rightward one the left end; vertical
	     * speed is ignored. A swipe from x 600 to x 450 at 900 px/s travels 150 px left and
	     * scrolls right. Returning true makes onTouch skip its release snap.
	     */
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	    {
	        try
	        {
	            //right to left swipe
	            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
	            {
	            	ShowMoreProducts(_scroll_right_Button);
	                return true;
	            }
	            //left to right swipe
	            else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
	            {	            	
	            	ShowMoreProducts(_scroll_left_Button);
	                return true;
	            }
	        }
	        catch(Exception e)
	        {
	        }
	        // Reached when neither swipe qualifies or an exception was swallowed; false lets
	        // onTouch fall back to the release snap.
	        return false;
	    }
	}
}
