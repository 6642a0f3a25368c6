package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.CarInfoEntity;

import java.util.ArrayList;

/**
 * The user's cars: plate number, then the car park it is in.
 */
public class CarInfoAdapter extends SimpleListAdapter<CarInfoEntity> {

	public CarInfoAdapter(Context context, ArrayList<CarInfoEntity> data) {
		super(context, data, true);
	}

	@Override
	protected CharSequence line1(CarInfoEntity entity) {
		return entity.getCarNo();
	}

	@Override
	protected CharSequence line2(CarInfoEntity entity) {
		return entity.getParkName() == null ? "" : entity.getParkName();
	}
}
