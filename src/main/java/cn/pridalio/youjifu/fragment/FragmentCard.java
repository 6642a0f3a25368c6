/*
 * Shows the user's card list with pull-to-refresh, paging, a type filter and a sort order. It
 * fetches pages of 10 rows from the server and, in a separate request, the list of card types.
 * onCreateView inflates the layout once and starts both requests; CardTypeCallback then stores the
 * types and calls initPopups, which builds the two drop-down popups whose item clicks come back
 * through onClick and applyFilter. Every card request goes through loadCards, and CardListCallback
 * uses the mode string passed with it (null, "onRefresh" or "onLoadMore") to decide whether to
 * replace or append to cardVolumes and which indicator to stop. The fields page, totalCount,
 * shopIndex, typeIndex, rightType and sortType are shared state: loadCards reads them, and the
 * callbacks and click handlers update them.
 */
package cn.pridalio.youjifu.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.CardLishiActivity;
import cn.pridalio.youjifu.activity.MainActivity;
import cn.pridalio.youjifu.activity.MyCardDetailsActivity;
import cn.pridalio.youjifu.adapter.CardListAdapter;
import cn.pridalio.youjifu.entity.CardTypeEntity;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetCardEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetCardLieBiaoEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetClassTypeEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.DropDownPopup;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentCard extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener {


    private View rootView;
    ImageView shopArrow;
    ImageView typeArrow;
    private LinearLayout shopLayout;
    LinearLayout noDataLayout;
    LinearLayout noDataAltLayout;
    private LinearLayout typeLayout;
    private Button retryButton;
    private PopupWindow shopPopup;
    private PopupWindow typePopup;
    private String[] shopNames;
    private TextView typeText;
    private TextView timeText;
    private PullableListView listView;
    PullToRefreshLayout refreshLayout;
    private TitleBar titleBar;

    /**
     * shopIndex is the selected index into cardTypes and typeIndex the selected index into
     * sortOptions. Both start at 0 and are set from popup item ids in onClick.
     */
    private int shopIndex;
    private int typeIndex;

    /**
     * Sort labels for purchase time and expiry time. applyFilter maps index 0 to sortType "00" and
     * any other index to "01", so the order here must match those codes.
     */
    private String[] sortOptions = {"购买时间","过期时间"};
    private ArrayList<TextView> shopItemViews = new ArrayList<TextView>();
    private ArrayList<TextView> typeItemViews = new ArrayList<TextView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    ArrayList<CardVolumeEntity> cardVolumes = new ArrayList<CardVolumeEntity>();
    CardListAdapter cardAdapter;
    /**
     * The defaults match the initial selection: "00" is the code for sortOptions[0]. rightType
     * stays null until a type is chosen, so the first requests carry a null rightType.
     */
    private String sortType = "00";
    private String rightType;
    /**
     * page counts from 1 and is advanced by onLoadMore. totalCount is the record total from the
     * last non-empty successful response, and onLoadMore uses it to cap the page.
     */
    private int page  = 1;
    protected int totalCount;
    /**
     * Sends one list request for the current page and passes onRefreshType unchanged to
     * CardListCallback, which uses it to choose how the result is merged. If showing the loading
     * dialog throws, the exception is only printed and the request is still sent.
     */
    private void loadCards(final String onRefreshType){
        try {
            MainActivity.instance.messageDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetCardLieBiaoEntity netProductDetailsEntity = new NetCardLieBiaoEntity();
        netProductDetailsEntity.tokenId = SessionManager.getInstance().getUser().getToken();
        netProductDetailsEntity.rightType = rightType;
        netProductDetailsEntity.sortType = sortType;
        netProductDetailsEntity.page = this.page;
        // The page size is fixed at 10, and onLoadMore divides totalCount by the same 10 to count
        // pages, so these two numbers must change together.
        netProductDetailsEntity.rows = 10;

        HttpNet connect = new HttpNet(new CardListCallback(this, onRefreshType), "http://api.example:10611/webserver/api/bill/findRightsByUserId.htm");
        connect.Connect(connect.getJsonString(netProductDetailsEntity));
    }
    protected ArrayList<CardTypeEntity> cardTypes = new ArrayList<CardTypeEntity>();
    Gson gson = new Gson();
    /**
     * Requests the card-type list. Its only effect comes through CardTypeCallback, which replaces
     * cardTypes and builds the popups.
     */
    private void loadCardTypes(){
        NetBaseEntity netProductDetailsEntity = new NetBaseEntity();
        netProductDetailsEntity.tokenId = SessionManager.getInstance().getUser().getToken();

        HttpNet connect = new HttpNet(new CardTypeCallback(this), "http://api.example:10611/webserver/api/bill/findRightType.htm");
        connect.Connect(connect.getJsonString(netProductDetailsEntity));
    }
    protected void showToast(String message) {
        Toast.makeText(MainActivity.instance, message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // rootView is cached when the view is recreated. The first call inflates and wires
            // everything; later calls reuse the same view tree and only fetch again.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_card, null);
                // Both requests are started here, before the views are looked up. Their callbacks
                // use typeText, the no-data layouts and cardAdapter, which are assigned further
                // down in this same call.
                loadCards(null);
                loadCardTypes();
                refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
                refreshLayout.setOnRefreshListener(this);
                // On API 19 and above, the status-bar spacer is sized to the status bar height so
                // the content starts below the status bar.
                if(Build.VERSION.SDK_INT>=19){
                    View view_status = rootView.findViewById(R.id.view_status);
                    ViewGroup.LayoutParams lp = view_status.getLayoutParams();
                    lp.height = ScreenUtil.getStatusBarHeight(getActivity());
                }
                titleBar = new TitleBar(rootView.findViewById(R.id.top_in));
                titleBar.setTitle("卡券");
                titleBar.setRightButton(historyListener, R.drawable.lishi_ico);
                typeText = (TextView) rootView.findViewById(R.id.tv_leixing);
                timeText = (TextView) rootView.findViewById(R.id.tv_shijian);
                // cardTypes is empty until CardTypeCallback fills it, so on first inflation the
                // type label is skipped here and set later by that callback.
                if(cardTypes.size()!=0)
                    typeText.setText(cardTypes.get(shopIndex).getName());
                timeText.setText(sortOptions[typeIndex]);
                shopArrow = (ImageView) rootView.findViewById(R.id.iv_arr_black1);
                typeArrow = (ImageView) rootView.findViewById(R.id.iv_arr_black2);
                listView = (PullableListView) rootView.findViewById(R.id.list_view);
                listView.setOnItemClickListener(FragmentCard.this);
                noDataLayout = (LinearLayout) rootView.findViewById(R.id.rl_nodata);
                noDataAltLayout = (LinearLayout) rootView.findViewById(R.id.rl_nodata_a);
                retryButton = (Button) rootView.findViewById(R.id.bt_cxjz);
                retryButton.setOnClickListener(FragmentCard.this);
                cardAdapter = new CardListAdapter(getActivity(), cardVolumes);
                listView.setAdapter(cardAdapter);
            } else {
                // A cached rootView may still be attached to its previous container. Removing all
                // views from that parent detaches it so it can be returned again, and the data is
                // reloaded only in this case.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                    loadCards(null);
                    loadCardTypes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Runs only after the card types arrive. It builds the name array from cardTypes, creates both
     * popups and attaches the two header click listeners, so the headers do nothing until the
     * types have loaded. Popup item ids start at 10000 for types and 20000 for sort options, and
     * onClick maps them back to indices.
     */
    final void initPopups() {
        shopNames = new String[cardTypes.size()];
        for(int i =0;i<cardTypes.size();i++){
            shopNames[i] = cardTypes.get(i).getName();
        }
        // Create shop popup
        shopLayout = (LinearLayout) rootView.findViewById(R.id.ll_mendian);
        shopLayout.setOnClickListener(this);
        shopPopup = new DropDownPopup(shopNames, shopItemViews, -1, 0,
                0xFF323232, 14.0F, 0xFFD8D8D8, MainActivity.instance, 10000, this)
                .build();
        // Set popup dismiss listener
        shopPopup.setOnDismissListener(new ShopPopupDismissListener(this));

        // Create type popup
        typeLayout = (LinearLayout) rootView.findViewById(R.id.ll_leixing);
        typeLayout.setOnClickListener(this);
        typePopup = new DropDownPopup(sortOptions, typeItemViews, -1, 0,
                0xFF323232, 14.0F, 0xFFD8D8D8, MainActivity.instance, 20000, this)
                .build();
        // Set popup dismiss listener
        typePopup.setOnDismissListener(new TypePopupDismissListener(this));
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down restarts at page 1. The "onRefresh" mode makes the callback replace
        // cardVolumes and stop the refresh indicator.
        page  = 1;
        loadCards("onRefresh");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // page is advanced first and then checked against the page count, rounded up. With
        // totalCount 25, 25/10 gives 2, and 2.5 > 2 raises it to 3. A request for page 4 is then
        // refused, page drops back to 3 and the spinner stops. With totalCount 0 the limit is 0,
        // so page is clamped to 1 rather than 0.
        page++;
        // number of pages of 10 rows, rounded up
        int temp = totalCount/10;
        if(totalCount/10f>temp){
            temp = temp+1;
        }
        if(page>temp){
            page = Math.max(temp, 1);
            pullToRefreshLayout.loadMoreFinish(0);
        }else{
            loadCards("onLoadMore");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MyCardDetailsActivity.class);
        // Passes the tapped entity itself as an extra. position indexes cardVolumes directly, so
        // the list and the adapter must stay in step.
        intent.putExtra("CardVolumeEntity", cardVolumes.get(position));
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry reloads with the current page and filter in mode null, which replaces the
            // list.
            case R.id.bt_cxjz:
                loadCards(null);
                break;
            case R.id.ll_mendian:
                ObjectAnimator.ofFloat(shopArrow, "rotationX", 0, 180)
                        .setDuration(300).start();
                // The arrow flips to 180 degrees when the popup opens, and the dismiss listener
                // flips it back, so each opening pairs with one dismissal.
                shopPopup.showAsDropDown(shopLayout); // 以某控件的左下角为起点
                break;
            case R.id.ll_leixing:
                ObjectAnimator.ofFloat(typeArrow, "rotationX", 0, 180)
                        .setDuration(300).start();
                // The sort popup is anchored below shopLayout, the same anchor the type popup
                // uses.
                typePopup.showAsDropDown(shopLayout);
                break;
            default:
                // popup item ids start at 10000 (card type) and 20000 (sort order)
                int id = v.getId();
                // Each range allows 20 items: id 10002 selects cardTypes[2], and id 20001 selects
                // sortOptions[1]. An id outside both ranges leaves the indices unchanged but still
                // calls applyFilter.
                if (id >= 10000 && id < 10020) {
                    shopIndex = id - 10000;
                } else if (id >= 20000 && id < 20020) {
                    typeIndex = id - 20000;
                }
                applyFilter();
                break;
        }
    }

    private View.OnClickListener historyListener = new HistoryClickListener(this);

    /**
     * Turns the two selected indices into request parameters and resets to page 1. It then reloads
     * in mode null so the list is replaced, updates both labels and closes both popups. It reads
     * cardTypes and both popups, so it works only after initPopups has run.
     */
    private void applyFilter() {
        rightType = cardTypes.get(shopIndex).getValue();
        if(typeIndex==0){
            sortType = "00";
        }else{
            sortType = "01";
        }
        page = 1;
        loadCards(null);
        typeText.setText(cardTypes.get(shopIndex).getName());
        timeText.setText(sortOptions[typeIndex]);
        shopPopup.dismiss(); // Hide popup after select
        typePopup.dismiss();
    }

    /**
     * The constructor argument is not kept. Like the other listener classes here, this one reaches
     * the fragment through its implicit reference to the enclosing instance.
     */
    class HistoryClickListener implements View.OnClickListener {
        public HistoryClickListener(FragmentCard fragmentCard) {
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),CardLishiActivity.class);
            startActivity(intent);
        }

    }


    class ShopPopupDismissListener implements PopupWindow.OnDismissListener {
        public ShopPopupDismissListener(FragmentCard fragmentCard) {
        }

        @Override
        public void onDismiss() {
            ObjectAnimator.ofFloat(shopArrow, "rotationX", 180, 0)
                    .setDuration(300).start();
        }
    }

    class TypePopupDismissListener implements PopupWindow.OnDismissListener {
        public TypePopupDismissListener(FragmentCard fragmentCard) {
        }

        @Override
        public void onDismiss() {
            ObjectAnimator.ofFloat(typeArrow, "rotationX", 180, 0)
                    .setDuration(300).start();
        }
    }

    class CardListCallback implements CallBack {
        /**
         * The mode copied from loadCards: null for the initial load, a filter change or a retry;
         * otherwise "onRefresh" or "onLoadMore".
         */
        private String onRefreshType;
        public CardListCallback(FragmentCard fragmentCard, String onRefreshType) {
            this.onRefreshType = onRefreshType;
        }

        /**
         * Stops whichever indicator the mode started. When failed is set, a load-more also undoes
         * onLoadMore's page++ so the same page is requested next time. Mode null has no indicator
         * and nothing to undo.
         */
        private void finishLoad(boolean failed) {
            if ("onRefresh".equals(onRefreshType)) {
                refreshLayout.refreshFinish(0);
            } else if ("onLoadMore".equals(onRefreshType)) {
                if (failed) page--;
                refreshLayout.loadMoreFinish(0);
            }
        }

        @Override
        public void call(boolean serviceSuccessful, String entString) {
            try {
                // The loading dialog is dismissed first on every response, whether or not it
                // succeeded.
                MainActivity.instance.messageDialog.Dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (serviceSuccessful) {
                if (entString != null) {
                    try {
                        NetCardEntity netEntity = gson.fromJson(entString, NetCardEntity.class);
                        if(netEntity.getResultCode().equals("0000")){
                            // For an empty or missing list, refresh mode shows a "no new data"
                            // toast. Null, "" and refresh modes clear the list, while load-more
                            // keeps what it has. The empty-state layout appears only if nothing is
                            // left to show.
                            if(netEntity.getData().getRightsList()==null||netEntity.getData().getRightsList().length==0){
                                if(onRefreshType!=null&&onRefreshType.equals("onRefresh")){
                                    showToast("没有新数据！");
                                }
                                if(onRefreshType==null||onRefreshType.equals("")||onRefreshType.equals("onRefresh")){
                                    cardVolumes.clear();
                                }
                                finishLoad(false);
                                if(cardVolumes.size()==0){
                                    noDataAltLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }else{
                                noDataLayout.setVisibility(View.GONE);
                                noDataAltLayout.setVisibility(View.GONE);
                                // Null mode and refresh replace the list, and load-more appends to
                                // it. totalCount is updated only on this path, from a non-empty
                                // successful page.
                                if(onRefreshType==null||onRefreshType.equals("")){
                                    int size = netEntity.getData().getRightsList().length;
                                    cardVolumes.clear();
                                    for(int i =0;i<size;i++){
                                        cardVolumes.add(i, netEntity.getData().getRightsList()[i]);
                                    }
                                }else if(onRefreshType!=null&&onRefreshType.equals("onRefresh")){
                                    int size = netEntity.getData().getRightsList().length;
                                    cardVolumes.clear();
                                    for(int i =0;i<size;i++){
                                        cardVolumes.add(i, netEntity.getData().getRightsList()[i]);
                                    }
                                    refreshLayout.refreshFinish(0);
                                }else if(onRefreshType!=null&&onRefreshType.equals("onLoadMore")){
                                    int size = netEntity.getData().getRightsList().length;
                                    for(int i =0;i<size;i++){
                                        cardVolumes.add(netEntity.getData().getRightsList()[i]);
                                    }
                                    refreshLayout.loadMoreFinish(0);
                                }
                                totalCount = netEntity.getData().getTotalRecord();
                            }

                        }else{
                            finishLoad(true);
                            if(cardVolumes.size()==0){
                                noDataLayout.setVisibility(View.GONE);
                                noDataAltLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        finishLoad(true);
                        if(cardVolumes.size()==0){
                            noDataLayout.setVisibility(View.GONE);
                            noDataAltLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    finishLoad(true);
                    if(cardVolumes.size()==0){
                        noDataLayout.setVisibility(View.GONE);
                        noDataAltLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is notified only on the serviceSuccessful path. When the service
                // call itself fails, cardVolumes is left as it was.
                cardAdapter.notifyDataSetChanged();
            } else {
                finishLoad(true);
                if(cardVolumes.size()==0){
                    noDataLayout.setVisibility(View.GONE);
                    noDataAltLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class CardTypeCallback implements CallBack {
        public CardTypeCallback(FragmentCard fragmentCard) {
        }

        @Override
        public void call(boolean serviceSuccessful, String entString) {
            // When the result code is "0000", the new type list replaces cardTypes, the selection
            // resets to the first type, and initPopups rebuilds the popups from the new list. An
            // empty list throws at get(0); the catch prints the exception and the popups stay as
            // they were.
            if (serviceSuccessful && entString != null) {
                try {
                    NetClassTypeEntity netEntity = gson.fromJson(entString, NetClassTypeEntity.class);
                    if(netEntity.getResultCode().equals("0000")){
                        cardTypes = netEntity.getData().getRightsList();
                        shopIndex = 0;
                        typeText.setText(cardTypes.get(shopIndex).getName());
                        initPopups();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
