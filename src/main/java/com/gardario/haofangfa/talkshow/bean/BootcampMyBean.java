/*
 * Holds the user's camp sign-up orders as a list of plain records read through getData. Each
 * record puts an order's own fields (id, orderCode, orderStatus, createTime) next to the title,
 * image, time and price of the camp it is for. The accessors only read or write fields, so unset
 * values stay null or 0.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `haofangfa/embed/training/camp/order/list`.
 */
public class BootcampMyBean extends BaseBean {
    /**
     * Stays null until set, and getData does not substitute an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order. id belongs to the order and trainingCampId names the camp, and the class does
     * nothing to keep the two from being mixed up. registrationPrice is a String here but a double
     * under the same name in BootcampPayBean.DataBean, so moving a value between them needs
     * parsing.
     */
    public static class DataBean {
        private int id;
        private int trainingCampId;
        private String campImg;
        private String campTitle;
        private String campTime;
        private String registrationPrice;
        private String orderCode;
        /**
         * A raw int code with no named values here. An absent value also reads as 0, so 0 cannot
         * be told apart from a missing field.
         */
        private int orderStatus;
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTrainingCampId() {
            return trainingCampId;
        }

        public void setTrainingCampId(int trainingCampId) {
            this.trainingCampId = trainingCampId;
        }

        public String getCampImg() {
            return campImg;
        }

        public void setCampImg(String campImg) {
            this.campImg = campImg;
        }

        public String getCampTitle() {
            return campTitle;
        }

        public void setCampTitle(String campTitle) {
            this.campTitle = campTitle;
        }

        public String getCampTime() {
            return campTime;
        }

        public void setCampTime(String campTime) {
            this.campTime = campTime;
        }

        public String getRegistrationPrice() {
            return registrationPrice;
        }

        public void setRegistrationPrice(String registrationPrice) {
            this.registrationPrice = registrationPrice;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
