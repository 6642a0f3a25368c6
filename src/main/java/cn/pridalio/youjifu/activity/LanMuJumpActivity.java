package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.LanMuXiangQingActivity;

/** Web page screen of this version: the page of the String extra "Url" (same screen as the root version's column detail). */
public class LanMuJumpActivity extends LanMuXiangQingActivity {
}
