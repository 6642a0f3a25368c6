package cn.pridalio.youjifu.protocol.entity;

//查询 全部消息 动态列表  login
public class MsgListQueryLogin {
    /**
     * Logged-in counterpart of MsgListQuery; only userId and pushType "1" differ.
     */
    public String userId;//  登录会员必传
    public String deviceId;//  设备ID 个推的设备Id
    public String pageSize;
    public String currentPage;
    public String operatSys="0";//	0 安卓  1 ios,
    public String pushType="1";//1 登陆后
}
