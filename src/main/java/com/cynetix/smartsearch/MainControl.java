/*
 * Keeps the main screen's status widgets and theme strip in step with the shared Configs
 * application object. The widgets are the GPS indicator, result count, view-mode and category
 * icons, processing status and a short-lived result text. The constructor looks up each widget in
 * the supplied root view, paints it from the current Configs values, then builds the theme strip
 * for the current view mode. InitTheme always rebuilds the strip through FreeTheme, so its three
 * parallel arrays stay the same length. In AR mode a theme tap stores the category in Configs,
 * switches the AR engine to sensor mode and broadcasts the change.
 */
package com.cynetix.smartsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynetix.arengine.AREngine;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.data.book.BookData;
import com.cynetix.smartsearch.data.movie.MovieData;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.ViewMap;

public class MainControl extends View {
	private Configs m_Configs;
	private Context m_Context;
	private LinearLayout m_Layout_Address;
	private ImageView m_Image_GPS;
	private TextView m_Text_Count;
	private ImageView m_Image_Mode;
	private ImageView m_Image_Category;
	private LinearLayout m_Layout_Image_Status;
	private ProgressBar m_Progress_Process;
	private TextView m_Text_Process;
	private TextView m_Text_Result;
	
	private LinearLayout[] m_Layout_Mode = new LinearLayout[4];
	private Button[] m_Btn_Mode = new Button[4];
	private TextView[] m_Text_Mode = new TextView[4];
	private Button m_Btn_Image_Mode;
	
	private Button m_Btn_Map;
	private LinearLayout m_Layout_Theme;
	private LinearLayout m_Layout_Theme_Item;
	/**
	 * Parallel arrays indexed by theme slot; InitTheme allocates them together and FreeTheme
	 * empties them together, so they are null before the first build and after release.
	 */
	private LinearLayout[] m_Layout_Theme_BG;
	private TextView[] m_Text_Theme;
	private CommonImageView[] m_Btn_Theme;	
	
	public MainControl(Context context, View view) {
		super(context);
		m_Context = context;
		// The application object must be a Configs instance, otherwise this cast throws
		// ClassCastException.
		m_Configs = (Configs) m_Context.getApplicationContext();
		
		m_Layout_Address = (LinearLayout) view.findViewById(R.id.Layout_Address);
		m_Image_GPS = (ImageView) view.findViewById(R.id.Image_GPS);
		// Each Set* call writes to a widget field, so it has to follow that widget's lookup.
		SetGPSMode(m_Configs.GetLocationMode());
		
		m_Text_Count = (TextView) view.findViewById(R.id.Text_Count);
				
		m_Image_Mode = (ImageView) view.findViewById(R.id.Image_Mode);
		SetImageMode(m_Configs.GetViewMode());
		
		m_Image_Category = (ImageView) view.findViewById(R.id.Image_Category);
		SetCategoryMode(m_Configs.GetCategoryMode());
		
		m_Layout_Image_Status = (LinearLayout) view.findViewById(R.id.Layout_Image_Status);
		// The status panel starts hidden; setARSensorMode hides it again when a theme is chosen.
		m_Layout_Image_Status.setVisibility(View.GONE);
		m_Progress_Process = (ProgressBar) view.findViewById(R.id.Progress_Process);
		m_Text_Process = (TextView) view.findViewById(R.id.Text_Process);
		// SetProcess also writes the mode back into Configs, so this stores the value it has just
		// read.
		SetProcess(m_Configs.GetProcessMode());
		m_Text_Result = (TextView) view.findViewById(R.id.Text_Result);
		
		m_Btn_Map = (Button) view.findViewById(R.id.Btn_Setup);
		m_Btn_Map.setOnClickListener(OnBtnMainMenuMap);
		
		m_Layout_Theme = (LinearLayout) view.findViewById(R.id.Layout_Menu_Theme);
		m_Layout_Theme.setVisibility(View.VISIBLE);
		
		m_Layout_Theme_Item = (LinearLayout) view.findViewById(R.id.Layout_Theme_Item);
		// InitTheme adds inflated items to m_Layout_Theme_Item, so that lookup must come first.
		InitTheme(m_Configs.GetViewMode());
	}
	
	/**
	 * Frees any previous items, then inflates one holder_theme_item per slot, fills its image and
	 * title, wires both to OnBtnTheme and appends it to the container. A mode with no count in
	 * getMaxTheme gives zero slots and an empty strip. The inflater cast requires m_Context to be
	 * an Activity.
	 */
	private void InitTheme(int nMode) {
		FreeTheme();
		final int nMax = getMaxTheme(nMode);
		m_Layout_Theme_BG = new LinearLayout[nMax];
		m_Text_Theme = new TextView[nMax];
		m_Btn_Theme = new CommonImageView[nMax];

		for (int i=0; i<nMax; i++) {
			View ThemeItemView = ((Activity)m_Context).getLayoutInflater().inflate(R.layout.holder_theme_item, null);
			m_Layout_Theme_BG[i] = (LinearLayout) ThemeItemView.findViewById(R.id.Layout_Theme_Item);
			m_Btn_Theme[i] = (CommonImageView) ThemeItemView.findViewById(R.id.Btn_Theme_Item);
			m_Text_Theme[i] = (TextView) ThemeItemView.findViewById(R.id.Text_Them_Item);

			switch (nMode) {
				case Defines.ViewMode.VIEWMODE_AR :
					// Only the slot matching the stored category gets the selected background;
					// resource 0 clears it on the others. Slot i indexes ThemeData, whose arrays
					// hold six entries.
					if (i == m_Configs.GetCategoryMode()) {
						m_Layout_Theme_BG[i].setBackgroundResource(R.drawable.select_bg);
					} else {
						m_Layout_Theme_BG[i].setBackgroundResource(0);
					}
					m_Btn_Theme[i].setImage(ThemeData.image[i]);
					m_Text_Theme[i].setText(ThemeData.title[i]);
					break;
					
				case Defines.ViewMode.VIEWMODE_BOOK :
					// Slots take entries by position from the Configs lists, so a list shorter
					// than the slot count makes get throw IndexOutOfBoundsException.
					// SetCategoryMode(-1) clears the category icon; repeating it per slot gives
					// the same result.
					BookData bookdata = m_Configs.m_BookList.get(i);
					SetCategoryMode(-1);
					m_Btn_Theme[i].setImageURL(bookdata.strImageUrl);
					m_Text_Theme[i].setText(bookdata.strTitle);
					break;
					
				case Defines.ViewMode.VIEWMODE_MOVIE :
					MovieData moviedata = m_Configs.m_MovieList.get(i);
					SetCategoryMode(-1);
					m_Btn_Theme[i].setImageURL(moviedata.strImageUrl);
					m_Text_Theme[i].setText(moviedata.strTitle);
					break;
			}
			
			// Image and title share one listener; OnBtnTheme finds the slot by comparing the
			// clicked view with both arrays.
			m_Btn_Theme[i].setOnClickListener(OnBtnTheme);
			m_Text_Theme[i].setOnClickListener(OnBtnTheme);
			m_Layout_Theme_Item.addView(ThemeItemView);
		}
	}
	
	/**
	 * Does nothing when no strip exists, because both checks see null. Each CommonImageView gets
	 * onDestroy before its reference is dropped.
	 */
	private void FreeTheme() {
		if (m_Layout_Theme_Item != null) {
			m_Layout_Theme_Item.removeAllViews();
		}
		
		if (m_Layout_Theme_BG != null) {
			final int nLen = m_Layout_Theme_BG.length;
			for (int i=0; i<nLen; i++) {
				m_Text_Theme[i] = null;
				m_Btn_Theme[i].onDestroy();
				m_Btn_Theme[i] = null;
				m_Layout_Theme_BG[i] = null;
			}
			
			m_Layout_Theme_BG = null;
			m_Text_Theme = null;
			m_Btn_Theme = null;
		}
	}
	
	/**
	 * Any other mode, such as VIEWMODE_CD, gives 0 slots.
	 */
	private int getMaxTheme(int nMode) {
		int nMax = 0;
		
		switch (nMode) {
			case Defines.ViewMode.VIEWMODE_AR:
				nMax = Defines.MAX_THEME;
				break;
			case Defines.ViewMode.VIEWMODE_BOOK:
				nMax = Defines.MAX_BOOK;
				break;
			case Defines.ViewMode.VIEWMODE_MOVIE :
				nMax = Defines.MAX_MOVIE;
				break;
		}
		
		return nMax;
	}
	
	/**
	 * Opens ViewMap in AR mode with no item index (-1), the current category code and the current
	 * position from Configs.
	 */
	View.OnClickListener OnBtnMainMenuMap = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(m_Context, ViewMap.class);
			intent.putExtra("MODE", Defines.ViewMode.VIEWMODE_AR);
			intent.putExtra("INDEX", -1);
			intent.putExtra("CODE", m_Configs.GetCategoryMode());
			Configs.PosInfo posCur = m_Configs.GetCurrentPos();
			intent.putExtra("POSX", posCur.nPosX);
			intent.putExtra("POSY", posCur.nPosY);
			m_Context.startActivity(intent);
		
		}
	};	
	
	
	
	View.OnClickListener OnBtnMainMenuQRCode = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	
	View.OnClickListener OnBtnMainMenuMyList = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	
	/**
	 * Sends the same extras as OnBtnMainMenuMap.
	 */
	View.OnClickListener OnBtnMainMenuSetup = new View.OnClickListener() {
		public void onClick(View v) {
				Intent intent = new Intent(m_Context, ViewMap.class);
				intent.putExtra("MODE", Defines.ViewMode.VIEWMODE_AR);
				intent.putExtra("INDEX", -1);
				intent.putExtra("CODE", m_Configs.GetCategoryMode());
				Configs.PosInfo posCur = m_Configs.GetCurrentPos();
				intent.putExtra("POSX", posCur.nPosX);
				intent.putExtra("POSY", posCur.nPosY);
				m_Context.startActivity(intent);				
		}
	};	
	
	View.OnClickListener OnBtnImageMode = new View.OnClickListener() {
		public void onClick(View v) {
			switch (m_Configs.GetViewMode()) {
				default :
					break;
			}
		}
	};

	View.OnClickListener OnBtnMenu = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	/**
	 * The loop bound comes from the current mode, so the arrays must have been built for that same
	 * mode. Example with six AR slots and a tap on slot 2's title: slots 0, 1, 3, 4 and 5 lose
	 * their background, category 2 is saved, setARSensorMode highlights slot 2, and the broadcast
	 * is sent.
	 */
	View.OnClickListener OnBtnTheme = new View.OnClickListener() {
		public void onClick(View v) {
			for (int i=0; i<getMaxTheme(m_Configs.GetViewMode()); i++) {
				if(m_Btn_Theme[i].equals(v) || m_Text_Theme[i].equals(v)) {
					switch (m_Configs.GetViewMode()) {
						case Defines.ViewMode.VIEWMODE_AR :
							m_Configs.SetCategoryMode(i);
							setARSensorMode(i);
							
							Intent intent = new Intent(Defines.BROARDCAST_THEMESET);
							m_Context.sendBroadcast(intent);
							break;
					}
				} else {
					m_Layout_Theme_BG[i].setBackgroundResource(0);
				}
			}
		}
	};
	
	/**
	 * Hides the status panel, shows the count, sets the category icon, clears the AR engine and
	 * puts it in sensor mode, then highlights the slot. m_Context must be a SmartSearchAR, and
	 * index must lie inside the built theme arrays.
	 */
	public void setARSensorMode(int index) {
		m_Layout_Image_Status.setVisibility(View.GONE);
		m_Text_Count.setVisibility(View.VISIBLE);
		
		SetCategoryMode(index);
		
			((SmartSearchAR)m_Context).ARClear();
			((SmartSearchAR)m_Context).ARModeSet(AREngine.AR_MODE_SENSOR);
			m_Layout_Theme_BG[index].setBackgroundResource(R.drawable.select_bg);
	}
	
	public void SetSearchCount(int count) {
		// For example, a count of 12 displays "Result :12".
		m_Text_Count.setText("Result :" + count);
	}
	
	/**
	 * Any value other than IMAGE or GPS, including null, shows the gps_not icon.
	 */
	public void SetGPSMode(Defines.LocationMode mode) {
		if (mode == Defines.LocationMode.LOCATION_MODE_IMAGE) {
			m_Image_GPS.setImageResource(R.drawable.gps_net);
		}
		else if(mode == Defines.LocationMode.LOCATION_MODE_GPS) {
			m_Image_GPS.setImageResource(R.drawable.gps_sat);  
		}
		else {
			m_Image_GPS.setImageResource(R.drawable.gps_not);  
		}
	}
	
	public void SetImageMode(int mode) {
		if (mode == Defines.ViewMode.VIEWMODE_AR) {
			m_Image_Mode.setImageResource(R.drawable.menu_street_on);
		}
		else if(mode == Defines.ViewMode.VIEWMODE_BOOK) {
			m_Image_Mode.setImageResource(R.drawable.menu_book_on);  
		}
		else if(mode == Defines.ViewMode.VIEWMODE_CD) {
			m_Image_Mode.setImageResource(R.drawable.menu_album_on);  
		}
		else if(mode == Defines.ViewMode.VIEWMODE_MOVIE) {
			m_Image_Mode.setImageResource(R.drawable.menu_movie_on);  
		}
		else {
			// Unrecognised modes clear the icon.
			m_Image_Mode.setImageBitmap(null);
		}
	}
	
	/**
	 * -1 clears the icon, 99 shows the generic category button, and any other value indexes
	 * ThemeData.image, so it has to be 0 to 5.
	 */
	public void SetCategoryMode(int mode) {
		if (mode == -1) {
			m_Image_Category.setImageBitmap(null);
		}
		else if(mode == 99) {
			m_Image_Category.setImageResource(R.drawable.btn_smartarcategory_on);
		}
		else {
			m_Image_Category.setImageResource(ThemeData.image[mode]);
		}
	}
	
	public void SetProcess(int nProcess) {
		// The mode is saved before the switch, so an unknown value is still stored but leaves the
		// progress bar and label unchanged.
		m_Configs.SetProcessMode(nProcess);
		switch (nProcess) {
			case Defines.ProcessMode.PROCESS_IMAGE_STANBY:
				m_Progress_Process.setVisibility(View.GONE);
				m_Text_Process.setText("대기중");
				break;
			case Defines.ProcessMode.PROCESS_IMAGE_CAMREADY:
				m_Progress_Process.setVisibility(View.VISIBLE);
				m_Text_Process.setText("카메라 준비중");
				break;
			case Defines.ProcessMode.PROCESS_IMAGE_REG:
				m_Progress_Process.setVisibility(View.VISIBLE);
				m_Text_Process.setText("인식중");
				break;
			case Defines.ProcessMode.PROCESS_IMAGE_RESULT:
				m_Progress_Process.setVisibility(View.GONE);
				m_Text_Process.setText("인식완료");
				break;
			default:
				break;
		}
	}
	
	public void SetReult(String txt) {
		if (m_Text_Result != null) {
			m_Text_Result.setVisibility(View.VISIBLE);
			m_Text_Result.setText(txt);
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one. Each call posts its own hide after 1000 ms; a call 600 ms after
			// another has its text hidden by the first timer after only 400 ms.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (m_Text_Result != null) {
						m_Text_Result.setVisibility(View.GONE);
					}
				}
			}, 1000);
		}
	}
	
	/**
	 * FreeTheme runs before m_Layout_Theme_Item is nulled, so the items are removed from the
	 * container first. Methods that use the nulled fields cannot be called after this.
	 */
	public void Release() {
		m_Image_GPS.setImageBitmap(null);
		m_Image_GPS = null;
		m_Layout_Address = null;
		m_Text_Count = null;
		for (int i=0; i<m_Btn_Mode.length; i++) {
			m_Btn_Mode[i] = null;
		}
		m_Btn_Mode = null;
		m_Layout_Theme = null;
		
		FreeTheme();
		
		m_Layout_Theme_Item = null;
		m_Context = null;
		m_Configs = null;
	}
	
	/**
	 * Six AR theme icons and title string resources, indexed by theme slot and category number.
	 */
	private static final class ThemeData {
		public static final int[] image = {R.drawable.icon_ar_00, R.drawable.icon_ar_01,
										   R.drawable.icon_ar_02, R.drawable.icon_ar_03,
										   R.drawable.icon_ar_04, R.drawable.icon_ar_05};
		
		public static final int[] title = {	R.string.theme00, R.string.theme01, 
											R.string.theme02, R.string.theme03, 
											R.string.theme04, R.string.theme05};
	}
}
