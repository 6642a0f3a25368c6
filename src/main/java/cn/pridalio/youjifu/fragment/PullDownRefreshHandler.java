package cn.pridalio.youjifu.fragment;

import android.os.Handler;
import android.os.Message;

import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-down on the home page: the templates (and the user's cars) are asked for again. */
class PullDownRefreshHandler extends Handler {
	private final FragmentHome fragment;
	private final PullToRefreshLayout refreshLayout;

	PullDownRefreshHandler(FragmentHome fragment, PullToRefreshLayout refreshLayout) {
		this.fragment = fragment;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.loadColumnTree();
		if (SessionManager.getInstance().isLogin()) {
			fragment.requestBoundCars();
		}
		refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
}
