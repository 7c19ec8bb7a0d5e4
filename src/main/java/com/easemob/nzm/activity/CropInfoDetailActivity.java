/*
 * Shows one article, fetched by the "id" extra, as styled text. A worker thread fetches the
 * article and converts its HTML with Html.fromHtml. That call uses imageGetter for each image and
 * tagHandler for tags it doesn't handle itself, so images also load on that thread. handler then
 * sets the text and title on the main thread, and type only changes the image proportions.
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

import app.domain.CropInfo;
import app.http.HttpUtility;
import app.image.Bimp;
import app.image.FileUtils;

import com.easemob.nzm.R;

import org.json.JSONException;
import org.xml.sax.XMLReader;

public class CropInfoDetailActivity extends Activity
{
	private ProgressDialog pd;
	HttpUtility http = new HttpUtility();
	CropInfo cropinfo = new CropInfo();
	TextView tv_content, title;
	CharSequence richText;
	int id = 0;
	int type = 0;
	int width = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropinfodetail);
		tv_content = (TextView) this.findViewById(R.id.tv_crop_content);
		title = (TextView) this.findViewById(R.id.tv_title);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		type = intent.getIntExtra("type", 0);
		WindowManager wm = this.getWindowManager();

		 // The display width in pixels, which imageGetter uses to size each embedded image.
		 width = wm.getDefaultDisplay().getWidth();
		processThread();

	}

	public CropInfo getCropInfo(int id) throws JSONException
	{
		// Also stored in the field, which handler reads for the title.
		cropinfo = http.CropInfoHttp(id);
		return cropinfo;
	}

	final Html.TagHandler tagHandler = new Html.TagHandler()
	{
		int contentIndex = 0;

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
		{
			if ("mytag".equals(tag))
			{
				if (opening)
				{
					// Records where the tag's text will start; for example, with "abc" already in
					// output, contentIndex is 3.
					contentIndex = output.length();
					String color = null;
					try
					{
						color = (String) xmlReader.getProperty("color");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Everything appended since the opening tag, such as "xyz" after "abc", is
					// replaced by the same text in green.
					int end = output.length();
					String str = output.subSequence(contentIndex, end).toString();
					SpannableString spanStr = new SpannableString(str);
					spanStr.setSpan(new ForegroundColorSpan(Color.GREEN), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					output.replace(contentIndex, end, spanStr);
				}
			}
			System.out.println("opening:" + opening + ",tag:" + tag + ",output:" + output);
		}
	};
	final Html.ImageGetter imageGetter = new Html.ImageGetter()
	{
		@Override
		public Drawable getDrawable(String source)
		{
			Drawable drawable = null;
			try
			{
				
				Bitmap bm;
				// The cache lookup uses only the name after the last "/" of the image source.
				String strpic = source.substring(source.lastIndexOf("/") + 1, source.length());
				// A cached copy is decoded from FileUtils.SDPATH; otherwise the image is
				// downloaded and saved under that name for next time.
				if (FileUtils.isFileExist(strpic))
				{
					bm = Bimp.revitionImageSize(FileUtils.SDPATH + strpic);

				}
				else
				{
				
					bm = HttpUtility.getPictrue(source);
					if (bm != null)
					{
						FileUtils.saveNZMBitmap(bm, "" + strpic);
					}

				}
				drawable = new BitmapDrawable(bm);
				// Type 4 images are drawn square at the screen width, and others at the width by
				// three quarters of it, so 1080 gives 1080 by 810. When width is 0, no bounds are
				// set.
				if (type == 4)
				{
					if (width > 0)
					{
						drawable.setBounds(0, 0, width, width);
					}

				}
				else
				{
					if (width > 0)
					{
						drawable.setBounds(0, 0, width, width * 3 / 4);
					}

				}

			}
			catch (Exception e)
			{
				// Any failure returns null for this image instead of throwing out of the getter.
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
			// Set on the main thread; richText was built on the worker thread.
			tv_content.setText(richText);
			title.setText(cropinfo.getTitle());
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
				try
				{
					cropinfo = getCropInfo(id);
					String html = cropinfo.getContent();
					richText = Html.fromHtml(html, imageGetter, tagHandler);
					handler.sendEmptyMessage(0);
				}
				catch (Exception e)
				{
					// No article (no answer or a malformed one): the dialog closes, nothing is shown.
					e.printStackTrace();
					pd.dismiss();
				}

			}
		}.start();
	}

	public void back(View v)
	{
		this.setResult(RESULT_OK);
		finish();
	}

}
