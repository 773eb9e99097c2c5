/*
 * Gathers the parts of an exchange order at the top level: two int scores, two double amounts
 * (coins and freight), one goods record and one address record. GoodsInfoBean and AddressBean are
 * plain holders. getGoodsInfo and getAddress return null until they are set, so code reading a
 * field of either must check that object first.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `score/toExchange`.
 */
public class IntegralShoppingExchangeOrderBean extends BaseBean {
    /**
     * score and otherPlatformScore are separate ints that nothing here adds together, so a total
     * such as 300 + 200 = 500 must be summed by the caller.
     */
    private int score;
    private int otherPlatformScore;
    /**
     * coins and freight are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004. Amounts
     * shown to two decimals need rounding.
     */
    private double coins;
    private double freight;
    private GoodsInfoBean goodsInfo;
    private AddressBean address;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOtherPlatformScore() {
        return otherPlatformScore;
    }

    public void setOtherPlatformScore(int otherPlatformScore) {
        this.otherPlatformScore = otherPlatformScore;
    }

    public double getCoins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * A separate class from the GoodsInfoBean in the detail result, and it has no image list,
     * detail or exchange count.
     */
    public static class GoodsInfoBean {
        private int goodsType;
        private String goodsName;
        private String goodsImg;
        private int goodsIntegral;

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public int getGoodsIntegral() {
            return goodsIntegral;
        }

        public void setGoodsIntegral(int goodsIntegral) {
            this.goodsIntegral = goodsIntegral;
        }
    }

    public static class AddressBean {
        /**
         * An int id that reads 0 while unset, which cannot be told apart from a real 0.
         */
        private int id;
        private String recipient;
        private String contact;
        private String city;
        /**
         * A string field named address inside AddressBean. It is distinct from the outer address
         * field, which holds the whole AddressBean, so getAddress returns a different type on each
         * class.
         */
        private String address;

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
    }
}
