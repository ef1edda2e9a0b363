/*
 * Tests shop registration: ShopInputTypeActivity choosing the form, and ShopInputActivity being
 * prefilled from the server, located, given a category, filled with pictures and submitted. Before
 * each test carshop is logged in, and a Media provider is registered for the MediaStore authority,
 * backed by the album list that a test fills with files written by picture(). The helpers drive
 * the form as a user would: they tap grid cells, answer the camera-or-album dialog, write the
 * camera's picture to the uri it asked for and pick from the category list. Results are checked in
 * the form's cells, in toasts, and in the shop record that server.shop returns after submitting.
 */
package com.nordavik.groupbuyingmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.album.ImagePagerActivity;
import com.nordavik.groupbuyingmanager.activity.MyAlbumActivity;
import com.nordavik.groupbuyingmanager.activity.ShopInputActivity;
import com.nordavik.groupbuyingmanager.activity.ShopInputTypeActivity;
import com.nordavik.groupbuyingmanager.activity.WebViewUrlActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopInputActivityTest extends AppTestCase {
	/**
	 * Folder for the album's files under the app's cache dir; picture() creates it on first use.
	 */
	private final File pictures = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");

	/**
	 * Media keeps this same list rather than a copy, so paths added here show up in the next album
	 * query.
	 */
	private final List<String> album = new ArrayList<String>();

	@Before
	public void logIn() {
		login("carshop", "car123");
		// Registered before each test so that the album's MediaStore queries and calls reach
		// Media.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media(album));
	}

	/**
	 * Writes an 8 by 8 JPEG with the given name under pictures and returns its absolute path; a
	 * second call with the same name overwrites the file.
	 */
	private String picture(String name) throws Exception {
		pictures.mkdirs();
		File file = new File(pictures, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Opens the form with type 1, the type stored for carshop, and waits until the shop name has
	 * text, which the tests take as the prefill having arrived.
	 */
	private ShopInputActivity form() {
		ShopInputActivity form = Robolectric.buildActivity(ShopInputActivity.class,
				new Intent().putExtra("type", "1")).setup().get();
		await(() -> text(form, R.id.shop_input_shop_name).length() > 0);
		return form;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Lists the file name behind each grid item; every item must be a path string, as the cast
	 * requires, and the add cell compares equal to ShopInputActivity.DEFAULT_ADD.
	 */
	private static List<String> cells(ShopInputActivity form) {
		GridView grid = (GridView) form.findViewById(R.id.send_imgs_gv);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			cells.add(new File((String) grid.getItemAtPosition(i)).getName());
		}
		return cells;
	}

	private static void tapCell(ShopInputActivity form, int position) {
		GridView grid = (GridView) form.findViewById(R.id.send_imgs_gv);
		grid.performItemClick(null, position, 0);
	}

	/** Taps the add cell, chooses the camera, and the camera app writes its picture. */
	private static String takePhoto(ShopInputActivity form) throws Exception {
		// The last cell is tapped as the add cell, which it is in every grid the tests have built
		// when they call this.
		tapCell(form, ((GridView) form.findViewById(R.id.send_imgs_gv)).getCount() - 1);
		choose(DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture goes to the uri the form asked for, because the result below carries no data
		// and the form reads the file it named.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		return new File(output.getPath()).getName();
	}

	/** The type button lists the server's categories; one is picked. */
	private static void pickCategory(ShopInputActivity form, int index) {
		form.findViewById(R.id.shop_input_select_shop_type).performClick();
		// While the categories load, the latest dialog is a ProgressDialog; the wait ends when the
		// category list has replaced it.
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	/**
	 * Presses a button of the latest alert dialog; in the picture dialog, positive means the
	 * camera and negative the album, as takePhoto and the album test use them.
	 */
	private static void choose(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		await(() -> true);
	}

	@Test
	public void theStoredTypeChoosesTheFormAndTheHeaderOpensTheBackOffice() {
		ShopInputTypeActivity types = Robolectric.setupActivity(ShopInputTypeActivity.class);
		types.findViewById(R.id.scan_btn).performClick();
		Intent form = shadowOf(types).getNextStartedActivity();
		assertEquals(ShopInputActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("1", form.getStringExtra("type"));
		types.findViewById(R.id.sign_btn).performClick();
		assertEquals("您注册的商家类型为汽车！", ShadowToast.getTextOfLatestToast());
		types.findViewById(R.id.window_head_right_tv).performClick();
		WebViewUrlActivity web = next(types, WebViewUrlActivity.class);
		assertEquals("商家管理后台", text(web, R.id.window_head_name));
	}

	@Test
	@Config(shadows = TownGeocoder.class)
	public void theFormIsPrefilledLocatedAndTakesACategory() {
		// The GPS provider gets a last known fix at 30.25, 120.17; TownGeocoder, set through
		// @Config, answers any fix with 西湖区文三路90号, which the form must show.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.17);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ShopInputActivity form = form();
		assertEquals("王强", text(form, R.id.shop_input_contacts));
		await(() -> text(form, R.id.shop_input_location_show).equals("西湖区文三路90号"));
		// Index 1 of the category list is 汽车维修 and is saved as cid 12, while index 0 in the upload
		// test gives 11; the longitude is stored as the text 120.17.
		pickCategory(form, 1);
		assertEquals("汽车维修", text(form, R.id.shop_input_select_shop_type));
		form.findViewById(R.id.shop_input_submit).performClick();
		await(() -> form.isFinishing());
		assertEquals("12", server.shop("carshop").getString("cid"));
		assertEquals("120.17", server.shop("carshop").getString("lng"));
	}

	@Test
	public void picturesComeFromCameraAndAlbumAndTheViewerDeletesTheTappedOne() throws Exception {
		ShopInputActivity form = form();
		String photo = takePhoto(form);
		// One photo leaves two cells: the photo and the add cell.
		assertEquals(Arrays.asList(photo, ShopInputActivity.DEFAULT_ADD), cells(form));

		// The picker counts the photo already on the form, so after a.jpg and b.jpg it shows 3/3
		// and refuses c.jpg with the limit toast; the form then holds three cells and no add cell.
		album.addAll(Arrays.asList(picture("a.jpg"), picture("b.jpg"), picture("c.jpg")));
		tapCell(form, 1);
		choose(DialogInterface.BUTTON_NEGATIVE);
		MyAlbumActivity picker = next(form, MyAlbumActivity.class);
		GridView grid = (GridView) picker.findViewById(R.id.album_pics_gv);
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(null, i, 0);
		}
		assertEquals("最多只能上传3张", ShadowToast.getTextOfLatestToast());
		assertEquals("确定(3/3)", text(picker, R.id.aubum_ok_bt));
		picker.findViewById(R.id.aubum_ok_bt).performClick();
		// The picker's result is handed to the form's pending album request by the test, because
		// Robolectric does not pass results between activities by itself.
		Intent albumRequest = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(albumRequest, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(Arrays.asList(photo, "a.jpg", "b.jpg"), cells(form));

		// Cell 1 opens the viewer on a.jpg as 2/3; deleting it returns the remaining list, and the
		// form rebuilds its cells with the add cell back, since only two pictures remain.
		tapCell(form, 1);
		ImagePagerActivity viewer = next(form, ImagePagerActivity.class);
		assertEquals("2/3", text(viewer, com.nostra13.example.universalimageloader.R.id.indicator));
		viewer.findViewById(com.nostra13.example.universalimageloader.R.id.delete_btn).performClick();
		shadowOf(form).receiveResult(new Intent(form, ImagePagerActivity.class), Activity.RESULT_OK,
				shadowOf(viewer).getResultIntent());
		assertEquals(Arrays.asList(photo, "b.jpg", ShopInputActivity.DEFAULT_ADD), cells(form));
		tapCell(form, 1);
		Intent viewing = shadowOf(form).getNextStartedActivity();
		// The viewer gets the paths in dataList and the start in position, so after the delete,
		// cell 1 must point at b.jpg.
		assertEquals("b.jpg", new File(viewing.getStringArrayListExtra("dataList").get(viewing.getIntExtra("position", -1))).getName());
	}

	@Test
	public void requiredFieldsAreCheckedInOrderThenAllIsUploaded() throws Exception {
		ShopInputActivity form = form();
		// fields and hints are paired by index in the order the form checks them; 0 marks the
		// category, which has no text field and is filled by picking index 0.
		int[] fields = { R.id.shop_input_shop_name, 0, R.id.shop_input_contacts, R.id.shop_input_weixin_number,
				R.id.shop_input_shop_address };
		String[] hints = { "请输入商家名称", "请选择营业类型", "请输入联系人", "请输入微信号码", "请输入商家地址" };
		// Every text field is emptied first so that each submit stops at the next unmet field; a
		// fresh form has no category yet.
		for (int field : fields) {
			if (field != 0) {
				((EditText) form.findViewById(field)).setText("");
			}
		}
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.shop_input_submit).performClick();
			assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
			if (fields[i] == 0) {
				pickCategory(form, 0);
			} else {
				((EditText) form.findViewById(fields[i])).setText("新值" + i);
			}
		}
		takePhoto(form);
		form.findViewById(R.id.shop_input_submit).performClick();
		await(() -> form.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The dialog shown during the upload must be closed once the form has finished.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		JSONObject shop = server.shop("carshop");
		assertEquals("新值0", shop.getString("name"));
		assertEquals("11", shop.getString("cid"));
		assertEquals("新值4", shop.getString("address"));
		assertEquals("1", shop.getString("type"));
		// pics must hold exactly one upload, the photo, as a byte array.
		List<?> pics = (List<?>) shop.get("pics");
		assertEquals(1, pics.size());
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf((byte[]) pics.get(0), 2));
	}

	/** The geocoder of the device's location service. */
	@Implements(Geocoder.class)
	public static class TownGeocoder {
		/**
		 * Ignores the coordinates and the limit and always answers one address, so the form's
		 * location text does not depend on the fix.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "西湖区文三路90号");
			address.setLocality("杭州");
			return Arrays.asList(address);
		}
	}

	/** The device's media store: lists the album's pictures, and a scanned file keeps its uri. */
	private static class Media extends ContentProvider {
		/**
		 * The test's album list itself, read again at each query.
		 */
		private final List<String> paths;

		Media(List<String> paths) {
			this.paths = paths;
			ProviderInfo info = new ProviderInfo();
			info.authority = MediaStore.AUTHORITY;
			// attachInfo sets the provider up with the app as its context and calls onCreate,
			// which a plain constructor call would not do.
			attachInfo(RuntimeEnvironment.getApplication(), info);
		}

		@Override
		public Bundle call(String authority, String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * These remaining operations do nothing and answer null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
