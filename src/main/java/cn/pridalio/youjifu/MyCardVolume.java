/*
 * Lists the user's vouchers of one product type, chosen from four tabs, and fetches each type from
 * the server as needed. The results are cached per type in listMap. tempList is the single list
 * the adapter shows: every load refills it in place and then notifies the adapter. The flags
 * mHintFlag and onRefreshFlag decide whether the loading dialog appears and whether the cache is
 * skipped. A response is applied only if its type still matches Type, so a slow reply for an old
 * tab cannot overwrite the current one. setupView must run before any load, because loads use the
 * list view and the adapter.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.MyCardVolumeAdapter;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.User_Card;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardVolume extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    private MyTitleView title;
    private ImageView iv1, iv2, iv3, iv4;
    private XListView CardXlist;
    protected TextView mTvTitle;
    private RelativeLayout noData;
    private ImageView iv_nodata;

    private MyCardVolumeAdapter mCardVolumeAdapter;
    /**
     * This is the same list object given to the adapter in setupView. It is always cleared and
     * refilled rather than replaced, or notifyDataSetChanged would not show the new rows.
     */
    private ArrayList<CardVolumeEntity> tempList = new ArrayList<CardVolumeEntity>();
    /**
     * Each cached entry is a copy of tempList, so clearing tempList for another type leaves it
     * intact.
     */
    private HashMap<String, ArrayList<CardVolumeEntity>> listMap = new HashMap<String, ArrayList<CardVolumeEntity>>();
    /**
     * When true, a load does not show the loading dialog. Pull-refresh and load-more set it, and a
     * tab click clears it.
     */
    private boolean mHintFlag;
    /**
     * When true, a load skips the cache and asks the server. onRefresh sets it, and only a tab
     * click clears it, so later Change or onRestart loads also skip the cache.
     */
    private boolean onRefreshFlag;
    // 初始为false，进acitvity不刷新defaultnumble
    private boolean ConnectionFlag;

    /**
     * statusHeight and statusWight hold the screen height and width. They size the empty-state
     * image.
     */
    private int statusHeight;
    private int statusWight;

    private HttpNet httpNet;
    /**
     * Holds the selected tab, "00" to "03". It starts as "03", matching the icon that setupView
     * highlights.
     */
    public String Type = "03";
    /**
     * No method here changes currentPage, so every request asks for page 1 with up to 50 items.
     */
    private int currentPage = 1;
    private int pageSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_card_volume);
        setupView();

        downMyCardList(Type);
    }

    @Override
    public void Change(boolean status) {
        // The first call only sets ConnectionFlag. Later calls reload the current type when status
        // is true, and show the hint dialog when it is false.
        if (status) {
            if (ConnectionFlag) {
                downMyCardList(Type);
            }
        } else {
            mHintDialog.show();
        }
        ConnectionFlag = true;
    }

    /**
     * 根据类型，下载卡券
     *
     * @param prodType 卡券类型
     */
    private void downMyCardList(final String prodType) {

        // A cached list that is present and non-empty is reused unless a refresh is forcing a
        // fetch. An empty cached list counts as a miss and is fetched again.
        if (listMap.get(prodType) != null && listMap.get(prodType).size() > 0
                && !onRefreshFlag) {
            tempList.clear();
            tempList.addAll(listMap.get(prodType));
            mCardVolumeAdapter.notifyDataSetChanged();

            // Ends any pull indicator, because a refresh can also reach this cached branch.
            CardXlist.stopRefresh();
            CardXlist.stopLoadMore();
        } else {
            // 加载中界面
            mHint.setMessage(getString(R.string.is_loading));
            if (!mHintFlag)
                mHint.show();
            User_Card userCard = new User_Card();

            // 设置UserId
            userCard.userId = userInfoEnity.getUserId();
            userCard.prodType = prodType;
            userCard.currentPage = currentPage;
            userCard.pageSize = pageSize;
            ProtocolUtil pro;

            // Type "03" is sent under a different action name from the other three types.
            if (prodType.equals("03"))
                pro = new ProtocolUtil("userProductAction2", userCard);
            else
                pro = new ProtocolUtil("userProductAction", userCard);

            httpNet = new HttpNet(new HttpNet.ListenerBack() {
                @Override
                public void onRespone(ResultEnity respone) {
                    // The dialog is dismissed before the stale-type check, so an outdated reply
                    // still closes it.
                    mHint.dismiss();
                    // prodType is the type this request was made for. If the user has switched
                    // tabs since then, the reply is dropped.
                    if (!prodType.equals(Type))
                        return;
                    if ("000000".equals(respone.getCode())) {
                        try {
                            tempList.clear();
                            JSONObject jo = new JSONObject(respone.getResult());
                            JSONArray ja = null;
                            // If "dList" is absent, ja stays null and max becomes 0, so the list
                            // ends up empty.
                            if (jo.has("dList")) {
                                ja = new JSONArray(jo.getString("dList"));
                            }

                            int max = ja == null ? 0 : ja.length();
                            for (int i = 0; i < max; i++) {
                                JSONObject jo1 = ja.getJSONObject(i);
                                CardVolumeEntity entity = new CardVolumeEntity();
                                // Each field is copied only when its key is present, so absent
                                // keys leave the entity's setters uncalled.
                                if (jo1.has("prodCode"))
                                    entity.setProdCode(jo1.getString("prodCode"));
                                if (jo1.has("prodType"))
                                    entity.setProdType(jo1.getString("prodType"));
                                if (jo1.has("prodSubType"))
                                    entity.setProdSubType(jo1
                                            .getString("prodSubType"));
                                if (jo1.has("expireStartTime"))
                                    entity.setExpireStartTime(jo1
                                            .getString("expireStartTime"));
                                if (jo1.has("expireEndTime"))
                                    entity.setExpireEndTime(jo1
                                            .getString("expireEndTime"));
                                if (jo1.has("effective"))
                                    entity.setEffective(jo1
                                            .getString("effective"));
                                if (jo1.has("totalCount"))
                                    entity.setTotalCount(jo1
                                            .getString("totalCount"));
                                if (jo1.has("changeCount"))
                                    entity.setChangeCount(jo1
                                            .getString("changeCount"));
                                if (jo1.has("giftCount"))
                                    entity.setGiftCount(jo1
                                            .getString("giftCount"));
                                if (jo1.has("balaCount"))
                                    entity.setBalaCount(jo1
                                            .getString("balaCount"));
                                if (jo1.has("prodUrl"))
                                    entity.setProdUrl(jo1.getString("prodUrl"));
                                if (jo1.has("prodName"))
                                    entity.setProdName(jo1
                                            .getString("prodName"));
                                tempList.add(entity);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This is in finally, so the cache is updated even after a
                            // JSONException. In that case it stores the items parsed before the
                            // failure.
                            listMap.put(prodType, new ArrayList<CardVolumeEntity>(
                                    tempList));
                            mCardVolumeAdapter.notifyDataSetChanged();

                            CardXlist.stopRefresh();
                            CardXlist.stopLoadMore();
                        }
                    } else {
                        // When the code is not "000000", the cache and tempList are left as they
                        // were, and only the refresh indicators stop.
                        CardXlist.stopRefresh();
                        CardXlist.stopLoadMore();
                    }
                    if (tempList.size() == 0) {
                        // The empty-state image is sized from the screen. On a 1080 by 1920 screen
                        // it becomes 432 wide and 576 high.
                        iv_nodata.getLayoutParams().width = (int) (statusWight * 0.4);
                        iv_nodata.getLayoutParams().height = (int) (statusHeight * 0.3);
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                }
            });

            mHint.setHttpNet(httpNet);
            // The request is started only after its callback and the dialog link are in place.
            httpNet.setData(pro.getJsonString(currentPage, pageSize)).start();
        }
    }

    private void setupView() {
        findViewById(R.id.ll1).setOnClickListener(this);
        findViewById(R.id.ll2).setOnClickListener(this);
        findViewById(R.id.ll3).setOnClickListener(this);
        findViewById(R.id.ll4).setOnClickListener(this);

        noData = (RelativeLayout) findViewById(R.id.rl_nodata);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);

        title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText("活动券");
        title.setTitleLeftButton(this);
        title.setTitleRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCardVolume.this, GetInterestActivity.class));
            }
        }, "领取权益");

        View view = findViewById(R.id.view_status);
        // On API 19 and above the spacer view is given the status bar height.
        if ((Build.VERSION.SDK_INT >= 19))
            view.getLayoutParams().height = ScreenUtils.getStatusHeight(this);

        statusWight = ScreenUtils.getScreenWidth(this);
        statusHeight = ScreenUtils.getScreenHeight(this);

        CardXlist = (XListView) findViewById(R.id.Xlist);
        CardXlist.setXListViewListener(this);
        // Pull-to-load is turned off, which matches the single-page loading.
        CardXlist.setPullLoadEnable(false);
        mCardVolumeAdapter = new MyCardVolumeAdapter(this, tempList);
        CardXlist.setAdapter(mCardVolumeAdapter);
        iv4.setImageResource(R.drawable.huodongquan_click);
    }

    @Override
    public void onClick(View v) {
        // A tab click returns to cached, dialog-shown loading, so a refresh that happened earlier
        // does not keep bypassing the cache.
        onRefreshFlag = false;
        mHintFlag = false;
        switch (v.getId()) {
            case R.id.ll1:
                noData.setVisibility(View.GONE);
                title.setTitleText("电影券");
                // Type is set before downMyCardList, because the response callback compares its
                // request type against this field.
                Type = "00";
                // reduction resets all four icons before the selected one is highlighted, so only
                // one icon ever shows as selected.
                reduction();
                iv1.setImageResource(R.drawable.dianyingquan_click);
                downMyCardList(Type);
                break;
            case R.id.ll2:
                noData.setVisibility(View.GONE);
                title.setTitleText("咖啡券");
                Type = "01";
                reduction();
                iv2.setImageResource(R.drawable.kafeiquan_click);
                downMyCardList(Type);
                break;
            case R.id.ll3:
                noData.setVisibility(View.GONE);
                title.setTitleText("停车券");
                Type = "02";
                reduction();
                iv3.setImageResource(R.drawable.tingchequan_click);
                downMyCardList(Type);
                break;
            case R.id.ll4:
                noData.setVisibility(View.GONE);
                title.setTitleText("活动券");
                Type = "03";
                reduction();
                CardXlist.bringToFront();
                iv4.setImageResource(R.drawable.huodongquan_click);
                downMyCardList(Type);
                break;
        }
    }

    /**
     * Sets each of the four tab icons back to its unselected drawable.
     */
    private void reduction() {
        iv1.setImageResource(R.drawable.dianyingquan);
        iv2.setImageResource(R.drawable.kafeiquan);
        iv3.setImageResource(R.drawable.tingchequan);
        iv4.setImageResource(R.drawable.huodongquan);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!this.Type.isEmpty()) {
            // Drops the cached list for the current type so that returning to this screen fetches
            // fresh data instead of the cache.
            listMap.remove(this.Type);
            downMyCardList(this.Type);
        }
    }

    @Override
    public void onRefresh() {
        // The pull indicator already shows progress, so the dialog is suppressed. onRefreshFlag
        // forces a server fetch.
        mHintFlag = true;
        onRefreshFlag = true;
        downMyCardList(Type);
    }

    // 不分页加载，只结束刷新状态
    @Override
    public void onLoadMore() {
        // Setting mHintFlag here also hides the dialog on later loads, until a tab click clears
        // it.
        mHintFlag = true;
        CardXlist.stopRefresh();
        CardXlist.stopLoadMore();
    }
}
