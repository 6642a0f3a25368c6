package cn.pridalio.youjifu.protocol.entity;

//修改用户资料的参数 参数为userId  nickName昵称   name姓名   birthday生日   sex  头像地址 headUrl
public class UpdateUser {
    /**
     * loginId and idCard are sent too, beyond the fields listed above.
     */
    public int callType=3;
    public String nickName;
    public String loginId;
    public String sex;
    public String birthday;
    public String name;
    public String idCard;
    public String headUrl;
    public String userId;
}
