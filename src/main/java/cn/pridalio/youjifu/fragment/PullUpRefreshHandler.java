package cn.pridalio.youjifu.fragment;

import android.os.Handler;
import android.os.Message;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on the home page: the page is whole, so there is no more to load. */
class PullUpRefreshHandler extends Handler {
	private final PullToRefreshLayout refreshLayout;

	PullUpRefreshHandler(FragmentHome fragment, PullToRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
