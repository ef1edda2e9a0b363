/*
 * Base activity adding shared helpers on top of PictureHandlerActivity: storage paths for captured
 * photos and videos, a long toast, a network check that warns when offline, one reusable progress
 * dialog, and a back button in the title bar. The progressDialog field is the shared state:
 * createProgressDialog replaces it, dismissProgressDialog closes it, and isShowing reads it.
 */
package com.nordavik.groupbuyingmanager.father;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zcx.android.widget.activity.PictureHandlerActivity;

import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.app.LiveApplication;

public class PictureActivity extends PictureHandlerActivity<LiveApplication> {
	
	public ProgressDialog progressDialog;
	
	/**
	 * Photos and videos both go under the root of external storage.
	 */
	@Override
	protected String getCameraAbsolutePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	@Override
	protected String getVideoAbsolutePath() {
		return  Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * 显示长时间的提示
	 * @param context
	 * @param showMsg
	 */
	void showToast(Context context, String showMsg){
		Toast.makeText(context, showMsg, Toast.LENGTH_LONG).show();
	}

	public boolean checkNetworkState(Context context) {
		boolean flag = false;
		// 得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The system service comes from this activity, not from context, which only receives the
		// toast; a null active network counts as offline.
		if(manager.getActiveNetworkInfo() != null){
			flag = manager.getActiveNetworkInfo().isAvailable();	
		}
		if (!flag) {
			showToast(context, "没有任何网络连接，请连接网络！");
		}
		return flag;
	}
	
	public void createProgressDialog(Context context, String message){
		// Closing any earlier dialog first keeps only one on screen.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();	
	}
	
	public boolean isShowing(){
		// Throws NullPointerException if createProgressDialog has never run.
		return progressDialog.isShowing();
	}
	
	@Override
	public void dismissProgressDialog(){
		super.dismissProgressDialog();
		// The field keeps the dismissed dialog, so isShowing then returns false rather than
		// failing.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 绑定标题栏左侧的返回按钮，点击关闭当前页面
	 */
	protected void bindExit() {
		// Needs the current layout to contain this view, so call after setContentView.
		ImageView exit = (ImageView) findViewById(R.id.window_head_left_image);
		exit.setImageResource(R.drawable.head_return_btn);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
