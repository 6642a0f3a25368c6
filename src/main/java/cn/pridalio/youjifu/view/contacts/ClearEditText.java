package cn.pridalio.youjifu.view.contacts;

import android.content.Context;
import android.util.AttributeSet;
import cn.pridalio.youjifu.view.CleanableEditText;

/** The contacts screens' search box: a CleanableEditText. */
public class ClearEditText extends CleanableEditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
