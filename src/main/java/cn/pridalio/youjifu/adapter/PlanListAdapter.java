/*
 * Turns each showing into a two-line row: passing true makes SimpleListAdapter inflate
 * simple_list_item_2 and fill text1 from line1 and text2 from line2.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.CopyOfPlanEntity;

import java.util.ArrayList;

/**
 * Showings of a film: time and hall, then language, version and price (yuan).
 */
public class PlanListAdapter extends SimpleListAdapter<CopyOfPlanEntity.PlanEntity> {

	public PlanListAdapter(Context context, ArrayList<CopyOfPlanEntity.PlanEntity> data) {
		super(context, data, true);
	}

	@Override
	protected CharSequence line1(CopyOfPlanEntity.PlanEntity entity) {
		return entity.showTime + "  " + entity.hallName;
	}

	@Override
	protected CharSequence line2(CopyOfPlanEntity.PlanEntity entity) {
		// Fields are joined as they are, so a null field prints as "null"; a salePrice of 35 ends
		// the line with "35元".
		return entity.language + " " + entity.showVersion + "  " + entity.salePrice + "元";
	}
}
