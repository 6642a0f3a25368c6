/*
 * Only operatSys has a default, "0"; the message, device and user ids start null.
 */
package cn.pridalio.youjifu.protocol.entity;

public class UserAcceptResultMsg {
    public String msgId;
    public String deviceId;//个推的设备id
    public String operatSys="0";//0 安卓  1 ios
    public String userId;//用户id
}
