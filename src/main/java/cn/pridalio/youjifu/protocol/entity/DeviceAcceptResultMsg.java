package cn.pridalio.youjifu.protocol.entity;

/**
 * Device-only variant of UserAcceptResultMsg; it carries no userId field.
 */
public class DeviceAcceptResultMsg {
    public String operatSys="0";//操作系统   0 安卓  1 ios
    public String msgId;
    public String deviceId;//个推的设备Id
}
