/*
 * Supports the splash screen: it loads a welcome image and starts auto-login, version, main-URL
 * and one-click login calls on AppModel. It also builds an Observable that emits a value after a
 * delay. This class is not a listener itself; those calls take a LoadListener from the caller and
 * pass it on.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.model.AppModel;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * ViewModel 主要管理UI与Model交互
 * 1、持有Model层的引用
 * 2、作为Model向UI的中间传递者
 */
public class SplashViewModel implements IViewModel {
    //model 引用
    private AppModel splashModel;
    //存放登录的用户信息
    private SplashBean splashBean;
    //默认使用的背景图
    private int mDrawbleRes = -1;

    public SplashViewModel(int mDrawbleRes) {
        this.splashModel = new AppModel();
        this.mDrawbleRes = mDrawbleRes;
        this.splashBean =  UserStore.getInstance().getSplashBean();
    }

    /*
     * 启动引导页加载默认背景图
     */
    public void loadDefaultImage(ImageView imageView) {
        // mDrawbleRes only decides whether to load. With 0 or a negative value nothing is drawn,
        // and any positive value loads R.mipmap.welcome.
        if(mDrawbleRes>0) {
            Glide.with(imageView.getContext())
                    .load(R.mipmap.welcome)
                    .into(imageView);
        }
    }

    /*
     * 自动登录
     */
    public void loadUserInfo(){
        splashModel.loadMember();
    }

    //获取版本信息
    public void getVersion(LoadListener listener){
        splashModel.checkVersion(listener);
    }

    /**
     *
     * @param seconds 显示的秒
     * @param index 发出的值
     * @return 在 seconds 秒后发出 index 的序列
     */
    public Observable<Integer> toNext(int seconds,int index) {
        //读秒后跳转
        Observable<Integer> seq = Observable.just(index)
                .delay(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        // The sequence is cold: the timer starts only on subscription, and each subscriber gets
        // its own delay. observeOn moves the emission to the main thread so the subscriber can
        // touch views. Example: toNext(3, 1) emits 1 once, three seconds after subscribing, then
        // completes.
        return seq;
    }

    public void getMainUrl(LoadListener listener) {
        splashModel.loadMainUrl(listener);
    }

    /**
     * 一键登录
     * @param token token
     */
    public void oneLogin(LoadListener listener, String token){
        splashModel.oneClickLogin(listener,token);
    }


    @Override
    public void onDestroy() {
    }
}
