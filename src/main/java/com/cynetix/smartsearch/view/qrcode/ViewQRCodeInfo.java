/*
 * Scans a code and routes the result. onCreate starts an external scan activity, and
 * onActivityResult reads the returned contents, type and format extras. URI results open the web
 * view and ISBN results open the book view, and either way this screen then closes. Any other type
 * is printed in the result text.
 */
package com.cynetix.smartsearch.view.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.view.ViewWeb;
import com.cynetix.smartsearch.view.book.BookInfoView;

public class ViewQRCodeInfo extends Activity {
	
	private TextView m_Text_Result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_info_qrcode);
		
		m_Text_Result = (TextView)findViewById(R.id.Text_Result);
		
		// Request code 0 is the one onActivityResult checks, and the scanner is found by this
		// custom action string rather than by class.
		Intent intent = new Intent("com.cynetix.smartsearch.SCAN");
		startActivityForResult(intent, 0);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    
		if (requestCode == 0) {
	        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves the
	        // screen open with its text unchanged.
	        if (resultCode == RESULT_OK) {
	           String strContents = intent.getStringExtra("SCAN_RESULT");
	           String strType = intent.getStringExtra("SCAN_RESULT_TYPE");
	           String strFormat = intent.getStringExtra("SCAN_RESULT_FORMAT");
	           
	           if(strType.equals("URI")){
	        	   Intent mIntent = new Intent(this, ViewWeb.class);
	        	   mIntent.putExtra("URL", strContents);
	        	   startActivity(mIntent);
	        	   
	        	   // Finishing after the forward removes this screen from the back stack, so Back
	        	   // from the opened page does not return here.
	        	   finish();
	           }else if(strType.equals("ISBN")){
	        	   Intent mIntent = new Intent(this, BookInfoView.class);
	        	   mIntent.putExtra("MODE", DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_ISBN);
	        	   mIntent.putExtra("LOAD", true);
	        	   mIntent.putExtra("TITLE", strContents);
	        	   mIntent.putExtra("MYSHOW", true);
	        	   
	        	   startActivity(mIntent);
	        	   
	        	   finish();
	           }else{
	        	   m_Text_Result.setText("Format: " + strFormat + "\nType: " + strType + "\nContents: " + strContents);
	           }
	        } else if (resultCode == RESULT_CANCELED) {
	        	finish();
	        }
	    }
	}
}
