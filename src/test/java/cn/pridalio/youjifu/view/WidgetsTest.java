package cn.pridalio.youjifu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.view.XListView.XListView;
import cn.pridalio.youjifu.view.gesturepassword.GestureContentView;
import cn.pridalio.youjifu.view.gesturepassword.GestureDrawline;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;
import cn.pridalio.youjifu.view.wheel.ChangeDateDialog;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> log = new ArrayList<String>();

	private static void layout(View view, int w, int h) {
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
	}

	/** Sends down at the first point, moves through the others, up at the last. */
	private static void drag(View view, float... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	@Test
	public void gesturePadReportsPointSequenceAndChecksSavedPattern() {
		GestureContentView pad = new GestureContentView(activity, true, "1235", new GestureDrawline.GestureCallBack() {
			public void onGestureCodeInput(String inputCode) { log.add(inputCode); }
			public void checkedSuccess() { log.add("ok"); }
			public void checkedFail() { log.add("fail"); }
		});
		FrameLayout screen = new FrameLayout(activity);
		activity.setContentView(screen);
		pad.setParentView(screen);
		shadowOf(Looper.getMainLooper()).idle();
		float c = pad.getWidth() / 3f; // point n sits at column (n-1)%3, row (n-1)/3
		drag(pad, c / 2, c / 2, c * 1.5f, c / 2, c * 2.5f, c / 2, c * 1.5f, c * 1.5f, c * 1.5f, c * 1.6f);
		pad.clearDrawlineState(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pad, c * 2.5f, c * 2.5f, c * 1.5f, c * 2.5f);
		assertEquals("[1235, ok, 98, fail]", log.toString());
	}

	@Test
	public void pullingDownRefreshesUntilFinished() {
		PullToRefreshLayout refresh = new PullToRefreshLayout(activity);
		PullableListView list = new PullableListView(activity);
		refresh.addView(list);
		refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout layout) { log.add("refresh"); }
			public void onLoadMore(PullToRefreshLayout layout) { log.add("more"); }
		});
		layout(refresh, 480, 800);
		drag(refresh, 100, 100, 100, 120); // too short
		drag(refresh, 100, 100, 100, 400);
		assertEquals("[refresh]", log.toString());
		refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
		assertEquals(0f, list.getTranslationY(), 0);
	}

	@Test
	public void xListPullCallsOnRefresh() {
		XListView list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() { log.add("refresh"); }
			public void onLoadMore() { log.add("more"); }
		});
		layout(list, 480, 800);
		drag(list, 100, 10, 100, 100, 100, 300);
		assertEquals("[refresh]", log.toString());
	}

	@Test
	public void dateDialogGivesYyyyMmDdWithDaysOfTheMonth() {
		ChangeDateDialog dialog = new ChangeDateDialog(activity);
		dialog.setLetter("2000", "02", "29");
		dialog.setAddresskListener(new ChangeDateDialog.OnAddressCListener() {
			public void onClick(String date) { log.add(date); }
		});
		dialog.show();
		WheelView years = (WheelView) dialog.findViewById(R.id.wv_address_nian);
		layout(years, 200, 200);
		drag(years, 100, 100, 100, 55); // up one row of 40px: 2000 -> 2001, no 29 Feb
		dialog.findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("[20010228]", log.toString());
	}
}
