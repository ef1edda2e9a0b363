/*
 * Collects a merchant sign-up form and posts it to the server. The form holds the shop name, a
 * business category, the contact person, phone, WeChat ID, address, up to three pictures and the
 * device location. onCreate finds the widgets, then starts a location fix and a request that
 * prefills the text fields from existing shop info, and then wires the click handlers. picPathList
 * drives the picture grid. It holds the real picture paths plus a DEFAULT_ADD placeholder at the
 * end while there are fewer than MAX_IMG_SIZE pictures, and getIntentArrayList strips that
 * placeholder before the list goes to the pager, the album or the upload. cid is set only by
 * picking from the category dialog, and submit refuses to send without it.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ImageCompressUtil;
import cn.zcx.android.widget.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.android.album.ImagePagerActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.adapter.ChatGridImageAdapter;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.ShopInfoEntity;
import com.nordavik.groupbuyingmanager.entity.ShopTypeListEntity;
import com.nordavik.groupbuyingmanager.father.PictureActivity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家入住
 */
public class ShopInputActivity extends PictureActivity implements View.OnClickListener {
	SharedPreferencesUtil sharedPreferencesUtil;
	private GridView send_imgs_gv;

	/**
	 * Upper bound on pictures. While fewer than this are shown, a placeholder cell is appended to
	 * the grid, and the camera option refuses once this many real pictures exist.
	 */
	public static final int MAX_IMG_SIZE = 3;
	/**
	 * Marker string stored in picPathList in place of a path, so that the grid can render an add
	 * cell. Any path containing this text is treated as the marker by getIntentArrayList.
	 */
	public static final String DEFAULT_ADD = "camera_default";
	/**
	 * Paths of camera shots taken here. The list is trimmed with retainAll whenever the pager or
	 * album returns a new list.
	 */
	private ArrayList<String> cameraPathList = new ArrayList<String>();// 拍照得到的图片路径
	private ArrayList<String> picPathList = new ArrayList<String>();// 正在显示的图片路径

	ChatGridImageAdapter chatImageAdapter;
	private TextView shop_input_location_show;
	private TextView window_head_name;
	ImageView window_head_left_image;
	Button shop_input_select_shop_type;
	Button shop_input_submit;
	EditText shop_input_shop_name;
	EditText shop_input_contacts;
	EditText shop_input_phone;
	EditText shop_input_weixin_number;
	EditText shop_input_shop_address;

	/**
	 * Captured at construction as the activity itself and used by the toasts and dialogs inside
	 * the anonymous callbacks.
	 */
	Context context = ShopInputActivity.this;
	/**
	 * Comes from the "type" intent extra. It picks the title and grid visibility in initInfo, and
	 * is sent with both the category request and the submit.
	 */
	String type;
	/**
	 * Stays null until the user picks an entry in selectShopType, so a submit before that stops at
	 * the category check.
	 */
	String cid;

	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Both coordinates stay 0.0 until MyLocationListener receives a fix, so a submit before that
	 * sends "0.0" for each.
	 */
	private double myLantitude = 0.0;
	private double myLongitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_input);
		initView();
		initInfo();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before stopping keeps the listener, which writes into this activity's
		// views, from being called after the activity is gone.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	private void initView() {
		send_imgs_gv = (GridView) findViewById(R.id.send_imgs_gv);
		window_head_name=(TextView) findViewById(R.id.window_head_name);
		window_head_left_image=(ImageView) findViewById(R.id.window_head_left_image);
		shop_input_select_shop_type=(Button) findViewById(R.id.shop_input_select_shop_type);
		shop_input_submit=(Button) findViewById(R.id.shop_input_submit);
		shop_input_location_show=(TextView) findViewById(R.id.shop_input_location_show);
		shop_input_shop_name=(EditText) findViewById(R.id.shop_input_shop_name);
		shop_input_contacts=(EditText) findViewById(R.id.shop_input_contacts);
		shop_input_phone=(EditText) findViewById(R.id.shop_input_phone);
		shop_input_weixin_number=(EditText) findViewById(R.id.shop_input_weixin_number);
		shop_input_shop_address=(EditText) findViewById(R.id.shop_input_shop_address);
	}

	private void initInfo() {
		bindExit();
		type=getIntent().getStringExtra("type");
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		// The adapter keeps a reference to picPathList itself, so the placeholder added just below
		// still shows up. The grid starts with a single add cell.
		chatImageAdapter = new ChatGridImageAdapter(this, 0, picPathList);
		if (picPathList.size() == 0) {
			picPathList.add(DEFAULT_ADD);
		}
		send_imgs_gv.setAdapter(chatImageAdapter);
		window_head_name.setVisibility(View.VISIBLE);
		window_head_left_image.setVisibility(View.VISIBLE);
		window_head_left_image.setClickable(true);
		// Type "1" only sets the title. Type "2" sets another title and hides the picture grid,
		// which the album option in chooseType makes visible again.
		if(type.equals("1")){
			window_head_name.setText("汽车商家");
		} else if (type.equals("2")) {
			window_head_name.setText("美食商家");
			send_imgs_gv.setVisibility(View.GONE);
		}
		// Both calls start asynchronous work. Whichever of the location callback and the shop-info
		// response arrives last decides the text left in the address field.
		initMyLocation();
		getShopInfo();
	}

	private void initListener() {
		window_head_left_image.setOnClickListener(this);
		shop_input_select_shop_type.setOnClickListener(this);
		shop_input_submit.setOnClickListener(this);
		// 发送图片
		send_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping the placeholder opens the camera/album chooser. Tapping a real picture
				// opens the pager with the placeholder removed, so the positions still match as
				// long as the placeholder is last. The pager is allowed to delete pictures.
				if (picPathList.get(position).equals(DEFAULT_ADD)) {
					chooseType();
				} else {
					Intent intent = new Intent(ShopInputActivity.this,
							ImagePagerActivity.class);
					Bundle bundle = new Bundle();

					bundle.putStringArrayList("dataList",
							getIntentArrayList(picPathList));
					bundle.putInt("position", position);
					bundle.putBoolean("canDelete", true);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pager and the album are both started with request code 0, so either result is
		// handled here the same way, through its "dataList" extra.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			if (tDataList != null) {
				// 去掉已被删除的拍照图片
				cameraPathList.retainAll(tDataList);
				// The placeholder goes at the end, as in resultPhotoPath. Example: 2 pictures come
				// back as [a, b, add]; 3 pictures come back as [a, b, c] with no add cell.
				if (tDataList.size() < MAX_IMG_SIZE) {
					tDataList.add(DEFAULT_ADD);
				}
				// Clearing and refilling keeps the same list object the adapter holds. Assigning a
				// new list to the field would leave the adapter showing the old one.
				picPathList.clear();
				picPathList.addAll(tDataList);
				chatImageAdapter.notifyDataSetChanged();
				return;
			}
		}

	}

	@Override
	protected void resultPhotoPath(ImageView view, String photoPath) {
		// Rebuilds the shown list from the real paths plus the new one. Example: [a, add] becomes
		// [a], then [a, b], then [a, b, add] since 2 < 3; [a, b, add] with c becomes [a, b, c] and
		// has no add cell.
		List<String> temp = getIntentArrayList(picPathList);
		temp.add(photoPath);
		if (temp.size() < MAX_IMG_SIZE) {
			temp.add(DEFAULT_ADD);
		}
		picPathList.clear();
		picPathList.addAll(temp);
		chatImageAdapter.notifyDataSetChanged();
		cameraPathList.add(photoPath);
	}

	/**
	 * Returns a new list holding every entry except those containing DEFAULT_ADD, so callers may
	 * change it without touching picPathList.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList) {
			if (!s.contains(DEFAULT_ADD)) {
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.window_head_left_image:
				finish();
				break;
			case R.id.shop_input_select_shop_type:
				getShopTypeInfo(type);
				break;
			case R.id.shop_input_submit:
				// Only real picture paths are uploaded, with the placeholder removed.
				List<String> pics = getIntentArrayList(picPathList);
				Log.v("pic", pics.size() + "");
				String name = shop_input_shop_name.getText().toString().trim();
				String full_name = shop_input_contacts.getText().toString().trim();
				String mobile = shop_input_phone.getText().toString().trim();
				String wechat = shop_input_weixin_number.getText().toString().trim();
				String address = shop_input_shop_address.getText().toString().trim();
				// The checks run in this order and the first empty field shows its toast and stops
				// the submit. The phone number is passed on as typed, with no check of its own.
				if (name == null || name.equals("")) {
					Toast.makeText(context, "请输入商家名称", Toast.LENGTH_LONG).show();
				} else if (cid == null || cid.equals("")) {
					Toast.makeText(context, "请选择营业类型", Toast.LENGTH_LONG).show();
				} else if (full_name == null || full_name.equals("")) {
					Toast.makeText(context, "请输入联系人", Toast.LENGTH_LONG).show();
				} else if (wechat == null || wechat.equals("")) {
					Toast.makeText(context, "请输入微信号码", Toast.LENGTH_LONG).show();
				} else if (address == null || address.equals("")) {
					Toast.makeText(context, "请输入商家地址", Toast.LENGTH_LONG).show();
				} else {
					submitInfo(type,myLongitude,myLantitude,name,cid,full_name,mobile,wechat,address,pics);
				}
				break;
		}
	}

	/**
	 * 拍照片或从相册选择照片
	 */
	private void chooseType() {
		new AlertDialog.Builder(this)
				.setTitle("选择")
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The limit is counted on real pictures only. With [a, b, add] the count
						// is 2, so a third shot is allowed.
						if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
							ToastUtil.Show(context,
									"最多只能上传" + MAX_IMG_SIZE + "张");
						} else {
							startCamera(null);
						}
					}
				})
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send_imgs_gv.setVisibility(View.VISIBLE);
						Intent intent = new Intent(ShopInputActivity.this,
								MyAlbumActivity.class);
						Bundle bundle = new Bundle();
						// The album receives the current real paths and returns its list through
						// onActivityResult with request code 0.
						bundle.putStringArrayList("dataList",
								getIntentArrayList(picPathList));
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				}).create().show();

	}

	/**
	 * Builds one multipart POST from the session values in shared preferences, the form fields and
	 * the compressed pictures.
	 */
	void submitInfo(String type,double myLongitude,double myLantitude,String name,String cid,String full_name,String mobile,String wechat,String address,List<String> pics){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30*1000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("plain_key", sharedPreferencesUtil.read("plain_key"));
		params.put("type",type);
		params.put("lng",String.valueOf(myLongitude));
		params.put("lat",String.valueOf(myLantitude));
		params.put("name",name);
		params.put("cid",cid);
		params.put("full_name",full_name);
		params.put("mobile",mobile);
		params.put("wechat",wechat);
		params.put("address",address);
		// Pictures are keyed pic[0], pic[1], … by list position. One that fails to compress is
		// logged and skipped, so with three pictures and the second failing, the keys sent are
		// pic[0] and pic[2].
		for (int i=0;i<pics.size();i++){
			String path=pics.get(i);
			try{
				byte[] b = ImageCompressUtil.bitmapToByte(path);
				InputStream mbitmap = new ByteArrayInputStream(b);
				params.put("pic["+i+"]", mbitmap);
			} catch (Exception e) {
				Log.e("slg", "图片不存在："+path);
				e.printStackTrace();
			}
		}
		params.put("is_admin", sharedPreferencesUtil.read("is_admin"));
		params.put("type", type);
		client.post(Constants.SHOP_ENTRY_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d("tian", content);
				try {
					JSONObject jSONObject = new JSONObject(content);
					String s = jSONObject.getString("s");
					int sign = Integer.parseInt(s);
					if(sign == 0) {
						finish();
					}
					Toast.makeText(context,jSONObject.getString("m") , Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(R.string.please_wait);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Fetches the categories for the given type. Status "1" means none exist, "-1" shows the
	 * server's message, and any other status opens the picker with the returned list.
	 */
	void getShopTypeInfo(String type){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30*1000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("plain_key", sharedPreferencesUtil.read("plain_key"));
		params.put("type", type);
		client.post(Constants.SHOP_TYPE_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.d("tian", content);
				ShopTypeListEntity shopTypeListEntity =JSON.parseObject(content,ShopTypeListEntity.class);
				if(shopTypeListEntity.getS().equals("1")){
					ToastUtil.Show(context, "暂无分类信息！");
				}else if(shopTypeListEntity.getS().equals("-1")){
					ToastUtil.Show(context, shopTypeListEntity.getM());
				}else{
					// cids and cnames are filled at the same index from each list entry, so the
					// item index the dialog reports maps straight back to its cid.
					String[] cids = new String[shopTypeListEntity.getL().size()];
					String[] cnames=new String[shopTypeListEntity.getL().size()];
					for (int i = 0; i < shopTypeListEntity.getL().size(); i++) {
						cids[i]=shopTypeListEntity.getL().get(i).getCid();
						cnames[i]=shopTypeListEntity.getL().get(i).getCname();
					}
					selectShopType(context,cids, cnames);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				createProgressDialog(context, "获取分类信息");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Prefills the five text fields from the shop info already stored on the server, using the
	 * same "1" / "-1" / other status scheme as the category request. The category and pictures are
	 * not prefilled.
	 */
	void getShopInfo(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30*1000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("plain_key", sharedPreferencesUtil.read("plain_key"));
		client.post(Constants.GET_SHOP_INFO_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.d("tian", content);
				ShopInfoEntity shopInfoEntity =JSON.parseObject(content,ShopInfoEntity.class);
				if(shopInfoEntity.getS().equals("1")){
					ToastUtil.Show(context, "暂无分类信息！");
				}else if(shopInfoEntity.getS().equals("-1")){
					ToastUtil.Show(context, shopInfoEntity.getM());
				}else{
					shop_input_shop_name.setText(shopInfoEntity.getInfo().getName());
					shop_input_contacts.setText(shopInfoEntity.getInfo().getFull_name());
					shop_input_phone.setText(shopInfoEntity.getInfo().getMobile());
					shop_input_weixin_number.setText(shopInfoEntity.getInfo().getWechat());
					shop_input_shop_address.setText(shopInfoEntity.getInfo().getAddress());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				createProgressDialog(context, "获取商家信息...");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
	/**
	 * The dialog lists types in order. Tapping item which stores cids[which] for the submit and
	 * shows types[which] on the button.
	 */
	void selectShopType(Context mContext, final String[] cids, final String[] types) {
		new AlertDialog.Builder(mContext).setTitle("选择营业类型")
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						cid=cids[which];
                        shop_input_select_shop_type.setText(types[which]);
                    }
                }).create().show();
	}

	/**
	 * 显示定位
	 */
	private void initMyLocation() {
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		// With the address option on, BDLocation carries a street address, which the listener
		// copies into the form.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll is Baidu's latitude/longitude coordinate system, so lat and lng are submitted in
		// that system.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Writes the fix into myLantitude and myLongitude before checking it.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			if (location != null) {
				myLantitude = location.getLatitude();
				myLongitude = location.getLongitude();

				// Either coordinate being exactly zero counts as a failed fix. Only a toast is
				// shown, and the zeros already stored stay in place for the submit.
				if (myLantitude == 0 || myLongitude == 0) {
					Toast.makeText(context,"获取位置信息失败", Toast.LENGTH_LONG).show();
				} else {
					Log.d("tian",String.valueOf(myLantitude));
					Log.d("tian",String.valueOf(myLongitude));
					Log.d("tian",String.valueOf(location.getAddrStr()));
					Log.d("tian",String.valueOf(location.getCity()));
					// The resolved address is shown in the location label and also overwrites
					// whatever the address field held, including text prefilled by getShopInfo.
					shop_input_location_show.setText(location.getAddrStr());
					shop_input_shop_address.setText(location.getAddrStr());
				}
			}
		}
	}



}
