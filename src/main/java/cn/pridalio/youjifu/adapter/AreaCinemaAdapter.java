package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.AreaCEntity;

import java.util.ArrayList;

/**
 * One cell per city district of the cinema filter.
 */
public class AreaCinemaAdapter extends SimpleListAdapter<AreaCEntity> {

	public AreaCinemaAdapter(Context context, ArrayList<AreaCEntity> data) {
		super(context, data, false);
	}

	@Override
	protected CharSequence line1(AreaCEntity entity) {
		return entity.getAreaName();
	}
}
