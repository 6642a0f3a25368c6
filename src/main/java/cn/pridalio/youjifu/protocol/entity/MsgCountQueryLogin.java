package cn.pridalio.youjifu.protocol.entity;

//查询 全部已读和未读消息的个数 login
public class MsgCountQueryLogin {
    /**
     * pushType is preset to "1" for logged-in queries; MsgListQuery presets "0".
     */
    public String userId;
    public String deviceId;//  设备ID 个推的设备Id
    public String operatSys="0";//	0 安卓  1 ios,
    public String pushType="1";//1 登陆后
}
