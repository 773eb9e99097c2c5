/*
 * Builds a demo banner from three copies of one remote image. It sets the style, loader,
 * animation, autoplay, delay and indicator, and calls start last.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.utils.BannerImageLoad;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Banner banner = (Banner) findViewById(R.id.banner);

        // The three entries are identical, so every page shows the same picture. With the 3500 ms
        // delay set below, autoplay cycles through all three pages every 10.5 seconds.
        List<Object> list = new ArrayList<>();
        list.add("https://images.example/adInfo/32208f612c06480bbf6fcc3ad74f4819.png");
        list.add("https://images.example/adInfo/32208f612c06480bbf6fcc3ad74f4819.png");
        list.add("https://images.example/adInfo/32208f612c06480bbf6fcc3ad74f4819.png");

        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoad());
        //设置图片集合
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.ScaleInOut);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
}
