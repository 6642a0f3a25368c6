package cn.pridalio.youjifu.protocol.netEntity;

/**
 * <code>Describe:</code>设置支付密码<p/>
 */
public class NetSetPayPwdEntity1 extends NetBaseEntity{
    /**输入的密码*/
    public String paymentPassword;
}
