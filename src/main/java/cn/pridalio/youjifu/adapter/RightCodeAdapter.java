/*
 * Shows each redemption code as a one-line row: passing false makes SimpleListAdapter inflate
 * simple_list_item_1 and fill only text1, so line2 is never called.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.RightCodeEntity;

import java.util.ArrayList;

/**
 * The redemption codes of a card.
 */
public class RightCodeAdapter extends SimpleListAdapter<RightCodeEntity> {

	public RightCodeAdapter(Context context, ArrayList<RightCodeEntity> data) {
		super(context, data, false);
	}

	@Override
	protected CharSequence line1(RightCodeEntity entity) {
		return entity.getRightCode();
	}
}
