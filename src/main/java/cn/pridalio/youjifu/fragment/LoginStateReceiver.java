/*
 * Updates the "my" page when a login-state broadcast arrives: the logout action switches to the
 * logged-out layout, the login action fills the logged-in layout from the current session user,
 * and every received action then refreshes the red dots.
 */
package cn.pridalio.youjifu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.session.SessionManager;

/** The "my" page follows a logout, a login (the user's head, level, phone and unpaid orders) and new pushes (red dots). */
class LoginStateReceiver extends BroadcastReceiver {
	private final FragmentMy fragment;

	LoginStateReceiver(FragmentMy fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without a root view the fragment's views are not there yet, so the whole broadcast is
		// dropped, red dots included.
		if (fragment.rootView == null) {
			return;
		}
		String action = intent.getAction();
		if ("The user has logged out".equals(action)) {
			fragment.loggedInLayout.setVisibility(View.GONE);
			fragment.loggedOutLayout.setVisibility(View.VISIBLE);
			fragment.avatarView.setImageResource(R.drawable.mrtx_ico);
			fragment.payPendingText.setVisibility(View.GONE);
		} else if ("Successful login immediately refresh the data".equals(action)) {
			fragment.loggedInLayout.setVisibility(View.VISIBLE);
			fragment.loggedOutLayout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(SessionManager.getInstance().getUser().getHeadUrl(),
					fragment.avatarView);
			fragment.showMemberLevel();
			fragment.showMaskedPhone();
			fragment.loadPayingOrderCount();
		}
		// Runs after either branch and also for any other action.
		fragment.updateRedDots();
	}
}
