/*
 * Lets the user replace the account head image by picking one from the gallery or taking a photo,
 * then crops it square through the system crop action and uploads it. Clicks launch the picker or
 * the camera, and onActivityResult turns each result into a Uri for startCrop. The crop result
 * returns under REQUEST_CROP and goes to handleCropResult, which saves the bitmap and calls
 * uploadHeadImage. tempPhotoFile links the camera click to its result, and headBitmap links the
 * crop to onBackPressed, which reports it to the caller.
 */
package cn.pridalio.youjifu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetUpDataImgEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.BitmapUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.util.StorageUtil;
import cn.pridalio.youjifu.view.TitleBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SheZhiTouXiangActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;

	private RelativeLayout fromPictureLayout;
	private RelativeLayout takePhotoLayout;

	ImageView headImageView;
	/**
	 * Created before the camera is launched and passed as its output target, then read back when
	 * REQUEST_CAMERA returns.
	 */
	private File tempPhotoFile;

	/**
	 * Request codes that route each returned activity result in onActivityResult.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_PICK_IMAGE = 2;
	public static final int REQUEST_CROP = 3;

	/**
	 * Holds the last cropped image and stays null until a crop succeeds, which decides what
	 * onBackPressed reports.
	 */
	Bitmap headBitmap;

	protected String imagePath;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_she_zhi_tou_xiang);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statusView = findViewById(R.id.view_status);
			statusView.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		try {
			initViews();
			bindClickListeners();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("设置头像");
		// The left title view is wired to ChangeHeadClickListener rather than to setBackActivity.
		titleBar.getLeftView().setOnClickListener(new ChangeHeadClickListener(this));

		fromPictureLayout = (RelativeLayout) findViewById(R.id.rl_from_picture);
		takePhotoLayout = (RelativeLayout) findViewById(R.id.rl_pai_zhao);
		headImageView = (ImageView) findViewById(R.id.iv_she_zhi_tou_xiang);
		// Shows the head image currently stored in the session until a new one is chosen.
		ImageLoader.getInstance().displayImage(
				SessionManager.getInstance().getUserInfo().getHeadUrl(), headImageView);
	}

	private void bindClickListeners() {
		fromPictureLayout.setOnClickListener(this);
		takePhotoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_from_picture:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
			break;
		case R.id.rl_pai_zhao:
			try {
				// The timestamped name gives each capture a new file, so an earlier photo is not
				// overwritten.
				tempPhotoFile = StorageUtil.createFile("/youjifuTempPic", String.valueOf(System.currentTimeMillis()) + ".jpg");
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri mUri = Uri.fromFile(tempPhotoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
				startActivityForResult(intent, REQUEST_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("拍照失败请重试");
			}
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK && data != null) {
				try {
					Uri uri = data.getData();
					// Gallery results take one of three paths, and each resolves to a file path
					// through the DATA column before cropping. Any exception along the way, such
					// as a missing row, ends in a toast suggesting the camera instead.
					if (uri.toString().contains("com.android.providers.media.documents")) {
						if (DocumentsContract.isDocumentUri(this, uri)) {
							String wholeID = DocumentsContract.getDocumentId(uri);
							// Document ids from the media documents provider take the form
							// type:id, so the part after the colon is the row id looked up in the
							// external images table.
							String id = wholeID.split(":")[1];
							String[] column = { MediaStore.Images.Media.DATA };
							String sel = MediaStore.Images.Media._ID + "=?";
							Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
							try {
								int columnIndex = cursor.getColumnIndex(column[0]);
								if (cursor.moveToFirst()) {
									String picturePath = cursor.getString(columnIndex);
									Uri mUri = Uri.fromFile(new File(picturePath));
									startCrop(mUri, 100, 100, REQUEST_CROP);
								}
							} finally {
								// Closing in finally releases the cursor even when reading the
								// path throws.
								cursor.close();
							}
						} else {
							String[] column = { MediaStore.Images.Media.DATA };
							Cursor cursor = getContentResolver().query(uri, column, null, null, null);
							try {
								int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								cursor.moveToFirst();
								String picturePath = cursor.getString(columnIndex);
								Uri mUri = Uri.fromFile(new File(picturePath));
								startCrop(mUri, 100, 100, REQUEST_CROP);
							} finally {
								cursor.close();
							}
						}
					} else {
						String[] column = { android.provider.MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri, column, null, null, null);
						if (cursor != null) {
							Uri mUri;
							try {
								cursor.moveToFirst();
								String picturePath = cursor.getString(cursor.getColumnIndex(column[0]));
								mUri = Uri.fromFile(new File(picturePath));
							} finally {
								cursor.close();
							}
							startCrop(mUri, 100, 100, REQUEST_CROP);
						} else {
							// When the provider returns no cursor, the original Uri is handed to
							// the crop action as it is.
							startCrop(uri, 100, 100, REQUEST_CROP);
						}
					}
				} catch (Exception e) {
					showToast("抱歉，获取图片失败,请尝试使用拍照功能上传头像");
				}
			}
			break;
		case REQUEST_CAMERA:
			// The camera reports only success here; the image is already in tempPhotoFile because
			// that file was passed as EXTRA_OUTPUT.
			if (resultCode == RESULT_OK) {
				if (tempPhotoFile != null) {
					Uri mUri = Uri.fromFile(tempPhotoFile);
					startCrop(mUri, 100, 100, REQUEST_CROP);
				} else {
					showToast("拍照失败请重试");
				}
			}
			break;
		case REQUEST_CROP:
			if (resultCode == RESULT_OK && data != null) {
				handleCropResult(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to outputX by outputY; this screen
	 * always passes 100 by 100 and REQUEST_CROP. Because return-data is set, the cropped bitmap
	 * comes back in the result extras under "data", where handleCropResult reads it.
	 */
	public void startCrop(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}
	
	private void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			headBitmap = (Bitmap) extras.getParcelable("data");
			try {
				// Uses one fixed file name, so each new crop replaces the previously saved head
				// image.
				File file = StorageUtil.createFile("/youjifuTempPic", "UserHead.jpg");
				FileOutputStream fout = new FileOutputStream(file);
				try {
					headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
					fout.flush();
				} finally {
					// Closing in finally releases the stream even if compress throws, and that
					// exception then skips the upload.
					fout.close();
				}
				uploadHeadImage(file.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传头像图片
	 * @param fileName
	 *            文件的存储路径
	 */
	protected void uploadHeadImage(String fileName) {
		// The saved file is read back, re-encoded as PNG and hex-encoded, so the request carries
		// two characters per image byte. The session token goes with it, and HeadUploadCallback is
		// given this bitmap.
		Bitmap bitmap = BitmapUtil.loadBitmap(fileName);
		// 上传头像
		NetUpDataImgEntity entity = new NetUpDataImgEntity();
		entity.tokenId = SessionManager.getInstance().getUserInfo().getToken();
		entity.file = SheZhiTouXiangActivity.bytesToHex(bitmapToPngBytes(bitmap));
		HttpNet netUtil = new HttpNet(new HeadUploadCallback(this, bitmap),
				"http://ws.appserver.example:10611/webserver/api/members/uploadHeadPicture.htm");
		netUtil.Connect(netUtil.getJsonString(entity));
	}

	/**
	 * BitmapToPngBytes
	 * 
	 * @param bitmap
	 * @return byte[]
	 * 
	 */
	public byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * bytes转Bitmap
	 * 
	 * @param bytes
	 * @return Bitmap
	 */
	public Bitmap bytesToBitmap(byte[] bytes) {
		// An empty array returns null without calling the decoder.
		if (bytes.length != 0) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} else {
			return null;
		}
	}

	/**
	 * bytes转十六进制
	 * 
	 * @param bytes
	 * @return String
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder hexString = new StringBuilder("");
		// Null or empty input returns null rather than an empty string.
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns the signed byte into 0 to 255, and single-digit results get a leading
			// zero: byte -1 becomes 255 and then "ff", and byte 10 becomes "a" and is written
			// "0a".
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				hexString.append(0);
			}
			hexString.append(hv);
		}
		return hexString.toString();
	}

	/**
	 * 十六进制转byte
	 * 
	 * @param hexString
	 * @return byte[]
	 */
	public static byte[] hexToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Upper-casing lets lowercase input such as "0a" match the digit table in charToByte.
		hexString = hexString.toUpperCase();
		// Each pair of characters makes one byte, so a trailing odd character is not read: "0A1"
		// gives one byte of value 10.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The first character of each pair is the high nibble: "7F" gives 7 << 4 | 15 = 127.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * charToByte
	 * 
	 * @param c
	 * @return byte
	 */
	private static byte charToByte(char c) {
		// Returns the character's position in the upper-case digit table, so 'A' gives 10.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	@Override
	public void onBackPressed() {
		// The result is always RESULT_OK, and the toMyAccountDetail extra tells the caller whether
		// iconPhoto holds a new bitmap. The screen is finished directly instead of going through
		// the default back handling.
		Intent intent = new Intent();
		if (headBitmap != null) {
			intent.putExtra("toMyAccountDetail", "havePhoto");
			intent.putExtra("iconPhoto", headBitmap);
		} else {
			intent.putExtra("toMyAccountDetail", "noHavePhoto");
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
