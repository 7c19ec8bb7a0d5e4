/*
 * Knowledge screen showing a grid of crop types with pictures. onCreate starts processThread and
 * decodes the background image. A worker thread fetches the crop types, and InitAll fills the
 * shared Bimp.bmp list with one entry per crop. handler then dismisses the dialog, and Init
 * attaches GridAdapter. That adapter takes its tile count from Bimp.bmp and the names from
 * croptypes at the same position. Tapping a tile opens a four-item dialog, and the choice opens
 * CropInfoActivity with the crop id and a type from 1 to 4.
 */
package com.easemob.nzm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import app.domain.CropType;
import app.http.HttpUtility;
import app.image.Bimp;
import app.image.FileUtils;
import app.ui.xlistview.XListView;

import com.easemob.nzm.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

//点击“知识”后显示的界面
public class LessonActivity extends Activity {
	private List<Map<String, Object>> listItemcrops = new ArrayList<Map<String, Object>>();
	ArrayList<CropType> croptypes = new ArrayList<CropType>();
	private XListView xListView = null;
	HttpUtility http = new HttpUtility();
	private ProgressDialog pd;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	Intent intent = new Intent();
	private Handler mHandler;
	BitmapDrawable bd;
	Bitmap bitmap;
	InputStream is;
	/**
	 * InitAll sets this to 1 when a crop picture could be neither read from the cache nor
	 * downloaded (that tile shows no picture); nothing here resets it.
	 */
	int loadFailed = 0;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lessonmain);
		// Shows the progress dialog and starts loading before the background image is decoded.
		processThread();
		ImageView img = (ImageView) findViewById(R.id.iv_img);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory of
		// the background bitmap.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		is = LessonActivity.this.getResources().openRawResource(R.drawable.science_bg);
		bitmap = BitmapFactory.decodeStream(is, null, opt);
		
		try{
			// The stream is only needed for decoding, so it is closed once the bitmap exists.
			is.close();	
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		
		bd= new BitmapDrawable(this.getResources(), bitmap);
		img.setBackgroundDrawable(bd);
	}

	
	//得到的是农作物类型列表
	public ArrayList<CropType> getcropsList() throws JSONException {
		// The cast succeeds only if CropTypeHttp returns an ArrayList at runtime; any other List
		// type throws ClassCastException.
		return (ArrayList<CropType>) http.CropTypeHttp();
	}

	public void Init() {
		noScrollgridview = (GridView) findViewById(R.id.gridview);
		// A transparent selector hides the press highlight.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The order of these labels fixes the type sent on: which 0 to 3 becomes type 1 to
				// 4. For example, "种植技术" at index 2 is sent as type 3.
				final String farm[] = new String[] { "农作物知识", "农药", "种植技术", "病害虫防治" };
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LessonActivity.this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("");
				builder.setItems(farm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						intent.setClass(getApplicationContext(), CropInfoActivity.class);
						// position indexes croptypes directly, which matches the tiles because
						// InitAll adds exactly one Bimp.bmp entry per crop type.
						intent.putExtra("id", croptypes.get(position).getCropId());
						intent.putExtra("type", which + 1); // 记录点击item项
						startActivity(intent);
					}
				});
				builder.show();
			}
		});
		
	}

	/**
	 * Sizes the grid from the first tile's measured height h: 0 with no tiles, h for 1 to 4 tiles,
	 * and 2*h for any larger count. For example, both 6 and 10 tiles give 2*h.
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		GridAdapter gridAdapter = (GridAdapter) gridView.getAdapter();
		if (gridAdapter != null) {
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			View listItem = gridAdapter.getView(0, null, gridView);
			// A measure spec of 0 is UNSPECIFIED, so the tile reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			int h = listItem.getMeasuredHeight();
			if (Bimp.bmp.size() == 0)
				params.height = 0;
			else if (Bimp.bmp.size() <= 4)
				params.height = h;
			else
				params.height = 2 * h;
			gridView.setLayoutParams(params);
		}
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;
		
		public boolean isShape() {
			return shape;
		}
		
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * The tile count comes from the shared Bimp.bmp list, so InitAll must finish before the
		 * adapter is attached.
		 */
		public int getCount() {
			return Bimp.bmp.size();
		}
		
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
			return 0;
		}
		
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		
		public int getSelectedPosition() {
			return selectedPosition;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a new row is inflated only when none is passed in, and its views
			// are cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_cropinfo_item, parent,false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
				holder.text = (TextView) convertView.findViewById(R.id.ItemText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry, left by a failed download or decode, shows the tile with no picture.
			holder.image.setImageBitmap(Bimp.bmp.get(position));			
			holder.text.setText(croptypes.get(position).getCropName());
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView image;
			public TextView text;
		}
	}
	
	// GridView的Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			//已经得到了croptypes的值,开始显示
			Init();
		}
	};
	
	public void InitAll(){
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max=0;
        // Same loading rule as the crop pictures elsewhere: a cached file is decoded, otherwise
        // the picture is downloaded from the crop_type folder and saved. Either way, each crop
        // adds exactly one entry.
        for (int i = 0; i < croptypes.size(); i++) {
	        Bitmap bm = null;
	        String strpic = croptypes.get(i).getCropPic();
	        strpic = strpic.substring(strpic.lastIndexOf("/") + 1, strpic.length());
	        if(FileUtils.isFileExist(strpic)){
	            try {
	                bm = Bimp.revitionImageSize(FileUtils.SDPATH+strpic);
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            Bimp.bmp.add(bm);
	            Bimp.max++;
	        }else{
		        try {
		            bm = HttpUtility.getPictrue("/Farm/img/crop_type/"+strpic);
		        } catch (InterruptedException e) {
		            e.printStackTrace();
		        } catch (ExecutionException e) {
		            e.printStackTrace();
		        }
		        if(bm!=null){
			        FileUtils.saveNZMBitmap(bm,""+strpic);
			        Bimp.drr.add(FileUtils.SDPATH+strpic);
		            Bimp.bmp.add(bm);
		            Bimp.max++;
		        }else{
		            // Set only when a download gives null. A cached file that fails to decode also
		            // adds null but leaves this flag unchanged.
		            loadFailed=1;
		            Bimp.bmp.add(null);
		        }
	        }
        }
    }

	/**
	 * The network call and picture loading run off the main thread. If the crop list fails to
	 * parse, neither InitAll nor handler runs; the dialog is dismissed and no grid is shown.
	 */
	private void processThread() {
		pd = new ProgressDialog(LessonActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("加载中...");
		pd.show();
		new Thread() {
			public void run() {
				try {
					// InitAll runs on this worker thread because it may download pictures. The
					// handler message is sent only after every entry has been added.
					croptypes = getcropsList();
					InitAll();
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					pd.dismiss();
				}
			}

		}.start();

	}
	
	//返回按钮
	public void back(View view){
		setResult(RESULT_OK);
		finish();
	}
}
