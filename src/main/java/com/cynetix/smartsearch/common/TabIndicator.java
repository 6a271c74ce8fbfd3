/*
 * A LinearLayout that inflates the layout resource passed to its constructor and attaches that
 * layout's views to itself.
 */
package com.cynetix.smartsearch.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class TabIndicator extends LinearLayout{
	  public TabIndicator(Context context, int resId)  {  
	    super(context);  
	           
	    LayoutInflater.from(context).inflate(resId, this);  
	           
	  }  
}
