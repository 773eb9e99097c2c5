package com.gardario.haofangfa.talkshow.videowidget.widget;

/**
 * 定义播放窗口页面模式
 */
public enum AliyunScreenMode {
    /**
     * Declaration order makes Small ordinal 0 and Full ordinal 1.
     */
    Small,//小屏模式下播放窗口
    Full,//全屏
}
