/*
 * Turns a list of picture paths into fixed-height grid cells. getView reuses the recycled
 * ImageView when there is one and styles only new ones. It then shows the add-button image for the
 * marker path, or loads the file at the path with BitmapUtils.
 */
package com.nordavik.groupbuyingmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ScreenUtils;

import com.lidroid.xutils.BitmapUtils;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.activity.ShopInputActivity;

import java.util.List;

/**
 * One cell a picture path; ShopInputActivity.DEFAULT_ADD shows the add-picture cell.
 */
public class ChatGridImageAdapter extends ArrayAdapter<String> {

	/**
	 * The resource id is passed on but never used, since getView never inflates a layout.
	 */
	public ChatGridImageAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only new views are styled: 100 dp high, cropped to fill, with 4 dp padding inside the
		// bordered background.
		if (imageView == null) {
			imageView = new ImageView(getContext());
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) ScreenUtils.dpToPx(getContext(), 100)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.selector_fillet_border);
			int padding = (int) ScreenUtils.dpToPx(getContext(), 4);
			imageView.setPadding(padding, padding, padding, padding);
		}
		String path = getItem(position);
		if (ShopInputActivity.DEFAULT_ADD.equals(path)) {
			imageView.setImageResource(R.drawable.send_add_btn);
		} else {
			new BitmapUtils(getContext()).display(imageView, path);
		}
		return imageView;
	}
}
