/*
 * Entry screen that looks up the weather for a city, typed in or picked through a three-level
 * dialog list. onCreate binds the views, loads the provinces from WeatherDatabase into one shared
 * ChengShiAdapter and plays an intro animation. The dialog reuses that adapter. flag and
 * flagposition record the current level, and item clicks, the back button and the cancel button
 * move between levels by swapping the adapter's list. Query fetches JSON off the UI thread via
 * MyAsyncTask, parses it with ParserJson, and either opens WeatherActivity with the Results or
 * shows a failure toast.
 */
package com.lorderex.bo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorderex.bo.R;
import com.lorderex.bo.Tools.ParserJson;
import com.lorderex.bo.adapter.ChengShiAdapter;
import com.lorderex.bo.db.WeatherDatabase;
import com.lorderex.bo.domain.HeadInfo;
import com.lorderex.bo.domain.Results;
import com.lorderex.bo.net.HttpUtils;
import com.lorderex.bo.thread.MyAsyncTask;

import java.util.List;

/**
 * 查询天气的主界面（第一个界面）
 */
public class MainActivity extends Activity implements View.OnClickListener {
	
	private HeadInfo headInfo;
	private Results results;
	private TextView tv_query;
	private EditText et_query;
	private TextView tv_select;
	private ListView lv_select;
	private TextView tv_quxiao;
	private List<String> provinces;
	private List<String> citys;
	/**
	 * Dialog level: 0 shows provinces, 1 shows cities, 2 shows towns.
	 */
	private int flag=0;
	/**
	 * Index of the chosen province, used to rebuild the title when going back from towns to
	 * cities.
	 */
	private int flagposition=0;
	private ChengShiAdapter adapter;
	private WeatherDatabase db;
	private AlertDialog.Builder bulider;
	private AlertDialog dialog;
	private TextView tv_dialog_select;
	private List<String> towns;
	private TextView tv_fanhui;
	private LinearLayout ll;
	private LinearLayout ll_mian;
	/**
	 * Time of the last back press; starting at 0 makes the first press always show the toast.
	 */
	private long exitTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run before startAnim, which animates ll_mian, and before
		// setOnclickListener, which needs the views.
		initView();
		initData();
		setOnclickListener();
		startAnim();
	}

	/**
	 * 动画效果
	 */
	private void startAnim() {
		// Fades from transparent, grows from zero size and spins a full turn, all around the
		// layout's centre; the one-second duration set on the set applies to all three.
		AnimationSet anim = new AnimationSet(false);
		anim.setDuration(1000);
		AlphaAnimation alpha  = new AlphaAnimation(0, 1);
		
		ScaleAnimation scale = new ScaleAnimation(0, 1,0, 1, 
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		
		RotateAnimation  rotate = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		
		anim.addAnimation(alpha);
		anim.addAnimation(scale);
		anim.addAnimation(rotate);
		ll_mian.startAnimation(anim);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The database opened here stays open for the activity's life and is closed in onDestroy.
		db = new WeatherDatabase(this);
		provinces = db.queryProvince();
		adapter = new ChengShiAdapter(this, provinces);
	}

	/**
	 * 设置点击监听
	 */
	private void setOnclickListener() {
		tv_query.setOnClickListener(this);
		tv_select.setOnClickListener(this);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		tv_query = (TextView) findViewById(R.id.tv_main_query);
		et_query = (EditText) findViewById(R.id.et_main_query);
		tv_select = (TextView) findViewById(R.id.tv_mian_select);
		ll_mian = (LinearLayout) findViewById(R.id.ll_mian);
	}

	@Override
	public void onClick(View v) {
		String chengshi;
		switch (v.getId()) {
		// 选择城市按钮
		case R.id.tv_mian_select:
			// Each press inflates a new dialog view but reuses the shared adapter. The dialog is
			// not cancelable, so it closes only through the cancel button or a final town pick.
			ll = (LinearLayout) View.inflate(this, R.layout.dialog_list,null);
			lv_select = (ListView) ll.findViewById(R.id.lv_dialog_select);
			tv_quxiao = (TextView) ll.findViewById(R.id.tv_dialog_quxiao);
			tv_dialog_select = (TextView) ll.findViewById(R.id.tv_dialog_select);
			tv_fanhui = (TextView) ll.findViewById(R.id.tv_dialog_fanhui);
			lv_select.setAdapter(adapter);
			setItemClickListener();
			bulider = new AlertDialog.Builder(this);
			bulider.setView(ll);
			bulider.setCancelable(false);
			bulider.create();
			dialog = bulider.show();
			tv_fanhui.setOnClickListener(this);
			tv_quxiao.setOnClickListener(this);
			break;
		// 查询城市
		case R.id.tv_main_query:
			chengshi = et_query.getText().toString().trim();
			if ("".equals(chengshi) || chengshi == null) {
				et_query.setError("输入的城市不能为空！");
			} else {
				Query(chengshi);
			}
			break;
		// 返回上一页
		case R.id.tv_dialog_fanhui:
			// Going back from cities shows provinces again. Going back from towns shows the saved
			// cities and rebuilds the title from flagposition. At level 0 nothing happens.
			if (flag==1) {
				adapter.setList(provinces);
				adapter.notifyDataSetChanged();
				tv_dialog_select.setText("选择城市");
				flag--;
			}else if (flag==2) {
				adapter.setList(citys);
				adapter.notifyDataSetChanged();
				flag--;
				tv_dialog_select.setText("选择城市"+"  --  "+provinces.get(flagposition));
			}
			break;
		//取消按钮
		case R.id.tv_dialog_quxiao:
			dialog.dismiss();
			// Resetting to provinces and flag 0 lets the next dialog start from the top level.
			adapter.setList(provinces);
			flag=0;
			break;

		default:
			break;
		}
	}

	private void setItemClickListener() {
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Example: at flag 0, tapping row 3 loads the cities of provinces.get(3), sets
				// flagposition to 3 and moves to flag 1. A city tap then loads its towns and moves
				// to flag 2, and a town tap queries it and resets the dialog.
				if (flag == 0) {
					citys = db.queryCity(provinces.get(position));
					adapter.setList(citys);
					adapter.notifyDataSetChanged();
					tv_dialog_select.setText("选择城市"+"  --  "+provinces.get(position));
					flagposition=position;
					flag++;
				}else if (flag==1) {
					towns = db.queryTown(citys.get(position));
					adapter.setList(towns);
					adapter.notifyDataSetChanged();
					tv_dialog_select.setText("选择城市"+"  --  "+citys.get(position));
					flag++;
				}else if (flag==2) {
					String chengshi = adapter.getChengshi(position);
					Query(chengshi);
					adapter.setList(provinces);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					flag=0;
				}

			}
		});
	}

	private void Query(String chengshi) {
		// The dialog is shown in onPreExecute and dismissed in finally, so it closes after
		// success, an error status or a parse exception.
		final ProgressDialog pd = new ProgressDialog(this);
		new MyAsyncTask() {
			@Override
			protected void onPreExecute() {
				pd.setCancelable(false);
				pd.setMessage("查询中...");
				pd.show();
			}
			@Override
			protected void onPostExcute(String str) {
				try {
					// If the network call failed, str is "" and JSONObject throws, so this path
					// shows the same toast through the catch block.
					headInfo = ParserJson.parserHeadJson("", str);
					results = ParserJson.parserResultsJson("results", str);
					// Success needs both error 0 and status "success"; anything else shows the
					// toast.
					if (headInfo.getError() == 0
							&& "success".equals(headInfo.getStatus())) {
						Intent intent = new Intent(MainActivity.this,WeatherActivity.class);
						intent.putExtra("results",results);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(),"查询失败，请检查网络或输入的城市！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),"查询失败，请检查网络或输入的城市！", Toast.LENGTH_SHORT).show();
				}finally{
					pd.dismiss();
				}
			}
			@Override
			protected String doingBackground(String str) {
				String jsonInfo = "";
				try {
					// Exceptions are only logged, and "" is returned, which the parse step then
					// rejects.
					jsonInfo = HttpUtils.getJsonString(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return jsonInfo;
			}
		}.excute(chengshi);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			//对时间进行监听，连续点击两次后退键才能退出
			if (System.currentTimeMillis()-exitTime>2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime=System.currentTimeMillis();
			}else {
				finish();
			}
			// Returning true consumes the back press, so the default handling does not close the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在退出时，关闭数据库
		db.closeDatabase();
	}
}
