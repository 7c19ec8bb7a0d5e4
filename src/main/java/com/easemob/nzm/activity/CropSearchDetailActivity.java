/*
 * Shows a search result's content, fetched by the "id" extra, as styled text under the title
 * passed in the intent. A worker thread fetches the content and converts its HTML, and imageGetter
 * and tagHandler are called during that parsing. handler then sets the text on the main thread.
 * Unlike the article detail screen, images are always downloaded and never read from or written to
 * a file cache.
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

import app.domain.CropSearchInfo;
import app.http.HttpUtility;

import com.easemob.nzm.R;

import org.xml.sax.XMLReader;

public class CropSearchDetailActivity extends Activity {
	private ProgressDialog pd;
	HttpUtility http=new HttpUtility();
	CropSearchInfo cropinfo=new CropSearchInfo();
	TextView tv_content,tv_title;
	CharSequence richText;
	int id=0;
	int type=0;
	int width=0;
	String title;
	String content;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropinfodetail);
		tv_content=(TextView)this.findViewById(R.id.tv_crop_content);
		tv_title=(TextView)this.findViewById(R.id.tv_title);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		title=intent.getStringExtra("title");
		// The title comes straight from the intent, so it shows before the content loads.
		tv_title.setText(title);
		WindowManager wm = this.getWindowManager();

		 width = wm.getDefaultDisplay().getWidth();
		processThread();
	    
	}
	/**
	 * Same mytag handling as the article detail screen: the enclosed text is coloured green with
	 * SPAN_INCLUSIVE_EXCLUSIVE.
	 */
	final Html.TagHandler tagHandler = new Html.TagHandler() {
		int contentIndex = 0;
		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			if ("mytag".equals(tag)) {
				if(opening) {
					// The start offset of the tagged text within output.
					contentIndex = output.length();
					String color = null;
					try {
						color = (String) xmlReader.getProperty("color");
					} catch (Exception e) {
						e.printStackTrace();
					} 
				} else {
					int end = output.length();
					String str = output.subSequence(contentIndex, end).toString();
					SpannableString spanStr = new SpannableString(str);
					spanStr.setSpan(new ForegroundColorSpan(Color.GREEN), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					output.replace(contentIndex, end, spanStr);
				}
			}
			System.out.println("opening:"+opening+",tag:"+tag+",output:"+output);
		}
	};
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			try {
				// Each image is downloaded on every call, since no cached file is checked.
				Bitmap bm = HttpUtility.getPictrue(source);
				
				drawable = new BitmapDrawable(bm);
				
				// A fixed box 400 px wide and 500 px tall, starting 300 px from the left, whatever
				// the screen width.
				drawable.setBounds(300, 0, 700, 500);
				
			} catch (Exception e) {
				// A failed download returns null for this image rather than throwing out of the
				// getter.
				e.printStackTrace();
			}
			return drawable;
		}

	};
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			pd.dismiss();
			// Only the content is set here; the title was already set in onCreate.
			tv_content.setText(richText);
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
		new Thread(){
			
			
			@Override
			public void run() {
				try {
					// Only reached on the worker thread; when the content can't be had (no answer
					// or a malformed one) the message is skipped and the dialog dismissed.
					cropinfo=http.CropSearchDetailHttp(id);	
					String html = cropinfo.getContent();
					richText = Html.fromHtml(html, imageGetter, tagHandler);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
				
			}}.start();
	}

	public void back(View v)
	{
		this.setResult(RESULT_OK);
		finish();
	}
	
}
