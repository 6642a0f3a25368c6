package cn.pridalio.youjifu.entity;

import java.util.ArrayList;

/**
 * A district of the merchant filter, with its business areas (商圈).
 */
public class ShangQuEntity extends ShangQuChildEntity {
	private ArrayList<ShangQuChildEntity> dList;

	public ArrayList<ShangQuChildEntity> getdList() {
		return dList;
	}

	public void setdList(ArrayList<ShangQuChildEntity> dList) {
		this.dList = dList;
	}
}
