/*
 * Groups the item entries of one home-page category under its code and name.
 */
package cn.pridalio.youjifu.entity;

import java.util.ArrayList;

/**
 * A product category block of the home page.
 */
public class ProductHomeEntity {
	private String code;
	private String name;
	/**
	 * Null until setList is called. The setter keeps the caller's list object itself, so later
	 * changes to that list show through getList.
	 */
	private ArrayList<ProductHomeItemEntity> list;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ProductHomeItemEntity> getList() {
		return list;
	}

	public void setList(ArrayList<ProductHomeItemEntity> list) {
		this.list = list;
	}
}
