package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.CardUseLiuShuiEntity;

import java.util.ArrayList;

/**
 * The usage flow (流水) of a card: the same rows as CardUseLiuShuiAdapter.
 */
public class FlowAdapter extends CardUseLiuShuiAdapter {

	public FlowAdapter(Context context, ArrayList<CardUseLiuShuiEntity> data) {
		super(context, data);
	}
}
