package com.easemob.nzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.nzm.R;

/**
 * The home screen: consult, knowledge, farm diagnosis and videos, and the search box
 * (ChatSearchFragment).
 */
public class MenuActivity extends BaseActivity {
	/**
	 * The lesson-type group that DiagnoseMainActivity lists; set by the diagnosis entry chosen.
	 */
	public static int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
	}

	// 农业咨询
	public void consult(View view) {
		startActivity(new Intent(this, ConsultActivity.class));
	}

	// 农业知识
	public void lesson(View view) {
		startActivity(new Intent(this, LessonActivity.class));
	}

	// 农事诊断：按钮的 tag 是诊断类型
	public void diagnose(View view) {
		type = Integer.parseInt(view.getTag().toString());
		startActivity(new Intent(this, DiagnoseMainActivity.class));
	}

	// 农业视频
	public void vedio(View view) {
		startActivity(new Intent(this, VedioListActivity.class));
	}

	// 搜索框的搜索按钮
	public void search(View view) {
		EditText query = (EditText) findViewById(R.id.query);
		Intent intent = new Intent(this, ExpertSearchActivity.class);
		intent.putExtra("searchinfo", query.getText().toString());
		startActivity(intent);
	}
}
