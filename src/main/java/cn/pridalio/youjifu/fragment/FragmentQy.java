/*
 * Shows a web page in a WebView for this tab and appends the user's token, location, client
 * version, device id and device model as query parameters. onCreateView inflates the view, sets up
 * the WebView with JavaScript on, exposes a bridge named UJF_WEB, builds url through
 * buildUrlParams and loads it. The page can call the bridge to broadcast a gesture-verification
 * request or to go back, and the back action is posted to the UI thread. A login-success receiver,
 * registered on MainActivity.instance in onCreate and removed in onDetach, swaps the tokenId
 * parameter in url and reloads the page.
 */
package cn.pridalio.youjifu.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.MainActivity;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.session.SessionManager;

public class FragmentQy extends Fragment implements View.OnClickListener {

    WebView webView;

    /**
     * Shown when the page fails to load; the reload button hides it again.
     */
    LinearLayout noDataLayout; // 无数据时显示的组件

    private Button reloadButton;

    private View rootView;

    /**
     * 本地缓存目录名
     */
    public static final String CACHE_DIR_NAME = "pridalio_cacahe";

    /**
     * The full page address including the query string; getUrl exposes it, and RefreshReceiver
     * rewrites its tokenId.
     */
    String url;

    private RefreshReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 注册刷新WebView的广播
        registerRefreshReceiver();
    }

    /**
     * 注册刷新数据的广播
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Successful login immediately refresh the data");
        this.refreshReceiver = new RefreshReceiver();
        // Registered on MainActivity.instance rather than getActivity(), so onDetach must
        // unregister from that same instance.
        MainActivity.instance.registerReceiver(this.refreshReceiver, filter);
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDetach() {
        // 注销刷新的广播
        MainActivity.instance.unregisterReceiver(this.refreshReceiver);
        super.onDetach();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            // Unlike FragmentMy, each onCreateView call inflates a new view and WebView and loads
            // the page again.
            rootView = inflater.inflate(R.layout.fragment_qy, null);

            // 绑定隐藏组件
            noDataLayout = (LinearLayout) rootView.findViewById(R.id.rl_nodata);
            reloadButton = (Button) rootView.findViewById(R.id.bt_cxjz);

            reloadButton.setOnClickListener(this);

            // 创建WebView
            webView = (WebView) rootView.findViewById(R.id.content_view);

            // 设置WebView的属性
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // Pages always come from the network, while database and app-cache storage are still
            // enabled below.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDatabaseEnabled(true);
            // The name is appended without a separator, so ".../files" becomes
            // ".../filespridalio_cacahe", next to the files directory rather than inside it.
            String appCacheDir = getActivity().getFilesDir()
                    .getAbsolutePath() + CACHE_DIR_NAME;

             webSettings.setDatabasePath(appCacheDir);
             webSettings.setAppCachePath(appCacheDir);
             webSettings.setAppCacheEnabled(true);

            // 注入Javascript函数
            webView.addJavascriptInterface(new WebJsBridge(), "UJF_WEB");

            // 设置WebView默认的WebChromeClient
            webView.setWebChromeClient(new WebChromeCallback(this));

            // 构造加载URL，把身份标识放进去
            url = "http://h5.shop.example:12202/appweb/web/realizable/realizable_page.jsp";
            // buildUrlParams reads url to choose between "?" and "&", so the base address must be
            // assigned first. The base has no "?", so "?" is used.
            url += buildUrlParams();
            // 加载URL所指定的页面
            webView.loadUrl(url);

            // 设置WebView的事件处理
            webView.setWebViewClient(new PageLoadClient(this));
        }catch(Exception e){

        }

        return rootView;
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 构造身份识别信息
     */
    private String buildUrlParams() {
        // Fallback token used when the session user or token cannot be read.
        String tokenId = "1111111";
        try {
            tokenId = SessionManager.getInstance().getUser().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Builds, for example,
        // "?WebFlag_AppType=ujf_android&tokenId=T&latitude=..&longitude=..&releaseChannel=001&clientVersion=..&deviceId=..&deviceSysVersion=MODEL
        // RELEASE". Values are appended as they are, without URL encoding.
        StringBuffer sb = new StringBuffer();
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("WebFlag_AppType=ujf_android").append("&");
        // tokenId is always followed by "&", which makes RefreshReceiver cut the old token at that
        // "&".
        sb.append("tokenId=").append(tokenId).append("&");
        sb.append("latitude=").append(Mapplication.latitude).append("&");
        sb.append("longitude=").append(Mapplication.longitude).append("&");
        sb.append("releaseChannel=").append("001").append("&");
        sb.append("clientVersion=").append(NetBaseEntity.getVersion()).append("&");
        sb.append("deviceId=").append(NetBaseEntity.getDeviceId()).append("&");
        sb.append("deviceSysVersion=");
        sb.append(Build.MODEL).append(" ").append(Build.VERSION.RELEASE);
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cxjz: // 重新加载按钮
                // Reloads the current page and hides the no-data layout right away, without
                // waiting for the load result.
                webView.reload();
                noDataLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * WebView接口对象
     */
    class WebJsBridge {
        @JavascriptInterface
        public void wv_login() {
            // 发送需要验证手势密码的广播
            Intent intent = new Intent("need to verify gesture");
            // Sent through the application context, so it does not depend on this fragment's
            // activity.
            Mapplication.appContext.sendBroadcast(intent);
        }

        /**
         * Posting to the WebView moves the back action onto the UI thread, where views may be
         * touched.
         */
        @JavascriptInterface
        public void wv_goback() {
            // 在主线程执行返回操作
            webView.post(new GoBackTask(FragmentQy.this));
        }
    }

    /**
     * 刷新数据的广播接收者
     *
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only the login action, so this check passes for every delivery from
            // that registration.
            String action = intent.getAction();
            if (action.equals("Successful login immediately refresh the data")) { // 登录成功后及时刷新数据

                // 重新设置url的tokenId
                if (url.contains("tokenId=")) {
                    // Example: "...?a=1&tokenId=OLD&latitude=2" gives the tail
                    // "tokenId=OLD&latitude=2", which is cut at "&" to "tokenId=OLD" and replaced
                    // by "tokenId=NEW". If no "&" follows, the whole tail is replaced.
                    // String.replace changes every occurrence of that text.
                    int index = url.indexOf("tokenId=");
                    String oldToken = url.substring(index, url.length());
                    // 旧的tokenId
                    if (oldToken.contains("&")) {
                        oldToken = oldToken.substring(0, oldToken.indexOf("&"));
                        // 替换成新的tokenId
                        url = url.replace(oldToken,
                                "tokenId=" + SessionManager.getInstance().getUser().getToken());
                    } else {
                        // 替换成新的tokenId
                        url = url.replace(oldToken,
                                "tokenId=" + SessionManager.getInstance().getUser().getToken());
                    }
                }

                // 获取焦点
                webView.requestFocus();

                // 加载新的webView地址
                webView.loadUrl(url);
            }
        }
    }

}
