/*
 * Holds a single device id, with no other field and no default.
 */
package cn.pridalio.youjifu.protocol.entity;

//查找设备的绑定情况,重新安装客户端的时候调用
public class BindGetPushSwitch {
    public String deviceId;
}
