/*
 * Shows the signed-in user's profile (head image, nickname, sex, birthday, masked phone, name and
 * masked ID number) and lets parts of it be edited. Taps go through onClick: sex and birthday are
 * picked in wheel dialogs and sent as "updateUserAction" requests, while the text fields and phone
 * open other activities whose answers return through onActivityResult. A head image goes from the
 * camera or gallery to a crop activity, then to setPicToView, which writes it to external storage
 * and passes the path to PushDetailService. Logging out runs bindDestroy and then exitLogin, and a
 * phone change does the same.
 */
package cn.pridalio.youjifu;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.BindDestroy;
import cn.pridalio.youjifu.protocol.entity.LoginOut;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UpdateUser;
import cn.pridalio.youjifu.service.PushDetailService;
import cn.pridalio.youjifu.util.MatcherUtil;
import cn.pridalio.youjifu.util.SDCardUtils;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.CircleImageView;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.wheel.ChangeDateDialog;
import cn.pridalio.youjifu.view.wheel.ChangeSexDialog;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Lets the DocumentsContract calls, which need API 19, build without lint errors; they are reached
 * only for gallery URIs containing the media documents authority.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so every value
	 * must stay distinct.
	 */
	public static final int SET_USER_REAL_NAME_REQUEST = 9;
	public static final int SET_USER_SEX = 5;
	public static final int SET_USER_AGE = 6;
	public static final int SET_USER_PHONE = 7;
	public static final int SET_USER_SHENGFENZHENG_REQUEST = 10;
	public static final int SET_USER_NAME_REQUEST = 4;
	public static final int OPEN_GERY = 2;
	public static final int OPEN_CAMERA = 1;
	public static final int SET_IMAGE = 3;
	/**
	 * Extra key read for the SET_USER_SEX result, whose value is parsed as 0, 1 or 2; MAN and
	 * WOMAN match the "1" and "2" sent in sex updates.
	 */
	public static final String USER_SEX = "usersex";
	public static final String WOMAN = "2";
	public static final String MAN = "1";
	private CircleImageView iv_head_image;
	private TextView tv_nickname;
	private TextView tv_sex;
	private RelativeLayout rl_birthday;
	private String tempSexNum;
	private HttpNet httpNet;
	private TextView tv_phone;

	private RelativeLayout rl_head_image;
	private RelativeLayout rl_nickname;
	private RelativeLayout rl_sex;
	private RelativeLayout rl_phone;
	private DbUtils db;
	private TextView tv_birthday;
	private TextView tv_name;
	private TextView tv_sfz;
	private MyTitleView title;
	/**
	 * Camera output file made by createPhotoDialog and read again when the OPEN_CAMERA result
	 * arrives; it stays null if no file could ever be created.
	 */
	protected File temp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		// The application-wide database is kept here for the gesture-password records that
		// bindDestroy rewrites.
		db=TApplocation.db;
		initViews();
		setListeners();
	}

	private void setListeners() {
		rl_head_image.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		findViewById(R.id.btn_exit_account).setOnClickListener(this);
	}

	private void initViews() {
		iv_head_image = (CircleImageView) findViewById(R.id.iv_head_image);
		rl_head_image = (RelativeLayout) findViewById(R.id.rl_head_image);
		ImageLoader.getInstance().displayImage(userInfoEnity.getHeadUrl(), iv_head_image);

		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		// Both a null reference and the literal text "null" leave the nickname at its layout
		// default.
		if (userInfoEnity.getNickName() != null && !userInfoEnity.getNickName().equals("null")) {
			tv_nickname.setText(userInfoEnity.getNickName());
		}
		
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		// Sex codes 0, 1 and 2 map to "secret", "male" and "female"; any other value leaves the
		// layout text.
		switch (userInfoEnity.getSex()) {
		case 0:
			tv_sex.setText("保密");
			break;
		case 1:
			tv_sex.setText("男");
			break;
		case 2:
			tv_sex.setText("女");
			break;
		}
		
		rl_birthday=(RelativeLayout) findViewById(R.id.rl_birthday);
		tv_birthday=(TextView) findViewById(R.id.tv_birthday);
		String str = userInfoEnity.getBirthday();
		// Birthdays are stored as at least eight leading digits yyyyMMdd, so "19950101000000" is
		// shown as "1995-01-01"; "{}", empty or shorter values leave the field blank.
		if (str!=null&&!str.equals("{}")&&(!str.isEmpty())&&str.length()>=8) {
			str = str.substring(0,4) + "-" + str.substring(4,6) + "-" + str.substring(6,8);
			tv_birthday.setText(str);
		}
		
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(phoneFormat(userInfoEnity.getPhone()));
		
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_name.setText(userInfoEnity.getName());
		
		tv_sfz=(TextView) findViewById(R.id.tv_sfz);
		String temp;
		try {
			// Keeps the first and last characters around 16 asterisks, so "110101199001011234"
			// becomes "1****************4"; a null or empty ID throws here and the raw value is
			// shown instead.
			temp = userInfoEnity.getIdCard().subSequence(0, 1)+"****************"+userInfoEnity.getIdCard().substring(userInfoEnity.getIdCard().length()-1);
		} catch (Exception e) {
			temp=userInfoEnity.getIdCard();
		}
		tv_sfz.setText(temp);
		
		// On API 19 and above the placeholder view is resized to the status bar height so the
		// title sits below the status bar.
		if(Build.VERSION.SDK_INT>=19){
			findViewById(R.id.view_status).getLayoutParams().height=ScreenUtils.getStatusHeight(this);
		}
		title=new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("个人信息");
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * Only numbers MatcherUtil accepts as mobile are masked, keeping characters 0-2 and 7-10, so
	 * "13812345678" becomes "138****5678"; this relies on such numbers being 11 characters long.
	 */
	private String phoneFormat(String temp) {
		if(MatcherUtil.isMobileNO(temp)){
			temp=temp.substring(0,3)+"****"+temp.substring(7,11);
		}
		return temp;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// -1 equals Activity.RESULT_OK, so the caller sees a successful result.
			setResult(-1);
			finish();
			break;
		case R.id.btn_login_title:
		case R.id.tv_register:
			Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
			setResult(-1, intent);
			finish();
			break;
		case R.id.rl_head_image:
			createPhotoDialog();
			break;
		// The name and ID cases pass a label and the current text to SetUserNameActivity; the
		// edited value comes back under the matching request code.
		case R.id.rl_name:
			startActivityForResult(new Intent(UserInfoActivity.this, SetUserNameActivity.class).putExtra("key", "姓名").putExtra("value", tv_name.getText()), SET_USER_REAL_NAME_REQUEST);
			break;
		case R.id.rl_nickname:
			startActivityForResult(new Intent(UserInfoActivity.this, SetUserNameActivity.class).putExtra("key", "昵称").putExtra("value", tv_nickname.getText()), SET_USER_NAME_REQUEST);
			break;
		case R.id.rl_sex:
			ChangeSexDialog mChangeSexDialog = new ChangeSexDialog(this);
			mChangeSexDialog.setLetter("男");
			mChangeSexDialog.show();
			// The listener is attached after show(); "男" (male) is sent as "1" and any other
			// choice as "2".
			mChangeSexDialog.setAddresskListener(new ChangeSexDialog.OnAddressCListener2() {

				@Override
				public void onClick(final String province) {
					UpdateUser code=new UpdateUser();
					code.userId=userInfoEnity.getUserId();
					code.sex=province.equals("男")?"1":"2";
					ProtocolUtil p=new ProtocolUtil("updateUserAction", code);
					httpNet=new HttpNet(new HttpNet.ListenerBack() {
						
						@Override
						public void onRespone(ResultEnity respone) {
							// The progress hint is closed on every response, success or not.
							mHint.dismiss();
							// Only the "000000" code counts as success; any other code shows the
							// server's message and leaves the old sex in place.
							if("000000".equals(respone.getCode())){
								toastInfo(getString(R.string.change_over));
								// The in-memory entity and the saved copy change only after the
								// server accepts, keeping them in step with the server.
								userInfoEnity.setSex(province.equals("男")?1:2);
								userInfoMan.saveUserInfo(userInfoEnity);
								tv_sex.setText(province);
							}else{
								toastInfo(respone.getMessage());
							}
						}
					});
					mHint.setHttpNet(httpNet);
					httpNet.setData(p.getJsonString()).start();
				}
				
			});
			break;
		case R.id.rl_sfz:
			startActivityForResult(new Intent(UserInfoActivity.this, SetUserNameActivity.class)
			.putExtra("key", "身份证").putExtra("value", tv_sfz.getText()), SET_USER_SHENGFENZHENG_REQUEST);
			break;
		case R.id.rl_birthday:
			ChangeDateDialog mChangeDateDialog = new ChangeDateDialog(this);
			//默认设置为1995年
			mChangeDateDialog.setLetter("1995","01","01");
			mChangeDateDialog.show();
			mChangeDateDialog.setAddresskListener(new ChangeDateDialog.OnAddressCListener() {

				@Override
				public void onClick(final String province) {
					// The dialog returns yyyyMMdd, e.g. "19950101" shown as "1995-01-01"; the text
					// changes before the request, so on failure it still shows the picked date.
					tv_birthday.setText(province.substring(0,4)+"-"+province.substring(4,6)+"-"+province.substring(6));
					final UpdateUser code=new UpdateUser();
					code.userId=userInfoEnity.getUserId();
					// Six zeros pad the date to 14 digits, e.g. "19950101000000", the form
					// initViews later cuts back to its first eight.
					code.birthday=province+"000000";
					ProtocolUtil p=new ProtocolUtil("updateUserAction", code);
					HttpNet httpNet=new HttpNet(new HttpNet.ListenerBack() {
						
						@Override
						public void onRespone(ResultEnity respone) {
							mHint.dismiss();
							if("000000".equals(respone.getCode())){
								toastInfo(getString(R.string.change_over));
								// Posting queues the text update on the view's UI thread.
								tv_birthday.post(new Runnable() {
									
									@Override
									public void run() {
										tv_birthday.setText(province.substring(0,4)+"-"+province.substring(4,6)+"-"+province.substring(6));
									}
								});
								userInfoEnity.setBirthday(code.birthday);
								userInfoMan.saveUserInfo(userInfoEnity);
							}else{
								toastInfo(respone.getMessage());
							}
						}
					});
					httpNet.setData(p.getJsonString()).start();
				}
				
			});
			
			break;
		case R.id.rl_phone:
			startActivityForResult(new Intent(UserInfoActivity.this, SetUserPhoneActivity.class), SET_USER_PHONE);
			break;
		// Unbinding and logout are sent one after the other without waiting; the unbind callback
		// closes this screen.
		case R.id.btn_exit_account:
			bindDestroy();
			exitLogin();
			break;
		}
	}

	/**
	 * Sends "loginOutAction" with the user id and token; the response is ignored.
	 */
	private void exitLogin() {
		LoginOut code = new LoginOut();
		code.userID = userInfoEnity.getUserId();
		code.tokenId = userInfoEnity.getTokenId();
		ProtocolUtil p = new ProtocolUtil("loginOutAction", code);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(p.getJsonString()).start();
	}

	/**
	 * Acts only while logged in; the unbind request carries the phone as the user id and the push
	 * client id as the device.
	 */
	private void bindDestroy() {
		if (UserInfoManager.getInstance().isLogin()) {
			BindDestroy bindDestroy = new BindDestroy();
			bindDestroy.userId = UserInfoManager.getInstance().getUserInfoEntity().getPhone();
			bindDestroy.deviceId = UserInfoManager.clientid;
			ProtocolUtil pro = new ProtocolUtil("unLoadBoundAction", bindDestroy);
			new HttpNet(new HttpNet.ListenerBack() {
				@Override
				public void onRespone(ResultEnity respone) {
					// On any response, success or not, the local user, login flag and car list are
					// cleared before returning RESULT_OK to the caller.
					UserInfoManager.getInstance().deleteUser();
					UserInfoManager.getInstance().setLoginState(false);
					MainActivity.mCarList.clear();

					Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
					setResult(-1, intent);
					finish();
					TApplocation.loginStatus = false;
				}

			}).setData(pro.getJsonString()).start();

			// Runs at once, without waiting for the unbind: the first stored gesture record keeps
			// the switch flag from preferences (default true) and replaces all records; the
			// preferences are then cleared and the switch turned off.
			SharedPreferences mySharedPreferences = getSharedPreferences("gesturepassword", MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			try {
				List<UserGesturePassword> entitys = db.findAll(UserGesturePassword.class);
				if (entitys != null && !entitys.isEmpty()) {
					UserGesturePassword entity = entitys.get(0);
					entity.setSwitchGesture(mySharedPreferences.getBoolean("switchgesture", true));
					db.deleteAll(UserGesturePassword.class);
					db.save(entity);
				}
			} catch (DbException e) {
				// A database error is only logged; the preferences below are still cleared.
				e.printStackTrace();
			}
			editor.putString("gesturepassword", "");
			editor.putBoolean("switchgesture", false);
			editor.commit();
		}
	}

	public void createPhotoDialog() {
		try {
			// Each time the dialog opens a new timestamped file is made; if that fails, temp keeps
			// its previous value.
			temp = SDCardUtils.createFileToSD("/youjifuTempPic", String.valueOf(System.currentTimeMillis()) + ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(this).setItems(R.array.choose_photo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Item 0 is the camera and item 1 the gallery, in the order of the choose_photo
				// array.
				if (which == 0) {
					if (temp == null) {
						toastInfo("拍照失败请重试");
						return;
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera writes the full image into temp, so the result
					// intent carries no picture and temp is read instead.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
					startActivityForResult(intent, OPEN_CAMERA);
				} else if (which == 1) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					// Any openable type is accepted; a file that is not an image fails at lookup
					// or crop.
					intent.setType("*/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					startActivityForResult(intent, OPEN_GERY);
				}
			}
		}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case OPEN_CAMERA:
				if (temp != null) {
					Uri uri = Uri.fromFile(temp);
					// The photo is cropped to 100x100 under SET_IMAGE, so the bitmap arrives in
					// setPicToView.
					cropImage(uri, 100, 100, SET_IMAGE);
				} else {
					toastInfo("拍照失败请重试");
				}
				break;
			case OPEN_GERY:
				try {
					Uri uri = data.getData();
					// Three paths turn the chosen URI into a file path: a media document id such
					// as "image:42" gives "42", looked up in the external images table; other
					// media-documents URIs are queried directly; any other URI is queried for DATA
					// and used as is if the query returns null.
					if (uri.toString().contains("com.android.providers.media.documents")) {
						if(DocumentsContract.isDocumentUri(this, uri)){
							String wholeID = DocumentsContract.getDocumentId(uri);
							String id = wholeID.split(":")[1];
							String[] column = { MediaStore.Images.Media.DATA };
							String sel = MediaStore.Images.Media._ID + "=?";
							Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
							try {
							int columnIndex = cursor.getColumnIndex(column[0]);
							 
							// With no matching row, nothing is cropped and no message appears.
							if (cursor.moveToFirst()) {
							    String filePath = cursor.getString(columnIndex);
							    
							    uri = Uri.fromFile(new File(filePath));
							    cropImage(uri, 100, 100, SET_IMAGE);
							}
							} finally {
								cursor.close();
							}
						}else{
							String[] projection = { MediaStore.Images.Media.DATA };
					        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
					        try {
					        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					        cursor.moveToFirst();
					        String filePath = cursor.getString(column_index);
					        uri = Uri.fromFile(new File(filePath));
						    cropImage(uri, 100, 100, SET_IMAGE);
					        } finally {
					        cursor.close();
					        }
						}
					} else {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
						if (cursor != null) {
							try {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							String picturePath = cursor.getString(columnIndex);
							uri = Uri.fromFile(new File(picturePath));
							} finally {
								cursor.close();
							}
							cropImage(uri, 100, 100, SET_IMAGE);
						} else {
							cropImage(uri, 100, 100, SET_IMAGE);
						}
					}
				} catch (Exception e) {
					toastInfo("抱歉，获取图片失败。请尝试使用拍照功能上传头像");
				}
				break;
			case SET_IMAGE:
				setPicToView(data);
				break;
			case SET_USER_NAME_REQUEST:
				// A missing extra shows the placeholder "神秘人"; the nickname is not saved to the
				// entity here.
				String tempStr = data.getStringExtra("username");
				if (tempStr != null) {
					tv_nickname.setText(tempStr);
				} else {
					tv_nickname.setText("神秘人");
				}
				break;
			case SET_USER_SEX:
				tempSexNum = data.getStringExtra(USER_SEX);
				// A missing or non-numeric extra makes parseInt throw; codes outside 0 to 2 leave
				// the label unchanged but are still saved.
				switch (Integer.parseInt(tempSexNum)) {
				case 0:
					tv_sex.setText("保密");
					break;
				case 1:
					tv_sex.setText("男");
					break;
				case 2:
					tv_sex.setText("女");
					break;
				}
				userInfoEnity.setSex(Integer.parseInt(tempSexNum));
				userInfoMan.saveUserInfo(userInfoEnity);
				break;
			case SET_USER_PHONE:
				String PhoneStr = data.getStringExtra("userphone");
				// A new phone number triggers unbinding and logout; the entity then saves the
				// shown text, which is " " when no number came back.
				if (PhoneStr != null && !PhoneStr.isEmpty()) {
					tv_phone.setText(PhoneStr);
					bindDestroy();
					exitLogin();
				} else {
					tv_phone.setText(" ");
				}
				userInfoEnity.setPhone(tv_phone.getText().toString());
				userInfoMan.saveUserInfo(userInfoEnity);
				break;
			case SET_USER_SHENGFENZHENG_REQUEST:
				String tempStr_idcard = data.getStringExtra("idcard");
				
				if (tempStr_idcard != null) {
					// Uses the same masking as initViews, so the returned ID needs at least one
					// character.
					String first=tempStr_idcard.substring(0, 1);
					String end=tempStr_idcard.substring(tempStr_idcard.length()-1);
					
					tv_sfz.setText(first+"****************"+end);
				} else {
					tv_sfz.setText("");
				}
				break;
				
			case SET_USER_REAL_NAME_REQUEST:
				String tempStr_name = data.getStringExtra("name");
				if (tempStr_name != null) {
					tv_name.setText(tempStr_name);
				} else {
					tv_name.setText("");
				}
				break;
			}
		}
	}
	
	/**
	 * Requests a square crop of outputX by outputY pixels; with return-data the cropped bitmap
	 * comes back in the result extras under "data".
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Shows the cropped bitmap at once, writes it as a PNG (whose quality value is ignored) into
	 * the fixed UserHead.jpg, then starts PushDetailService with action "uploadimg" and the file
	 * path; with no extras, nothing happens.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			iv_head_image.setImageBitmap(photo);
			// 将photo保存在sd卡
			try {
				File file = SDCardUtils.createFileToSD("/youjifuTempPic", "UserHead.jpg");
				FileOutputStream out = new FileOutputStream(file);
				try {
					photo.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					// Closing in finally releases the stream even if compress or flush throws.
					out.close();
				}

				// 调用服务完成头像上传
				Intent intent = new Intent(this, PushDetailService.class);
				intent.setAction("uploadimg");
				intent.putExtra("file", file.getAbsolutePath());
				startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
				// Any write or service failure puts back the server image and asks the user to
				// retry.
				ImageLoader.getInstance().displayImage(userInfoEnity.getHeadUrl(), iv_head_image);
				toastInfo("头像上传失败，请重试");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving with Back also reports RESULT_OK to the caller.
		setResult(-1);
		super.onBackPressed();
	}
	
}
