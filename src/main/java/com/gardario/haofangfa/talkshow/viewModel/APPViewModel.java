/*
 * Starts a splash-info load through the SplashModel it owns; no listener is passed, and onDestroy
 * does nothing.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.model.SplashModel;

public class APPViewModel implements IViewModel {
    private SplashModel model = new SplashModel();

    /**
     * 获取图片加载信息
     */
    public void getSplashInfo() {
        model.loadSplash();
    }

    @Override
    public void onDestroy() {

    }
}
