package cn.pridalio.youjifu.protocol.netEntity;

/**
 * <code>Describe:</code>忘记登陆密码 验证 验证码<p/>
 */
public class NetValidCodesEntity extends NetBaseEntity{
    /**
     * 输入的手机号码
     */
    public String phone;
    /**
     * 输入的验证码
     */
    public String smsCode;
}
