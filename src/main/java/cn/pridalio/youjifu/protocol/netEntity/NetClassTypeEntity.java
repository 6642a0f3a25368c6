/*
 * Reply holder for the card-type query: a resultCode next to a nested Data that carries the list
 * of card types.
 */
package cn.pridalio.youjifu.protocol.netEntity;

import cn.pridalio.youjifu.entity.CardTypeEntity;

import java.util.ArrayList;

/**
 * Answer of bill/findRightType.htm (the kinds of card): resultCode "0000" = success.
 */
public class NetClassTypeEntity {
	private String resultCode;
	private Data data;

	public String getResultCode() {
		return resultCode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private ArrayList<CardTypeEntity> rightsList;

		public ArrayList<CardTypeEntity> getRightsList() {
			return rightsList;
		}
	}
}
