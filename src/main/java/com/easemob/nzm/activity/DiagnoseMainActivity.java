/*
 * Shows the crop list for farm diagnosis and a list of all experts. onCreate sets up both lists
 * and then starts processThread. A worker thread in processThread fetches the crops for
 * MenuActivity.type and loads one picture per crop into the shared Bimp.bmp list. It then fetches
 * the experts and signals handler, which dismisses the dialog and binds both adapters.
 * Pull-to-refresh reruns geneItems and rebinds the crop list. Crop row i reads listItems and
 * Bimp.bmp at the same index, so both must be built from one crops list in the same order.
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
import android.widget.ListView;
import android.widget.TextView;

import app.domain.CropLessonType;
import app.http.HttpUtility;
import app.image.Bimp;
import app.image.FileUtils;
import app.ui.xlistview.XListView;

import com.easemob.nzm.R;
import com.easemob.nzm.adapter.ExpertAllAdapter;
import com.easemob.nzm.domain.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

//农事诊断
//点击农事诊断后显示的界面
public class DiagnoseMainActivity extends Activity implements XListView.IXListViewListener {
    protected static final String TAG = "MainActivity";
    private Handler mHandler;
    private ListView listView;
    private ActivityListAdapter mAdapter;
    private Context mContext;
    /**
     * Both click listeners reuse this one Intent, so extras and flags set by one click stay on it
     * for the next click.
     */
    Intent intent = new Intent();
    /**
     * Holds the most recently created instance; onCreate sets it and nothing here clears it.
     */
    public static DiagnoseMainActivity menu;
    private ExpertAllAdapter adapter;
    String fcla;
    private ProgressDialog pd;
    /**
     * One map per crop, keyed "title". geneItems fills a new list each time, which the adapters
     * built after it show.
     */
    private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    private XListView xListView = null;
    HttpUtility http = new HttpUtility();
    /**
     * Replaced by geneItems on each load; InitAll and the crop click listener index into whatever
     * list it holds at the time.
     */
    List<CropLessonType> crops = new ArrayList<CropLessonType>();
    /**
     * Replaced by the worker thread in processThread; row positions of listView index it directly.
     */
    List<User> users = new ArrayList<User>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianose_menu);
        mContext = this;
        menu = this;
        initViews();
        // Must come after initViews, because handler later calls setAdapter on both xListView and
        // listView.
        processThread();
    }
    //返回主界面
    public void back(View view){
        finish();
    }
    private void initViews() {
        listView = (ListView) findViewById(R.id.all_expert_list);
        xListView = (XListView) findViewById(R.id.listview_crop);
        // 运行启动上拉加载更多
        xListView.setPullLoadEnable(true);
        mAdapter = new ActivityListAdapter(this, R.layout.list_cropsdia_item, listItems);
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(this);
        mHandler = new Handler();
        //点击小菜单列表事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            //parent表示listview,position表示每个item对应的位置
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                intent.setClass(mContext, CropDiagnosisActivity.class);
                //减1是因为下拉刷新的item也被计算进去了
                intent.putExtra("Id", ""+crops.get(position - 1).getCropId());
                startActivity(intent);

            }
        });
        //点击专家界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                intent.setClass(DiagnoseMainActivity.this, ExpertInfoActivity.class);
                // No offset here, unlike the crop list: listView is a plain ListView with no
                // header row, so position matches users.
                intent.putExtra("info", users.get(position).getinfo());
                intent.putExtra("avatar", users.get(position).getAvatar());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    //延迟刷新
    @Override
    public void onRefresh() {
        // After 100 ms on mHandler, geneItems builds a fresh listItems, so a new adapter must be
        // set on it. onLoad then hides the refresh header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                geneItems();
                mAdapter = new ActivityListAdapter(getApplication(), R.layout.list_cropsdia_item, listItems);
                xListView.setAdapter(mAdapter);
                onLoad();
            }
        }, 100);
    }

    /**
     * If CropDiagnosisTypeHttp throws JSONException, crops keeps its previous list, and the rows
     * and pictures are rebuilt from that list.
     */
    private void geneItems() {
        try {
        	//农作物种类
            crops = http.CropDiagnosisTypeHttp(MenuActivity.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new listItems, since the adapter shown meanwhile holds the old one; made before
        // InitAll rebuilds Bimp.bmp, then filled in crop order.
        listItems = new ArrayList<Map<String, Object>>();
        InitAll();
        for (int i = 0; i < crops.size(); i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("title", crops.get(i).getCropName());
            listItems.add(listItem);
        }
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚...");
    }

    @Override
    public void onLoadMore() {
        //不加上拉加载更多功能
    }
    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there;
     * the message contents are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pd.dismiss();
            // A new adapter is needed because geneItems replaced listItems. The one made in
            // initViews still holds the old, empty list.
            mAdapter = new ActivityListAdapter(getApplication(), R.layout.list_cropsdia_item, listItems);
            xListView.setAdapter(mAdapter);
            adapter=new ExpertAllAdapter(getApplication(),R.layout.row_expert, users);
            listView.setAdapter(adapter);
        }
    };

    /**
     * The superclass uses the list passed in for the row count, but getView reads the outer
     * listItems field, so both must be the same list.
     */
    class ActivityListAdapter extends ArrayAdapter<Map<String, Object>> {
        private int resourceId;

        //将页面的布局与数据整合
        public ActivityListAdapter(Context context, int textViewResourceId, List<Map<String, Object>> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        //获取下拉列表中某一项的view
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new LinearLayout is inflated for every row; convertView is never reused.
            LinearLayout ListItem = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(resourceId,ListItem,true);
			TextView tvtitle= (TextView) ListItem.findViewById(R.id.tv_title);
	        ImageView iv_img = (ImageView) ListItem.findViewById(R.id.iv_img);
            tvtitle.setText(String.valueOf((listItems.get(position).get("title"))));
	        // Row position indexes both listItems and Bimp.bmp. InitAll adds bitmaps in crop
	        // order, one for each crop, null where its picture could not be had.
	        iv_img.setImageBitmap(Bimp.bmp.get(position));
			return ListItem;
		}
	}
    
    /*
     * 加载农作物图片：本地已缓存则直接读取，否则下载后保存到本地
     */
    public void InitAll(){
        // Resets the shared Bimp state. max counts the bitmaps added from cache or download. drr
        // collects paths only of files downloaded in this pass.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max=0;
        for (int i = 0; i < crops.size(); i++) {
	        Bitmap bm = null;
	        String strpic = crops.get(i).getCropPic();
	        // Keeps the file name after the last '/'; e.g. "x/y/rice.png" gives "rice.png". With
	        // no '/', lastIndexOf returns -1 and the whole string is kept.
	        strpic = strpic.substring(strpic.lastIndexOf("/") + 1, strpic.length());
	        // A cached file is decoded from SDPATH. If decoding throws, bm stays null and null is
	        // still added, so bmp keeps one entry per crop.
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
		            // Builds the server path from the crop_lesson folder plus the file name; the
		            // downloaded bitmap is saved under that same name.
		            bm = HttpUtility.getPictrue("/Farm/img/crop_lesson/"+strpic);
		        } catch (InterruptedException e) {
		            e.printStackTrace();
		        } catch (ExecutionException e) {
		            e.printStackTrace();
		        }		        
		        // A failed download adds null, so that crop's row shows no picture.
		        if(bm!=null){
			        FileUtils.saveNZMBitmap(bm,""+strpic);
			        Bimp.drr.add(FileUtils.SDPATH+strpic);
		            Bimp.bmp.add(bm);
		            Bimp.max++;
		        }else{
		            Bimp.bmp.add(null);
		        }
	        }
        }
    }
    
    /**
     * The dialog cannot be dismissed by touching outside it. The worker sends message 0 even when
     * either parse fails, so handler always dismisses the dialog.
     */
    private void processThread(){
        pd = new ProgressDialog(DiagnoseMainActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("加载中...");
   
        pd.show();
        new Thread() {
            public void run() {
                geneItems();
                try {
					// On JSONException, users keeps its previous list, which starts empty.
					users=http.getAllExpert();
				} catch (JSONException e) {
					e.printStackTrace();
				}
                handler.sendEmptyMessage(0);
            };
        }.start();
    }
}
