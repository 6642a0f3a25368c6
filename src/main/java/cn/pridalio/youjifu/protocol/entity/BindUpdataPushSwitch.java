package cn.pridalio.youjifu.protocol.entity;

//修改用户的绑定情况
public class BindUpdataPushSwitch {
    public String deviceId;
    /**
     * pushSwitch is a string flag with no default, so it starts null.
     */
    public String pushSwitch;//	推送状态 0：收推送 1：不收推送
}
