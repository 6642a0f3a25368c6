package cn.pridalio.youjifu.entity;

/**
 * A recipient of a gift (发福利 contact).
 */
public class FaFuLiEntity {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
