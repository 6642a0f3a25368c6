package cn.pridalio.youjifu.view.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import cn.pridalio.youjifu.view.contactlist.MyLetterListView;

/**
 * A-Z (and #) index bar of the contacts screens; while touched, the given TextView shows the
 * letter in large type.
 */
public class SideBar extends MyLetterListView {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private TextView textDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs, LETTERS);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
		setOnTouchingLetterChangedListener(new OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				listener.onTouchingLetterChanged(letter);
			}
		});
	}

	@Override
	protected void onLetter(String letter) {
		if (textDialog != null) {
			textDialog.setText(letter);
			textDialog.setVisibility(letter == null ? View.INVISIBLE : View.VISIBLE);
		}
		super.onLetter(letter);
	}
}
