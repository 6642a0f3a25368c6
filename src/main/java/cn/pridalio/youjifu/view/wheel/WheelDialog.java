package cn.pridalio.youjifu.view.wheel;

import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

/**
 * Bottom dialog of wheels with cancel/confirm buttons (btn_myinfo_cancel / btn_myinfo_sure);
 * confirming calls onSure and closes it.
 */
abstract class WheelDialog extends Dialog {
	protected final View root;

	WheelDialog(Context context, int layout) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = LayoutInflater.from(context).inflate(layout, null);
		setContentView(root);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.findViewById(R.id.btn_myinfo_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.findViewById(R.id.btn_myinfo_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSure();
				dismiss();
			}
		});
	}

	protected abstract void onSure();

	/** Fills the wheel with items and selects the one equal to current (else the first). */
	protected WheelView wheel(int id, List<String> items, String current) {
		WheelView wheel = (WheelView) root.findViewById(id);
		wheel.setViewAdapter(new ListWheelAdapter(getContext(), items, 0));
		wheel.setCurrentItem(Math.max(0, items.indexOf(current)));
		return wheel;
	}

	protected static String textOf(WheelView wheel, List<String> items) {
		return items.get(wheel.getCurrentItem());
	}
}
