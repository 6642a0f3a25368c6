package cn.pridalio.youjifu.protocol.entity;

//查询 未读消息 动态列表
public class MsgListQuery {
    public String deviceId;///设备ID
    /**
     * pageSize and currentPage are strings here, not ints, and start null.
     */
    public String pageSize;
    public String currentPage;
    public String operatSys="0";//	0 安卓  1 ios,
    public String pushType="0";//	未登录
}
