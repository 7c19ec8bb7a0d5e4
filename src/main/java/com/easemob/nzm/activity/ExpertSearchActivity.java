/*
 * Runs a search for the text passed in the "searchinfo" extra and lists the results. process shows
 * a dialog, and a worker thread calls SearchInfoHttp. handler then runs on the main thread: it
 * dismisses the dialog, shows the empty-result text only when nothing came back, and calls show to
 * bind the list. A type 0 result opens CropSearchDetailActivity, a type 1 result opens
 * SearchVedioActivity, and any other type does nothing.
 */
package com.easemob.nzm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.domain.CropSearchInfo;
import app.http.HttpUtility;

import com.easemob.nzm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ExpertSearchActivity extends Activity {
	private ProgressDialog pd;
	private ListView SearchList;
	private String info;
	private TextView tvinfo;
	HttpUtility http = new HttpUtility();
	List<CropSearchInfo> searchinfo = new ArrayList<CropSearchInfo>();
	/**
	 * Reused for every click, so extras from an earlier click, such as "title" and "id", are still
	 * present when a video is opened.
	 */
	Intent intent = new Intent();
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_search_list);
		SearchList = (ListView) findViewById(R.id.search_list);
		info = this.getIntent().getStringExtra("searchinfo");
		tvinfo=(TextView) findViewById(R.id.tv_searchinfo);
		process();
	}

	//搜索结果出现在界面上
	public void show() {
		// listItems is refilled in searchinfo order, so a row position indexes searchinfo
		// directly, both in the click listener and in MySimpleAdapter.
		listItems.clear();
		for (int i = 0; i < searchinfo.size(); i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("info", searchinfo.get(i).getTitle());
			listItem.put("type", searchinfo.get(i).getType());
			listItem.put("video", searchinfo.get(i).getVideo());
			listItems.add(listItem);
		}
		
		// Only "info" is bound to a view. The "type" and "video" entries in the map are unused by
		// the adapter, which reads searchinfo instead.
		MySimpleAdapter simpleAdapter = new MySimpleAdapter(this,
				listItems, R.layout.list_searchinfo_item,
				new String[] { "info"},
				new int[] { R.id.tv_searchinfo_title});
		SearchList.setAdapter(simpleAdapter);
		SearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The result type decides the target screen: 0 passes title and id, 1 passes only
				// the video value, and other values start nothing.
				if(searchinfo.get(position).getType()==0){
					intent.setClass(ExpertSearchActivity.this, CropSearchDetailActivity.class);
					intent.putExtra("title", searchinfo.get(position).getTitle());
					intent.putExtra("id", searchinfo.get(position).getId());					
					startActivity(intent);
				}else if(searchinfo.get(position).getType()==1){
					intent.setClass(ExpertSearchActivity.this, SearchVedioActivity.class);
					intent.putExtra("video", searchinfo.get(position).getVideo());
					startActivity(intent);
				}
			}
		});
	}
	private class MySimpleAdapter extends SimpleAdapter {
		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// 复用的view也要重新绑定数据
			convertView = super.getView(position, convertView, parent);
			// Rows of type 1 show the video icon; a reused row of another type hides it again.
			if(searchinfo.get(position).getType()==1){
				ImageView img=(ImageView) convertView.findViewById(R.id.img_video);
				img.setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.img_video).setVisibility(View.GONE);
			}
			return convertView;
	    }
    }

	/**
	 * The query runs on a worker thread. handler is signalled only when parsing succeeds; on a
	 * JSONException the dialog is dismissed and no result is shown.
	 */
	private void process() {
		pd = new ProgressDialog(ExpertSearchActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("加载中...");
		pd.show();
		new Thread() {
			public void run() {
				try {
					searchinfo =http.SearchInfoHttp(info);
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					pd.dismiss();
				}
			}

		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			// An empty result shows tvinfo. show still runs and sets an adapter over the empty
			// list.
			if(searchinfo.size()==0){
				tvinfo.setVisibility(View.VISIBLE);
			}else{
				tvinfo.setVisibility(View.GONE);
			}
			show();
		}
	};
	//返回键
	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}
}
