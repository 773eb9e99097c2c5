/*
 * Adds to the shared envelope a list of addresses. Each is a plain holder of an id, recipient,
 * contact, city, address and default flag.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `member/addressList`.
 */
public class AddressManageBean extends BaseBean {
    /**
     * Null until set; callers must handle a null list as well as an empty one.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The only key in an entry. The edit answer's address object has no id field, so the id
         * has to come from here.
         */
        private int id;
        private String recipient;
        private String contact;
        private String city;
        private String address;
        /**
         * An int rather than a boolean, and 0 until set; nothing here limits how many entries
         * carry a given value.
         */
        private int defaultFlag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRecipient() {
            return recipient;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(int defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
