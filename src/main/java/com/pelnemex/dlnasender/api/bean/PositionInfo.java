/*
 * Wraps Cling's transport position info as plain values and converts its H:MM:SS strings to
 * seconds. The copy constructor takes the track fields from the Cling object. The volume fields
 * keep their Integer.MAX_VALUE defaults because nothing here sets them.
 */
package com.pelnemex.dlnasender.api.bean;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/**
 * 播放进度状态信息
 */
public class PositionInfo {
    //当前播放资源的编号
    private UnsignedIntegerFourBytes track = new UnsignedIntegerFourBytes(0L);

    //当前播放资源的播放时长
    private String trackDuration = "00:00:00";

    //获取媒体资源的URI
    private String trackUri = "NOT_IMPLEMENTED";

    //媒体资源的元数据
    private String trackMetaData = "";

    //自资源开始播放到目前为止所经过的时长，类型为String（时分秒，如 00:06:21）
    private String relTime = "00:00:00";

    //自资源开始播放到目前为止所经过的时长，类型为String（时分秒，如 00:00:00）
    private String absTime = "00:00:00";

    //音量
    private int volumeLevel = Integer.MAX_VALUE;

    //最大音量
    private int volumeMax = Integer.MAX_VALUE;

    public PositionInfo() {
    }

    /**
     * With a null argument every field keeps its default, so the time getters then report 0
     * seconds.
     */
    public PositionInfo(org.fourthline.cling.support.model.PositionInfo p) {
        if (p != null) {
            track = p.getTrack();
            trackDuration = p.getTrackDuration();
            trackUri = p.getTrackURI();
            trackMetaData = p.getTrackMetaData();
            relTime = p.getRelTime();
            absTime = p.getAbsTime();
        }
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }

    public long getTrackDurationSeconds() {
        if (getTrackDuration() == null) {
            return 0;
        } else {
            // ModelUtil parses the time string into seconds, for example "00:06:21" gives 6 × 60 +
            // 21 = 381.
            return ModelUtil.fromTimeString(getTrackDuration());
        }

    }

    public long getRelTimeSeconds() {
        // Unlike the duration getter, this also maps the NOT_IMPLEMENTED placeholder to 0 rather
        // than parsing it.
        if (getRelTime() == null || getRelTime().equals("NOT_IMPLEMENTED")) {
            return 0;
        } else {
            return ModelUtil.fromTimeString(getRelTime());
        }
    }

    @Override
    public String toString() {
        // Leaves out the URI, metadata and volume values.
        return "PositionInfo{" +
                "track=" + track +
                ", trackDuration='" + trackDuration + '\'' +
                ", relTime='" + relTime + '\'' +
                ", absTime='" + absTime + '\'' +
                '}';
    }
}
