/*
 * Holds one product of the card mall as four text fields with plain getters and setters. A price
 * that needs arithmetic has to be parsed by the caller.
 */
package cn.pridalio.youjifu.entity;

/**
 * A card-mall product.
 */
public class ProductEntity {
	private String name;
	private String ptypename;
	private String type;
	/**
	 * curentprice is kept as text, and nothing here checks that it is numeric.
	 */
	private String curentprice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPtypename() {
		return ptypename;
	}

	public void setPtypename(String ptypename) {
		this.ptypename = ptypename;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCurentprice() {
		return curentprice;
	}

	public void setCurentprice(String curentprice) {
		this.curentprice = curentprice;
	}
}
