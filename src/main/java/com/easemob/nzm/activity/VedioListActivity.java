/*
 * Shows a pull-to-refresh list of videos from the server, each row with a cover, title and time,
 * and opens VedioActivity for the tapped one. At start a worker thread fetches the videos, loads
 * or downloads their covers and builds the row maps. A message to the main-thread handler then
 * dismisses the dialog and sets a new adapter. A pull refresh repeats the rebuild through a
 * delayed post. videos, listItems and Bimp.bmp share one order, so a position indexes all three.
 */
package com.easemob.nzm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import app.domain.CropVideo;
import app.http.HttpUtility;
import app.image.Bimp;
import app.image.FileUtils;
import app.ui.xlistview.XListView;

import com.easemob.nzm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class VedioListActivity extends Activity implements
		XListView.IXListViewListener {

	private Handler mHandler;

	private ActivityListAdapter mAdapter;

	/**
	 * Row maps with "title" and "time" keys; replaced, not cleared, on each reload.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	private ProgressDialog pd;

	private XListView xListView = null;

	HttpUtility http = new HttpUtility();

	/**
	 * Kept from the last fetch when the response fails to parse.
	 */
	List<CropVideo> videos = new ArrayList<CropVideo>();

	/**
	 * Set on each click: 1 for the first video, otherwise 0.
	 */
	public static int flag = 0;

	Intent intent = new Intent();

	private Context mContext;

	public static VedioListActivity menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedioinfo_list);
		mContext = this;
		menu = this;
		initViews();
		// Runs after initViews, since the load's completion sets an adapter on xListView.
		processThread();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Bound to the main looper because it is created as a field; receives the worker's completion
	 * message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			mAdapter = new ActivityListAdapter(getApplication(),
					R.layout.list_vedio_item, listItems);
			xListView.setAdapter(mAdapter);
		}
	};

	private void initViews() {
		xListView = (XListView) findViewById(R.id.listview_vedio);
		xListView.setPullLoadEnable(true);
		mAdapter = new ActivityListAdapter(VedioListActivity.this,
				R.layout.list_vedio_item, listItems);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(this);
		mHandler = new Handler();
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions start at 1 for the first video, as videos.get(position - 1) shows.
				if (position == 1) {
					flag = 1;
				} else {
					flag = 0;
				}
				intent.putExtra("video", videos.get(position - 1).getVideo());
				intent.setClass(mContext, VedioActivity.class);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onRefresh() {
		// After 100 ms, reloads on the main thread, sets a new adapter over the new rows and stops
		// the indicators.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				geneItems();
				mAdapter = new ActivityListAdapter(getApplication(),
						R.layout.list_vedio_item, listItems);
				xListView.setAdapter(mAdapter);
				onLoad();
			}
		}, 100);
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Shared by the startup worker and onRefresh.
	 */
	private void geneItems() {
		try {
			videos = http.GetVideoHttp();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new list, since the adapter shown meanwhile holds the old one; made before InitAll so
		// covers and rows are rebuilt together from the same videos list.
		listItems = new ArrayList<Map<String, Object>>();
		InitAll();
		for (int i = 0; i < videos.size(); ++i) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", videos.get(i).getName());
			listItem.put("time", videos.get(i).getTime());
			listItems.add(listItem);
		}
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚...");
	}

	/**
	 * Fills Bimp.bmp with one cover per video, in list order, null where the download failed;
	 * Bimp.max counts the others.
	 */
	public void InitAll() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;

		for (int i = 0; i < videos.size(); i++) {
			Bitmap bm = null;
			String strpic = videos.get(i).getCover();
			// Keeps the name after the last slash: "x/cover/a.jpg" gives "a.jpg"; with no slash,
			// -1 + 1 = 0 keeps the whole string.
			strpic = strpic.substring(strpic.lastIndexOf("/") + 1,
					strpic.length());
			// If decoding the cached file throws, null is still added and max is still counted.
			if (FileUtils.isFileExist(strpic)) {
				try {
					bm = Bimp.revitionImageSize(FileUtils.SDPATH + strpic);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bimp.bmp.add(bm);
				Bimp.max += 1;
			} else {
				try {
					bm = HttpUtility
							.getPictrue("/Farm/videos/cover/" + strpic);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				// Caching it on SD makes the next load take the branch above; its path goes to
				// Bimp.drr.
				if (bm != null) {
					FileUtils.saveNZMBitmap(bm, "" + strpic);
					Bimp.drr.add(FileUtils.SDPATH + strpic);
					Bimp.bmp.add(bm);
					Bimp.max += 1;
				} else {
					// Keeps Bimp.bmp aligned with videos for getView.
					Bimp.bmp.add(null);
				}
			}
		}
	}

	/**
	 * Network work runs on a new thread; the handler message returns control to the main thread.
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
	 * Reads the activity's listItems and Bimp.bmp by position, not its own items, so both must be
	 * rebuilt before a new adapter is set.
	 */
	class ActivityListAdapter extends ArrayAdapter<Map<String, Object>> {

		private int resourceId;

		public ActivityListAdapter(Context context, int textViewResourceId,
				List<Map<String, Object>> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call; convertView is not reused.
			LinearLayout ListItem = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					inflater);
			vi.inflate(resourceId, ListItem, true);
			TextView tvtitle = (TextView) ListItem
					.findViewById(R.id.tv_vedio_title);
			TextView tvcontent = (TextView) ListItem
					.findViewById(R.id.tv_vedio_time);
			ImageView iv_img = (ImageView) ListItem.findViewById(R.id.iv_img);
			tvtitle.setText(listItems.get(position).get("title") + "");
			tvcontent.setText(listItems.get(position).get("time") + "");
			iv_img.setImageBitmap(Bimp.bmp.get(position));
			return ListItem;
		}
	}
}
