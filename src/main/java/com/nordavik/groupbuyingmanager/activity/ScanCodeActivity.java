/*
 * Opens the scanner from a single button and passes the text in the scanner's "ResultText" extra
 * to CheckCodeActivity.getOrderInfo.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zxing.android.CaptureActivity;

/**
 * 扫码核实: the scanned code is looked up as on the number check.
 */
public class ScanCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that ties the scanner's result back to onActivityResult.
	 */
	static final int REQUEST_SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button scan = new Button(this);
		scan.setText("扫码核实");
		scan.setOnClickListener(this);
		setContentView(scan);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan, or a result for another request, does nothing.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
			CheckCodeActivity.getOrderInfo(this, data.getStringExtra("ResultText"));
		}
	}
}
