package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.AboutUsActivity;

/** "About us" screen of this version: the same screen as the root version's. */
public class AboutOurActivity extends AboutUsActivity {
}
