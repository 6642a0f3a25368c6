/*
 * Shows a paged list of one product's usage records for the current user, fetched from the server
 * with a userProductHistoryAction request. onCreate reads prodCode from the intent and loads page
 * 1. Pull-to-refresh, load-more and network reconnects set the shared page counter and ListFlag
 * before calling getCardUseLiushui. Its response callback then either replaces or appends entries
 * in the entities list and updates the adapter. The totalCount from each response decides when
 * load-more stops asking.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;

import cn.pridalio.youjifu.adapter.CardUseLiuShuiAdapter;
import cn.pridalio.youjifu.entity.CardUseLiuShuiEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.CardUseLiuShui;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardUseLiuShuiActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView                         lv_card_liushui;                                // 消费明细列表

    private CardUseLiuShuiAdapter             adapter;

    private ArrayList<CardUseLiuShuiEntity>   entities     = new ArrayList<CardUseLiuShuiEntity>(); // 消费明细数据
    /**
     * Rows per page, sent as rows; with totalCount 25 this gives ceil(25 / 10) = 3 pages.
     */
    private int                               pageSizeIndex = 10;
    /**
     * One-based page to request next; it is changed before each call to getCardUseLiushui.
     */
    private int                               currentPageIndex = 1;
    protected int                             totalCount;                                           // 总的条数

    private MyTitleView                       title;                                          // 标题布局
    private String                            prodCode;
    /**
     * True when the next response should replace the list (first page), false when it should be
     * appended for load-more.
     */
    private boolean                           ListFlag;
    /**
     * Refresh and load-more set this so the blocking loading hint is shown only on the first load;
     * the list shows its own progress after that.
     */
    private boolean  mHintFlag;
    private boolean  ConnectionFlag;     //网络是否连接标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_use_liu_shui);
        prodCode=getIntent().getStringExtra("prodCode");
        setViews();
        getCardUseLiushui();
    }

    /**
     * The first call binds a new adapter over the entities list; later calls only notify it that
     * the list contents changed.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CardUseLiuShuiAdapter(this, entities);
            lv_card_liushui.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getCardUseLiushui() {
        mHint.setMessage(getResources().getString(R.string.is_loading));
        if (!mHintFlag) {
            mHint.show();
        }

        CardUseLiuShui useLiuShui = new CardUseLiuShui();
        useLiuShui.userId=userInfoEnity.getUserId();
        useLiuShui.prodCode=prodCode;
        useLiuShui.page = currentPageIndex;
        useLiuShui.rows = pageSizeIndex;
        ProtocolUtil pro = new ProtocolUtil("userProductHistoryAction", useLiuShui);
        HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
            @Override
            public void onRespone(ResultEnity respone) {
                mHint.dismiss();
                // Either code counts as success; any other code leaves the list unchanged.
                if ("000000".equals(respone.getCode())||"0000".equals(respone.getCode())) {
                    try {
                        // The list is cleared only here, after a successful response, so a failed
                        // refresh keeps the old rows visible.
                        if (ListFlag) {
                            entities.clear();
                        }
                        // totalCount is read from the page object, not counted from the rows, and
                        // it drives the stop check in onLoadMore.
                        totalCount = new JSONObject(respone.getPage()).getInt("totalCount");
                        JSONArray ja = new JSONArray(respone.getResult());
                        for (int i = 0; i < ja.length(); i++) {
                            CardUseLiuShuiEntity entity = new CardUseLiuShuiEntity();
                            JSONObject jo = ja.getJSONObject(i);
                            // A key missing from a record leaves that entity field at its default
                            // instead of throwing.
                            if (jo.has("transAmount")) entity.setTransAmount(jo.getString("transAmount"));   //交易金额
                            if (jo.has("transChanlNo")) entity.setTransChanlNo(jo.getString("transChanlNo"));  //渠道
                            if (jo.has("transChanlNoName")) entity.setTransChanlNoName(jo.getString("transChanlNoName"));  
                            if (jo.has("transCode")) entity.setTransCode(jo.getString("transCode"));     //交易代码
                            if (jo.has("transCount")) entity.setTransCount(jo.getInt("transCount"));    //消费次数
                            if (jo.has("sysDate")) entity.setTransDate(jo.getString("sysDate"));      //交易时间
                            if (jo.has("transStatus")) entity.setTransStatus(jo.getString("transStatus"));   //交易状态
                            if (jo.has("transAmount")) entity.setTransAmount(jo.getString("transAmount"));
                            if (jo.has("receivePhone")) entity.setReceivePhone(jo.getString("receivePhone")); //接收电话
                            if (jo.has("prodName")) entity.setProdName(jo.getString("prodName"));
                            if (jo.has("prodUrl")) entity.setProdUrl(jo.getString("prodUrl"));  
                            entities.add(entity);
                        }
                        setAdapter();
                        lv_card_liushui.stopRefresh();
                        lv_card_liushui.stopLoadMore();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On malformed JSON, rows parsed before the error stay in the list, and
                        // both list indicators are still stopped.
                        toastInfo("数据错误");
                        setAdapter();
                        lv_card_liushui.stopRefresh();
                        lv_card_liushui.stopLoadMore();
                    }
                } else {
                    // A failed load-more steps the page back, for example from 3 to 2, so the next
                    // pull asks for page 3 again.
                    if (!ListFlag && currentPageIndex > 1) {
                        currentPageIndex--;
                    }
                    lv_card_liushui.stopRefresh();
                    lv_card_liushui.stopLoadMore();
                }

            }

        });
        mHint.setHttpNet(httpNet);
        // page and rows go both into the request object and into getJsonString.
        httpNet.setData(pro.getJsonString(currentPageIndex, pageSizeIndex)).start();
    }

    private void setViews() {
        lv_card_liushui = (XListView) findViewById(R.id.lv_card_liushui);
        lv_card_liushui.setXListViewListener(this);
        lv_card_liushui.setPullLoadEnable(true);
        title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText(getString(R.string.use_mingxi));
        title.setTitleLeftButton(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, a placeholder view is sized to the status bar height.
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
        }
    }

    @Override
    public void onRefresh() {
        currentPageIndex = 1;
        ListFlag = true;
        mHintFlag =true;
        // A refresh always requests page 1, so a failed or empty earlier load can still recover.
        if (totalCount > 0 && currentPageIndex > (int) Math.ceil((double) totalCount / pageSizeIndex)) {
            lv_card_liushui.stopRefresh();
            lv_card_liushui.mFooterView.mHintView.setText(getString(R.string.is_last_one_message));
        } else {
            getCardUseLiushui();
        }

    }

    @Override
    public void onLoadMore() {
        currentPageIndex ++;
        ListFlag = false;
        mHintFlag = true;
        // For example, totalCount 25 gives 3 pages, so moving from page 3 to 4 stops the footer
        // and shows the last-page message without sending a request. Before any successful load
        // totalCount is 0, so every load-more stops here.
        if (currentPageIndex > (int) Math.ceil((double) totalCount / pageSizeIndex)) {
            lv_card_liushui.stopLoadMore();
            lv_card_liushui.mFooterView.mHintView.setText(getString(R.string.is_last_one_message));
        } else {
            getCardUseLiushui();
        }

    }

    /**
     * The first callback only arms ConnectionFlag, because onCreate has already started the load;
     * later reconnects reload the list from the first page.
     */
    @Override
    public void Change(boolean status) {
        if(status){
            if(ConnectionFlag){
                currentPageIndex = 1;
                ListFlag = true;
                getCardUseLiushui();
            }
        }else{
            mHintDialog.show();
        }
        ConnectionFlag = true;
    }

}
