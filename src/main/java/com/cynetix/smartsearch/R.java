package com.cynetix.smartsearch;

public final class R {
    public static final class attr {
    }
    public static final class color {

        /** 반투명 화면 **/
        public static final int color_translucent=0x7f060000;

        /** 배경 투명 **/
        public static final int color_transparent=0x7f060001;

    	/** 전체 리스트 **/
    	public static final int color01=0x7f060002;
        /** 텍스트 **/
    	public static final int color02=0x7f060003;
        /** 사용자 정보 **/
    	public static final int color03=0x7f060004;
    	/** URL상세주소 **/
    	public static final int color04=0x7f060005;

    	public static final int color05=0x7f060006;
    	/** 사용자 정보 **/
    	public static final int color06=0x7f060007;
    	/** 메뉴 선택 **/
    	public static final int color07=0x7f060008;

    	public static final int color08=0x7f060009;
        /** 상세 내용 **/
    	public static final int color09=0x7f06000a;
    	/** 상세내용 정보 제목 **/
    	public static final int color10=0x7f06000b;
        /** 상세내용 정보 상세 **/
    	public static final int color11=0x7f06000c;

        /** 탭 글씨 색깔 **/
    	public static final int color12=0x7f06000d;

    	public static final int color13=0x7f06000e;
    	/** 지도 주소 색상 **/
    	public static final int color14=0x7f06000f;
        /** 지도 전화번호 색상 **/
    	public static final int color15=0x7f060010;
    	public static final int color16=0x7f060011;

        /** 화면 name, 가격 **/
    	public static final int color17=0x7f060012;
        /** 화면 출처 및 가격 **/
        public static final int color18=0x7f060013;

    	/** 리스트 type **/
        public static final int color19=0x7f060014;

    	public static final int color20=0x7f060015;
    	public static final int color21=0x7f060016;
    	public static final int color22=0x7f060017;

        /** 그림 background **/
        public static final int color23=0x7f060018;

    	/** 공유하기 자바파일 **/
        public static final int color24=0x7f060019;
        public static final int color25=0x7f06001a;

    	/** 브라우저 현재주소 **/
        public static final int color26=0x7f06001b;

        /** 타입폰트칼라 **/
        public static final int color27=0x7f06001c;

        public static final int contents_text=0x7f06001d;
        public static final int encode_view=0x7f06001e;
        public static final int help_button_view=0x7f06001f;
        public static final int help_view=0x7f060020;
        public static final int possible_result_points=0x7f060021;
        public static final int result_image_border=0x7f060022;
        public static final int result_minor_text=0x7f060023;
        public static final int result_points=0x7f060024;
        public static final int result_text=0x7f060025;
        public static final int result_view=0x7f060026;
        public static final int sbc_header_text=0x7f060027;
        public static final int sbc_header_view=0x7f060028;
        public static final int sbc_layout_view=0x7f06002a;
        public static final int sbc_list_item=0x7f060029;
        public static final int sbc_page_number_text=0x7f06002b;
        public static final int sbc_snippet_text=0x7f06002c;
        public static final int share_text=0x7f06002d;
        public static final int share_view=0x7f06002e;
        public static final int status_text=0x7f060030;
        public static final int status_view=0x7f06002f;
        public static final int transparent=0x7f060031;
        public static final int viewfinder_frame=0x7f060032;
        public static final int viewfinder_laser=0x7f060033;
        public static final int viewfinder_mask=0x7f060034;

    }
    public static final class drawable {

    	/** 아이콘 **/
    	public static final int a=0x7f020000;
    	/** 상단 L바 **/
    	public static final int app_top_bar=0x7f020001;
    	/** AR Start 화면 **/
        public static final int ar1dep_bg=0x7f020002;
        /** AR My Page 이동 **/
        public static final int ar1dep_mymenu_off=0x7f020003;
        public static final int ar1dep_mymenu_on=0x7f020004;
        /** AR Setting 이동 **/
        public static final int ar1dep_setup_off=0x7f020005;
        public static final int ar1dep_setup_on=0x7f020006;
        /** AR Main Frame 하단 Indicator 화면 **/
        public static final int ar2dep_bg=0x7f020007;
        /** AR 하단 bar 화면 **/
        public static final int arbt_view_bg=0x7f020008;

        /** Plus1_Movie **/
        public static final int bg_movie=0x7f02000d;
        /** Location / Street **/
        public static final int bg_album=0x7f020009;
        /** Plus1_Book **/
       	public static final int bg_book=0x7f02000a;
        public static final int bg_content=0x7f02000b;
        public static final int bg_detail=0x7f02000c;
        /** Location / Street / Plus1_Book **/
        public static final int bg_title=0x7f02000e;

        /** Location / Street **/
    	public static final int book_1km_off=0x7f02000f;
    	public static final int book_1km_on=0x7f020010;


    	/** Plus1_Book **/
    	public static final int book_writer_off=0x7f020011;
        public static final int book_writer_on=0x7f020012;

        /** 위 아래 버튼2 **/
    	public static final int bt_down=0x7f020013;
    	public static final int bt_up=0x7f020014;
        /** Plus1 등록 화면 ALBUM **/
        public static final int btn_albumcategory_off=0x7f020015;
        public static final int btn_albumcategory_on=0x7f020016;
        /** Plus1 등록 화면 BOOK **/
        public static final int btn_bookcategory_off=0x7f020017;
        public static final int btn_bookcategory_on=0x7f020018;
        /** Plus1 등록 화면 MOVIE **/
        public static final int btn_moviecategory_off=0x7f020019;
        public static final int btn_moviecategory_on=0x7f02001a;
        /** Plus1 등록 화면 TOWN **/
        public static final int btn_smartarcategory_off=0x7f02001b;
        public static final int btn_smartarcategory_on=0x7f02001c;
        public static final int gps_net=0x7f02001d;
        public static final int gps_not=0x7f02001e;

        public static final int gps_sat=0x7f02001f;

        public static final int icon=0x7f020020;

        /** Pin  icon 모음 **/
        public static final int icon_ar_00=0x7f020021;
        public static final int icon_ar_01=0x7f020022;
        public static final int icon_ar_02=0x7f020023;
    	public static final int icon_ar_03=0x7f020024;
        public static final int icon_ar_04=0x7f020025;
        public static final int icon_ar_05=0x7f020026;
        public static final int icon_ar_06=0x7f020027;
        public static final int icon_ar_07=0x7f020028;
        public static final int icon_ar_08=0x7f020029;
        public static final int icon_ar_09=0x7f02002a;
        public static final int icon_ar_10=0x7f02002b;
        public static final int icon_ar_11=0x7f02002c;

        /** Start Item Icon **/
        public static final int intro_img=0x7f02002d;
        public static final int launcher_icon=0x7f02002e;
        /** BookDetail DESC Bar **/
        public static final int list_bar=0x7f02002f;
    	public static final int list_go_off=0x7f020030;
    	public static final int list_go_on=0x7f020031;
    	public static final int list_leftarrow_off=0x7f020032;
    	public static final int list_leftarrow_on=0x7f020033;
    	public static final int list_line=0x7f020034;
    	public static final int list_price_off=0x7f020035;
    	public static final int list_price_on=0x7f020036;
    	public static final int list_rightarrow_off=0x7f020037;
    	public static final int list_rightarrow_on=0x7f020038;
       	/** Start 전체 화면 **/
        public static final int main_bg=0x7f020039;
        /** Main 화면 Icon Intelligent Visual Search ON/OFF **/
        public static final int main_menu_01_off=0x7f02003a;
        public static final int main_menu_01_on=0x7f02003b;
        /** Main 화면 Icon AR Location Search ON/OFF **/
        public static final int main_menu_02_off=0x7f02003c;
        public static final int main_menu_02_on=0x7f02003d;
    	/** Main 화면 Icon Intelligent Book Search ON/OFF **/
        public static final int main_menu_03_off=0x7f02003e;
        public static final int main_menu_03_on=0x7f02003f;
        /** Main 화면 Icon Intelligent Movie Search ON/OFF **/
        public static final int main_menu_04_off=0x7f020040;
        public static final int main_menu_04_on=0x7f020041;
        /** Main 화면 Icon Intelligent Music Search ON/OFF **/
        public static final int main_menu_05_off=0x7f020042;
        public static final int main_menu_05_on=0x7f020043;
        /** Main 화면 Logo **/
        public static final int main_menu_06_off=0x7f020044;
        public static final int main_menu_06_on=0x7f020045;
        public static final int mapmode_laca_my=0x7f020046;
    	/** AR 지도 ZoomIn **/
        public static final int mapmode_zoom_in_n=0x7f020047;
        public static final int mapmode_zoom_in_p=0x7f020048;
        /** AR 지도 ZoomOut **/
        public static final int mapmode_zoom_out_n=0x7f020049;
        public static final int mapmode_zoom_out_p=0x7f02004a;
        /** 하단바 Button **/
        public static final int memo_bt01_off=0x7f02004b;
        public static final int memo_bt01_on=0x7f02004c;
        public static final int memo_bt02_off=0x7f02004d;
        public static final int memo_bt02_on=0x7f02004e;
        public static final int memo_bt05_off=0x7f02004f;
        public static final int memo_bt05_on=0x7f020050;
        /** Plus1 등록 화면 ICON**/
        public static final int menu_album_off=0x7f020051;
        public static final int menu_album_on=0x7f020052;
        /** p02_book_pad_iphone */
        public static final int menu_book_off=0x7f020053;
        public static final int menu_book_on=0x7f020054;
        /** menu_movie_pad_iphone **/
        public static final int menu_movie_off=0x7f020055;
        public static final int menu_movie_on=0x7f020056;
        /** Plus1 등록 QR코드 복수용**/
        public static final int menu_qrcode_off=0x7f020057;
        public static final int menu_qrcode_on=0x7f020058;
        /** Plus1 등록 Street 등록**/
        public static final int menu_street_off=0x7f020059;
        public static final int menu_street_on=0x7f02005a;
    	/** Location / Street **/
        public static final int movie_1km_off=0x7f02005b;
    	public static final int movie_1km_on=0x7f02005c;


    	/** Plus1_Movie **/
    	public static final int movie_genre_off=0x7f02005d;
    	public static final int movie_genre_on=0x7f02005e;


    	/** Plus1_Movie **/
    	public static final int movie_producer_off=0x7f02005f;
    	public static final int movie_producer_on=0x7f020060;

    	/** No Img 이미지 없음용 **/
    	public static final int no_img=0x7f020061;
    	public static final int no_photo=0x7f020062;

    	/** AR 지도 팦업창 **/
    	public static final int peoplemap_popup_bg=0x7f020063;
    	/** AR 지도 POI 아이콘**/
    	public static final int poi_c_01_off=0x7f020064;
    	public static final int poi_c_02_off=0x7f020065;
    	public static final int poi_c_03_off=0x7f020066;
    	public static final int poi_d_off=0x7f020067;
    	public static final int poi_x_off=0x7f020068;
    	public static final int progressbar=0x7f020069;
    	/** 스마트 통합 검색 1km 사용 **/
        public static final int search_1km_off=0x7f02006a;
        public static final int search_1km_on=0x7f02006b;
        public static final int search_daum2_off=0x7f02006c;
        public static final int search_daum2_on=0x7f02006d;
        /** 스마트 통합 검색 통합 **/
        public static final int search_daum_off=0x7f02006e;
        public static final int search_daum_on=0x7f02006f;
        public static final int search_naver2_off=0x7f020070;
        public static final int search_naver2_on=0x7f020071;
        /** 스마트 통합 검색 네이버 **/
        public static final int search_naver_off=0x7f020072;
        public static final int search_naver_on=0x7f020073;
        /** 스마트 통합 검색 전문가 리뷰 **/
        public static final int search_review2_off=0x7f020074;
        public static final int search_review2_on=0x7f020075;
        /** 스마트 통합 검색 리뷰 **/
        public static final int search_review_off=0x7f020076;
        public static final int search_review_on=0x7f020077;
        /** Location / Street / Plus1_Book Select bar  **/
        public static final int select_bg=0x7f020078;
        /** QR코드 공유용  **/
        public static final int share_via_barcode=0x7f020079;
        /** Visual Search 로고  **/
        public static final int shopper_icon=0x7f02007a;
        /** Plus1 TAB  */
        public static final int tab_mylist_album_off=0x7f02007b;
        public static final int tab_mylist_album_on=0x7f02007c;
        public static final int tab_mylist_all_off=0x7f02007d;
        public static final int tab_mylist_all_on=0x7f02007e;
        public static final int tab_mylist_book_off=0x7f02007f;
        public static final int tab_mylist_book_on=0x7f020080;
        public static final int tab_mylist_movie_off=0x7f020081;
        public static final int tab_mylist_movie_on=0x7f020082;
        public static final int tab_mylist_street_off=0x7f020083;
        public static final int tab_mylist_street_on=0x7f020084;
        public static final int textfield_default=0x7f020085;
        public static final int title=0x7f020086;
        /** 상세내용 **/
        public static final int title_text=0x7f020087;
    }
    public static final class id {
        public static final int Btn_01=0x7f070021;
        public static final int Btn_02=0x7f070022;
        public static final int Btn_03=0x7f070023;
        /** 1Km명소 화면 선택 버튼 **/
        public static final int Btn_1Km=0x7f070074;
        public static final int Btn_AR=0x7f07004e;
        /** 상세 화면 Back Button **/
        public static final int Btn_Back=0x7f070083;
        /** 서점 조회 **/
        public static final int Btn_BookStore=0x7f070065;
        public static final int Btn_Close=0x7f070029;
        /** Plus1_Book 최저가 가격비교 버튼 **/
        public static final int Btn_Compare=0x7f070060;
        public static final int Btn_Daum=0x7f070063;
        public static final int Btn_Detail=0x7f070036;
        public static final int Btn_Director=0x7f07006e;
        public static final int Btn_Map=0x7f070073;
        public static final int Btn_MyList=0x7f070050;
        public static final int Btn_Naver=0x7f070062;
        public static final int Btn_QRCode=0x7f07004f;
        public static final int Btn_Review=0x7f070064;
        /** 테마 설정 화살표 **/
        public static final int Btn_Setup=0x7f07004a;
        public static final int Btn_Tel=0x7f070072;
        public static final int Btn_Theater=0x7f07006f;
        public static final int Btn_Theme_Item=0x7f07003e;
        public static final int Btn_Writer=0x7f070066;
        public static final int Image=0x7f07001e;
        public static final int Image_Book=0x7f070032;
        public static final int Image_Category=0x7f070041;
    	public static final int Image_Focus=0x7f07004b;
        /** 상세 화면 GPS 정보 **/
        public static final int Image_GPS=0x7f070047;
        public static final int Image_Item=0x7f070025;
        /** 상세 화면 선 **/
        public static final int Image_Line=0x7f070038;
        /** 목록 Site Logo **/
        public static final int Image_Logo=0x7f070037;
        public static final int Image_Mode=0x7f070040;
        public static final int Image_Movie=0x7f070039;
        public static final int Image_POI=0x7f07002b;
        public static final int Image_Video1=0x7f070068;
        public static final int Image_Video2=0x7f07006a;
        public static final int Image_Video3=0x7f07006c;
    	public static final int Image_Weather=0x7f070075;
        public static final int Layout_Address=0x7f070042;
        public static final int Layout_Image_Status=0x7f070043;
        public static final int Layout_Loading=0x7f07007b;
        /** 테마 설정 [사용자 모드] **/
        public static final int Layout_Menu_Theme=0x7f070049;
        public static final int Layout_Theme_Item=0x7f07003d;
        public static final int List_Item=0x7f07007a;
        /** 좌표 목록 리스트 **/
        public static final int List_POI=0x7f07002a;
        public static final int MyMap=0x7f07004d;
        /** 좌표 목록 팦업창 text **/
        public static final int Progress=0x7f07001f;
        public static final int Progress_Loading=0x7f070084;
        public static final int Progress_Process=0x7f070044;
        public static final int Text_Actor=0x7f07003b;
        public static final int Text_Address=0x7f070070;
        public static final int Text_Author=0x7f07005c;
        /** 날씨 조회 날씨 설명 **/
        public static final int Text_Condition=0x7f070076;
        public static final int Text_Content1=0x7f070027;
        public static final int Text_Content2=0x7f070028;
        /** 좌표 목록 팦업창 text **/
        public static final int Text_Count=0x7f070048;
        /** 1Km Ar 목록 영화 개봉 일자 **/
        public static final int Text_Date=0x7f07003c;
        public static final int Text_Desc=0x7f070061;
        public static final int Text_Director=0x7f07003a;
    	/** 좌표 목록 팦업창 text **/
        public static final int Text_Distance=0x7f07002c;
    	public static final int Text_Humidity=0x7f070079;
        public static final int Text_ISBN=0x7f07005e;
        public static final int Text_Loading=0x7f07007c;
        public static final int Text_Main_Title=0x7f07005b;
        public static final int Text_Message=0x7f070020;
        public static final int Text_Name=0x7f070026;
        public static final int Text_Price=0x7f07005f;
   		/** 좌표 목록 팦업창 text **/
        public static final int Text_Process=0x7f070045;
        public static final int Text_PubDate=0x7f070035;
        public static final int Text_Pubdate=0x7f07005d;
        public static final int Text_Publisher=0x7f070034;
        public static final int Text_Rate=0x7f070067;
        public static final int Text_Result=0x7f070046;
        public static final int Text_Tab_01=0x7f07007e;
        public static final int Text_Tab_02=0x7f07007f;
        public static final int Text_Tab_03=0x7f070080;
        public static final int Text_Tab_04=0x7f070081;
        public static final int Text_Tab_05=0x7f070082;
        public static final int Text_Tel=0x7f070071;
        public static final int Text_Temp=0x7f070077;
        public static final int Text_Them_Item=0x7f07003f;
        public static final int Text_Title=0x7f070033;
        public static final int Text_Video1=0x7f070069;
        public static final int Text_Video2=0x7f07006b;
        public static final int Text_Video3=0x7f07006d;
        /** 날씨 조회 풍속 **/
        public static final int Text_Wind=0x7f070078;
    	public static final int Text_loading=0x7f07004c;
        public static final int WebView=0x7f070085;
        public static final int app_button=0x7f070057;
        public static final int auto_focus=0x7f070000;
        public static final int back_button=0x7f070030;
        public static final int barcode_image_view=0x7f070011;
        public static final int bookmark_button=0x7f070058;
        public static final int bookmark_title=0x7f07000c;
        public static final int bookmark_url=0x7f07000d;
        public static final int clipboard_button=0x7f07005a;
        public static final int contact_button=0x7f070059;
        public static final int contents_text_view=0x7f07001a;
        public static final int decode=0x7f070001;
        public static final int decode_failed=0x7f070002;
        public static final int decode_succeeded=0x7f070003;
        public static final int done_button=0x7f070031;
        public static final int encode_failed=0x7f070004;
        public static final int encode_succeeded=0x7f070005;
        public static final int encode_view=0x7f07002d;
        public static final int format_text_view=0x7f070013;
        public static final int format_text_view_label=0x7f070012;
        public static final int help_contents=0x7f07002f;
        public static final int image_view=0x7f07002e;
        public static final int launch_product_query=0x7f070006;
        public static final int meta_text_view=0x7f070019;
        public static final int meta_text_view_label=0x7f070018;
        public static final int networkStatus=0x7f070051;
        public static final int page_number_view=0x7f070055;
        public static final int preview_view=0x7f07000e;
        public static final int progress_Loading=0x7f07007d;
        public static final int progress_loading=0x7f070024;
        public static final int query_button=0x7f070053;
        public static final int query_text_view=0x7f070052;
        public static final int quit=0x7f070007;
        public static final int restart_preview=0x7f070008;
        public static final int result_button_view=0x7f07001b;
        public static final int result_list_view=0x7f070054;
        public static final int result_view=0x7f070010;
        public static final int return_scan_result=0x7f070009;
        public static final int search_book_contents_failed=0x7f07000a;
        public static final int search_book_contents_succeeded=0x7f07000b;
        public static final int shopper_button=0x7f07001c;
        public static final int snippet_view=0x7f070056;
        public static final int status_view=0x7f07001d;
        public static final int time_text_view=0x7f070017;
        public static final int time_text_view_label=0x7f070016;
        public static final int type_text_view=0x7f070015;
        public static final int type_text_view_label=0x7f070014;
        public static final int viewfinder_view=0x7f07000f;
    }
    public static final class layout {
        public static final int bookmark_picker_list_item=0x7f030000;
        public static final int capture=0x7f030001;
        public static final int common_image_view=0x7f030002;
        public static final int common_popup_message=0x7f030003;
        public static final int common_popup_progress=0x7f030004;
        public static final int dialog_item_info=0x7f030005;
        /** poi +를 클릭시 팦업창 **/
        public static final int dialog_poi_cluster=0x7f030006;
        /** poi 정보 버튼 클릭시 팦업창 **/
        public static final int dialog_poi_info=0x7f030007;
        public static final int encode=0x7f030008;
        public static final int help=0x7f030009;
        public static final int holder_book_list=0x7f03000a;
        public static final int holder_dialog_poi_cluster=0x7f03000b;
        public static final int holder_movie_list=0x7f03000c;
        public static final int holder_my_list=0x7f03000d;
        public static final int holder_theme_item=0x7f03000e;
        public static final int include_title=0x7f03000f;
        public static final int main_control=0x7f030010;
        public static final int main_focus=0x7f030011;
        /** 로딩화면 **/
        public static final int main_loading=0x7f030012;
        public static final int main_map=0x7f030013;
        /** main 메뉴 **/
        public static final int main_menu=0x7f030014;
        public static final int network=0x7f030015;
        public static final int search_book_contents=0x7f030016;
        public static final int search_book_contents_header=0x7f030017;
        public static final int search_book_contents_list_item=0x7f030018;
        public static final int share=0x7f030019;
        public static final int tab_indicator_album=0x7f03001a;
        public static final int tab_indicator_all=0x7f03001b;
        public static final int tab_indicator_book=0x7f03001c;
        public static final int tab_indicator_movie=0x7f03001d;
        public static final int tab_indicator_street=0x7f03001e;
        public static final int view_info_book=0x7f03001f;
        public static final int view_info_book_simple=0x7f030020;
        public static final int view_info_movie=0x7f030021;
        public static final int view_info_movie_simple=0x7f030022;
        public static final int view_info_qrcode=0x7f030023;
        public static final int view_info_street=0x7f030024;
        public static final int view_info_weather=0x7f030025;
        public static final int view_list=0x7f030026;
        public static final int view_loading=0x7f030027;
        public static final int view_loading_progress=0x7f030028;
        public static final int view_mylist=0x7f030029;
        public static final int view_mylist2=0x7f03002a;
        public static final int view_tab_list=0x7f03002b;
        public static final int view_web=0x7f03002c;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int menu_setup=0x7f080006;

        public static final int msgobx_title_exit=0x7f080015;   //"닫기"종료 메시지제목
        public static final int msgbox_message_exit=0x7f080016; //"닫기"종료 메시지내용
        public static final int loading_search=0x7f08000d;
        public static final int loading_capture=0x7f08000e;
        public static final int saving_data_message=0x7f08000f;
        public static final int processing_user_auth=0x7f080011;
        public static final int processing_data_message=0x7f080010;
        public static final int camera_ready=0x7f080012;    //카메라 실행
        public static final int saved=0x7f080013;
        public static final int no_content_search_result=0x7f080014;   // 검색결과 없음

       	public static final int msgbox_loading=0x7f080035;
        public static final int menu_01=0x7f080036;
        public static final int menu_02=0x7f080037;
        public static final int menu_03=0x7f080038;
        public static final int menu_04=0x7f080039;
        public static final int menu_05=0x7f08003a;
        public static final int close=0x7f08003b;   //종료
        public static final int save=0x7f08003c;
        public static final int yes=0x7f08003d;
        public static final int no=0x7f08003e;
        public static final int done=0x7f08003f;

        public static final int reg=0x7f080040;
        public static final int next=0x7f080042;
        public static final int prev=0x7f080043;
        public static final int confirm=0x7f080044;
        public static final int cancel=0x7f080041;

        public static final int btn_confirm=0x7f080025; //설정
        public static final int btn_cancel=0x7f080026;  //취소
        public static final int btn_web=0x7f080027;		//웹

        public static final int title_book_title=0x7f080028; //제목
        public static final int title_book_author=0x7f080029; //저자
        public static final int title_book_price=0x7f08002a; //가격
        public static final int title_book_discount=0x7f08002b; //할인가
        public static final int title_book_publisher=0x7f08002c; //출판사
        public static final int title_book_pubdate=0x7f08002d;  //출판일
        public static final int title_book_isbn=0x7f08002e;  //도서관고유번호
        public static final int title_book_desc=0x7f08002f;  //설명

        public static final int title_movie_title=0x7f080030;  //제목
        public static final int title_movie_director=0x7f080032;  //감독
        public static final int title_movie_actor=0x7f080033;  //출연
        public static final int title_movie_date=0x7f080031;  //개봉일
        public static final int title_movie_rate=0x7f080034;  //등급

        public static final int msg_intent_failed= 0x7f080081;
        public static final int processing= 0x7f080021;

        public static final int app_picker_name=0x7f080045;
        public static final int bookmark_picker_name=0x7f080046;
        public static final int button_add_calendar=0x7f080047;
        public static final int button_add_contact=0x7f080048;
        public static final int button_back=0x7f080049;
        public static final int button_book_search=0x7f08004a;
        public static final int button_cancel=0x7f08004b;
        public static final int button_clipboard_empty=0x7f08004c;
        public static final int button_custom_product_search=0x7f08004d;
        public static final int button_dial=0x7f08004e;
        public static final int button_done=0x7f08004f;
        public static final int button_email=0x7f080050;
        public static final int button_get_directions=0x7f080051;
        public static final int button_google_shopper=0x7f080052;
        public static final int button_mms=0x7f080053;
        public static final int button_ok=0x7f080054;
        public static final int button_open_browser=0x7f080055;
        public static final int button_product_search=0x7f080056;
        public static final int button_read_book=0x7f080057;
        public static final int button_search_book_contents=0x7f080058;
        public static final int button_share_app=0x7f080059;
        public static final int button_share_bookmark=0x7f08005a;
        public static final int button_share_by_email=0x7f08005b;
        public static final int button_share_by_sms=0x7f08005c;
        public static final int button_share_clipboard=0x7f08005d;
        public static final int button_share_contact=0x7f08005e;
        public static final int button_show_map=0x7f08005f;
        public static final int button_sms=0x7f080060;
        public static final int button_web_search=0x7f080061;
        public static final int button_wifi=0x7f080062;
        public static final int contents_contact=0x7f080063;
        public static final int contents_email=0x7f080064;
        public static final int contents_location=0x7f080065;
        public static final int contents_phone=0x7f080066;
        public static final int contents_sms=0x7f080067;
        public static final int contents_text=0x7f080068;
        public static final int delete_message=0x7f080022;
        public static final int error_calendar_date=0x7f080024;
        public static final int error_content_empty=0x7f08001b;
        public static final int error_id_empty=0x7f080018;
        public static final int error_nickname_empty=0x7f080023;
        public static final int error_over_email_length_1=0x7f08001d;
        public static final int error_over_length=0x7f08001f;
        public static final int error_over_password_length_1=0x7f08001e;
        public static final int error_pw_empty=0x7f080019;
        public static final int error_tel_empty=0x7f08001c;
        public static final int error_title_empty=0x7f08001a;
        public static final int history_clear_text=0x7f080069;
        public static final int history_email_title=0x7f08006a;
        public static final int history_send=0x7f08006b;
        public static final int history_title=0x7f08006c;
        public static final int menu_about=0x7f08006d;
        public static final int menu_ar=0x7f080001;
        public static final int menu_book=0x7f080002;
        public static final int menu_cd=0x7f080003;
        public static final int menu_help=0x7f08006e;
        public static final int menu_history=0x7f08006f;
        public static final int menu_movie=0x7f080004;
        public static final int menu_search=0x7f080005;
        public static final int menu_settings=0x7f080070;
        public static final int menu_share=0x7f080071;
        public static final int msg_about=0x7f080072;
        public static final int msg_buggy=0x7f080073;
        public static final int msg_bulk_mode_scanned=0x7f080074;
        public static final int msg_camera_framework_bug=0x7f080075;
        public static final int msg_default_contents=0x7f080076;
        public static final int msg_default_format=0x7f080077;
        public static final int msg_default_meta=0x7f080078;
        public static final int msg_default_mms_subject=0x7f080079;
        public static final int msg_default_status=0x7f08007a;
        public static final int msg_default_time=0x7f08007b;
        public static final int msg_default_type=0x7f08007c;
        public static final int msg_encode_barcode_failed=0x7f08007d;
        public static final int msg_encode_contents_failed=0x7f08007e;
        public static final int msg_google_shopper_missing=0x7f08007f;
        public static final int msg_install_google_shopper=0x7f080080;
        public static final int msg_loading_apps=0x7f080082;
        public static final int msg_not_our_results=0x7f080083;
        public static final int msg_sbc_book_not_searchable=0x7f080084;
        public static final int msg_sbc_failed=0x7f080085;
        public static final int msg_sbc_no_page_returned=0x7f080086;
        public static final int msg_sbc_page=0x7f080087;
        public static final int msg_sbc_searching_book=0x7f080088;
        public static final int msg_sbc_snippet_unavailable=0x7f080089;
        public static final int msg_sbc_unknown_page=0x7f08008a;
        public static final int msg_share_explanation=0x7f08008b;
        public static final int msg_share_subject_line=0x7f08008c;
        public static final int msg_unmount_usb=0x7f08008d;
        public static final int network_error_retry=0x7f080017;
        public static final int preferences_actions_title=0x7f08008e;
        public static final int preferences_bulk_mode_summary=0x7f08008f;
        public static final int preferences_bulk_mode_title=0x7f080090;
        public static final int preferences_copy_to_clipboard_title=0x7f080091;
        public static final int preferences_custom_product_search_summary=0x7f080092;
        public static final int preferences_custom_product_search_title=0x7f080093;
        public static final int preferences_decode_1D_title=0x7f080094;
        public static final int preferences_decode_Data_Matrix_title=0x7f080095;
        public static final int preferences_decode_QR_title=0x7f080096;
        public static final int preferences_front_light_summary=0x7f080097;
        public static final int preferences_front_light_title=0x7f080098;
        public static final int preferences_general_title=0x7f080099;
        public static final int preferences_name=0x7f08009a;
        public static final int preferences_play_beep_title=0x7f08009b;
        public static final int preferences_result_title=0x7f08009c;
        public static final int preferences_scanning_title=0x7f08009d;
        public static final int preferences_vibrate_title=0x7f08009e;
        public static final int result_address_book=0x7f08009f;
        public static final int result_calendar=0x7f0800a0;
        public static final int result_email_address=0x7f0800a1;
        public static final int result_geo=0x7f0800a2;
        public static final int result_isbn=0x7f0800a3;
        public static final int result_product=0x7f0800a4;
        public static final int result_sms=0x7f0800a5;
        public static final int result_tel=0x7f0800a6;
        public static final int result_text=0x7f0800a7;
        public static final int result_uri=0x7f0800a8;
        public static final int result_wifi=0x7f0800a9;
        public static final int save_fail=0x7f080020;
        public static final int sbc_name=0x7f0800aa;
        public static final int share_name=0x7f0800ab;
        public static final int theme00=0x7f080007;
        public static final int theme01=0x7f080008;
        public static final int theme02=0x7f080009;
        public static final int theme03=0x7f08000a;
        public static final int theme04=0x7f08000b;
        public static final int theme05=0x7f08000c;
        public static final int title_about=0x7f0800ac;
        public static final int wa_name=0x7f0800ad;
        public static final int wifi_changing_network=0x7f0800ae;
        public static final int wifi_connect_failed=0x7f0800b4;
        public static final int wifi_connected=0x7f0800af;
        public static final int wifi_creating_network=0x7f0800b0;
        public static final int wifi_modifying_network=0x7f0800b1;
        public static final int wifi_ssid_label=0x7f0800b5;
        public static final int wifi_ssid_missing=0x7f0800b2;
        public static final int wifi_type_incorrect=0x7f0800b3;
        public static final int wifi_type_label=0x7f0800b6;
        public static final int zxing_url=0x7f0800b7;

    }
    public static final class styleable {
    	public static final int[] ViewfinderView={};
    }

    public static final class xml{
	 	public static final int icon_right_selector=0x7f040023;
        public static final int btn_daum=0x7f040004;
	 	public static final int icon_left_selector=0x7f040022;
	 	public static final int map_zoomout_selector=0x7f040025;
	 	public static final int map_zoomin_selector=0x7f040024;
	 	public static final int preferences=0x7f040026;
	 	public static final int progressbar=0x7f040027;

        public static final int btn_1km=0x7f040000;
        public static final int btn_book_compare=0x7f040001;
        public static final int btn_book_store=0x7f040002;
        public static final int btn_book_writer=0x7f040003;
        public static final int btn_daum2=0x7f040005;
        public static final int btn_detail=0x7f040006;
        public static final int btn_main_menu01=0x7f040007;
        public static final int btn_main_menu02=0x7f040008;
        public static final int btn_main_menu03=0x7f040009;
        public static final int btn_main_menu04=0x7f04000a;
        public static final int btn_main_menu05=0x7f04000b;
        public static final int btn_main_menu06=0x7f04000c;
        public static final int btn_map=0x7f04000d;
        public static final int btn_menu_album=0x7f04000e;
        public static final int btn_menu_ar=0x7f04000f;
        public static final int btn_menu_book=0x7f040010;
        public static final int btn_menu_movie=0x7f040011;
        public static final int btn_menu_mylist=0x7f040012;
        public static final int btn_menu_qrcode=0x7f040013;
        public static final int btn_menu_setup=0x7f040014;
        public static final int btn_movie_category=0x7f040015;
        public static final int btn_movie_director=0x7f040016;
        public static final int btn_movie_theater=0x7f040017;
        public static final int btn_my_list=0x7f040018;
        public static final int btn_naver=0x7f040019;
        public static final int btn_naver2=0x7f04001a;
        public static final int btn_reg_album=0x7f04001b;
        public static final int btn_reg_book=0x7f04001c;
        public static final int btn_reg_movie=0x7f04001d;
        public static final int btn_reg_street=0x7f04001e;
        public static final int btn_review=0x7f04001f;
        public static final int btn_review2=0x7f040020;

        /** Plus1_Book 선택 화면 **/
        public static final int tab_indicator_album=0x7f040028;
    	public static final int tab_indicator_all=0x7f040029;
    	public static final int tab_indicator_book=0x7f04002a;
    	public static final int tab_indicator_movie=0x7f04002b;
    	public static final int tab_indicator_street=0x7f04002c;

        /** 전화걸기 버튼 **/
        public static final int btn_tel=0x7f040021;
    }
}
