/*
 * Adds to the shared envelope a list of popup entries. Each entry is a plain holder of three ints
 * and two strings, with no logic beyond its accessors.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `popupWindow/get/20230612`.
 */
public class AdPopupBean extends BaseBean {
    /**
     * Null when never set, which is not the same as an empty list; code that loops over it has to
     * tell the two apart.
     */
    private List<ADList> popupWindows;

    public List<ADList> getPopupWindows() {
        return popupWindows;
    }

    public void setPopupWindows(List<ADList> popupWindows) {
        this.popupWindows = popupWindows;
    }

    /**
     * Nothing here fixes what type or foreignId mean; id, type and foreignId default to 0, and url
     * and image default to null.
     */
    public static class ADList {
        private int id;
        private int type;
        private int foreignId;
        private String url;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getForeignId() {
            return foreignId;
        }

        public void setForeignId(int foreignId) {
            this.foreignId = foreignId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
