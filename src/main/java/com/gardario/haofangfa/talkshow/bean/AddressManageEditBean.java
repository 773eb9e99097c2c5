/*
 * Adds to the shared envelope one address object holding recipient, contact, city, address and a
 * default flag, read through plain accessors.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `member/addressInfo`.
 */
public class AddressManageEditBean extends BaseBean {
    /**
     * Null until set, so reading a field through getMemberAddressEntity() needs a null check
     * first.
     */
    private MemberAddressEntityBean memberAddressEntity;

    public MemberAddressEntityBean getMemberAddressEntity() {
        return memberAddressEntity;
    }

    public void setMemberAddressEntity(MemberAddressEntityBean memberAddressEntity) {
        this.memberAddressEntity = memberAddressEntity;
    }

    /**
     * Has the same fields as AddressManageBean.ListBean except id, so the object by itself does
     * not say which address it is.
     */
    public static class MemberAddressEntityBean {
        private String recipient;
        private String contact;
        private String city;
        private String address;
        /**
         * 0 until set; any int is stored as given.
         */
        private int defaultFlag;

        public String getRecipient() {
            return recipient;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public String getContact() {
            return contact;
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
