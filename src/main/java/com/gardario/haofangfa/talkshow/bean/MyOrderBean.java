/*
 * Models a paged order history: getOrderList() gives an OrderListBean with currPage, totalPage and
 * a list of orders. Each order holds its code, time, status, amounts and a list of
 * GoodsOrderRelationListBean items, and each of those has three entity fields: course, chapter and
 * VIP card. Nothing here requires exactly one of them to be set, so a reader tests each for null
 * before use. Amounts and prices are Strings throughout, so any sum or comparison must parse them
 * first.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to order/myOrderPage.
 */
public class MyOrderBean extends BaseBean {
    private OrderListBean orderList;

    public OrderListBean getOrderList() {
        return orderList;
    }

    public void setOrderList(OrderListBean orderList) {
        this.orderList = orderList;
    }

    /**
     * currPage and totalPage are ints that start at 0; comparing them, for example 2 against 3, is
     * the only paging information this bean offers. The list beside them is null until set.
     */
    public static class OrderListBean {
        private int currPage;
        private int totalPage;
        private List<ListBean> list;

        public int getCurrPage() {
            return currPage;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order. orderamount and spendcoin are Strings, while cutCoursePrice and chapterCard
         * are ints. A value such as "19.90" must be parsed, and an int 0 may mean the value was
         * never set.
         */
        public static class ListBean {
            private String ordercode;
            private String ordertime;
            /**
             * orderstatus is an int code stored without range checks.
             */
            private int orderstatus;
            private String orderamount;
            private String spendcoin;
            private int cutCoursePrice;
            private int chapterCard;
            /**
             * Null until set and may hold any number of entries, each read on its own.
             */
            private List<GoodsOrderRelationListBean> goodsOrderRelationList;

            public String getOrdercode() {
                return ordercode;
            }

            public void setOrdercode(String ordercode) {
                this.ordercode = ordercode;
            }

            public String getOrdertime() {
                return ordertime;
            }

            public void setOrdertime(String ordertime) {
                this.ordertime = ordertime;
            }

            public int getOrderstatus() {
                return orderstatus;
            }

            public void setOrderstatus(int orderstatus) {
                this.orderstatus = orderstatus;
            }

            public String getOrderamount() {
                return orderamount;
            }

            public void setOrderamount(String orderamount) {
                this.orderamount = orderamount;
            }

            public String getSpendcoin() {
                return spendcoin;
            }

            public void setSpendcoin(String spendcoin) {
                this.spendcoin = spendcoin;
            }

            public int getCutCoursePrice() {
                return cutCoursePrice;
            }

            public void setCutCoursePrice(int cutCoursePrice) {
                this.cutCoursePrice = cutCoursePrice;
            }

            public int getChapterCard() {
                return chapterCard;
            }

            public void setChapterCard(int chapterCard) {
                this.chapterCard = chapterCard;
            }

            public List<GoodsOrderRelationListBean> getGoodsOrderRelationList() {
                return goodsOrderRelationList;
            }

            public void setGoodsOrderRelationList(List<GoodsOrderRelationListBean> goodsOrderRelationList) {
                this.goodsOrderRelationList = goodsOrderRelationList;
            }

            /**
             * One line of an order. orderSource is a String and orderSourceType an int.
             * activitycash and couponscash are Strings, so adding "5" and "3" needs both parsed to
             * give 8; joining them with + gives the string "53".
             */
            public static class GoodsOrderRelationListBean {
                private String orderSource;
                private int orderSourceType;
                private String activitycash;
                private String couponscash;
                /**
                 * The three entity references are independent, and the bean keeps no rule linking
                 * them to orderSourceType, so each one is checked for null separately.
                 */
                private CourseInfoEntityBean courseInfoEntity;
                private CourseChapterEntityBean courseChapterEntity;
                private VipCardEntityBean vipCardEntity;

                public String getOrderSource() {
                    return orderSource;
                }

                public void setOrderSource(String orderSource) {
                    this.orderSource = orderSource;
                }

                public int getOrderSourceType() {
                    return orderSourceType;
                }

                public void setOrderSourceType(int orderSourceType) {
                    this.orderSourceType = orderSourceType;
                }

                public String getActivitycash() {
                    return activitycash;
                }

                public void setActivitycash(String activitycash) {
                    this.activitycash = activitycash;
                }

                public String getCouponscash() {
                    return couponscash;
                }

                public void setCouponscash(String couponscash) {
                    this.couponscash = couponscash;
                }

                public CourseInfoEntityBean getCourseInfoEntity() {
                    return courseInfoEntity;
                }

                public void setCourseInfoEntity(CourseInfoEntityBean courseInfoEntity) {
                    this.courseInfoEntity = courseInfoEntity;
                }

                public CourseChapterEntityBean getCourseChapterEntity() {
                    return courseChapterEntity;
                }

                public void setCourseChapterEntity(CourseChapterEntityBean courseChapterEntity) {
                    this.courseChapterEntity = courseChapterEntity;
                }

                public VipCardEntityBean getVipCardEntity() {
                    return vipCardEntity;
                }

                public void setVipCardEntity(VipCardEntityBean vipCardEntity) {
                    this.vipCardEntity = vipCardEntity;
                }

                /**
                 * This CourseInfoEntityBean is a different type from the CourseInfoListBean and
                 * CourseInfoEntityBean classes in MyPurchasedCourseBean, even where field names
                 * match.
                 */
                public static class CourseInfoEntityBean {
                    private String coursename;
                    private String courseimgurl;
                    /**
                     * activityprice is text and must be parsed before use in arithmetic.
                     */
                    private String activityprice;

                    public String getCoursename() {
                        return coursename;
                    }

                    public void setCoursename(String coursename) {
                        this.coursename = coursename;
                    }

                    public String getCourseimgurl() {
                        return courseimgurl;
                    }

                    public void setCourseimgurl(String courseimgurl) {
                        this.courseimgurl = courseimgurl;
                    }

                    public String getActivityprice() {
                        return activityprice;
                    }

                    public void setActivityprice(String activityprice) {
                        this.activityprice = activityprice;
                    }
                }

                /**
                 * Chapter details for one line: name, image path and chapterprice, all stored as
                 * strings.
                 */
                public static class CourseChapterEntityBean {
                    private String chaptername;
                    private String imgpath;
                    private String chapterprice;

                    public String getChaptername() {
                        return chaptername;
                    }

                    public void setChaptername(String chaptername) {
                        this.chaptername = chaptername;
                    }

                    public String getImgpath() {
                        return imgpath;
                    }

                    public void setImgpath(String imgpath) {
                        this.imgpath = imgpath;
                    }

                    public String getChapterprice() {
                        return chapterprice;
                    }

                    public void setChapterprice(String chapterprice) {
                        this.chapterprice = chapterprice;
                    }
                }

                /**
                 * Card details for one line; cardprice is a String like the other prices in this
                 * file.
                 */
                public static class VipCardEntityBean {
                    private String cardname;
                    private String cardimg;
                    private String cardprice;

                    public String getCardname() {
                        return cardname;
                    }

                    public void setCardname(String cardname) {
                        this.cardname = cardname;
                    }

                    public String getCardimg() {
                        return cardimg;
                    }

                    public void setCardimg(String cardimg) {
                        this.cardimg = cardimg;
                    }

                    public String getCardprice() {
                        return cardprice;
                    }

                    public void setCardprice(String cardprice) {
                        this.cardprice = cardprice;
                    }
                }
            }
        }
    }
}
