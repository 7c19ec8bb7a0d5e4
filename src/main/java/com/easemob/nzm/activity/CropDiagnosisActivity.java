/*
 * Shows a grid of crop pictures and names for the category whose id arrives as the "Id" extra,
 * then sends a tap to chat or to registration. onCreate shows a progress dialog and starts a
 * worker thread that fetches the crop list and fills the shared Bimp picture lists. The worker
 * then posts to handler, which on the main thread dismisses the dialog and wires up the grid
 * through Init. GridAdapter reads Bimp.bmp and croptypes at the same position, so both must be
 * filled before Init runs. A tap stores the crop's id in the static cla before the next screen
 * opens.
 */
package com.easemob.nzm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.domain.CropLesson;
import app.http.HttpUtility;
import app.image.Bimp;
import app.image.FileUtils;
import app.ui.xlistview.XListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.nzm.DemoHXSDKHelper;
import com.easemob.nzm.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class CropDiagnosisActivity extends Activity
{
	public static int fclas;// 父类编号
	
	public static CropDiagnosisActivity menu = null;
	protected static final String TAG = "MainActivity";
	private ImageView mImageView;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	BitmapDrawable bd;
	Bitmap bitmap;
	private Handler	mHandler;
	private Context	mContext;
	private ProgressDialog pd;
	Intent intent = new Intent();
	private List<Map<String, Object>> listItemcrops = new ArrayList<Map<String, Object>>();
	ArrayList<CropLesson> croptypes = new ArrayList<CropLesson>();
	private XListView xListView = null;
	InputStream is;
	private SharedPreferences sp;
	HttpUtility http = new HttpUtility();
	private int cropid;//cropid位置
	private String fcla;
	private String type;
	public static int cla;//选中作物的编号
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropdiagnosis);
		type=getIntent().getStringExtra("Id");
		processThread();
		// Parsed after the worker has started, and the thread reads type rather than fclas. An
		// "Id" that is not a number throws NumberFormatException here.
		fclas=Integer.parseInt(type);
	}
	//获取数据
	public ArrayList<CropLesson> getcropsList() throws JSONException
	{
		// Called on the worker thread, and type is the raw "Id" string from the intent.
		return (ArrayList<CropLesson>) http.CropLessonHttp(type);

	}
	/**
	 * Called from handler on the main thread once InitAll has filled Bimp.bmp, since the adapter's
	 * count is that list's size.
	 */
	public void Init()
	{	
		noScrollgridview = (GridView) findViewById(R.id.gridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position,long id)
			{		
					// Kept in a field because judge reads it to pick the crop out of croptypes.
					cropid=position;
					judge();		
			}
			
		});
	}
	
	/*
	 * gridview 显示长度计算
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView)
	{
		GridAdapter gridAdapter = (GridAdapter) gridView.getAdapter();
		if (gridAdapter == null)
		{
			return;
		}
		ViewGroup.LayoutParams param = gridView.getLayoutParams();
		// The first cell is measured with measure(0, 0), which passes UNSPECIFIED specs, and its
		// height h is then used for every row.
		View listItem = gridAdapter.getView(0, null, gridView);
		listItem.measure(0, 0);
		int h = listItem.getMeasuredHeight();//height
		// The height stops at two rows: no bitmaps gives 0, one to four gives h, and five or more
		// gives 2h. For example, with h = 120 and six bitmaps the grid is 240 px tall.
		if (Bimp.bmp.size() == 0)
		{
			param.height = 0;
		}
		else if(Bimp.bmp.size() <= 4)
		{
			param.height = h;
		}
		else
		{
			param.height = 2 * h;
		}
		gridView.setLayoutParams(param);
	}

	int loadFailed = 0;

	/**
	 * Rebuilds the shared Bimp lists from croptypes on the worker thread. A cached file under
	 * FileUtils.SDPATH is decoded first. Otherwise the image is downloaded and saved under the
	 * same name; when the download fails too, null is added, which Bimp.max, the count of the
	 * bitmaps added, leaves out.
	 */
	public void InitAll()
	{
		// The lists are static and shared, so they are emptied first. Each crop then adds exactly
		// one entry to Bimp.bmp, which keeps its index in step with croptypes for
		// GridAdapter.getView.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		for (int i = 0; i < croptypes.size(); i++)
		{
			Bitmap bm = null;
			String strpic = croptypes.get(i).getCropPic();
			// Keeps only the file name after the last "/", so "img/crop/rice.jpg" becomes
			// "rice.jpg". With no "/", lastIndexOf returns -1 and the whole string is kept.
			strpic = strpic.substring(strpic.lastIndexOf("/") + 1, strpic.length());
			
			if (FileUtils.isFileExist(strpic))
			{
				try
				{
					bm = Bimp.revitionImageSize(FileUtils.SDPATH + strpic);

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				
				Bimp.bmp.add(bm);
				
				Bimp.max += 1;
				
			}
			else
			{
				try
				{
					// Fetched from the server path /Farm/img/crop_lesson/ plus the file name. An
					// interrupted or failed fetch leaves bm null.
					bm = HttpUtility.getPictrue("/Farm/img/crop_lesson/"+strpic);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				catch (ExecutionException e)
				{
					e.printStackTrace();
				}
				if (bm != null)
				{
					// Saved under the same name it was looked up by, so the next load takes the
					// cached branch above.
					FileUtils.saveNZMBitmap(bm, "" + strpic);
					Bimp.drr.add(FileUtils.SDPATH + strpic);
					Bimp.bmp.add(bm);
					Bimp.max += 1;
					
				}
				else
				{
					// Set to 1 when any download yields no bitmap; that crop's tile then shows no
					// picture.
					loadFailed = 1;
					Bimp.bmp.add(null);
				}
			}
		}

	}

	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			pd.dismiss();
			Init();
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

		// The network fetch and image decoding run off the main thread, and their results reach
		// the UI only through handler.
		new Thread()
		{

			@Override
			public void run()
			{
				try
				{
					croptypes = getcropsList();
					InitAll();
					// Reached only when parsing succeeds; a JSONException dismisses the dialog
					// and shows no grid.
					handler.sendEmptyMessage(0);
				}
				catch (JSONException e)
				{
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
	// 已登录进入主界面，否则进入注册界面
	private void judge() {
		// cropid indexes croptypes in the same order the grid shows them, and the id is stored in
		// the static cla before either screen starts.
		cla =croptypes.get(cropid).getCropId();
        // A logged-in user has groups and conversations loaded before MainActivity opens; anyone
        // else goes to RegisterActivity.
        if (DemoHXSDKHelper.getInstance().isLogined())
		{
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			startActivity(new Intent(CropDiagnosisActivity.this,MainActivity.class));
		}
		else
		{
			startActivity(new Intent(CropDiagnosisActivity.this,RegisterActivity.class));
		}

		
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter
	{
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape()
		{
			return shape;
		}

		public void setShape(boolean shape)
		{
			this.shape = shape;
		}

		public GridAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// After InitAll, Bimp.bmp has one entry per crop, so this count also equals
			// croptypes.size().
			return Bimp.bmp.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		public void setSelectedPosition(int position)
		{
			selectedPosition = position;
		}

		public int getSelectedPosition()
		{
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// A recycled cell reuses the ImageView and TextView found once and kept in its tag,
			// which avoids calling findViewById again.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.grid_cropinfo_item,parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
				holder.text = (TextView) convertView.findViewById(R.id.ItemText);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// A null bitmap from a failed download leaves the image empty while the crop name
			// still shows.
			holder.image.setImageBitmap(Bimp.bmp.get(position));
			holder.text.setText(croptypes.get(position).getCropName());
			return convertView;
		}

		public class ViewHolder
		{
			public ImageView image;
			public TextView text;
		}

	}
}
