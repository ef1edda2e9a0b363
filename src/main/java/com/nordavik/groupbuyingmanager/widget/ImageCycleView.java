/*
 * Shows one picture with a caption strip along the bottom and steps through a list of them.
 * setImageResources stores the URL and caption lists and the listener, then shows index 0.
 * startImageCycle posts cycleTask, which moves to the next picture every INTERVAL and reposts
 * itself until pushImageCycle removes it. The listener loads the images, and a tap on the picture
 * reports position to it.
 */
package com.nordavik.groupbuyingmanager.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 轮播图: one slide at a time, moving on to the next while started; a tap reports the shown slide.
 */
public class ImageCycleView extends FrameLayout {
	/** 轮播间隔 */
	private static final int INTERVAL = 3000;
	private ImageView imageView;
	private TextView nameView;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<String> imageNames = new ArrayList<String>();
	private ImageCycleViewListener listener;
	/**
	 * Index of the picture on show, shared by showImage, cycleTask and the tap listener.
	 */
	private int position;
	private Handler handler = new Handler();

	private Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			if (imageUrls.size() > 0) {
				// Wraps around: with 3 URLs and position 2, (2 + 1) % 3 gives 0, the first
				// picture.
				showImage((position + 1) % imageUrls.size());
			}
			// Reposts even when there are no URLs, so the cycle keeps running until paused.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		nameView = new TextView(context);
		nameView.setTextColor(Color.WHITE);
		nameView.setBackgroundColor(0x80000000);
		addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && imageUrls.size() > 0) {
					listener.onImageClick(position, v);
				}
			}
		});
	}

	public void setImageResources(ArrayList<String> imageUrlList, ArrayList<String> imageNameList,
			ImageCycleViewListener imageCycleViewListener) {
		// The caller's lists are kept, not copied. imageNames is indexed the same way as
		// imageUrls, so it needs at least as many entries.
		imageUrls = imageUrlList;
		imageNames = imageNameList;
		listener = imageCycleViewListener;
		if (imageUrls.size() > 0) {
			showImage(0);
		}
	}

	private void showImage(int index) {
		position = index;
		nameView.setText(imageNames.get(index));
		listener.displayImage(imageUrls.get(index), imageView);
	}

	/** 开始轮播 */
	public void startImageCycle() {
		// Removing any pending post first keeps repeated starts from running two cycles at once.
		pushImageCycle();
		handler.postDelayed(cycleTask, INTERVAL);
	}

	/** 暂停轮播 */
	public void pushImageCycle() {
		handler.removeCallbacks(cycleTask);
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}
}
