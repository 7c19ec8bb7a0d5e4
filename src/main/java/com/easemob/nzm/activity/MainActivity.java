/*
 * Shows a progress dialog and loads the experts on a plain thread, then posts an empty message.
 * That message's handler, on the main thread, closes the dialog and sets a fresh adapter over
 * users. A row click passes that expert's info and avatar to ExpertInfoActivity.
 */
package com.easemob.nzm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.http.HttpUtility;

import com.easemob.nzm.R;
import com.easemob.nzm.adapter.ExpertAllAdapter;
import com.easemob.nzm.domain.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The experts for the crop chosen in CropDiagnosisActivity (its fclas and cla).
 */
public class MainActivity extends BaseActivity {
	private ProgressDialog pd;
	private ListView listView;
	HttpUtility http = new HttpUtility();
	/**
	 * Replaced whole by the loader thread; the main thread reads it only after that thread's
	 * message arrives.
	 */
	List<User> users = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.expert_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ExpertInfoActivity.class);
				// The list has no header, so position indexes users directly.
				intent.putExtra("info", users.get(position).getinfo());
				intent.putExtra("avatar", users.get(position).getAvatar());
				startActivity(intent);
			}
		});
		processThread();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			listView.setAdapter(new ExpertAllAdapter(MainActivity.this, R.layout.row_expert, users));
		}
	};

	private void processThread() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("加载中...");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// If parsing fails, users keeps its earlier value, which on first load is the
					// empty list.
					users = http.getexpert(CropDiagnosisActivity.fclas, CropDiagnosisActivity.cla);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent after the catch as well, so a parse failure still closes the dialog.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
