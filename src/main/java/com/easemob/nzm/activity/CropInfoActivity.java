/*
 * Lists article titles for the id and type passed in the intent, and opens the detail screen for a
 * tapped row. onCreate picks the header title and image from type. A worker thread then fills
 * listItemcropinfos through geneItems and posts to handler, which on the main thread builds the
 * XListView and shows tv_info when nothing came back. Pull-to-refresh and load-more both rerun the
 * same query after a two-second delay.
 */
package com.easemob.nzm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.domain.CropInfoJson;
import app.http.HttpUtility;
import app.ui.xlistview.XListView;

import com.easemob.nzm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CropInfoActivity extends Activity implements View.OnClickListener , XListView.IXListViewListener{
	private ProgressDialog pd;
	private Handler mHandler;
	private List<Map<String, Object>> listItemcropinfos = new ArrayList<Map<String, Object>>();
	ArrayList<CropInfoJson> CropInfoJsons = new ArrayList<CropInfoJson>();
	private XListView xListView = null;
	private ListAdapter mAdapter;
	HttpUtility http = new HttpUtility();
	int id=0;
	int type=0;
	Intent intent = new Intent();
	private TextView tvinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_cropinfo);
		Intent intent=getIntent();
		id=intent.getIntExtra("id", 0);
		type=intent.getIntExtra("type", 0);
		tvinfo=(TextView)this.findViewById(R.id.tv_info);
		ImageView img=(ImageView)this.findViewById(R.id.iv_img);
		TextView title=(TextView)this.findViewById(R.id.tv_title);
		// Types 1 to 4 each pick a title and a header image; any other value keeps the layout's
		// defaults.
		if(type==1){
			title.setText("农作物知识");
			img.setBackgroundResource(R.drawable.service_1);
		}else if(type==2){
			title.setText("农药");
			img.setBackgroundResource(R.drawable.service_2);
		}else if(type==3){
			title.setText("种植技术");
			img.setBackgroundResource(R.drawable.service_3);
		}else if(type==4){
			title.setText("病害虫防治");
			img.setBackgroundResource(R.drawable.service_4);
		}
		processThread();
	}

	private void initViews()
	{

		xListView = (XListView) findViewById(R.id.listview_farm_cropinfos);
		xListView.setPullLoadEnable(true);
		mAdapter = new ListAdapter(this, R.layout.list_cropinfo_item, listItemcropinfos);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(this);
		mHandler = new Handler();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id, long arg3)
			{
				 intent.setClass(getApplicationContext(),CropInfoDetailActivity.class);  
				 // The tapped position is offset by one, so position 1 opens the first entry of
				 // CropInfoJsons. The id and type go on to CropInfoDetailActivity through the
				 // reused intent field.
				 intent.putExtra("id", CropInfoJsons.get(id-1).getId());
				 intent.putExtra("type", type);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onRefresh()
	{
		// The Runnable runs on the main thread after 2000 ms, so the fetch inside geneItems also
		// happens there.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				geneItems();
				// A new adapter is set over the refilled list, and tv_info shows only when the
				// list is empty.
				mAdapter = new ListAdapter(getApplication(), R.layout.list_cropinfo_item, listItemcropinfos);
				xListView.setAdapter(mAdapter);
				if(listItemcropinfos.size()==0){
					tvinfo.setVisibility(View.VISIBLE);
				}else{
					tvinfo.setVisibility(View.GONE);
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore()
	{
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Fetches the same id and type again and replaces the rows rather than appending,
				// so no further page is added.
				geneItems();
				// This works because geneItems clears and refills the same list object that this
				// adapter holds.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	private void geneItems()
	{
		try
		{
			CropInfoJsons = getcropsList(id, type);
		}
		catch (JSONException e)
		{
			// On a parse failure, CropInfoJsons keeps its previous entries, and the rows below are
			// rebuilt from them.
			e.printStackTrace();
		}
		
		listItemcropinfos.clear();

		for (int i = 0; i < CropInfoJsons.size(); i++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();
			// Only the title goes into each row map, under the key "croptitle" that ListAdapter
			// reads.
			listItem.put("croptitle", CropInfoJsons.get(i).getTitle());
			listItemcropinfos.add(listItem);
		}

	}

	private void onLoad()
	{
		// Stops both the refresh and the load-more indicators, whichever one started, and sets the
		// refresh time.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚...");
	}
	
	public ArrayList<CropInfoJson> getcropsList(int id,int type) throws JSONException
	{
		return (ArrayList<CropInfoJson>) http.CropInfoJsonHttp(id,type);
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			pd.dismiss();
			initViews();
			if(listItemcropinfos.size()==0){
				tvinfo.setVisibility(View.VISIBLE);
			}else{
				tvinfo.setVisibility(View.GONE);
			}
		}
	};

	private void processThread()
	{
		// 实例化
		pd = new ProgressDialog(this);
		// 点击对话框外部时不取消
		pd.setCanceledOnTouchOutside(false);
		// 设置提示信息
		pd.setMessage("加载中...");
		pd.show();
		new Thread()
		{
			@Override
			public void run()
			{
				geneItems();
				// Sent even when geneItems failed, so the dialog always closes and tv_info shows
				// for an empty list.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	class ListAdapter extends ArrayAdapter<Map<String, Object>>
	{

		private int resourceId;

		public ListAdapter(Context context, int textViewResourceId, List<Map<String, Object>> objects)
		{
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is ignored, so each call inflates a new row into a new LinearLayout.
			LinearLayout ListItem = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(resourceId, ListItem, true);
			TextView title = (TextView) ListItem.findViewById(R.id.tv_cropinfo_title);
			// Reads the outer list directly; it is the same list passed to the constructor, so the
			// positions match.
			title.setText(listItemcropinfos.get(position).get("croptitle") + "");
			return ListItem;
		}

	}

	@Override
	public void onClick(View v)
	{
	}

	public void back(View v)
	{
		this.setResult(RESULT_OK);
		finish();
	}

}
