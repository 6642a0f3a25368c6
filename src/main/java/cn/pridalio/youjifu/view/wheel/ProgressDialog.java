package cn.pridalio.youjifu.view.wheel;

import android.content.Context;
import cn.pridalio.youjifu.view.HintView;

/** The spinning progress dialog of activity/BaseActivity: a HintView without a message. */
public class ProgressDialog extends HintView {

	public ProgressDialog(Context context) {
		super(context);
	}
}
