/*
 * Stand-in for the zxing camera scanner (a device): the code is typed into a field instead of
 * read by the camera. OK returns RESULT_OK with "ResultText" and "ResultTime".
 */
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureActivity extends Activity implements View.OnClickListener {
	private EditText codeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeText = new EditText(this);
		codeText.setHint("扫描内容");
		layout.addView(codeText);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("ResultText", codeText.getText().toString());
		data.putExtra("ResultTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		setResult(RESULT_OK, data);
		finish();
	}
}
