/*
 * Reads the installed version, asks the server whether a newer one exists, and runs the update.
 * getVersionUpdateInfo fills a VersionParamEntity that downHint shows in a dialog and passes to
 * downloadApp. downloadApp writes the APK in an AsyncTask, reporting progress in notification 0,
 * then downHint launches the installer. When isforce is "Y", the hint is modal and the process is
 * killed after the installer starts or on cancel.
 */
package cn.pridalio.youjifu.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TApplocation;
import cn.pridalio.youjifu.entity.VersionUpdateEntity;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.VersionParamEntity;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.view.HintView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUtil {

	public static int getVersionNo() {
		PackageInfo packageInfo;
		try {
			packageInfo = TApplocation.context.getPackageManager().getPackageInfo(
					TApplocation.context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.exception(e);
		}
		// Falls back to version code 1 when the package lookup fails.
		return 1;
	}

	public static String getVersionName() {
		PackageInfo packageInfo;
		try {
			packageInfo = TApplocation.context.getPackageManager().getPackageInfo(
					TApplocation.context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.exception(e);
		}
		return "1.0.0";
	}

	public interface VersionLister {
		void version(VersionParamEntity vpe, ResultEnity v);
	}

	/**
	 * Sends the current versionCode under "editAction". The finally block calls the listener after
	 * every return path inside the try and after a JSON error, so the listener gets the entity
	 * even when there is no update, the code is not "000000", or parsing stopped partway. It must
	 * check which fields were filled.
	 */
	public static void getVersionUpdateInfo(final VersionLister lister) {
		final VersionParamEntity versionParam = new VersionParamEntity();
		VersionUpdateEntity v = new VersionUpdateEntity();
		v.curCode = VersionUtil.getVersionNo() ;
		final ProtocolUtil pro = new ProtocolUtil( "editAction",v);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				try {
					if (!"000000".equals(respone.getCode())) {
						return;
					}
					JSONObject json = new JSONObject(respone.getResult());

					versionParam.haveUpdate = json.getString("haveUpdate");
					if ("N".equalsIgnoreCase(versionParam.haveUpdate)) {
						return;
					}

					versionParam.maxversion = json.getString("maxversion");

					// maxversion is itself a JSON string and is parsed a second time to read the
					// individual update fields.
					JSONObject jsonMax = new JSONObject(versionParam.maxversion);
					versionParam.clientType = jsonMax.getInt("clientType");// 更新类型
					versionParam.editionCode = jsonMax.getString("editionCode");// 版本号
					versionParam.channel = jsonMax.getString("channel");// 需要更新的渠道 A短信 B微信
					versionParam.url = jsonMax.getString("url");// 更新的URL
					versionParam.isforce = jsonMax.getString("isforce");// 是否需要强制更新 Y是 N否
					versionParam.explain = jsonMax.getString("explain");// 更新说明
					versionParam.editionName = jsonMax.getString("editionName");// 版本名称

				} catch (JSONException e) {
					Log.exception(e);
				} finally {
					lister.version(versionParam, respone);

				}
			}

		}).setData( pro.getJsonString()).start();
	}

	public interface DownLister {
		void downApp(ResultEnity v);
	}

	/**
	 * Shows a notification at a placeholder 50 of 100 before any data arrives. Later updates reuse
	 * id 0, so they replace it in place.
	 */
	public static void downloadApp(final VersionParamEntity versionParam, final DownLister down) {
		/** 进度监听通知栏 */
		final NotificationManager nm = (NotificationManager) TApplocation.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification notif = new Notification();
		notif.tickerText = "下载";
		notif.icon = R.drawable.ujf_logo_big;
		notif.contentView = new RemoteViews(TApplocation.context.getPackageName(),
				R.layout.app_download_notification);
		notif.contentView.setTextViewText(R.id.update_notification_progresstext, "正在下载");
		notif.contentView.setProgressBar(R.id.update_notification_progressbar, 100, 50, false);
		nm.notify(0, notif);
		// Fixed target path: each download overwrites the previous youjifu.apk.
		final File file = new File(ConstUtil.APP_SD_APP_PATH, "/youjifu.apk");
		new AsyncTask<String, Integer, Integer>() {
			private ResultEnity respone;
			// Last published percentage, used to throttle progress updates.
			int pregree = 0;

			@Override
			protected Integer doInBackground(String... params) {
				Log.i("开始下载最新版本程序:" + file.getAbsolutePath());
				FileOutputStream outputStream;
				file.getParentFile().mkdirs();
				try {
					outputStream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					Log.exception(e);
					// Returns without setting respone, so onPostExecute takes the null branch and
					// removes the notification.
					return -1;
				}
				respone = new HttpNet().startDown(outputStream, versionParam.url,
						new HttpNet.ListenerDownloadSpeed() {

							@Override
							public void downloadSpeed(int totalLen, int curLen) {
								// Casting to long keeps the multiply from overflowing. Example:
								// curLen 30,000,000 × 100 exceeds int range, but as a long divided
								// by totalLen 40,000,000 it gives 75.
								int tmp = (int) ((long) curLen * 100 / totalLen);
								// Publishes only when the percentage rose by at least one point,
								// so repeated callbacks at 75 produce a single notification
								// update.
								if (tmp - pregree >= 1) {
									publishProgress(new Integer[] { tmp });
									pregree = tmp;
								}
							}
						});
				// onPostExecute ignores this value; success is judged by whether respone was set.
				return 0;
			}

			protected void onProgressUpdate(Integer... values) {
				notif.contentView.setTextViewText(R.id.update_notification_progresstext, "正在下载  " + values[0] + "%");
				notif.contentView.setProgressBar(R.id.update_notification_progressbar, 100, values[0], false);
				nm.notify(0, notif);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Failure path: removes the notification and passes a fresh ResultEnity to the
				// callback.
				if (respone == null) {
					nm.cancel(0);
					down.downApp(new ResultEnity());
					return;
				}
				// Replaces the result with the local file path, which downHint turns into the
				// installer URI.
				respone.setResult(file.getAbsolutePath());
				notif.contentView.setTextViewText(R.id.update_notification_progresstext, "下载完成 ");
				nm.notify(0, notif);
				down.downApp(respone);
			};

		}.execute("");
	}

	public static void downHint(final Activity activity, final VersionParamEntity versionParam) {
		final Dialog dialog = new Dialog(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.version_hint, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Back and outside touches are ignored, so only the two buttons close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// 更新信息
		TextView tv_hint_update = (TextView) view.findViewById(R.id.tv_hint_update_info);
		tv_hint_update.setText(versionParam.explain);

		/** 确定 */
		view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Toast.makeText(activity, "正在后台下载客户端", Toast.LENGTH_SHORT).show();
				final HintView mHint = new HintView(activity);
				mHint.setMessage("正在下载更新文件");
				mHint.setCanClick(false);
				// A forced update shows a non-clickable HintView during the download; otherwise
				// only the toast and notification show progress.
				if(versionParam.isforce.equals("Y")){
					mHint.show();
				}

				VersionUtil.downloadApp(versionParam, new DownLister() {

					@Override
					public void downApp(ResultEnity respone) {
						mHint.dismiss();
						if (!"000000".equals(respone.getCode())) {
							Log.w("下载文件失败");
							return;
						}

						Uri uri = Uri.fromFile(new File(respone.getResult()));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The callback runs with an Activity context, but NEW_TASK lets the
						// installer start in its own task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						activity.startActivity(intent);
						// After starting the installer, a forced update ends its own process.
						if(versionParam.isforce.equals("Y")){
							int pid = android.os.Process.myPid();    //获取当前应用程序的PID
							android.os.Process.killProcess(pid);    //杀死当前进程
						}
					}
				});
			}
		});
		/** 取消 */
		view.findViewById(R.id.btn_canlce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling a forced update kills the process, so the dismiss below runs only for
				// optional updates.
				if(versionParam.isforce.equals("Y")){
					int pid = android.os.Process.myPid();    //获取当前应用程序的PID
					android.os.Process.killProcess(pid);    //杀死当前进程
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
