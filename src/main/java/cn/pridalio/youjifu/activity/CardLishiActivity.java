package cn.pridalio.youjifu.activity;

/** Card history ("历史"): the cards that are no longer valid, as the expired-card list shows them. */
public class CardLishiActivity extends ExpiredCardActivity {
}
