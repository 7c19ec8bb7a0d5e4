/*
 * Entry menu for the consult categories. onCreate decodes a header image with reduced memory
 * settings, then fills a grid with 18 label and icon pairs. A tap on a cell opens
 * CropConsultActivity with a "type" extra equal to the cell position plus one, so types run from 1
 * to 18. CropConsultActivity maps that number back to a title and a banner. One Intent field is
 * reused for every tap, and each tap overwrites its "type" extra.
 */
package com.easemob.nzm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import app.domain.CropType;
import app.http.HttpUtility;
import app.ui.xlistview.XListView;

import com.easemob.nzm.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultActivity extends Activity {
	private GridView noScrollgridview;
	private ProgressDialog pd;
	private Handler mHandler;
	private List<Map<String, Object>> listItemcrops = new ArrayList<Map<String, Object>>();
	ArrayList<CropType> croptypes = new ArrayList<CropType>();
	private XListView xListView = null;
	HttpUtility http = new HttpUtility();
	Intent intent = new Intent();
	int f = 0;
	InputStream is;
	Bitmap bitmap;
	BitmapDrawable bd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultmain);
		ImageView img=(ImageView)findViewById(R.id.iv_img);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
        // this header bitmap needs; the purgeable flags let older Android releases drop the pixel
        // data and decode it again later.
        BitmapFactory.Options opt=new BitmapFactory.Options();
        opt.inPreferredConfig=Bitmap.Config.RGB_565;
        
        opt.inPurgeable=true;opt.inInputShareable=true; 
        is=getResources().openRawResource(R.drawable.cropconsult);
        bitmap=BitmapFactory.decodeStream(is,null,opt);
        // The stream is closed once decoding has finished; a failure to close is only printed.
        try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        bd = new BitmapDrawable(getResources(),bitmap);
        img.setBackgroundDrawable(bd);
		
		
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
		// menuitem and menuimage are parallel arrays: index i pairs a label with its icon, so both
		// need the same order, and menuimage must be at least as long as menuitem, which sets the
		// loop bound.
		String[] menuitem={"价格行情","市场动态","检测预警","分析预测","经济评述","世界农业","贸易研究","招商引资产","推介服务","乡村旅游","农村文化","消费指南",
				"实用技术","致富经验","土壤墒情","干旱检测","作物病虫害","水产病虫害"};
		int[] menuimage={R.drawable.c1,R.drawable.c2,R.drawable.c3,R.drawable.c4,R.drawable.c5,R.drawable.c6,R.drawable.c7,R.drawable.c8,R.drawable.c9,
				R.drawable.c10,R.drawable.c11,R.drawable.c12,R.drawable.c13,R.drawable.c14,R.drawable.c15,R.drawable.c16,R.drawable.c17,R.drawable.c18};
		for (int i = 0; i < menuitem.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Itemmenu", menuitem[i]);
			map.put("ItemImage", menuimage[i]);
			lstItem.add(map);
		}
		// The from-keys and to-ids match by position: "Itemmenu" fills ItemText and "ItemImage"
		// fills ItemImage, where the int resource id is applied as the image.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, lstItem,
				R.layout.grid_cropinfo_item, new String[] { "Itemmenu",
						"ItemImage" }, new int[] { R.id.ItemText,
						R.id.ItemImage });
		gridview.setAdapter(simpleAdapter);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			intent.setClass(ConsultActivity.this.getApplicationContext(),
					CropConsultActivity.class);
			// The first cell (position 0, 价格行情) sends type 1 and the last (position 17, 水产病虫害)
			// sends type 18.
			intent.putExtra("type", position + 1);
			startActivity(intent);
		}
	}
}
