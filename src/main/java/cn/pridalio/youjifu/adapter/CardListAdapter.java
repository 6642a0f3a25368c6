/*
 * Each card gives SimpleListAdapter two lines: the merchandise name, then the count left and the
 * expiry. For example, number "3" gives "可用3张  有效期至" followed by the expiry time.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.CardVolumeEntity;

import java.util.ArrayList;

/**
 * The user's cards and coupons: name, then count left and expiry.
 */
public class CardListAdapter extends SimpleListAdapter<CardVolumeEntity> {

	public CardListAdapter(Context context, ArrayList<CardVolumeEntity> data) {
		super(context, data, true);
	}

	@Override
	protected CharSequence line1(CardVolumeEntity entity) {
		return entity.getMerchandiseName();
	}

	@Override
	protected CharSequence line2(CardVolumeEntity entity) {
		return "可用" + entity.getNumber() + "张  有效期至" + entity.getExpireTime();
	}
}
