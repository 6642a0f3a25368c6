package cn.pridalio.youjifu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;

/**
 * Modal "loading..." hint (layout hint_view) shown while a request runs. Cancelling it (back key,
 * or a touch outside when setCanClick(true)) drops the reply of the request given to setHttpNet.
 */
public class HintView extends Dialog {
	private final TextView messageView;
	private HttpNet httpNet;

	public HintView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.hint_view, null);
		messageView = (TextView) view.findViewById(R.id.loading_text);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpNet != null) {
					httpNet.setAnsyStatus(false);
				}
			}
		});
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/** The request this hint waits for. */
	public void setHttpNet(HttpNet httpNet) {
		this.httpNet = httpNet;
	}

	/** Whether the back key and a touch outside close the hint. */
	public void setCanClick(boolean canClick) {
		setCancelable(canClick);
		setCanceledOnTouchOutside(canClick);
	}
}
