/*
 * Base fragment that embeds a web page with AgentWeb and exposes the current user's data to the
 * page's JavaScript through a JsBridge. Subclasses must supply the parent ViewGroup and may
 * override the protected hooks for the URL, settings, clients, layout, indicator, error page,
 * middleware and UI controller. onViewCreated reads each hook once while building the AgentWeb
 * instance, then loads the start URL. It then fetches the user bean from UserStore and registers
 * bridge handlers that answer page requests from it. The pause, resume and destroy callbacks
 * forward to AgentWeb once it exists.
 */
package com.gardario.haofangfa.talkshow.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.ToJsBean;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewFragment extends Fragment {

    protected AgentWeb agentWeb;
    private AgentWebUIControllerImplBase webUiController;

    private ErrorPageConfig errorPageConfig;
    private MiddlewareWebClientBase middlewareWebClient;
    private MiddlewareWebChromeBase middlewareWebChrome;



    @Nullable
    protected AgentWebUIControllerImplBase getWebUiController() {
        return webUiController;
    }

    /**
     * Loaded by go() at the end of onViewCreated; subclasses override this to choose the page.
     */
    @Nullable
    protected String getStartUrl() {
        return "";
    }

    @Nullable
    protected IAgentWebSettings getWebSettings() {
        return AgentWebSettingsImpl.getInstance();
    }


    @Nullable
    protected WebChromeClient getWebChromeClient(){
        return null;
    }
    /**
     * Returning null makes onViewCreated use the internal BridgeWebView. That is the only case in
     * which the JS handlers registered on bridgeWebView belong to the displayed page.
     */
    @Nullable
    protected WebView getWebView(){
        return null;
    }
    @Nullable
    protected WebViewClient getWebViewClient(){
        return null;
    }
    @Nullable
    protected IWebLayout getWebLayout(){
        return null;
    }
    @Nullable
    protected PermissionInterceptor getPermissionInterceptor(){
        return null;
    }

    /**
     * Passed to useDefaultIndicator together with getIndicatorHeight; subclasses override both to
     * style the progress bar.
     */
    @ColorInt
    protected int getIndicatorColor() {
        return -1;
    }

    protected int getIndicatorHeight() {
        return -1;
    }

    /**
     * The AgentWeb view is added to this container with LayoutParams(-1, -1), which is
     * MATCH_PARENT in both directions, so the container must exist by the time onViewCreated runs.
     */
    @NonNull
    protected abstract ViewGroup getParentView();

    /**
     * Created once and kept. onViewCreated reads its layout id and refresh control id from it for
     * setMainFrameErrorView.
     */
    @NonNull
    protected ErrorPageConfig getErrorPageConfig(){
        if (errorPageConfig==null){
            errorPageConfig = new ErrorPageConfig();
        }
        return errorPageConfig;
    }

    /**
     * Builds a new empty middleware on every call and stores it in the field. onViewCreated calls
     * this once per view creation.
     */
    @NonNull
    protected MiddlewareWebChromeBase getMiddlewareWebChrome(){
        return middlewareWebChrome = new MiddlewareWebChromeBase() {
        };
    }
    @NonNull
    protected MiddlewareWebClientBase getMiddlewareWebClient(){
        return middlewareWebClient = new MiddlewareWebClientBase() {};
    }



    /**
     * The error layout defaults to agentweb_error_page. errorTextId is passed as the id of the
     * control that reloads the page.
     */
    protected static class ErrorPageConfig{
        private int errorLayoutId = R.layout.agentweb_error_page;
        private int errorTextId;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ErrorPageConfig errorConfig = getErrorPageConfig();

        //jsbridge实例化
        bridgeWebView = new BridgeWebView(getActivity());
        // The BridgeWebView above is built on every view creation, even when a subclass supplies
        // its own WebView, because registerJsHandlers later needs it to be non-null.
        WebView webView = getWebView();
        WebViewClient webViewClient = getWebViewClient();
        if (webView == null) {
            webView = bridgeWebView;
            // A client from a subclass is kept even with the bridge view. The bridge gets its own
            // BridgeWebViewClient only when no client is given.
            if (webViewClient == null) {
                webViewClient = new BridgeWebViewClient(bridgeWebView);
            }
        }

        // Each hook in this chain is called exactly once. createAgentWeb builds the web view
        // inside the parent, and go() then starts loading getStartUrl().
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(getParentView(), new ViewGroup.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator(getIndicatorColor(),getIndicatorHeight())// 使用默认进度条
                .setWebView(webView)
                .setWebLayout(getWebLayout())
                .setAgentWebWebSettings(getWebSettings())//设置 WebSettings
                .setWebViewClient(webViewClient)
                .setPermissionInterceptor(getPermissionInterceptor()) //权限拦截
                .setWebChromeClient(getWebChromeClient())
                .interceptUnkownUrl() // 拦截找不到相关页面的Url
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(getWebUiController()) //自定义UI
                .setMainFrameErrorView(errorConfig.errorLayoutId, errorConfig.errorTextId) //参数1是错误显示的布局，参数2点击刷新控件ID
                .useMiddlewareWebChrome(getMiddlewareWebChrome()) //设置WebChromeClient中间件，支持多个WebChromeClient
                .useMiddlewareWebClient(getMiddlewareWebClient()) //设置WebViewClient中间件，支持多个WebViewClient
                .createAgentWeb()
                .ready()
                .go(getStartUrl());

        // Fetched once per view creation. The handlers read this field when the page calls them.
        userInfo = UserStore.getInstance().getToJsBean();
        //注册handler
        registerJsHandlers();
    }

    @Override
    public void onPause() {
        // agentWeb is null until onViewCreated has run, so this check skips forwarding when no
        // view was created. The same check guards onResume and onDestroy.
        if (agentWeb!=null){
            agentWeb.getWebLifeCycle().onPause(); //暂停应用内所有WebView
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb!=null){
            agentWeb.getWebLifeCycle().onResume();//恢复
        }
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the web resources before super.onDestroy, in the same order as onPause.
        if (agentWeb!=null){
            agentWeb.getWebLifeCycle().onDestroy();//释放资源
        }
        super.onDestroy();
    }

    /**
     * Set in onViewCreated. Every handler below dereferences it, so it must be non-null when the
     * page calls them.
     */
    private ToJsBean userInfo;
    private BridgeWebView bridgeWebView;
    /**
     * Must run after bridgeWebView is created in onViewCreated. Each user handler ignores its data
     * and replies through the callback with one value from userInfo. requestUserId appends an
     * empty string to turn the id into text, and requestUserInfo sends userInfo.toString().
     */
    private void registerJsHandlers(){
        bridgeWebView.registerHandler("requestUserId",new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(userInfo.getUserId()+"");
            }
        });
        bridgeWebView.registerHandler("requestUserName",new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(userInfo.getUserName());
            }
        });
        bridgeWebView.registerHandler("requestUserPhone",new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(userInfo.getUserPhone());
            }
        });
        bridgeWebView.registerHandler("requestUserToken",new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(userInfo.getToken());
            }
        });
        bridgeWebView.registerHandler("requestUserIcon",new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(userInfo.getUserIcon());
            }
        });
        bridgeWebView.registerHandler("requestUserInfo",new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(userInfo.toString());
            }
        });
        bridgeWebView.registerHandler("toLaunchActivity",new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects JSON such as {"param":2}. The values 1, 2 and 3 all finish the host
                // activity, and any other number does nothing. Invalid JSON or a missing param is
                // only printed as a stack trace. The callback is never invoked here, so the page
                // gets no reply.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int param = jsonObject.getInt("param");
                    if(param==1){
                        getActivity().finish();
                    }
                    else if(param == 2){
                        getActivity().finish();
                    }
                    else if(param == 3){
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
