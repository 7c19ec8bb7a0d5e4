/*
 * Screens share it for back(View), which closes the current screen.
 */
package com.easemob.nzm.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

	// 返回按钮
	public void back(View view) {
		finish();
	}
}
