/*
 * Lets the user tick device pictures and hands the chosen paths back to the caller. onCreate reads
 * the caller's "dataList", fills albumList from the media store and pre-ticks pictures already in
 * dataList. onItemClick keeps dataList and the grid's ticks in step, and onClick returns dataList
 * with RESULT_OK. dataList is the one selection list that every method edits.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.adapter.ChatGridImageAdapter;

import java.util.ArrayList;

/**
 * 相册: picks the device's pictures, up to ShopInputActivity.MAX_IMG_SIZE with those already chosen.
 */
public class MyAlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	Context context = this;
	private GridView album_pics_gv;
	private Button aubum_ok_bt;
	private ArrayList<String> albumList = new ArrayList<String>();
	private ArrayList<String> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		((TextView) findViewById(R.id.window_head_name)).setText("相册");
		bindExit();
		dataList = getIntent().getStringArrayListExtra("dataList");
		album_pics_gv = (GridView) findViewById(R.id.album_pics_gv);
		aubum_ok_bt = (Button) findViewById(R.id.aubum_ok_bt);
		// Only the file path column is read, newest picture first, so grid position i is albumList
		// entry i.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				albumList.add(cursor.getString(0));
			}
			cursor.close();
		}
		// The resource id 0 is unused because the adapter builds its own ImageViews.
		album_pics_gv.setAdapter(new ChatGridImageAdapter(this, 0, albumList));
		album_pics_gv.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		for (int i = 0; i < albumList.size(); i++) {
			album_pics_gv.setItemChecked(i, dataList.contains(albumList.get(i)));
		}
		album_pics_gv.setOnItemClickListener(this);
		aubum_ok_bt.setOnClickListener(this);
		showCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = albumList.get(position);
		if (dataList.contains(path)) {
			dataList.remove(path);
		} else if (dataList.size() >= ShopInputActivity.MAX_IMG_SIZE) {
			ToastUtil.Show(context, "最多只能上传" + ShopInputActivity.MAX_IMG_SIZE + "张");
		} else {
			dataList.add(path);
		}
		// In multiple-choice mode the grid has already flipped the tick before this call, so the
		// tick is reset from dataList. With dataList at the cap, a tap on an unchosen picture is
		// unticked again here.
		album_pics_gv.setItemChecked(position, dataList.contains(path));
		showCount();
	}

	private void showCount() {
		aubum_ok_bt.setText("确定(" + dataList.size() + "/" + ShopInputActivity.MAX_IMG_SIZE + ")");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The ok button is the only view with this listener, so any click here returns the list.
		intent.putStringArrayListExtra("dataList", dataList);
		setResult(RESULT_OK, intent);
		finish();
	}
}
