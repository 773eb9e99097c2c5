/*
 * Holds a tracking reply as a three-level chain: trackInfo, then its data list, then entries
 * pairing a time string with a text line. Any level may be null if unset, so each must be checked
 * before the next is read.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `kuaidi/testQueryTrack`.
 */
public class IntegralShoppingOrderTrackInfoBean extends BaseBean {
    private TrackInfoBean trackInfo;

    public TrackInfoBean getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoBean trackInfo) {
        this.trackInfo = trackInfo;
    }

    public static class TrackInfoBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Both values are kept as the strings received; no time parsing or reordering of
             * entries happens here.
             */
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }
        }
    }
}
