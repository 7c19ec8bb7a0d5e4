/*
 * Shows one consult article. It reads "id" and "type" from the intent and records the screen
 * width. A worker thread fetches the article and turns its HTML content into styled text. During
 * that parsing imageGetter loads images from local storage or downloads them, and tagHandler
 * colours mytag text green. handler then puts the text and the title on screen on the main thread.
 */
package com.easemob.nzm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.domain.CropConsult;
import app.http.HttpUtility;
import app.image.Bimp;
import app.image.FileUtils;

import com.easemob.nzm.R;

import org.json.JSONException;
import org.xml.sax.XMLReader;

public class CropConsultDetailActivity extends Activity {
    TextView tv_content; 
    TextView title;
    CharSequence richText;
	HttpUtility http = new HttpUtility();
	private ProgressDialog pd;
	CropConsult cropconsult = new CropConsult();
	int id = 0;
	int type = 0;
	int width=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropinfodetail);
		tv_content = (TextView) findViewById(R.id.tv_crop_content);
		title = (TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		type = intent.getIntExtra("type", 0);
		// 取得默认显示的界面的宽度
        @SuppressWarnings("deprecation") 
		WindowManager wm = getWindowManager();
        // Width in pixels of the default display; every inline image is sized from it.
        width = wm.getDefaultDisplay().getWidth();
		
		processThread();
	}

	/**
	 * Also stores the result in the cropconsult field, which handler reads later to set the title.
	 */
	public CropConsult getCropConsult(int id) throws JSONException {
		cropconsult = http.CropConsultDetailHttp(id);
		return cropconsult;
	}

	/**
	 * On an opening mytag, contentIndex records the current output length; on the closing tag, the
	 * text from there to the end is replaced by the same text with a green span. With
	 * "ab<mytag>cd</mytag>", contentIndex is 2 and "cd" turns green.
	 */
	final Html.TagHandler tagHandler = new Html.TagHandler() {
		int contentIndex = 0;
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if ("mytag".equals(tag)) {
				if (opening) {
					contentIndex = output.length();
					try {
						String color = (String) xmlReader.getProperty("color");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					int length = output.length();
					String content = output.subSequence(contentIndex, length)
							.toString();
					SpannableString spanStr = new SpannableString(content);
					spanStr.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
							content.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					output.replace(contentIndex, length, spanStr);
				}
			}
			System.out.println("opening:" + opening + ",tag:" + tag
					+ ",output:" + output);
		}
	};
	
	/**
	 * The cache file name is the part after the last '/' in the source, so ".../img/a.jpg" becomes
	 * "a.jpg". If FileUtils reports that the file exists, it is read from FileUtils.SDPATH;
	 * otherwise it is downloaded and, when that succeeds, saved under that name. Any exception
	 * makes the method return null.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable d = null;
			String strpic;
			Bitmap bm;
			try {
		    	// 取图片地址中的文件名
				strpic=source.substring(source.lastIndexOf("/")+1, source.length());
		        if (FileUtils.isFileExist(strpic)) {
		        	// 将本地已保存的图片转换成Bitmap
		        	bm=Bimp.revitionImageSize(FileUtils.SDPATH+ strpic);
				} else {
					bm = HttpUtility.getPictrue(source);
					if(bm!=null){
						 FileUtils.saveNZMBitmap(bm, ""+strpic); 
					}
				}
		        // 创建BitmapDrawable并设置显示的大小
		    	d = new BitmapDrawable(bm);
		        // The height is three quarters of the width: a 1080 pixel wide display gives 1080
		        // by 810.
		        d.setBounds(0, 0, width, width*3/4); 
			} catch (Exception e) {
				// 出现异常则不显示图片
				e.printStackTrace();
			}
			return d;
		}
	};

	/**
	 * richText and cropconsult are both assigned on the worker thread before it sends this
	 * message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();// 关闭ProgressDialog
			tv_content.setText(richText);
			title.setText(cropconsult.getTitle());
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
					cropconsult = getCropConsult(id);
					String html = cropconsult.getContent();
					// Parsing runs here, off the UI thread, because imageGetter may download
					// images. With no entry (no answer or a malformed one) no message is sent and
					// the dialog is dismissed.
					richText = Html.fromHtml(html, imageGetter, tagHandler);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}

			}
		}.start();
	}

	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}


}
