/*
 * Base request and reply shape for the request entities in this package. Field initializers stamp
 * each new instance with client, version, device and location data. status, resultCode and errlist
 * carry the reply outcome. Construction goes through getVersion and getDeviceId, which read
 * Mapplication.appContext, so that context must be set before any subclass is created.
 */
package cn.pridalio.youjifu.protocol.netEntity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.pridalio.youjifu.Mapplication;

import java.io.Serializable;

public class NetBaseEntity implements Serializable{

	private static final long serialVersionUID = 7017014210575855837L;
	/**
	 * 客户端编号
	 */
	public String channelNo = "104";
	/**
	 * 客户端版本号
	 */
	public String clientVersion = getVersion();
	/**
	 * 客户端终端号
	 */
	public String deviceId = getDeviceId();

	/**
	 * 客户端设备型号及系统版本
	 */
	public String deviceSysVersion = (Build.MODEL + " " + Build.VERSION.RELEASE);
	/**
	 * 经度
	 */
	public String longitude = String.valueOf(Mapplication.longitude);
	/**
	 * 纬度
	 */
	public String latitude = String.valueOf(Mapplication.latitude);

	public String releaseChannel = "001";

	public String tokenId =  "";

	/**
	 * 应答: status true = 成功, resultCode "0000" = 成功, errlist.errMsg 失败原因
	 */
	public boolean status;
	public String resultCode;
	public ErrList errlist;

	/**
	 * Must be Serializable because its owner serializes this field; otherwise serializing a reply
	 * with errlist set would throw.
	 */
	public static class ErrList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String errCode;
		public String errMsg;
	}
	
	 

	/**
	 * Asks for this package's info with flag 0, meaning no extra data, and returns versionName. On
	 * any exception it prints the trace and returns a fixed failure text instead of throwing.
	 */
	public static String getVersion() {
		String version = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = Mapplication.appContext.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(Mapplication.appContext.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "获取系统版本失败";
		}
		return version;
	}

	/**
	 * Reads the telephony service from the application context; unlike getVersion, nothing here is
	 * caught.
	 */
	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) Mapplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	 

}
