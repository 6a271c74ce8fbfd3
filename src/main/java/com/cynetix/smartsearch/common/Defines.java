/*
 * Constants shared across the app: the server endpoint, storage paths, build-mode and compression
 * selectors, broadcast action strings, GPS, search and radar limits, and camera preview sizes. It
 * also holds nested groups of int codes and the LocationMode enum. The only code that runs here is
 * the read of the server address property when the class loads. Primitive and String fields set
 * from literals are compile-time constants that Java inlines into the classes using them, so
 * changing one means rebuilding those classes too.
 */
package com.cynetix.smartsearch.common;

public class Defines {
	public static final int DEMO_B_KATEC_X = 483012;
	public static final int DEMO_B_KATEC_Y = 4423525;
	public static final double DEMO_LONGITUDE = -75.1989;    
	public static final double DEMO_LATITUDE = 39.9617;
	/////////Network Configuration////////
	public static final String SERVER_IP		=  System.getProperty("smartsearch.server.ip", "203.0.113.10");
	/**
	 * SERVER_IP is read once from the smartsearch.server.ip system property when Defines loads,
	 * falling back to the built-in default, so it is not inlined. SocketManager.getSocket connects
	 * to that host on this port.
	 */
	public static final int SERVER_PORT		= 4250;
	
	/////////Application Configuration////////
	public static final String APP_NAME 		= "smartsearch";
	/**
	 * A concatenation of constants is itself a constant; this evaluates to "/sdcard/smartsearch/",
	 * with a trailing slash for appending file names.
	 */
	public static final String APP_PATH 		= "/sdcard/" + APP_NAME + "/";
	public static final String APP_DB_NAME 		= "smartsearch";
	/**
	 * Spells out the package and database name literally, so it does not follow changes to
	 * PACKAGE_NAME or APP_DB_NAME.
	 */
	public static final String APP_DB_PATH 		= "/data/data/com.cynetix.smartsearch/databases/smartsearch";
	
	public static final int MODE_DEVELOPMENT	= 0;
	public static final int MODE_RELEASE		= 1;
	
	public static final int APP_MODE			= MODE_RELEASE;
	
	public static final int HEADER_SIZE			= 20;
	
	public static final int MODE_COMPRESS_NONE	= 0x0000;
    public static final int MODE_COMPRESS_V1	= 0x0001;
    public static final int MODE_COMPRESS_V2	= 0x0002;
    public static final int MODE_COMPRESS_NONE_CUT 	= 0x0003;
    public static final int MODE_COMPRESS_V1_CUT 	= 0x0004;
    public static final int MODE_COMPRESS_V2_CUT 	= 0x0005;
	
	/**
	 * Picks from the six codes above: 0 to 2 are the plain variants and 3 to 5 the matching _CUT
	 * ones, so each _CUT code equals its base plus 3.
	 */
	public static final int COMPRESS_MODE 		= MODE_COMPRESS_V2;
	public static final int MODE_FORCE_LANDSCAPE= 0;
	public static final int MODE_PORTRAIT		= 1;

    public static final String PACKAGE_SKT_MAR 	= "com.cynetix";	
    public static final String PACKAGE_NAME		= "com.cynetix.smartsearch";
    
    /**
     * Intent action strings; senders and receivers must use the same value, so refer to these
     * constants rather than retyping the strings.
     */
    public static final String BROARDCAST_LOADING 		= "com.cynetix.smartsearch.loding";
    public static final String BROARDCAST_LOCATION 		= "com.cynetix.smartsearch.location";
    public static final String BROARDCAST_THEMESET 		= "com.cynetix.smartsearch.themeset";
    public static final String BROARDCAST_PROGRESS 		= "com.cynetix.smartsearch.progress";
    public static final String BROARDCAST_PROGRESS_INIT = "com.cynetix.smartsearch.progressinit";
    public static final String BROARDCAST_SEARCH_COMPLETE = "com.cynetix.smartsearch.search_complete";
    public static final String BROARDCAST_GENERAL 		= "com.cynetix.smartsearch.general";
    
    public static final int MAX_GPS_TIME		= 400;

    public static final int LOCATION_MIN_DISTANCE 	= 5;
    public static final int LOCATION_MIN_TIME 		= 0;
    public static final int MAX_GPS_LOADING 		= 3;
    /////////UI Configuration////////
    public static final int DEF_SERVER_TIMEOUT = 5000;
    /**
     * Neither timeout here is the 10000 read timeout that SocketManager.getSocket sets on its
     * socket.
     */
    public static final int COMM_SERVER_TIMEOUT = 30000;    
    public static final int MAX_MENU_BUTTON		= 4;
    public static final int MAX_SEARCH_RANGE	= 50;	
    public static final int MIN_SEARCH_RANGE	= 5;
    public static final int ADD_BND_RANGE		= 5;
    public static final int MAX_BOOK	= 10;    
    public static final int MAX_MOVIE	= 10;    
    public static final int QUERY_DISTANCE = 3000;
   
    ////////////////////////////////
    //// AR View Configuration /////
    ////////////////////////////////
    public static final int AR_RADAR_X		= 5;
    public static final int AR_RADAR_Y		= 45;
    public static final int AR_RADAR_RADIUS	= 50;
    public static final int AR_RADAR_LINE	= 4;
    public static final int AR_RADAR_ANGLE	= 30;
    ////////////////////////////////
    
    public static final int VIEW_MODE			= MODE_FORCE_LANDSCAPE;
    
    public static final int MAX_THEME	= 6;
    
    //테마항목 리스트별 인덱스
    public static final class ThemeMode{
    	/**
    	 * Numbered 0 to 11 with no gaps, so each can index a 12-entry array directly.
    	 */
    	public static final int THEME_FOOD 			= 0;
    	public static final int THEME_COFFEE 		= 1;
    	public static final int THEME_MART 			= 2;
    	public static final int THEME_SHOPPING 		= 3;
    	public static final int THEME_REST			= 4;
    	public static final int THEME_ENTERTAINMENT	= 5;
    	public static final int THEME_GOVERMENT		= 6;
    	public static final int THEME_MEDICAL		= 7;
    	public static final int THEME_POLICE		= 8;
    	public static final int THEME_BANK			= 9;
    	public static final int THEME_TRANS			= 10;
    	public static final int THEME_COMM			= 11;
    }
    
    public static final class ViewMode {
    	/**
    	 * Configs.m_nViewMode starts at 0, which is VIEWMODE_AR.
    	 */
    	public static final int VIEWMODE_AR		= 0; 
    	public static final int VIEWMODE_BOOK	= 1;
    	public static final int VIEWMODE_CD		= 2;
    	public static final int VIEWMODE_MOVIE	= 3;
    	public static final int VIEWMODE_MYLIST	= 4;
    	public static final int VIEWMODE_QRCODE	= 5;
    	public static final int VIEWMODE_SETUP	= 6;
    	public static final int VIEWMODE_CLOSE	= 7;
    }

    public static final int MAX_VIDEO = 3;
    public static final int MAX_ITEM_COUNT = 3;
    
    public static final class ViewModeResult {
    	public static final int APP_CLOSE		= 0;
    }
    
    public static final class OptionMenu{
    	public static final String key = "OptionMenu";
    	public static final int DELETE 	= 1;
    	public static final int ABOUT 	= 2;
    }
    
    public static final class GpsAvaliable{
    	/**
    	 * GpsAvaliable codes run 0, 1, 2 from out of service to available.
    	 */
    	public static final int GPS_STATUS_OUTOF_SERVICE = 0x0000;
    	public static final int GPS_STATUS_UNAVALIABLE 	 = 0x0001;
    	public static final int GPS_STATUS_AVALIABLE 	 = 0x0002; 	
    }

    ////CameraSize////////
    public static final int PREVIEW_WIDTH				= 320;
    public static final int PREVIEW_HEIGHT			= 240;
    public static final int PREVIEW_HEIGHT_HALF		= 120;
    /**
     * (240 - 120) / 2 = 60 and 60 + 120 = 180, so START and END bound the middle 120-row band of
     * the 240-row preview.
     */
    public static final int PREVIEW_HEIGHT_HALF_START= 60;
    public static final int PREVIEW_HEIGHT_HALF_END	= 180;
    public static final int PREVIEW_Y_SIZE			= 76800;	// 320X240
    public static final int PREVIEW_Y_SIZE_HALF		= 38400;	// 320X120
    
    //위치확인 방법
    public enum LocationMode {
    	/**
    	 * Configs starts in LOCATION_MODE_NONE until SetLocationMode changes it.
    	 */
    	LOCATION_MODE_NONE, 
    	LOCATION_MODE_GPS, 
    	LOCATION_MODE_NETWORK, 
    	LOCATION_MODE_IMAGE, 
    }
    
    public static final class ProcessMode {
    	/**
    	 * Configs.m_nProcessMode starts at 0, which is PROCESS_IMAGE_STANBY.
    	 */
    	public static final int PROCESS_IMAGE_STANBY	= 0x000;
    	public static final int PROCESS_IMAGE_CAMREADY	= 0x001;
    	public static final int PROCESS_IMAGE_REG		= 0x002;
    	public static final int PROCESS_IMAGE_RESULT	= 0x003;
    }
    
    public static final class BroadCastMode {
    	public static final int BROARDCAST_LOCATION_CAHNGE	= 0x000;
    	public static final int BROARDCAST_LOCATION_STATUS	= 0x001;
    }
 }
