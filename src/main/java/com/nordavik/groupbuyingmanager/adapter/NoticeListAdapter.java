/*
 * Renders NoticeListEntity.L orders as rows of item_notice_list, showing an order-type label, the
 * add time and the total price. getView inflates a row and caches its three TextViews in a
 * ViewHolder tag only when no recycled view is supplied, then fills them from the item at that
 * position.
 */
package com.nordavik.groupbuyingmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.entity.NoticeListEntity;

import java.util.List;

public class NoticeListAdapter extends ArrayAdapter<NoticeListEntity.L> {

	private Context context;

	public NoticeListAdapter(Context context, int textViewResourceId, List<NoticeListEntity.L> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeListEntity.L notice = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_notice_list, null);
			viewHolder = new ViewHolder();
			viewHolder.item_notice_list_tpye_tv = (TextView) convertView.findViewById(R.id.item_notice_list_tpye_tv);
			viewHolder.item_notice_list_order_time_tv = (TextView) convertView.findViewById(R.id.item_notice_list_order_time_tv);
			viewHolder.item_notice_list_total_price_tv = (TextView) convertView.findViewById(R.id.item_notice_list_total_price_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Types "1" and "2" each map to a fixed label; for any other value this label is not
		// written, so the view keeps whatever text it already holds, including a recycled row's
		// previous label.
		if(notice.getType().equals("1")){
			viewHolder.item_notice_list_tpye_tv.setText("团购");
		}else if(notice.getType().equals("2")){
			viewHolder.item_notice_list_tpye_tv.setText("点餐");
		}

		// Time and price are set on every call, each with a fixed prefix.
		viewHolder.item_notice_list_order_time_tv.setText("下单时间:" + notice.getAdd_time());
		viewHolder.item_notice_list_total_price_tv.setText("总价:" + notice.getTotal_price());
		return convertView;
	}

	public class ViewHolder {
		public TextView item_notice_list_tpye_tv;
		public TextView item_notice_list_order_time_tv;
		public TextView item_notice_list_total_price_tv;
	}
}
