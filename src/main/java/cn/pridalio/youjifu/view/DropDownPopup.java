package cn.pridalio.youjifu.view;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.pridalio.youjifu.util.MyPopupWindow;

/** Drop-down list popup of the card filters: util.MyPopupWindow with build(). */
public class DropDownPopup extends MyPopupWindow {

	public DropDownPopup(String[] items, ArrayList<TextView> itemViews, int bgColor, int itemBgColor,
			int textColor, float textSize, int lineColor, Context context, int firstId,
			View.OnClickListener listener) {
		super(items, itemViews, bgColor, itemBgColor, textColor, textSize, lineColor, context, firstId, listener);
	}

	public PopupWindow build() {
		return getPopupWindow();
	}
}
