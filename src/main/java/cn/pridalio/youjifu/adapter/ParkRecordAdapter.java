package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.TingCheJiLuEntity;

import java.util.ArrayList;

/**
 * The parking-record list: the same rows as TingCheJiluAdapter.
 */
public class ParkRecordAdapter extends TingCheJiluAdapter {

	public ParkRecordAdapter(Context context, ArrayList<TingCheJiLuEntity> data) {
		super(context, data);
	}
}
