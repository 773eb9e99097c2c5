/*
 * Holds two option lists for the camp homepage, read through getData. addressList has entries that
 * each pair an int id with a name. statusVOList has entries that each pair an int status code with
 * a name. The accessors only read or write fields, so a list the answer lacks reads as null.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `haofangfa/embed/training/camp/homepage/options`.
 */
public class BootcampTitleBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Nothing here keeps the ids unique or the list in any order.
         */
        private List<AddressListBean> addressList;
        private List<StatusVOListBean> statusVOList;

        public List<AddressListBean> getAddressList() {
            return addressList;
        }

        public void setAddressList(List<AddressListBean> addressList) {
            this.addressList = addressList;
        }

        public List<StatusVOListBean> getStatusVOList() {
            return statusVOList;
        }

        public void setStatusVOList(List<StatusVOListBean> statusVOList) {
            this.statusVOList = statusVOList;
        }

        /**
         * Both fields are plain values: id defaults to 0 and name to null when absent.
         */
        public static class AddressListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Pairs a code with its name, so a status code can be turned into text by finding the
         * entry whose status matches. Nothing here checks that codes are unique.
         */
        public static class StatusVOListBean {
            private int status;
            private String name;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
