/*
 * Stand-in for the picture-handling activity of the cn.zcx widget library: the members this app
 * calls, working on the framework (camera app through MediaStore.ACTION_IMAGE_CAPTURE).
 */
package cn.zcx.android.widget.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

public abstract class PictureHandlerActivity<T extends Application> extends Activity {
	/** Request code of the camera, kept apart from the subclasses' own. */
	protected static final int REQUEST_CAMERA = 0x7c01;
	private ProgressDialog dialog;
	private ImageView cameraView;
	private String cameraPath;

	protected abstract String getCameraAbsolutePath();

	protected abstract String getVideoAbsolutePath();

	/** Takes a picture into a new file under getCameraAbsolutePath(); resultPhotoPath gets it. */
	protected void startCamera(ImageView view) {
		File dir = new File(getCameraAbsolutePath());
		dir.mkdirs();
		cameraView = view;
		cameraPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	protected void resultPhotoPath(ImageView view, String photoPath) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			resultPhotoPath(cameraView, cameraPath);
		}
	}

	public void showProgressDialog(int messageId) {
		dismissProgressDialog();
		dialog = ProgressDialog.show(this, null, getString(messageId), true, true);
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
