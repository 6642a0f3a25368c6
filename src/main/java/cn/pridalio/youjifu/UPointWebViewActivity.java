package cn.pridalio.youjifu;

import cn.pridalio.youjifu.wxapi.WXEntryActivity;

/**
 * U-coin top-up page, opened by the top-up button of UPointStarActivity: the recharge web page of
 * WXEntryActivity (which also takes the WeChat payment round trip).
 */
public class UPointWebViewActivity extends WXEntryActivity {
}
