/*
 * Each address gives SimpleListAdapter two lines: realname and telphone separated by two spaces,
 * then areaInfo joined to addrInfo with no separator between them.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;

import cn.pridalio.youjifu.entity.ShouHuoAddressEntity;

import java.util.List;

/**
 * Delivery addresses: contact and phone, then the full address.
 */
public class AddressAdapter extends SimpleListAdapter<ShouHuoAddressEntity> {

	public AddressAdapter(List<ShouHuoAddressEntity> data, Context context) {
		super(context, data, true);
	}

	@Override
	protected CharSequence line1(ShouHuoAddressEntity entity) {
		return entity.realname + "  " + entity.telphone;
	}

	@Override
	protected CharSequence line2(ShouHuoAddressEntity entity) {
		// A null areaInfo becomes an empty prefix, so only addrInfo is shown, for example "Room
		// 3".
		return (entity.areaInfo == null ? "" : entity.areaInfo) + entity.addrInfo;
	}
}
