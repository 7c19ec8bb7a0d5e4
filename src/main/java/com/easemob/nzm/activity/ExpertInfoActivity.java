/*
 * Shows one expert's description and avatar, both taken from the intent extras "info" and
 * "avatar". The avatar file name is looked up in the local cache first. If it is not cached, it is
 * downloaded from the expert image folder and saved. If there is no avatar or the download gives
 * null, the head_offline drawable is shown.
 */
package com.easemob.nzm.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.HttpUtility;
import app.image.Bimp;
import app.image.FileUtils;

import com.easemob.nzm.R;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ExpertInfoActivity extends BaseActivity {
	private TextView tvinfo;
	private ImageView img;
	private Bitmap bm = null;
	private BitmapDrawable bd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expertinfo);

		img = (ImageView) findViewById(R.id.head_img);
		tvinfo = (TextView) findViewById(R.id.tv_expertinfo);
		String info = this.getIntent().getStringExtra("info");
		String strpic = this.getIntent().getStringExtra("avatar");
		// Eight leading spaces indent the first line of the description.
		tvinfo.setText("        "+info);

		if (strpic != null) {
			// Keeps only the file name after the last '/', which is also the cache file name.
			strpic = strpic.substring(strpic.lastIndexOf("/") + 1, strpic.length());
			if (FileUtils.isFileExist(strpic)) {
				try {
					// If decoding throws IOException, the catch only prints the trace and img
					// keeps no background.
					bm = Bimp.revitionImageSize(FileUtils.SDPATH + strpic);
					bd = new BitmapDrawable(getResources(), bm);
					img.setBackgroundDrawable(bd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					bm = HttpUtility.getPictrue("/Farm/img/expert/" + strpic);
				}  catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				if (bm != null) {
					FileUtils.saveNZMBitmap(bm, "" + strpic);
					bd = new BitmapDrawable(getResources(), bm);
					img.setBackgroundDrawable(bd);
				} else {
					img.setBackgroundResource(R.drawable.head_offline);
				}
			}
		} else
			img.setBackgroundResource(R.drawable.head_offline);

	}
	@Override
	public void back(View v) {
		finish();
	}
}
