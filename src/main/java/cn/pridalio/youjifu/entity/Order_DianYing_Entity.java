/*
 * Holds one attribute entry as five plain strings, each with a getter and setter, and a toString
 * listing them all. Unlike OrderEntity it is not Serializable, and nothing validates or converts
 * the values.
 */
package cn.pridalio.youjifu.entity;

public class Order_DianYing_Entity
{
	private String				attrType;
	private String				enAttrName;
	/**
	 * attrSort is kept as text. Ordering entries by it compares strings, so "10" sorts before "2"
	 * unless the value is parsed as a number first.
	 */
	private String				attrSort;
	private String				attrValue;
	private String				chAttrName;

	public String getAttrType()
	{
		return attrType;
	}

	public void setAttrType(String attrType)
	{
		this.attrType = attrType;
	}

	public String getEnAttrName()
	{
		return enAttrName;
	}

	public void setEnAttrName(String enAttrName)
	{
		this.enAttrName = enAttrName;
	}

	public String getAttrSort()
	{
		return attrSort;
	}

	public void setAttrSort(String attrSort)
	{
		this.attrSort = attrSort;
	}

	public String getAttrValue()
	{
		return attrValue;
	}

	public void setAttrValue(String attrValue)
	{
		this.attrValue = attrValue;
	}

	public String getChAttrName()
	{
		return chAttrName;
	}

	public void setChAttrName(String chAttrName)
	{
		this.chAttrName = chAttrName;
	}

	@Override
	public String toString()
	{
		return "Order_DianYing_Entity [attrType=" + attrType + ", enAttrName="
				+ enAttrName + ", attrSort=" + attrSort + ", attrValue="
				+ attrValue + ", chAttrName=" + chAttrName + "]";
	}

}
