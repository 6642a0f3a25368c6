package cn.pridalio.youjifu.protocol.entity;

//删除消息参数userId  msgId  消息id  deviceId跟UserAcceptResultMsg是一样的
public class BindDeleteMsg {
    /**
     * Unlike the other message requests, no operatSys field is sent here.
     */
    public String userId;
    public String msgId;
    public String deviceId;
}
