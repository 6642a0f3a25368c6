/*
 * The row is built by CardListAdapter through SimpleListAdapter. Its first line is then greyed,
 * and its second is replaced by "已过期  " plus the expiry time, so the count left is not shown.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;

import java.util.ArrayList;

/**
 * Expired cards: CardListAdapter's rows, greyed out.
 */
public class CardListAdapter2 extends CardListAdapter {

	public CardListAdapter2(Context context, ArrayList<CardVolumeEntity> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row must hold android.R.id.text1 and text2, since both are looked up by those ids
		// after the parent builds it.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.GRAY);
		((TextView) view.findViewById(android.R.id.text2)).setText("已过期  " + data.get(position).getExpireTime());
		return view;
	}
}
