/*
 * Builds a settings-style screen whose rows start other activities, show a call dialog or run an
 * update check, and shows the installed version name. A dot appears when
 * TApplocation.newVersionApp is set. appUpdate sets that flag and shows the dot when the server
 * reports a newer version, so later visits show it as long as the flag stays set. appShare,
 * feedbackOpinion and tuisong hold extra actions for sharing, feedback and the push switch.
 */
package cn.pridalio.youjifu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.net.VersionParamEntity;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.service.PushDetailService;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.util.VersionUtil;
import cn.pridalio.youjifu.wechat.WechatConst;

public class MoreActivity extends BaseActivity {
	protected String type = "0";
	private RelativeLayout mRlVersionUpdate;
	/**
	 * Latest version info, stored by appUpdate after a successful check.
	 */
	protected VersionParamEntity mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		setupView();
	}

	private void setupView() {
		if(Build.VERSION.SDK_INT>=19)
		findViewById(R.id.view_status).getLayoutParams().height=ScreenUtils.getStatusHeight(this);//沉浸
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.more));
		// Actions by row id: rl_version_update opens CarServiceActivity, rl_share shows the call
		// dialog, rl_tuisong runs appUpdate and rl_guanyu opens AboutUsActivity.
		mRlVersionUpdate = (RelativeLayout) findViewById(R.id.rl_version_update);
		mRlVersionUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, CarServiceActivity.class));
			}
		});
		findViewById(R.id.rl_opinion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactNumber();
			}
		});
		findViewById(R.id.rl_tuisong).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appUpdate();
			}
		});
		findViewById(R.id.rl_guanyu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, AboutUsActivity.class));
			}
		});
		((TextView) findViewById(R.id.tv_version)).setText("V" + VersionUtil.getVersionName());
		if(TApplocation.newVersionApp) findViewById(R.id.tv_round_point).setVisibility(View.VISIBLE);
	}
	/**
	 * The dialog shows the phone_num string, and the call button dials that same string. The
	 * cancel button only closes the dialog. ACTION_CALL dials directly, so it needs the CALL_PHONE
	 * permission.
	 */
	private void contactNumber(){
		new AlertDialog.Builder(this).setTitle(getString(R.string.conection_service)).setMessage(getString(R.string.phone_num))
		.setPositiveButton(getString(R.string.cancle), null)
		.setNegativeButton(getString(R.string.call_number), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.phone_num)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}).show();
	}
	/**
	 * Builds a title-less dialog from the share layout. Its two buttons call WechatConst.share
	 * with 1 and 0, the message button opens an SMS composer, and the close icon dismisses the
	 * dialog.
	 */
	protected void appShare(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWin = dialog.getWindow();
		dialogWin.getAttributes();
		View view = LinearLayout.inflate(this, R.layout.share, null);
		view.findViewById(R.id.btn_firend_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new WechatConst(MoreActivity.this).share(1);
			}
		});
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WechatConst(MoreActivity.this).share(0);
			}
		});
		view.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		view.findViewById(R.id.btn_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("sms_body", getString(R.string.ads_wo_x));
				// The preset text from ads_wo_x goes in the "sms_body" extra, and the result comes
				// back under request code 1002.
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(sendIntent, 1002);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	protected void feedbackOpinion() {
		startActivity(new Intent(MoreActivity.this, FeedbackAciivity.class));
	}

	private void tuisong() {
		// Items 0 and 1 send "ChangeSwitch" to PushDetailService with switch "0" and "1"; item 2
		// only closes the dialog.
		new AlertDialog.Builder(this).setItems(R.array.choose_type, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					Intent intent = new Intent(MoreActivity.this, PushDetailService.class);
					intent.setAction("ChangeSwitch");
					intent.putExtra("switch", "0");// 0关闭
					startService(intent);
					dialog.dismiss();
				} else if (which == 1) {
					Intent intent = new Intent(MoreActivity.this, PushDetailService.class);
					intent.setAction("ChangeSwitch");
					intent.putExtra("switch", "1");// 1开启
					startService(intent);
					dialog.dismiss();
				} else if (which == 2) {
					dialog.dismiss();
				}
			}
		}).show();
	}

	/** 更新检查 得到最新版本的版本信息 版本的下载 */
	protected void appUpdate() {
		// A code other than "000000" shows the failure toast. Otherwise the result is stored, and
		// any haveUpdate other than "Y" in any case, null included, counts as up to date. A "Y"
		// sets the shared flag, shows the dot and hands the result to VersionUtil.downHint.
		VersionUtil.getVersionUpdateInfo(new VersionUtil.VersionLister() {
			@Override
			public void version(VersionParamEntity result, ResultEnity respone) {
				if (!"000000".equals(respone.getCode())) {
					toastInfo(getString(R.string.get_versions_default));
				} else {
					mVersion = result;
					if (!"Y".equalsIgnoreCase(mVersion.haveUpdate)) {
						toastInfo(getString(R.string.is_new_versions));
					} else {
						TApplocation.newVersionApp = true;
						findViewById(R.id.tv_round_point).setVisibility(View.VISIBLE);
						VersionUtil.downHint(MoreActivity.this, result);
					}
				}
			}
		});
	}
}
