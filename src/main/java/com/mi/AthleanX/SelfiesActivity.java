/*
 * Adding a photo starts from a dialog: the camera route asks for the CAMERA permission first, and
 * the gallery route opens the system picker. Both routes end in onActivityResult, which puts the
 * image in a new file under getFilesDir. SaveSelfie then stores that file's path with the week and
 * rebuilds the pager. cameraFile is shared state, set before the camera starts and read when its
 * result returns.
 */
package com.mi.AthleanX;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.AthleanX.adapter.SelfiesPhotoAdapter;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Progress photos of the current week. A photo comes from the camera or the gallery, is copied
 * into the app's files folder and stored with its week.
 */
public class SelfiesActivity extends FragmentActivity {

	/**
	 * Used both as the permission request code and as the camera intent's request code; the two
	 * arrive through different callbacks.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_GALLERY = 2;

	// The week as InsertSelfiesData stores it, one less than CalculateCurrentWeek.
	public int cureentWeek;

	TextView textViewBack, tv_add_selfie;
	RelativeLayout rl_back;
	ViewPager viewPagerSelfies;
	/**
	 * Set in OpenCamera; onActivityResult checks its length to decide whether the camera wrote a
	 * photo.
	 */
	File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfies);
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// CalculateCurrentWeek "1" gives 0 here, "3" gives 2.
		cureentWeek = Integer.parseInt(CommonFunctions
				.CalculateCurrentWeek(getApplicationContext())) - 1;

		textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewBack.setText(CommonFunctions
				.GetPreviousPage(getApplicationContext()));
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		viewPagerSelfies = (ViewPager) findViewById(R.id.viewPagerSelfies);
		tv_add_selfie = (TextView) findViewById(R.id.tv_add_selfie);
		tv_add_selfie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowAddSelfieDialog();
			}
		});
		SetSelfies();
	}

	/**
	 * A new adapter makes the page read the week's photos again.
	 */
	private void SetSelfies() {
		// The photo list is read once, when the adapter is built.
		viewPagerSelfies.setAdapter(new SelfiesPhotoAdapter(getSupportFragmentManager(),
				cureentWeek, DatabaseOperation.SelectSelfiesData(getApplicationContext(),
						"" + cureentWeek)));
	}

	private void ShowAddSelfieDialog() {
		String[] options = { getString(R.string.selfies_camera),
				getString(R.string.selfies_gallery) };
		new AlertDialog.Builder(this)
				.setTitle(R.string.please_select_option_to_add_image_for_selfie)
				.setItems(options, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the camera option and index 1 the gallery option, in the
						// order of the options array.
						if (which == 0) {
							CheckCameraPermission();
						} else {
							OpenGallery();
						}
					}
				}).show();
	}

	private void CheckCameraPermission() {
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			OpenCamera();
		} else {
			ActivityCompat.requestPermissions(this,
					new String[] { android.Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial, or an empty result from a cancelled request, does nothing.
		if (requestCode == REQUEST_CAMERA && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			OpenCamera();
		}
	}

	private File NewSelfieFile() {
		// The millisecond timestamp gives each added photo its own file name.
		return new File(getFilesDir(), "selfie_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * The camera writes into the file through the FileProvider; without it the camera returns
	 * only a thumbnail.
	 */
	private void OpenCamera() {
		try {
			cameraFile = NewSelfieFile();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The authority is the package name plus ".fileprovider", which must match the
				// provider the app declares; if the URI cannot be made, the camera still starts
				// without an output file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
						getPackageName() + ".fileprovider", cameraFile));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void OpenGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_GALLERY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker stores nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			if (requestCode == REQUEST_CAMERA) {
				Bitmap thumbnail = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
				// An empty file with a returned thumbnail means the camera wrote only the
				// thumbnail, which is saved as a JPEG at quality 100.
				if (cameraFile.length() == 0 && thumbnail != null) {
					FileOutputStream out = new FileOutputStream(cameraFile);
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				}
				// Only a file holding bytes is recorded.
				if (cameraFile.length() > 0) {
					SaveSelfie(cameraFile);
				}
			} else if (requestCode == REQUEST_GALLERY && data != null
					&& data.getData() != null) {
				File file = NewSelfieFile();
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
				SaveSelfie(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void SaveSelfie(File file) {
		// The absolute path is stored with the week as a string, the same key SetSelfies reads by.
		DatabaseOperation.InsertSelfiesData(getApplicationContext(),
				file.getAbsolutePath(), "" + cureentWeek);
		SetSelfies();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

}
