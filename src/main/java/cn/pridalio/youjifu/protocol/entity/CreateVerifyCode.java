package cn.pridalio.youjifu.protocol.entity;

/**
 * Request of createVeriCodeAction (send an SMS code): type 1 register or change phone, 3 reset password.
 */
public class CreateVerifyCode {
	private String phone;
	private int callType;
	private int type;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setType(int type) {
		this.type = type;
	}
}
