package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Tap on a delivery address: when a screen asked for an address, the tapped one goes back to it. */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
	private final ShouHuoDiZhiManageActivity activity;

	AddressItemClickListener(ShouHuoDiZhiManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.getCallingActivity() != null) {
			Intent data = new Intent();
			data.putExtra("ShouHuoAddressEntity", activity.addressList.get(position));
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
