/*
 * Every field starts unset, callType included; transMoney and transAmount are ints and default to
 * 0.
 */
package cn.pridalio.youjifu.protocol.entity;

//错误信息(-1:系统异常  -2：调用失败 -3:参数不足2：交易成功3：交易失败4：待支付5：已退款),生成二维码
public class CreateQRcode {
    public String callType;
    public String type;
    public String membNum;
    public int transMoney;
    public int transAmount;
    public String prodCode;
    public String traceCode;
}
