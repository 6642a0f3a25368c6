package cn.pridalio.youjifu.protocol.netEntity;

import cn.pridalio.youjifu.entity.CardVolumeEntity;

/**
 * Answer of bill/findRightsByUserId.htm (the user's cards): resultCode "0000" = success, data the
 * page of cards and the whole count.
 */
public class NetCardEntity {
	private String resultCode;
	private Data data;

	public String getResultCode() {
		return resultCode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private CardVolumeEntity[] rightsList;
		private int totalRecord;

		public CardVolumeEntity[] getRightsList() {
			return rightsList;
		}

		public int getTotalRecord() {
			return totalRecord;
		}
	}
}
