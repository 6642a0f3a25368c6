package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.LanMuXiangQingActivity;

/** Web page of the extra "Url" with the title of the extra "Type" (2: the map route page when no map app is installed). */
public class ProtocolActivity extends LanMuXiangQingActivity {
}
