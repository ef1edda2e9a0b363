/*
 * Shows the merchant-entry screen: a header link to a web back office, two buttons that open
 * ShopInputActivity, and an ImageCycleView carousel filled from a server request. onCreate builds
 * the preferences helper, then init finds the views and starts getSlideInfo, then setListener
 * routes clicks to onClick. The slide response fills the parallel mImageUrl and mImageName lists,
 * which the carousel listener later indexes by position to open a web view or load a picture. The
 * stored preference "type" decides which of the two input buttons may go on to ShopInputActivity.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.SlideListEntity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;
import com.nordavik.groupbuyingmanager.widget.ImageCycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShopInputTypeActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;
    private TextView window_head_name;
    ImageView window_head_right_image_two;
    private TextView window_head_right_tv;
    SharedPreferencesUtil sharedPreferencesUtil;
    ImageView scan;
    ImageView sign;

    /**
     * Parallel lists: index i in both holds the picture URL and the title of the same slide, so
     * they must always be appended together.
     */
    ArrayList<String> mImageUrl = new ArrayList<String>();
    ArrayList<String> mImageName = new ArrayList<String>();
    private ImageCycleView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_input_type);
        // Must be created before init, because getSlideInfo reads sid and plain_key from it while
        // init runs.
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        init();
        setListener();
    }

    void init() {
        window_head_name = (TextView) findViewById(R.id.window_head_name);
        window_head_right_image_two = (ImageView) findViewById(R.id.window_head_right_image_two);
        window_head_right_tv = (TextView) findViewById(R.id.window_head_right_tv);
        scan = (ImageView) findViewById(R.id.scan_btn);
        sign = (ImageView) findViewById(R.id.sign_btn);
        // mAdView is assigned here, before getSlideInfo sends its request, so the response handler
        // and the lifecycle methods find it set.
        mAdView = (ImageCycleView) findViewById(R.id.ad_view);

        window_head_name.setText("商家录入");

        window_head_right_tv.setVisibility(View.VISIBLE);
        window_head_right_tv.setText("商家管理");

        bindExit();
        getSlideInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cycling is started on each resume, and pushImageCycle is called in onPause and onDestroy
        // to pair with it.
        mAdView.startImageCycle();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdView.pushImageCycle();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
    }

    void setListener() {
        window_head_right_image_two.setOnClickListener(this);
        window_head_right_tv.setOnClickListener(this);
        scan.setOnClickListener(this);
        sign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            // The header image and the header text open the same web view with identical title and
            // url extras.
            case R.id.window_head_right_image_two:
                intent.setClass(context, WebViewUrlActivity.class);
                intent.putExtra("title", "商家管理后台");
                intent.putExtra("url", "https://backend.example");
                startActivity(intent);
                break;
            case R.id.window_head_right_tv:
                intent.setClass(context, WebViewUrlActivity.class);
                intent.putExtra("title", "商家管理后台");
                intent.putExtra("url", "https://backend.example");
                startActivity(intent);
                break;
            case R.id.scan_btn:
                // Calling equals on the literal means a null read falls to the toast instead of
                // throwing; for example, a stored type of "2" shows the toast here but passes the
                // sign_btn check below, which forwards "2" as the type extra.
                if ("1".equals(sharedPreferencesUtil.read("type"))) {
                    intent.setClass(context, ShopInputActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "您注册的商家类型为美食！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.sign_btn:
                if ("2".equals(sharedPreferencesUtil.read("type"))) {
                    intent.setClass(context, ShopInputActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "您注册的商家类型为汽车！", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;

        }
    }

    void getSlideInfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        // 30 * 1000 = 30000 milliseconds.
        client.setTimeout(30 * 1000);
        RequestParams params = new RequestParams();
        params.put("type", "2");
        params.put("sid", sharedPreferencesUtil.read("sid"));
        params.put("plain_key", sharedPreferencesUtil.read("plain_key"));

        client.post(Constants.SLIDE_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(String content) {
                Log.d("tian", content);
                SlideListEntity slideList = JSON.parseObject(content, SlideListEntity.class);
                // Status "0" fills the carousel, "1" shows a no-more-data toast, and any other
                // value shows a failure toast.
                if (slideList.getS().equals("0")) {
                    // Entries are appended to the existing lists, which matches getSlideInfo being
                    // called once, from init.
                    for (int i = 0; i < slideList.getL().size(); i++) {
                        mImageUrl.add(slideList.getL().get(i).getPic());
                        mImageName.add(slideList.getL().get(i).getTitle());
                    }
                    mAdView.setImageResources(mImageUrl, mImageName, mAdCycleViewListener);
                } else if (slideList.getS().equals("1")) {
                    Toast.makeText(context, "没有更多的数据！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "数据获取失败！", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Initialized with the instance, before onCreate runs, so it is already non-null when handed
     * to setImageResources.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            Intent intent = new Intent(context, WebViewUrlActivity.class);
            // position indexes both parallel lists, so the opened page gets that slide's own
            // title, and its picture URL as the url.
            intent.putExtra("title", mImageName.get(position));
            intent.putExtra("url", mImageUrl.get(position));
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // A new BitmapUtils is made for each call and loads imageURL into the given view.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(imageView, imageURL);
        }
    };
}
