/*
 * Lists the titles of consult articles for one category. The category comes from the "type" extra,
 * which selects the title text, the banner and the rows to keep. processThread shows a progress
 * dialog and runs geneItems on a worker thread, then signals handler. handler builds the list
 * through initViews. Pull-to-refresh and load-more both run geneItems again after a 2 second
 * delay. geneItems, the adapter and the click listener all share the listItemcropinfos list.
 * mHandler is created only in initViews, so the refresh callbacks depend on the first load having
 * finished.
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

import app.domain.CropConsult;
import app.http.HttpUtility;
import app.ui.xlistview.XListView;

import com.easemob.nzm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CropConsultActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener {
	private ProgressDialog pd;
	private Handler mHandler;
	private ListAdapter mAdapter;
	private TextView tvinfo;
	private List<Map<String, Object>> listItemcropinfos = new ArrayList<Map<String, Object>>();
	ArrayList<CropConsult> CropConsults = new ArrayList<CropConsult>();
	private XListView xListView = null;
	HttpUtility http = new HttpUtility();
	int id = 0;
	int type = 0;
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropinfo);
		// A missing extra gives 0, which matches none of the branches below, so the layout's
		// default title and banner stay; the same value is sent to the server and used to filter
		// rows.
		type = getIntent().getIntExtra("type", 0);
		// 提示无数据
		tvinfo = (TextView) findViewById(R.id.tv_info);
		ImageView img = (ImageView) findViewById(R.id.iv_img);
		TextView title = (TextView) findViewById(R.id.tv_title);
		// Numbers 1 to 18 follow the grid order in ConsultActivity, where type is the cell
		// position plus one.
		if (type == 1) {
			title.setText("价格行情");
			img.setBackgroundResource(R.drawable.cb1);
		} else if (type == 2) {
			title.setText("市场动态");
			img.setBackgroundResource(R.drawable.cb2);
		} else if (type == 3) {
			title.setText("检测预警");
			img.setBackgroundResource(R.drawable.cb3);
		} else if (type == 4) {
			title.setText("分析预测");
			img.setBackgroundResource(R.drawable.cb4);
		} else if (type == 5) {
			title.setText("经济评述");
			img.setBackgroundResource(R.drawable.cb5);
		} else if (type == 6) {
			title.setText("世界农业");
			img.setBackgroundResource(R.drawable.cb6);
		} else if (type == 7) {
			title.setText("贸易研究");
			img.setBackgroundResource(R.drawable.cb7);
		} else if (type == 8) {
			title.setText("招商引资产");
			img.setBackgroundResource(R.drawable.cb8);
		} else if (type == 9) {
			title.setText("推介服务");
			img.setBackgroundResource(R.drawable.cb9);
		} else if (type == 10) {
			title.setText("乡村旅游");
			img.setBackgroundResource(R.drawable.cb10);
		} else if (type == 11) {
			title.setText("农村文化");
			img.setBackgroundResource(R.drawable.cb11);
		} else if (type == 12) {
			title.setText("消费指南");
			img.setBackgroundResource(R.drawable.cb12);
		} else if (type == 13) {
			title.setText("实用技术");
			img.setBackgroundResource(R.drawable.cb13);
		} else if (type == 14) {
			title.setText("致富经验");
			img.setBackgroundResource(R.drawable.cb14);
		} else if (type == 15) {
			title.setText("土壤墒情");
			img.setBackgroundResource(R.drawable.cb15);
		} else if (type == 16) {
			title.setText("干旱检测");
			img.setBackgroundResource(R.drawable.cb16);
		} else if (type == 17) {
			title.setText("作物病虫害");
			img.setBackgroundResource(R.drawable.cb17);
		} else if (type == 18) {
			title.setText("水产病虫害");
			img.setBackgroundResource(R.drawable.cb18);
		}

		processThread();

	}

	/**
	 * Binds the adapter to the same listItemcropinfos instance that geneItems refills, so later
	 * changes only need a notify or a rebind.
	 */
	private void initViews() {
		xListView = (XListView) findViewById(R.id.listview_farm_cropinfos);
		xListView.setPullLoadEnable(true);
		mAdapter = new ListAdapter(this, R.layout.list_cropinfo_item,
				listItemcropinfos);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(this);
		mHandler = new Handler();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int id,
					long arg3) {
				intent.setClass(CropConsultActivity.this
						.getApplicationContext(), CropConsultDetailActivity.class);
				// The click position is one past the row index, hence the minus 1: a click at
				// position 1 opens row 0. The row's "id" value travels to the detail screen
				// together with the current type.
				int ids = Integer.parseInt(listItemcropinfos.get(id - 1).get(
						"id").toString());
				intent.putExtra("id", ids);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Rebuilds the rows, sets a fresh adapter and shows the no-data text when the list ends up
		// empty; the 2000 ms delay runs on mHandler's thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				geneItems();
				mAdapter = new ListAdapter(getApplication(),
						R.layout.list_cropinfo_item, listItemcropinfos);
				xListView.setAdapter(mAdapter);
				if (listItemcropinfos.size() == 0) {
					tvinfo.setVisibility(View.VISIBLE);
				} else {
					tvinfo.setVisibility(View.GONE);
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// geneItems clears the list before it refills it, so load-more replaces the rows instead
		// of appending to them; notifyDataSetChanged is enough because the adapter holds that same
		// list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				geneItems();
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * If the request throws JSONException, CropConsults keeps its previous contents and the rows
	 * are rebuilt from those. Only entries whose getType() equals this screen's type are kept:
	 * with type 3, an entry of type 5 is skipped. Each row stores "croptitle" and "id".
	 */
	private void geneItems() {
		try {
			CropConsults = getconsultsList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Clearing first prevents repeated loads from duplicating rows in the shared list.
		listItemcropinfos.clear();
		for (int i = 0; i < CropConsults.size(); i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			int t = CropConsults.get(i).getType();
			if (type == t) {

				listItem.put("croptitle", CropConsults.get(i).getTitle());
				listItem.put("id", CropConsults.get(i).getId());
				listItemcropinfos.add(listItem);
			}
		}
	}

	/**
	 * Ends both the refresh and load-more animations and labels the refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚...");
	}

	public ArrayList<CropConsult> getconsultsList() throws JSONException {
		// The cast requires CropConsultHttp to return an ArrayList at runtime.
		return (ArrayList<CropConsult>) http.CropConsultHttp(type);
	}

	/**
	 * The dialog stays up until handler receives message 0, which the worker thread sends after
	 * geneItems returns.
	 */
	private void processThread() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("加载中...");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				geneItems();
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and can touch views; list setup waits until the data has arrived.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();// 关闭ProgressDialog
			initViews();
			if (listItemcropinfos.size() == 0) {
				tvinfo.setVisibility(View.VISIBLE);
			} else {
				tvinfo.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View arg0) {
	}

	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * getView builds a new LinearLayout and inflates the row into it on every call, then takes the
	 * title from the activity's shared list at the same position.
	 */
	class ListAdapter extends ArrayAdapter<Map<String, Object>> {
		private int resourceId;

		public ListAdapter(Context context, int textViewResourceId,
				List<Map<String, Object>> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ListItem = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(resourceId, ListItem, true);
			TextView title = (TextView) ListItem
					.findViewById(R.id.tv_cropinfo_title);
			title.setText(String.valueOf(listItemcropinfos.get(position).get(
					"croptitle")));
			return ListItem;
		}
	}
}
