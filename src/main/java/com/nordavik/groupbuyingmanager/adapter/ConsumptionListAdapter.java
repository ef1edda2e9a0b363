/*
 * Binds ConsumptionListEntity.L records to rows of the item_consumption_list layout for a list
 * view. getView reuses a recycled row when one is given, keeping its five TextViews in a
 * ViewHolder stored as the row's tag. It then fills them from the record at that position, putting
 * a fixed label before the consume time, mobile number, pay time and status text.
 */
package com.nordavik.groupbuyingmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.entity.ConsumptionListEntity;

import java.util.List;

public class ConsumptionListAdapter extends ArrayAdapter<ConsumptionListEntity.L> {

	private Context context;

	public ConsumptionListAdapter(Context context, int textViewResourceId, List<ConsumptionListEntity.L> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumptionListEntity.L consumption = getItem(position);
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up only when no recycled view is passed; the
		// holder saved in the tag spares those lookups on later calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_consumption_list, null);
			viewHolder = new ViewHolder();
			viewHolder.livelist_item_name_tv = (TextView) convertView.findViewById(R.id.livelist_item_name_tv);
			viewHolder.livelist_item_time_tv = (TextView) convertView.findViewById(R.id.livelist_item_time_tv);
			viewHolder.livelist_item_phone_tv = (TextView) convertView.findViewById(R.id.livelist_item_phone_tv);
			viewHolder.livelist_item_add_pay_time_tv = (TextView) convertView.findViewById(R.id.livelist_item_add_pay_time_tv);
			viewHolder.livelist_item_order_str_tv = (TextView) convertView.findViewById(R.id.livelist_item_order_str_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so a reused row never shows text from its previous
		// record.
		viewHolder.livelist_item_name_tv.setText(consumption.getG_name());
		viewHolder.livelist_item_time_tv.setText("消费时间：" + consumption.getConsume_time());
		viewHolder.livelist_item_phone_tv.setText("用户电话：" + consumption.getU_mobile());
		viewHolder.livelist_item_add_pay_time_tv.setText("支付时间：" + consumption.getPay_time());
		viewHolder.livelist_item_order_str_tv.setText("订单状态：" + consumption.getS_str());
		return convertView;
	}

	public class ViewHolder {
		public TextView livelist_item_name_tv;
		public TextView livelist_item_time_tv;
		public TextView livelist_item_phone_tv;
		public TextView livelist_item_add_pay_time_tv;
		public TextView livelist_item_order_str_tv;
	}
}
