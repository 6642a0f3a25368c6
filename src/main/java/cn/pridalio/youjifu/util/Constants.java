/*
 * Shared constants: a gift payment-type code, eight-digit transaction codes, and two int groups,
 * one for gesture-password flow states and one for the drawing state of a gesture point.
 */
package cn.pridalio.youjifu.util;

/**
 * Each state group uses small consecutive ints: 0 to 4 for flow states and 0 to 3 for point
 * states, so a switch over them needs only these values.
 */
public class Constants {

    /**系统赠送类型编号*/
    public static final String PAY_TYPE_XI_TONG_ZENG_SONG = "13";

    /** 交易码-->查询用户积分 */
    public static final String TRANSACTION_CODE_FOR_INTEREST_NOLY_QUERY = "02200476";
    /** 交易码-->积分明细 */
    public static final String TRANSACTION_CODE_FOR_INTEREST_ADD = "02200471";
    /** 交易码-->积分赠送 */
    public static final String TRANSACTION_CODE_FOR_INTEREST_DONATE = "02200472";
    /** 交易码-->积分捆绑 */
    public static final String TRANSACTION_CODE_FOR_PACKAGE_INTEREST_ADD = "02200481";
    /** 交易码-->积分兑换 */
    public static final String TRANSACTION_CODE_FOR_INTEREST_EXCHANGE = "02200483";
    /** 交易码-->生成二维码 */
    public static final String TRANSACTION_CODE_FOR_CREATE_QRCODE = "02200672";
    /** 交易码-->扫码 */
    public static final String TRANSACTION_CODE_FOR_SCAN_QRCODE = "02200683";
    /** 交易码-->查询捆绑积分 */
    public static final String TRANSACTION_CODE_FOR_PACKAGE_INTEREST_QUERY = "02200688";
    /** 交易码-->优惠买单流水 */
    public static final String TRANSACTION_CODE_FOR_YOU_HUI_MAI_DAN_LIU_SHUI = "02200689";

    /**首次进入应用*/
    public static final int SAFE_STATE_FIRSTLOGIN = 0;
    /**修改手势密码*/
    public static final int SAFE_STATE_CHANGE_GESTURE_PASSWORD = 1;
    /**验证手势密码*/
    public static final int SAFE_STATE_VERIFY_GESTURE_PASSWORD = 2;
    /**重启应用*/
    public static final int SAFE_STATE_RESTART_APP = 3;
    /**关闭手势密码*/
    public static final int SAFE_STATE_CLOSE_GESTURE_PASSWORD = 4;

    /**正常*/
    public static final int POINT_STATE_NORMAL = 0;
    /**选中*/
    public static final int POINT_STATE_SELECTED = 1;
    /**错误*/
    public static final int POINT_STATE_WRONG = 2;
    /**绘制手势密码前的初始状态*/
    public static final int POINT_STATE_NO_GESTURE_TRACK = 3;
}
