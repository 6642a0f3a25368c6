package cn.pridalio.youjifu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.pridalio.youjifu.activity.MyCustomerServiceActivity;
import cn.pridalio.youjifu.fragment.FragmentHome;
import cn.pridalio.youjifu.session.SessionManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Small helpers of the screens (mostly the activity package).
 */
public class CommonUtil {

	/** opens the dialer with the number */
	public static void callPhone(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void contactCustomerService(Activity activity) {
		activity.startActivity(new Intent(activity, MyCustomerServiceActivity.class));
	}

	/** an amount in fen as yuan with two decimals: "1250" gives "12.50" */
	public static String formatMoney(String cents) {
		return new BigDecimal(cents).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
	}

	/** yesterday's date as yyyyMMdd, e.g. "20261216" on 17 December 2026 */
	public static String yesterday() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	/** whether the bound cars are already loaded */
	public static boolean hasCarCache() {
		return !FragmentHome.carEntities.isEmpty();
	}

	/** the gesture password is switched on and set */
	public static boolean isGesturePasswordEnabled() {
		SessionManager session = SessionManager.getInstance();
		return session.getConfig().isSwitchGesture() && session.hasGesturePassword();
	}

	public static boolean isLoggedIn() {
		return SessionManager.getInstance().isLogin();
	}

	public static void setLoginState(boolean login) {
		SessionManager.getInstance().setLogin(login);
	}
}
