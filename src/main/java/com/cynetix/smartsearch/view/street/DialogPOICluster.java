/*
 * Lists the POIs held in the application's selection list, nearest first, in a dialog-style
 * screen. onCreate takes the list from Configs, sorts it by distance and binds it through the
 * inner adapter, whose rows show an icon, a distance string and a name. Tapping a row opens
 * DialogPOIInfo for that POI's ID and closes this dialog; the close button only finishes.
 */
package com.cynetix.smartsearch.view.street;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynetix.arengine.data.ClustData;
import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DialogPOICluster extends Activity {
	
	private Context m_Context = null;
	private Configs m_Configs = null;
	
	private ImageView m_Btn_Close;
	private ListView m_List_POI;
	
	private ArrayList<ClustData> m_SelectPOIList;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        m_Context = this;
        
        m_Configs = (Configs)getApplicationContext();

        // The field refers to the same list object as Configs, so sorting it here also reorders
        // the list seen elsewhere in the app.
        m_SelectPOIList = m_Configs.m_POISelectList;
        sortPOIList();
        
        // requestWindowFeature must be called before setContentView, which is why the title bar is
        // removed before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_poi_cluster);
        
        m_Btn_Close = (ImageView)findViewById(R.id.Btn_Close);
        m_Btn_Close.setOnClickListener(OnBtnClose);
        
        m_List_POI = (ListView)findViewById(R.id.List_POI);
        POIClusterAdapter adapter = new POIClusterAdapter(m_Context);
        m_List_POI.setAdapter(adapter);
        m_List_POI.setOnItemClickListener(OnListItemClick);
	}
	
	View.OnClickListener OnBtnClose = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	AdapterView.OnItemClickListener OnListItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			Intent intent = null;
			intent = new Intent(v.getContext(), DialogPOIInfo.class);
			
			// The position indexes the sorted list in the same order the adapter displays it, so
			// the tapped row and the chosen POI match.
			ClustData poi = m_SelectPOIList.get(position);

			intent.putExtra("VIEW_MODE", Defines.ViewMode.VIEWMODE_AR);
			// The symbol's nID is sent as INDEX, and DialogPOIInfo uses it as the key for its
			// database read.
			intent.putExtra("INDEX", poi.m_Symbol.nID);
			
			v.getContext().startActivity(intent);
			
			finish();
		}
	};
	
	private class POIClusterAdapter extends BaseAdapter {

		private LayoutInflater m_Inflater= null;
		
		public POIClusterAdapter(Context context) {
			m_Inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return m_SelectPOIList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderPOICluster holder;
			ClustData poidata = m_SelectPOIList.get(position);
			
			// Rows are recycled: a view is inflated only when none is offered, and its child views
			// are cached in a holder tag so that reuse skips findViewById.
			if(convertView == null) {
				convertView = m_Inflater.inflate(R.layout.holder_dialog_poi_cluster, null);
				
				holder = new HolderPOICluster();
				
				holder.logo = (ImageView)convertView.findViewById(R.id.Image_Logo);
				holder.distance = (TextView)convertView.findViewById(R.id.Text_Distance);	
				holder.name = (TextView)convertView.findViewById(R.id.Text_Name);
				holder.line = (ImageView)convertView.findViewById(R.id.Image_Line);

				convertView.setTag(holder);
			}
			else{
				holder = (HolderPOICluster)convertView.getTag();
			}
			
			// The "00" pattern pads the resource number to two digits, so 7 looks up the drawable
			// "icon_ar_07" and 12 looks up "icon_ar_12".
			DecimalFormat df = new DecimalFormat("00");
			holder.logo.setImageResource(Utils.getResID(m_Context, "icon_ar_" + df.format(poidata.m_Symbol.nResID), "drawable"));
			
			holder.distance.setText(Utils.ConvertDistanceString(poidata.m_Symbol.nDistance));
			holder.name.setText(poidata.m_Symbol.strName);
			
			// Only the last row hides its divider; with three POIs, position 2 hides it while
			// positions 0 and 1 show it.
			if(position == m_SelectPOIList.size()-1)
				holder.line.setVisibility(View.GONE);
			else
				holder.line.setVisibility(View.VISIBLE);
			
			return convertView;
		}
		
		public class HolderPOICluster{
			public ImageView logo;
			public TextView distance;
			public TextView name;
			public ImageView line;
		}
	}
	
	// === 보유중인 POI 정렬(거리순)
	public void sortPOIList(){
		
		for(int i = 0; i < m_SelectPOIList.size(); i++){
			// Sorts in ascending order of distance, so POIs at 300 and 120 end with the 120 one
			// first; Collections.sort is stable, so equal distances keep their prior order.
			Collections.sort(m_SelectPOIList, new Comparator<ClustData>() {

				@Override
				public int compare(ClustData poi1, ClustData poi2) {
					// 오름차순 정렬
					return poi1.m_Symbol.nDistance - poi2.m_Symbol.nDistance;
						
				}
			});
		}
	}
}
