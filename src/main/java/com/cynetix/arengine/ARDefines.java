package com.cynetix.arengine;

public class ARDefines {
	
	/**
	 * Holds only int constants, so callers read them as ARDefines.ARDrawType.X and never need an
	 * ARDrawType or ARDefines instance.
	 */
	public class ARDrawType
	{
		public static final int DEF_DRAW_TYPE_TEXT 			= 0;		// 텍스트만 그려준다.
		public static final int DEF_DRAW_TYPE_IMG			= 1;		// Contents 의 아이콘만 그려준다.
		public static final int DEF_DRAW_TYPE_IMG_TEXT		= 2;		// Contents의 아이콘 + 테두리 + 하단 Text 그려준다.
		public static final int DEF_DRAW_TYPE_ICON_TEXT		= 3;		// Icon + 하단 텍스트바(Y축 상에 가운데) + 하단 Text 그려준다.
		public static final int DEF_DRAW_TYPE_IMG_ICON_TEXT	= 4;		// 아이콘 + 아이콘 상 텍스트바(Y축 상에 가운데) + 텍스트 그려준다.
		public static final int DEF_DRAW_TYPE_TEXT_IMG_TEXT	= 5;		// 아이콘 + 아이콘 하 텍스트바(Y축 상에 가운데) + 하단 텍스트 그려준다.	
		public static final int DEF_DRAW_TYPE_IMG_REG		= 6;		// Contents의 아이콘만 그려준다.
	}
}
