/*
 * Opens a page in an in-app WebView, with the header's back button bound.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nordavik.groupbuyingmanager.R;

/**
 * 网页: shows the "url" extra under the "title" extra.
 */
public class WebViewUrlActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_url);
		((TextView) findViewById(R.id.window_head_name)).setText(getIntent().getStringExtra("title"));
		bindExit();
		WebView webView = (WebView) findViewById(R.id.webview_list_show);
		// With a plain WebViewClient, links tapped in the page open inside this WebView instead of
		// in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
