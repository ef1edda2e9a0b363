/*
 * Stand-in for the album library's picture viewer: shows the "dataList" pictures from
 * "position" (a tap shows the next), deletes the shown one when "canDelete" is set, and returns
 * RESULT_OK with the remaining "dataList".
 */
package com.android.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.example.universalimageloader.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ImagePagerActivity extends Activity implements View.OnClickListener {
	private ArrayList<String> dataList;
	private int position;
	private ImageView pager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		Bundle extras = getIntent().getExtras();
		dataList = extras.getStringArrayList("dataList");
		position = extras.getInt("position", 0);
		pager = (ImageView) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		View delete = findViewById(R.id.delete_btn);
		delete.setVisibility(extras.getBoolean("canDelete", false) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(this);
		pager.setOnClickListener(this);
		returnList();
		show();
	}

	private void show() {
		indicator.setText((position + 1) + "/" + dataList.size());
		ImageLoader.getInstance().displayImage("file://" + dataList.get(position), pager);
	}

	private void returnList() {
		Intent data = new Intent();
		data.putStringArrayListExtra("dataList", dataList);
		setResult(RESULT_OK, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.delete_btn) {
			dataList.remove(position);
			returnList();
			if (dataList.isEmpty()) {
				finish();
				return;
			}
			position = Math.min(position, dataList.size() - 1);
		} else {
			position = (position + 1) % dataList.size();
		}
		show();
	}
}
