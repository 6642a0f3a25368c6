package cn.pridalio.youjifu.entity;

/**
 * A redemption code of a card (reply of bill/findRightCodePage).
 */
public class RightCodeEntity {
	private String rightCode;

	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}
}
