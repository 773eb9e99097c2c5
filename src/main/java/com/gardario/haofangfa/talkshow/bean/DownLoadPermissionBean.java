/*
 * Holds two ints under data, a permission value and a course type, kept as stored. Both read 0
 * when unset, and data itself reads null.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `view/permissions`.
 */
public class DownLoadPermissionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Nothing here maps the number to allowed or denied; callers compare it against their own
         * values. An unset value looks the same as 0.
         */
        private int permission;
        private int courseType;

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }
    }
}
