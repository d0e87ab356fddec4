/*
 * Application object that scales every header, processor and socket image to the screen size once
 * per process. It keeps the resulting bitmaps in public fields so activities can draw them without
 * decoding resources again. It also holds state that activities share: the CPU product records
 * that loadXmlData fills through CpuXmlParser, the list of ITP entries in range that ITPDetails
 * reads directly by index, and a search flag. Android runs an Application's onCreate before it
 * creates any activity, so these fields are assigned before any activity reads them.
 */
package com.intel.cpudecoder;

import android.graphics.Bitmap;
import android.util.Log;

import com.intel.android.lib.BitmapScaler;
import com.intel.android.lib.CpuProductData;
import com.intel.android.lib.CpuXmlParser;
import com.intel.android.lib.ServerSideDataApplication;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;

public class CPUDecoderApplication extends ServerSideDataApplication{
		
	/**
	 * Shared product list. GetProductData hands out this same instance, so callers see the changes
	 * that later calls to loadXmlData make.
	 */
	ArrayList<CpuProductData> _productData = new ArrayList<CpuProductData>();
	public int _mainPageHeaderHeight;
	/**
	 * Each bitmap stays null if its own load throws, or if any load before it in onCreate throws,
	 * because all loads share one try block.
	 */
	public Bitmap options_Bitmap, 
	scroll_left_Bitmap, scroll_right_Bitmap, atom_Bitmap, celeron_Bitmap, pentium_Bitmap,
	core2quad_Bitmap, core2duo_Bitmap, corei7_neh_Bitmap, corei5_neh_Bitmap, corei3_neh_Bitmap,
	corei7_extreme_snb_Bitmap, corei7_snb_Bitmap, corei5_snb_Bitmap, corei3_snb_Bitmap, corei7_extreme_neh_Bitmap,
	lga2011_Bitmap,  lga1366_Bitmap,  lga1155_Bitmap,  lga1156_Bitmap,  lga775_Bitmap,
	bga_Bitmap, itplocator_Bitmap;
	/**
	 * Starts as false once onCreate has run.
	 */
	boolean bIsSearchActive;
	
	/**
	 * @return the bIsSearchActive
	 */
	protected boolean isbIsSearchActive() {
		return bIsSearchActive;	
	}

	/**
	 * @param bIsSearchActive the bIsSearchActive to set
	 */
	protected void setbIsSearchActive(boolean bIsSearchActive) {
		this.bIsSearchActive = bIsSearchActive;		
	}

	/**
	 * Constructing the application
	 */
	public CPUDecoderApplication(){
		// Website name (without http) and the name of the data file
		super("processordecoder", "data.xml");
	}
	
	@Override
	public void onCreate(){
		// The inherited _landscapeWidth and _landscapeHeight are read only after this call has
		// run.
		super.onCreate();
		// The below code is to load bitmaps from resources only once during the application execution
		// so that every activity does not have to load the resource to show images again and again
		try {		
			// Processor images are scaled against 18% of the landscape width, truncated by the int
			// cast, so a width of 800 gives (int)144.0 = 144. Header images use
			// _mainPageHeaderHeight, which is 12% of the landscape height, so a height of 480
			// gives (int)57.6 = 57.
			int cpuWidth = (int)(_landscapeWidth * 0.18);
			int socketWidth = (int)(_landscapeWidth * 0.18);
			// this is the default height of the main page header layouts
			_mainPageHeaderHeight = (int)(_landscapeHeight*0.12);
			/*****************************  Main page ******************************************************/
			BitmapScaler scalerOptions = new BitmapScaler (getResources(), R.drawable.image_options, 2, _mainPageHeaderHeight);
			options_Bitmap = scalerOptions.getScaled();
			
			BitmapScaler scalerScrollLeft = new BitmapScaler (getResources(), R.drawable.image_scroll_left, 2, _mainPageHeaderHeight);
			scroll_left_Bitmap = scalerScrollLeft.getScaled();
			
			BitmapScaler scalerScrollRight = new BitmapScaler (getResources(), R.drawable.image_scroll_right, 2, _mainPageHeaderHeight);
			scroll_right_Bitmap = scalerScrollRight.getScaled();

			// Note 80% for ITP locator
			BitmapScaler scalerItplocator = new BitmapScaler (getResources(), R.drawable.image_itplocator, 2, (int)(_mainPageHeaderHeight*0.8));
			// The ITP locator image uses 80% of the already truncated header height, so a header
			// of 57 gives (int)45.6 = 45.
			itplocator_Bitmap = scalerItplocator.getScaled();
			
			/******************************** processor page ************************************************/

			// corei7 extreme sandybridge
			BitmapScaler scalerCorei7ExtremeSnb = new BitmapScaler (getResources(), R.drawable.image_corei7_extreme_snb, 1, cpuWidth);
			// Each processor image is scaled against cpuWidth, with one scaler per drawable
			// resource, and the same pattern repeats for every family below.
			corei7_extreme_snb_Bitmap = scalerCorei7ExtremeSnb.getScaled();

			// corei7 sandybridge
			BitmapScaler scalerCorei7Snb = new BitmapScaler (getResources(), R.drawable.image_corei7_snb, 1, cpuWidth);
			corei7_snb_Bitmap = scalerCorei7Snb.getScaled();

			// corei5 sandybridge
			BitmapScaler scalerCorei5Snb = new BitmapScaler (getResources(), R.drawable.image_corei5_snb, 1, cpuWidth);
			corei5_snb_Bitmap = scalerCorei5Snb.getScaled();

			// corei3 sandybridge
			BitmapScaler scalerCorei3Snb = new BitmapScaler (getResources(), R.drawable.image_corei3_snb, 1, cpuWidth);
			corei3_snb_Bitmap = scalerCorei3Snb.getScaled();

			// corei7 extreme nehalem
			BitmapScaler scalerCorei7ExtremeNeh = new BitmapScaler (getResources() , R.drawable.image_corei7_extreme_neh, 1, cpuWidth);
			corei7_extreme_neh_Bitmap = scalerCorei7ExtremeNeh.getScaled();

			// corei7 nehalem
			BitmapScaler scalerCorei7Neh = new BitmapScaler (getResources(), R.drawable.image_corei7_neh, 1, cpuWidth);
			corei7_neh_Bitmap = scalerCorei7Neh.getScaled();

			// corei5 nehalem
			BitmapScaler scalerCorei5Neh = new BitmapScaler (getResources(), R.drawable.image_corei5_neh, 1, cpuWidth);
			corei5_neh_Bitmap = scalerCorei5Neh.getScaled();

			// corei3 nehalem
			BitmapScaler scalerCorei3Neh = new BitmapScaler (getResources(), R.drawable.image_corei3_neh, 1, cpuWidth);
			corei3_neh_Bitmap = scalerCorei3Neh.getScaled();

			// core2 quad
			BitmapScaler scalerCore2quad = new BitmapScaler (getResources(), R.drawable.image_core2quad, 1, cpuWidth);
			core2quad_Bitmap = scalerCore2quad.getScaled();

			// core2 duo
			BitmapScaler scalerCore2duo = new BitmapScaler (getResources(), R.drawable.image_core2duo, 1, cpuWidth);
			core2duo_Bitmap = scalerCore2duo.getScaled();

			// pentium
			BitmapScaler scalerPentium = new BitmapScaler (getResources(), R.drawable.image_pentium, 1, cpuWidth);
			pentium_Bitmap = scalerPentium.getScaled();
			
			// celeron
			BitmapScaler scalerCeleron = new BitmapScaler (getResources(), R.drawable.image_celeron, 1, cpuWidth);
			celeron_Bitmap = scalerCeleron.getScaled();
			
			// atom
			BitmapScaler scalerAtom = new BitmapScaler (getResources(), R.drawable.image_atom, 1, cpuWidth);
			atom_Bitmap = scalerAtom.getScaled();
			
			/******************************** motherboard page ************************************************/

			//lga2011_Bitmap
			BitmapScaler scalerLga2011 = new BitmapScaler (getResources(), R.drawable.image_lga2011, 1, socketWidth);
			// Socket images are scaled against socketWidth, which uses the same 18% factor as
			// cpuWidth.
			lga2011_Bitmap = scalerLga2011.getScaled();
			
			//lga1366_Bitmap
			BitmapScaler scalerLga1366 = new BitmapScaler (getResources(), R.drawable.image_lga1366, 1, socketWidth);
			lga1366_Bitmap = scalerLga1366.getScaled();
			
			//lga1155_Bitmap
			BitmapScaler scalerLga1155 = new BitmapScaler (getResources(), R.drawable.image_lga1155, 1, socketWidth);
			lga1155_Bitmap = scalerLga1155.getScaled();
			
			//lga1156_Bitmap
			BitmapScaler scalerLga1156 = new BitmapScaler (getResources(), R.drawable.image_lga1156, 1, socketWidth);
			lga1156_Bitmap = scalerLga1156.getScaled();
			
			//lga775_Bitmap
			BitmapScaler scalerLga775 = new BitmapScaler (getResources(), R.drawable.image_lga775, 1, socketWidth);
			lga775_Bitmap = scalerLga775.getScaled();
			
			//bga_Bitmap
			BitmapScaler scalerBga = new BitmapScaler (getResources(), R.drawable.image_bga, 1, socketWidth);
			bga_Bitmap = scalerBga.getScaled();
			
		} catch (Exception ex){
			// The exception is logged under the class name and its stack trace is printed. Loading
			// stops at the failing image, and startup continues to the ITP setup below.
			Log.e(getClass().getName(), ex.toString());
			ex.printStackTrace();
		}
		
		// ITP Locator
		listITPsInRange = new ArrayList<ITPLocator.ITPData>();
		// The ITP list and the search flag are set after the catch, so they are initialized even
		// when image loading failed.
		bIsSearchActive = false;
	}
	
	// ITP Locator----------------
	/**
	 * @return the listITPsInRange
	 */
	protected ArrayList<ITPLocator.ITPData> getListITPsInRange() {
		// Returns the live list. ITPDetails reads the field directly instead of calling this
		// getter, so a list installed through the setter is the one both see.
		return listITPsInRange;
	}

	/**
	 * @param listITPsInRange the listITPsInRange to set
	 */
	protected void setListITPsInRange(ArrayList<ITPLocator.ITPData> listITPsInRange) {
		this.listITPsInRange = listITPsInRange;
	}

	/**
	 * Package-private so that ITPDetails in the same package can read it. The "ITPIndex" extra
	 * that ITPDetails receives is used as an index into this list.
	 */
	ArrayList<ITPLocator.ITPData> listITPsInRange;
	//----------------------------
	
	public ArrayList<CpuProductData> GetProductData(){
		return _productData;
	}

	@Override
	public void loadXmlData(InputStream is, Reader reader, boolean bLatest){

		// With bLatest true the old records are cleared first, so the new parse replaces them.
		// Otherwise the parser receives the list with its earlier records still in it.
		if (bLatest == true){
			_productData.clear();
		}
		// The count returned by the parser is stored in the inherited _xmlRecordsFound.
		_xmlRecordsFound = CpuXmlParser.parse(_productData, is, reader, bLatest);
	}
}
