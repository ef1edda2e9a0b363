/*
 * Shows each Group_code of a consumption record as a row of item_g_check_code_list, with the code
 * behind a fixed label and its info text as the status. getView follows the ViewHolder pattern:
 * views are looked up once when a row is inflated and kept in the row's tag for reuse.
 */
package com.nordavik.groupbuyingmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.entity.ConsumptionInfoEntity;

import java.util.List;

public class GCheckCodeListAdapter extends ArrayAdapter<ConsumptionInfoEntity.Info.Group_code> {

	private Context context;

	public GCheckCodeListAdapter(Context context, int textViewResourceId, List<ConsumptionInfoEntity.Info.Group_code> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumptionInfoEntity.Info.Group_code groupCode = getItem(position);
		ViewHolder viewHolder;
		// Only a null convertView inflates a new row; otherwise the holder set in its tag is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_g_check_code_list, null);
			viewHolder = new ViewHolder();
			viewHolder.item_g_check_code_list_code = (TextView) convertView.findViewById(R.id.item_g_check_code_list_code);
			viewHolder.item_g_check_code_list_status = (TextView) convertView.findViewById(R.id.item_g_check_code_list_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are rewritten on every call, so nothing carries over from the row's earlier
		// item.
		viewHolder.item_g_check_code_list_code.setText("密码:"+groupCode.getG_code());
		viewHolder.item_g_check_code_list_status.setText(groupCode.getInfo());
		return convertView;
	}

	public class ViewHolder {
		public TextView item_g_check_code_list_code;
		public TextView item_g_check_code_list_status;
	}
}
