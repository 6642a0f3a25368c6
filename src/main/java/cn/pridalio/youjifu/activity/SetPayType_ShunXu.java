/*
 * Shows the user's payment cards in a drag-sortable list so the default payment order can be
 * changed. initView turns the fixed card names into an in-memory cursor and gives it to
 * PayTypeCursorAdapter, which backs the DragSortListView. The title bar's right button then shows
 * the adapter's current order as a toast.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.PayTypeCursorAdapter;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.dslv.DragSortListView;

/**
 *  更改支付顺序页面
 *
 */

public class SetPayType_ShunXu extends BaseActivity implements View.OnClickListener {
	
	private TitleBar titleBar;
	
	private PayTypeCursorAdapter adapter;
	
	/**
	 * Each entry's array index becomes its row _id, so these three rows get ids 0, 1 and 2.
	 */
	String[] payTypeNames = new String[]{"招商银行 信用卡 (尾号9813)","农业银行 储蓄卡 (尾号9652)","工商银行 信用卡 (尾号2313)"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_type_shunxu);
		try {
			initView();
		} catch (Exception e) {
			finish();
		} 
	}
	

	/**
	 * 初始化一般属性,实现页面跳转
	 */
	private void initView() {
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("默认付款方式");
		titleBar.setBackButton((Activity) this);
		titleBar.setRightButton(this, "提示");
		
		String[] from={"name"};
		int[] to = new int[]{R.id.tv_name};
		// The adapter starts with no cursor, so the list stays empty until setCursor below;
		// from/to bind the name column to tv_name.
		adapter = new PayTypeCursorAdapter(this, R.layout.list_item_click_remove, null, from, to,0);
		
		DragSortListView listView=(DragSortListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		
		// Android cursor adapters expect an _id column for row ids; name holds the label that is
		// shown.
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id","name"});
		for(int i = 0;i<payTypeNames.length;++i){
			cursor.newRow().add(i).add(payTypeNames[i]);
		}
		
		adapter.setCursor(cursor);
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_right:
			// Shows the order that getListOrder reports after the user drags rows.
			showToast(adapter.getListOrder().toString());
			break;

		default:
			break;
		}
	}


	
}
