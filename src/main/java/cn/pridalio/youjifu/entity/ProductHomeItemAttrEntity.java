/*
 * Holds one serializable name and value pair as two strings; it is the element type of
 * ProductDetailEntity's attribute list. Both setters store their input unchanged, including null.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class ProductHomeItemAttrEntity implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private String chAttrName;
	private String attrvalue;

	public String getChAttrName() {
		return chAttrName;
	}

	public void setChAttrName(String attrname) {
		this.chAttrName = attrname;
	}

	public String getAttrvalue() {
		return attrvalue;
	}

	public void setAttrvalue(String attrvalue) {
		this.attrvalue = attrvalue;
	}
	
	

}
