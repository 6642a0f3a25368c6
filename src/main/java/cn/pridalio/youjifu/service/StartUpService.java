/*
 * Runs a one-shot startup sequence on an intent worker: it fetches the online city list, starts
 * the push SDK, downloads the home product groups and the column tree, and then either tries an
 * automatic login or, when already logged in, fetches the point balance and the bound cars. Each
 * network step builds a ProtocolUtil request from an action name and a parameter object, sends its
 * JSON with HttpNet, and parses the result in a callback that treats only the code "000000" as
 * success. Parsed data is written into static lists and fields on MainActivity, ChooseCityActivity
 * and UserInfoManager, and most steps report their outcome as a broadcast whose action names the
 * step and result. getStar and downBindCar need both UserInfoManager.isLogin() and
 * TApplocation.loginStatus, so after autoLogin they do anything only when called from its success
 * callback, after loginStatus has been set.
 */
package cn.pridalio.youjifu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.pridalio.youjifu.ChooseCityActivity;
import cn.pridalio.youjifu.MainActivity;
import cn.pridalio.youjifu.TApplocation;
import cn.pridalio.youjifu.entity.CLILD_TREE;
import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.entity.City;
import cn.pridalio.youjifu.entity.ColumnTreeEntity;
import cn.pridalio.youjifu.entity.ProductHomeEntity;
import cn.pridalio.youjifu.entity.ProductHomeItemEntity;
import cn.pridalio.youjifu.entity.UserInfoEntity;
import cn.pridalio.youjifu.exception.ParseUserDataException;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ColumnTree;
import cn.pridalio.youjifu.protocol.entity.GetCar;
import cn.pridalio.youjifu.protocol.entity.Login;
import cn.pridalio.youjifu.protocol.entity.ProductHomeList;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UserInfoDown;
import cn.pridalio.youjifu.protocol.entity.XingJiFen;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, onHandleIntent runs on a worker thread, not the main thread; callers start
 * it with an Intent, and the intent's contents are never read.
 */
public class StartUpService extends IntentService {

    /**
     * Shared database handle taken from TApplocation; autoLogin queries it for the stored
     * password.
     */
    private DbUtils db;
    /**
     * Built by autoLogin and read again inside its response callback, which copies loginId and
     * loginPsw into the new user entity.
     */
    private Login login;
    /**
     * Local row matched by the saved login id; only its password is used, to build the login
     * request.
     */
    private UserInfoEntity userInfoEntity;

    public StartUpService() {
        // The name given to IntentService becomes the name of its worker thread.
        super("StartUpService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here because onCreate runs before onHandleIntent, so autoLogin can use db.
        db = TApplocation.db;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The first four requests are sent whatever the login state is; each one handles its own
        // response.
        getCityOnline();
        initgetui();
        downType();
        getColumnTree();
        // If not yet logged in this run, autoLogin sends the login request and, on success,
        // fetches the user data itself; otherwise the point balance and cars are fetched directly.
        if (!TApplocation.loginStatus) {
            autoLogin();
        } else {
            getStar();
            downBindCar();
        }
    }

    protected void getCityOnline() {
        // The city list request needs no parameters, so null is passed as the parameter object.
        ProtocolUtil pro = new ProtocolUtil("CityOnlineAction", null);
        new HttpNet(new HttpNet.ListenerBack() {
            public void onRespone(ResultEnity respone) {
                // Any other response code leaves ChooseCityActivity.cityList untouched and sends
                // no broadcast.
                boolean equals = "000000".equals(respone.getCode());
                try {
                    if ((equals)) {
                        JSONArray ja = new JSONArray(respone.getResult());
                        ChooseCityActivity.cityList.clear();
                        // Cities are collected in a local list and added in one step after the
                        // loop; the shared list is cleared first, so a JSONException partway
                        // through leaves it empty.
                        ArrayList<City> cityList = new ArrayList<City>();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            City city = new City();
                            // Every key is optional; a missing key leaves that City field at its
                            // default.
                            if (jo.has("cityCode")) {
                                city.setCityCode(jo.getString("cityCode"));
                            }
                            if (jo.has("cityNamePinyin")) {
                                city.setCityNamePinyin(jo.getString("cityNamePinyin"));
                            }
                            if (jo.has("cityLogo")) {
                                city.setCityLogo(jo.getString("cityLogo"));
                            }
                            if (jo.has("cityKey")) {
                                city.setCityKey(jo.getString("cityKey"));
                            }
                            if (jo.has("cityPCode")) {
                                city.setCityPCode(jo.getString("cityPCode"));
                            }
                            if (jo.has("cityName")) {
                                city.setCityName(jo.getString("cityName"));
                                // The current city is picked by exact name match with
                                // UserInfoManager.city_info; if several entries match, the last
                                // one wins, and if none match, the previous city is kept.
                                if (city.getCityName().equals(UserInfoManager.getInstance().city_info)) {
                                    UserInfoManager.getInstance().city = city;
                                }
                            }
                            cityList.add(city);
                        }
                        ChooseCityActivity.cityList.addAll(cityList);
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; this step sends no success or failure
                    // broadcast either way.
                    e.printStackTrace();
                }
            }
        }).setData(pro.getJsonString()).start();
    }

    private void initgetui() {
        // Starts the push SDK with this service as its context.
        PushManager.getInstance().initialize(this);
    }

    private void autoLogin() {
        // The login request is sent only when UserInfoManager reports a stored login; otherwise
        // failure is broadcast at once.
        if (UserInfoManager.getInstance().isLogin()) {
            // Set to true before the request; downBindCar later sets it back to false when the car
            // list comes back empty or cannot be parsed.
            MainActivity.mCarListsStatus = true;
            login = new Login();
            // The last login id is kept in the "lastLoginId" preferences under "id", with an empty
            // string as default.
            SharedPreferences pre = TApplocation.context.getSharedPreferences("lastLoginId",
                    Context.MODE_PRIVATE);
            login.loginId = pre.getString("id", "");
            // 获得用户ID，密码
            try {
                // Looks up the saved user row for that id to get the password sent in the request.
                userInfoEntity = db.findFirst(Selector.from(UserInfoEntity.class).where("loginId", "=",
                        login.loginId));
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            // The request carries the stored id and password under the "loginAction" action.
            login.loginPsw = userInfoEntity.getLoginPsw();
            ProtocolUtil pro = new ProtocolUtil("loginAction", login);
            new HttpNet(new HttpNet.ListenerBack() {
                @Override
                public void onRespone(ResultEnity respone) {
                    // Any code other than "000000" sets loginStatus to false and broadcasts
                    // autoLogin_Failure.
                    if ("000000".equals(respone.getCode())) {
                        // 设置登陆状态
                        UserInfoManager.getInstance().setLoginState(true);
                        // 自动登陆成功
                        try {
                            JSONObject jo = new JSONObject(respone.getResult());
                            // The entity is filled from the login fields plus whichever keys the
                            // response carries; the phone is set to the login id.
                            UserInfoEntity userInfoEntity1 = new UserInfoEntity();
                            userInfoEntity1.setLoginId(login.loginId);
                            userInfoEntity1.setLoginPsw(login.loginPsw);
                            if (jo.has("birthday")) {
                                userInfoEntity1.setBirthday(jo.getString("birthday"));
                            }
                            if (jo.has("sex")) {
                                // "sex" arrives as a string and is parsed to an int, so a
                                // non-numeric value throws NumberFormatException and ends in the
                                // catch below.
                                userInfoEntity1.setSex(Integer.parseInt(jo.getString("sex")));
                            }
                            if (jo.has("tokenId")) {
                                userInfoEntity1.setTokenId(jo.getString("tokenId"));
                            }
                            if (jo.has("nickName")) {
                                userInfoEntity1.setNickName(jo.getString("nickName"));
                            }
                            if (jo.has("userId")) {
                                userInfoEntity1.setUserId(jo.getString("userId"));
                            }
                            if (jo.has("headUrl")) {
                                userInfoEntity1.setHeadUrl(jo.getString("headUrl"));
                            }
                            if (jo.has("createDate")) {
                                userInfoEntity1.setCreateDate(jo.getString("createDate"));
                            }
                            userInfoEntity1.setPhone(login.loginId);
                            // Must be set before getStar and downBindCar, because both return
                            // without a request unless loginStatus is true.
                            TApplocation.loginStatus = true;
                            // downUserInfo, getStar and downBindCar each send their own request
                            // using the userId held by UserInfoManager.
                            downUserInfo();
                            getStar();
                            downBindCar();
                            // Starts BindUserDeviceIdService once login has succeeded.
                            startService(new Intent(StartUpService.this, BindUserDeviceIdService.class));
                            sendBroad("autoLogin_Success");

                        } catch (Exception e) {
                            // Any exception while parsing or starting the follow-up calls sets
                            // loginStatus to false and reports failure; the UserInfoManager login
                            // state set before the try is left as it is.
                            TApplocation.loginStatus = false;
                            e.printStackTrace();
                            sendBroad("autoLogin_Failure");

                        }
                    } else {
                        TApplocation.loginStatus = false;
                        sendBroad("autoLogin_Failure");
                    }
                }
            }).setData(pro.getJsonString()).start();
        } else {// 没有登陆
            // No stored login, so failure is reported without a network request.
            sendBroad("autoLogin_Failure");
        }
    }

    protected void downUserInfo() {
        UserInfoDown params = new UserInfoDown();
        // The userId comes from the entity UserInfoManager already holds.
        params.userId = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
        ProtocolUtil pro = new ProtocolUtil("getUserAction", params);
        new HttpNet(new HttpNet.ListenerBack() {
            public void onRespone(ResultEnity respone) {
                if ("000000".equals(respone.getCode())) {
                    try {
                        // parseToSave parses the result and stores it; only when it returns
                        // normally is acq_fav_Authority broadcast through the application context.
                        UserInfoManager.getInstance().parseToSave(respone.getResult());
                        TApplocation.context.sendBroadcast(new Intent("acq_fav_Authority"));
                    } catch (ParseUserDataException e) {
                        // A parse failure is only logged, and no broadcast is sent.
                        Log.exception(e);
                    }
                }

            }
        }).setData(pro.getJsonString()).start();
    }

    private void downType() {
        // A fresh ProductHomeList is sent as the request parameters.
        ProductHomeList productHomeList = new ProductHomeList();
        ProtocolUtil pro = new ProtocolUtil("homeProductListAction", productHomeList);
        new HttpNet(new HttpNet.ListenerBack() {
            public void onRespone(ResultEnity respone) {
                if ("000000".equals(respone.getCode())) {
                    try {
                        JSONArray ja = new JSONArray(respone.getResult());
                        // The shared list is cleared before parsing and filled in place, so on a
                        // JSONException the groups already added stay in it.
                        MainActivity.pheList.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            ProductHomeEntity phe = new ProductHomeEntity();
                            if (jo.has("name")) {
                                phe.setName(jo.getString("name"));
                            }
                            if (jo.has("code")) {
                                phe.setCode(jo.getString("code"));
                            }
                            if (jo.has("list")) {
                                ArrayList<ProductHomeItemEntity> phieList = new ArrayList<ProductHomeItemEntity>();
                                // getString returns "null" when the key holds JSON null, and that
                                // case gives the group an empty item list; a group with no "list"
                                // key at all never gets setList called.
                                if (!jo.getString("list").equals("null")) {
                                    JSONArray ja1 = new JSONArray(jo.getString("list"));
                                    for (int j = 0; j < ja1.length(); j++) {
                                        JSONObject jo1 = ja1.getJSONObject(j);
                                        ProductHomeItemEntity phie = new ProductHomeItemEntity();
                                        // Each item field is copied only if its key is present;
                                        // values are kept as strings, prices and amounts included.
                                        if (jo1.has("prodCode")) {
                                            phie.setProdCode(jo1.getString("prodCode"));
                                        }
                                        if (jo1.has("prodName")) {
                                            phie.setProdName(jo1.getString("prodName"));
                                        }
                                        if (jo1.has("prodType")) {
                                            phie.setProdType(jo1.getString("prodType"));
                                        }
                                        if (jo1.has("prodSubType")) {
                                            phie.setProdSubType(jo1.getString("prodSubType"));
                                        }
                                        if (jo1.has("origPrice")) {
                                            phie.setOrigPrice(jo1.getString("origPrice"));
                                        }
                                        if (jo1.has("curentPrice")) {
                                            phie.setCurentPrice(jo1.getString("curentPrice"));
                                        }
                                        if (jo1.has("score")) {
                                            phie.setScore(jo1.getString("score"));
                                        }
                                        if (jo1.has("soldAmount")) {
                                            phie.setSoldAmount(jo1.getString("soldAmount"));
                                        }
                                        if (jo1.has("totalAmount")) {
                                            phie.setTotalAmount(jo1.getString("totalAmount"));
                                        }
                                        if (jo1.has("limitUseAmount")) {
                                            phie.setLimitUseAmount(jo1.getString("limitUseAmount"));
                                        }
                                        if (jo1.has("limitBuyAmount")) {
                                            phie.setLimitBuyAmount(jo1.getString("limitBuyAmount"));
                                        }
                                        if (jo1.has("onlineStartDateTime")) {
                                            phie.setOnlineStartDateTime(jo1
                                                    .getString("onlineStartDateTime"));
                                        }
                                        if (jo1.has("onlineEndDateTime")) {
                                            phie.setOnlineEndDateTime(jo1
                                                    .getString("onlineEndDateTime"));
                                        }
                                        if (jo1.has("expireStartTime")) {
                                            phie.setExpireStartTime(jo1.getString("expireStartTime"));
                                        }
                                        if (jo1.has("expireEndTime")) {
                                            phie.setExpireEndTime(jo1.getString("expireEndTime"));
                                        }
                                        if (jo1.has("descript")) {
                                            phie.setDescript(jo1.getString("descript"));
                                        }
                                        if (jo1.has("prodUrl")) {
                                            phie.setProdUrl(jo1.getString("prodUrl"));
                                        }
                                        if (jo1.has("isGift")) {
                                            phie.setIsGift(jo1.getString("isGift"));
                                        }
                                        phieList.add(phie);
                                    }
                                }
                                phe.setList(phieList);
                            }
                            // Groups are added in server order, and no sorting is applied.
                            MainActivity.pheList.add(phe);
                        }
                        // Broadcast only after every group has been parsed.
                        sendBroad("downType_Success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendBroad("downType_Failure");
                    }
                } else {
                    // A non-success code is reported the same way as a parse failure.
                    sendBroad("downType_Failure");
                }
            }
        }).setData(pro.getJsonString()).start();
    }

    /**
     * Sends a broadcast with only an action string and no extras, so receivers can tell steps and
     * outcomes apart only by action.
     */
    private void sendBroad(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * 获取星币
     */
    private void getStar() {
        // Both the stored login and this run's login flag must be true; otherwise no request is
        // sent and nothing is broadcast.
        if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
            XingJiFen xingJiFen = new XingJiFen();
            // The points request is keyed by the userId held by UserInfoManager.
            xingJiFen.userId = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
            ProtocolUtil pro = new ProtocolUtil("userPointAction", xingJiFen);
            new HttpNet(new HttpNet.ListenerBack() {
                public void onRespone(ResultEnity respone) {
                    boolean equals = "000000".equals(respone.getCode());
                    try {
                        if ((equals)) {
                            // The result is an array of accounts, and each element is handled in
                            // turn.
                            JSONArray ja = new JSONArray(respone.getResult());
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                if (jo.has("acountNo")) {
                                    // The account number is written onto the manager's user
                                    // entity; with several elements, the last one that has it
                                    // wins.
                                    UserInfoManager.getInstance().getUserInfoEntity()
                                            .setAcountNo(jo.getString("acountNo"));
                                }
                                if (jo.has("acountName")) {
                                    jo.getString("acountName");
                                }
                                if (jo.has("exchangeRate")) {
                                    jo.getString("exchangeRate");
                                }
                                if (jo.has("timeliness")) {
                                    jo.getString("timeliness");
                                }
                                // Starts empty so an absent marketValue falls into the "0.00"
                                // branch below.
                                String xingjifenNum = "";
                                if (jo.has("marketValue")) {

                                    xingjifenNum = jo.getString("marketValue");

                                }
                                // isNull is true for both a missing key and JSON null. For
                                // example, marketValue "12.50" gives xingbinum "12.50", while "0",
                                // "", null or a missing key all give "0.00".
                                if (!jo.isNull("marketValue") && xingjifenNum.length() != 0
                                        && xingjifenNum != null && !xingjifenNum.equals("0")) {
                                    MainActivity.xingbinum = xingjifenNum;
                                } else {
                                    MainActivity.xingbinum = "0.00";
                                }
                                // Sent once for each array element; an empty array or a
                                // non-success code sends no broadcast at all.
                                sendBroad("getStar_Success");
                            }
                        }
                    } catch (JSONException e) {
                        // Points already stored for earlier elements stay in place when a later
                        // element fails to parse.
                        e.printStackTrace();
                        sendBroad("getStar_Failure");
                    }
                }
            }).setData(pro.getJsonString()).start();
        }
    }

    private void getColumnTree() {
        // ColumnTree is built with this service as its Context.
        ColumnTree columnTree = new ColumnTree(this);
        ProtocolUtil pro = new ProtocolUtil("columnTreeAction", columnTree);
        new HttpNet(new HttpNet.ListenerBack() {
            public void onRespone(ResultEnity respone) {
                boolean equals = "000000".equals(respone.getCode());
                try {
                    if ((equals)) {
                        JSONObject joAll = new JSONObject(respone.getResult());
                        // Without a top-level CLILD_TREE key, the shared list is neither cleared
                        // nor refilled, and nothing is broadcast.
                        if (joAll.has("CLILD_TREE")) {
                            String JSONString = joAll.getString("CLILD_TREE");
                            JSONArray ja = new JSONArray(JSONString);
                            // The list is cleared and filled in place, then sorted, so a
                            // JSONException partway through leaves a partial, unsorted list.
                            MainActivity.cteList.clear();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                ColumnTreeEntity cte = new ColumnTreeEntity();
                                if (jo.has("COLUMN_NAME_EN")) {
                                    cte.setCOLUMN_NAME_EN(jo.getString("COLUMN_NAME_EN"));
                                }
                                if (jo.has("LOGO")) {
                                    cte.setLOGO(jo.getString("LOGO"));
                                }
                                if (jo.has("ORDERNUM")) {
                                    // ORDERNUM is read with getInt, so a value that can't be read
                                    // as an int throws JSONException and the whole step reports
                                    // failure.
                                    cte.setORDERNUM(jo.getInt("ORDERNUM"));
                                }
                                if (jo.has("COLUMN_NAME")) {
                                    cte.setCOLUMN_NAME(jo.getString("COLUMN_NAME"));
                                }
                                if (jo.has("PID")) {
                                    cte.setPID(jo.getString("PID"));
                                }
                                if (jo.has("ID")) {
                                    cte.setID(jo.getString("ID"));
                                }
                                if (jo.has("TYPE")) {
                                    cte.setTYPE(jo.getString("TYPE"));
                                }
                                if (jo.has("COLUMN_CODE")) {
                                    cte.setCOLUMN_CODE(jo.getString("COLUMN_CODE"));
                                }
                                if (jo.has("CLILD_TREE")) {
                                    // The nested CLILD_TREE value is parsed again as an array;
                                    // each of its entries becomes a CLILD_TREE child of this
                                    // column.
                                    JSONArray ja1 = new JSONArray(jo.getString("CLILD_TREE"));
                                    ArrayList<CLILD_TREE> eList = new ArrayList<CLILD_TREE>();
                                    for (int j = 0; j < ja1.length(); j++) {
                                        JSONObject jo1 = ja1.getJSONObject(j);
                                        CLILD_TREE e = new CLILD_TREE();
                                        if (jo1.has("APP_NAME")) {
                                            e.setAPP_NAME(jo1.getString("APP_NAME"));
                                        }
                                        if (jo1.has("APP_CODE")) {
                                            e.setAPP_CODE(jo1.getString("APP_CODE"));
                                        }
                                        if (jo1.has("TYPE")) {
                                            e.setTYPE(jo1.getString("TYPE"));
                                        }
                                        if (jo1.has("EXPLAIN")) {
                                            e.setEXPLAIN(jo1.getString("EXPLAIN"));
                                        }
                                        if (jo1.has("ANDROID_DESC")) {
                                            // ANDROID_DESC is itself parsed as a JSON object, and
                                            // only CLIENT_URL, CLIENT_TYPE and CLIENT_LOGO are
                                            // copied into the map, each only if present.
                                            JSONObject jo2 = new JSONObject(jo1
                                                    .getString("ANDROID_DESC"));
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            if (jo2.has("CLIENT_URL")) {
                                                map.put("CLIENT_URL", jo2.getString("CLIENT_URL"));
                                            }
                                            if (jo2.has("CLIENT_TYPE")) {
                                                map.put("CLIENT_TYPE", jo2.getString("CLIENT_TYPE"));
                                            }
                                            if (jo2.has("CLIENT_LOGO")) {
                                                map.put("CLIENT_LOGO", jo2.getString("CLIENT_LOGO"));
                                            }
                                            e.setANDROID_DESC(map);
                                        }
                                        eList.add(e);
                                    }
                                    cte.setCLILD_TREE_LIST(eList);
                                }
                                MainActivity.cteList.add(cte);
                            }
                            // Columns are ordered by ascending ORDERNUM. For example, 3, 1, 2
                            // become 1, 2, 3, and because Collections.sort is stable, equal
                            // numbers keep their server order.
                            Collections.sort(MainActivity.cteList,
                                    new Comparator<ColumnTreeEntity>() {

                                        @Override
                                        public int compare(ColumnTreeEntity first,
                                                ColumnTreeEntity second) {
                                            // The difference is negative when first has the
                                            // smaller ORDERNUM, which puts it earlier.
                                            return first.getORDERNUM() - second.getORDERNUM();
                                        }
                                    });
                            // Success is broadcast only after parsing and sorting are both done.
                            sendBroad("getColumnTree_Success");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Failure is broadcast only for parse errors; a non-success response code
                    // sends nothing.
                    sendBroad("getColumnTree_Failure");
                }
            }
        }).setData(pro.getJsonString()).start();
    }

    private void downBindCar() {
        // Same guard as getStar: with no stored login or a false loginStatus, the car list is not
        // requested.
        if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
            GetCar getcar = new GetCar();
            getcar.userId = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
            ProtocolUtil pro = new ProtocolUtil("getUserCarAction", getcar);
            new HttpNet(new HttpNet.ListenerBack() {

                public void onRespone(ResultEnity respone) {
                    boolean equals = "000000".equals(respone.getCode());
                    try {

                        if (equals) {
                            // Cleared before parsing and filled in place; a JSONException partway
                            // through leaves the cars already parsed.
                            MainActivity.mCarList.clear();
                            JSONArray ja = new JSONArray(respone.getResult());
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                CarInfoEntity carEntity = new CarInfoEntity();
                                // Every field is optional and kept as a string, amounts and times
                                // included.
                                if (jo.has("acountNo")) {
                                    carEntity.setAcountNo(jo.getString("acountNo"));
                                }
                                if (jo.has("mediaNo")) {
                                    carEntity.setMediaNo(jo.getString("mediaNo"));
                                }
                                if (jo.has("inputTime")) {
                                    carEntity.setInputTime(jo.getString("inputTime"));
                                }
                                if (jo.has("currentTime")) {
                                    carEntity.setCurrentTime(jo.getString("currentTime"));
                                }
                                if (jo.has("timeCount")) {
                                    carEntity.setTimeCount(jo.getString("timeCount"));
                                }
                                if (jo.has("amount")) {
                                    carEntity.setAmount(jo.getString("amount"));
                                }
                                if (jo.has("discAmount")) {
                                    carEntity.setDiscAmount(jo.getString("discAmount"));
                                }
                                if (jo.has("paidAmount")) {
                                    carEntity.setPaidAmount(jo.getString("paidAmount"));
                                }
                                if (jo.has("settType")) {
                                    carEntity.setSettType(jo.getString("settType"));
                                }
                                if (jo.has("parkName")) {
                                    carEntity.setParkName(jo.getString("parkName"));
                                }
                                if (jo.has("parkNo")) {
                                    carEntity.setParkNo(jo.getString("parkNo"));
                                }
                                if (jo.has("phone")) {
                                    carEntity.setPhone(jo.getString("phone"));
                                }
                                if (jo.has("result")) {
                                    carEntity.setResult(jo.getString("result"));
                                }
                                if (jo.has("status")) {
                                    carEntity.setStatus(jo.getString("status"));
                                }
                                if (jo.has("id")) {
                                    carEntity.setId(jo.getString("id"));
                                }
                                if (jo.has("carNo")) {
                                    carEntity.setCarNo(jo.getString("carNo"));
                                }
                                if (jo.has("userId")) {
                                    carEntity.setUserId(jo.getString("userId"));
                                }
                                if (jo.has("createDate")) {
                                    carEntity.setCreateDate(jo.getString("createDate"));
                                }
                                MainActivity.mCarList.add(carEntity);
                            }
                            // An empty list sets the status to false, while a non-empty list
                            // leaves it as it was, for example true when autoLogin set it.
                            if (MainActivity.mCarList.size() <= 0) {
                                MainActivity.mCarListsStatus = false;
                            }
                            // Sent on every successful parse, even when the car list is empty.
                            sendBroad("downBindCar_Success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendBroad("downBindCar_Failure");
                        // A parse failure also marks the car list status as false; a non-success
                        // response code changes neither the list nor the status.
                        MainActivity.mCarListsStatus = false;
                    }
                }
            }).setData(pro.getJsonString()).start();
        }
    }
}
