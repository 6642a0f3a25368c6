package cn.pridalio.youjifu.entity;

/**
 * A card/coupon category of the filter popup: label and the rightType code it sends.
 */
public class CardTypeEntity {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
