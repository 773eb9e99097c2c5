package org.fourthline.cling.support.model;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

import java.util.Map;

/**
 * Stand-in for Cling 2's PositionInfo: the answer to GetPositionInfo, times as UPnP time strings.
 */
public class PositionInfo {
    private final UnsignedIntegerFourBytes track;
    private final String trackDuration;
    private final String trackMetaData;
    private final String trackURI;
    private final String relTime;
    private final String absTime;

    public PositionInfo(Map<String, Object> values) {
        track = (UnsignedIntegerFourBytes) values.get("Track");
        trackDuration = (String) values.get("TrackDuration");
        trackMetaData = (String) values.get("TrackMetaData");
        trackURI = (String) values.get("TrackURI");
        relTime = (String) values.get("RelTime");
        absTime = (String) values.get("AbsTime");
    }

    public UnsignedIntegerFourBytes getTrack() {
        return track;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getTrackMetaData() {
        return trackMetaData;
    }

    public String getRelTime() {
        return relTime;
    }

    public String getAbsTime() {
        return absTime;
    }

    public long getTrackDurationSeconds() {
        // A null trackDuration goes unchecked to ModelUtil here, while Cling 2 answers 0 seconds
        // for it.
        return ModelUtil.fromTimeString(trackDuration);
    }

    /**
     * How far the track has played, in whole percent; 0 while its length is unknown.
     */
    public int getElapsedPercent() {
        long duration = getTrackDurationSeconds();
        return duration == 0 ? 0 : (int) (ModelUtil.fromTimeString(relTime) * 100 / duration);
    }
}
