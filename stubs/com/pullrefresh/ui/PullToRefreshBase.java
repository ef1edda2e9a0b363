/*
 * Stand-in for the pull-to-refresh library: a header line (state and last update), the
 * refreshable view and a footer line. A downward drag while the view is at its top, or
 * doPullRefreshing after a delay, starts a pull-down refresh;
 * with scroll loading on and more data, the subclass starts a pull-up load at the end of the list.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private OnRefreshListener<T> refreshListener;
	private CharSequence lastUpdatedLabel = "";
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean pullDownRefreshing;
	private boolean pullUpRefreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = new TextView(context);
		footerView = new TextView(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		showState();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		showState();
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		showState();
	}

	/** Starts a pull-down refresh after delayMillis, as if the user had pulled the list down. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startPullDownRefresh();
			}
		}, delayMillis);
	}

	private void startPullDownRefresh() {
		pullDownRefreshing = true;
		hasMoreData = true;
		showState();
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	/** Takes the gesture over once it drags down past the touch slop with the view at its top. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pulledDown(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pulledDown(event);
		return true;
	}

	private boolean pulledDown(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pullDownRefreshing
				&& event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& !refreshableView.canScrollVertically(-1)) {
			downY = Float.NaN; // one refresh a drag
			startPullDownRefresh();
			return true;
		}
		return false;
	}

	public void onPullDownRefreshComplete() {
		pullDownRefreshing = false;
		showState();
	}

	public void onPullUpRefreshComplete() {
		pullUpRefreshing = false;
		showState();
	}

	/** Starts a pull-up load when scroll loading is on, more data is there and nothing loads. */
	protected void startLoading() {
		if ((scrollLoadEnabled || pullLoadEnabled) && hasMoreData && !pullDownRefreshing && !pullUpRefreshing) {
			pullUpRefreshing = true;
			showState();
			if (refreshListener != null) {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void showState() {
		headerView.setText((pullDownRefreshing ? "正在刷新..." : "下拉刷新") + "  最后更新：" + lastUpdatedLabel);
		footerView.setText(pullUpRefreshing ? "正在加载..." : hasMoreData ? "上拉加载更多" : "没有更多数据了");
	}
}
