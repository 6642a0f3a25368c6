package cn.pridalio.youjifu.protocol.entity;

//登陆后,个推绑定
public class BindPullByLogin {
    public String userId;
    public String deviceId;
    /**
     * Kept as a string; callers on iOS must set "1" over this default.
     */
    public String operatSys="0";//操作系统  0：安卓  1：ios
}
