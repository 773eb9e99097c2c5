/*
 * Bundles the data for one cart-related screen into a single mutable container: an int selector,
 * totalType, plus four independent payload references, each a different model of purchasable
 * courses. Each payload is both a public field and a getter/setter pair over that same field, so
 * code may write through either path and readers see whichever write came last. The nested static
 * types are flat records that hold values field by field and contain no logic, and several of
 * their list and entity fields are typed to same-named classes in the package rather than to the
 * nested declarations here. No method derives a value or checks that totalType matches the payload
 * that is non-null, so callers own that pairing.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * All state this class adds is plain: totalType starts at 0 and the four payload references start
 * as null, and they change only through direct field assignment or the matching setter. No
 * constructor or method fills a payload, so an instance on which only setTotalType was called
 * still returns null from every payload getter.
 */
public class CartListTotalBean extends BaseBean {
    /**
     * Nothing in this class ties this number to a payload: setting it does not clear or fill any
     * reference, and setting a payload does not change it. A reader that branches on it must still
     * null-check the reference it picks, because a state such as totalType 2 with only
     * mCartListBean assigned is one this class allows.
     */
    private int totalType;//购物车课程总type

    /**
     * Inside this class body the simple name CartListBean resolves to the nested static class
     * declared further down, because a member type shadows a same-named type in the package. Code
     * outside must write CartListTotalBean.CartListBean to build a value for this field, and an
     * instance of the package-level CartListBean will not compile here.
     */
    public CartListBean mCartListBean;//购物车课程

    /**
     * The same shadowing applies: this field holds the nested CartListTotalBean.CartListNewBean,
     * whose courseList is typed to the package-level CartListNewBean.CourseListBean, so the
     * CourseListBean nested in this file is yet another separate type.
     */
    public CartListNewBean mCartListNewBean;//暂无

    /**
     * This field's type is the PageCourseListBean nested in this file's CouponCarGoodClassBean,
     * while that class's own pageCourseList field holds the package-level
     * CouponCarGoodClassBean.PageCourseListBean. They are distinct types, so a value read through
     * getPageCourseList cannot be assigned here directly and would have to be copied field by
     * field.
     */
    public CouponCarGoodClassBean.PageCourseListBean mPageCourseListBean;//优惠券课程

    /**
     * Public like the other payloads, so direct assignment and setOnlineCourse write the same
     * slot; it stays null until one of them runs, and its type is used here only as a reference
     * holder.
     */
    public LiveClassDetailBean.OnlineCourseBean mOnlineCourse;//立即购买课程

    /**
     * Returns the stored reference itself rather than a copy, so changes made to the returned
     * object are seen by every other holder of this bean.
     */
    public LiveClassDetailBean.OnlineCourseBean getOnlineCourse() {
        return mOnlineCourse;
    }

    /**
     * Stores the argument as given, with no null check and no copy; passing null clears the
     * payload, and later changes to the passed object show through getOnlineCourse.
     */
    public void setOnlineCourse(LiveClassDetailBean.OnlineCourseBean onlineCourse) {
        mOnlineCourse = onlineCourse;
    }

    /**
     * Returns null until a value is stored, either through setPageCourseListBean or by direct
     * assignment to the public field; the result is the shared reference, not a snapshot.
     */
    public CouponCarGoodClassBean.PageCourseListBean getPageCourseListBean() {
        return mPageCourseListBean;
    }

    /**
     * Only accepts the nested CartListTotalBean.CouponCarGoodClassBean.PageCourseListBean; the
     * package-level class with the same simple name is rejected at compile time.
     */
    public void setPageCourseListBean(CouponCarGoodClassBean.PageCourseListBean pageCourseListBean) {
        mPageCourseListBean = pageCourseListBean;
    }

    /**
     * Yields 0 for an instance on which setTotalType was never called, since an int field cannot
     * be null, so a caller cannot tell an unset selector from an explicit 0.
     */
    public int getTotalType() {
        return totalType;
    }

    /**
     * Any int is accepted, negatives included, and no other field of the bean is updated as a side
     * effect.
     */
    public void setTotalType(int totalType) {
        this.totalType = totalType;
    }

    /**
     * Behaves like the other payload getters: the object returned is the one last stored, or null
     * before any store.
     */
    public CartListNewBean getCartListNewBean() {
        return mCartListNewBean;
    }

    public void setCartListNewBean(CartListNewBean cartListNewBean) {
        mCartListNewBean = cartListNewBean;
    }

    public CartListBean getCartListBean() {
        return mCartListBean;
    }

    /**
     * Replaces one reference without touching totalType or the other payloads, so changing which
     * payload a reader should use can take several calls, one per field that must change.
     */
    public void setCartListBean(CartListBean cartListBean) {
        mCartListBean = cartListBean;
    }

    /**
     * Static, so it can be built without an outer instance, as new
     * CartListTotalBean.CartListBean(). Its only state is resultList, which starts as null rather
     * than as an empty list.
     */
    public static class CartListBean {

        // The nested types below point at the package-level CartListBean classes, which these members shadow.
        private List<com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean> resultList;

        /**
         * Hands back the held list itself; it is null until setResultList runs, so iteration needs
         * a null check, and adding or removing elements through the result changes the list this
         * bean holds.
         */
        public List<com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * Keeps the caller's list object, not a copy, and accepts null; each element must be the
         * package-level CartListBean.ResultListBean, not the ResultListBean nested just below,
         * since those are unrelated types.
         */
        public void setResultList(List<com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean> resultList) {
            this.resultList = resultList;
        }

        /**
         * One cart row as a flat record. Its three entity fields are typed to classes nested in
         * the package-level CartListBean.ResultListBean, so the VipCardEntityBean,
         * CourseInfoEntityBean and CourseChapterEntityBean declared inside this class are distinct
         * types that those fields cannot hold. Getters and setters only move references and
         * primitives in and out.
         */
        public static class ResultListBean {
            /**
             * createTime : 2017-04-27T23:00:00
             * foreignid : 10
             * id : 3854
             * number : 1
             * price : 99.00
             * saleflag : 1
             * specification : null
             * type : 1
             * userid : 1
             */

            private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean courseChapterEntity;
            /**
             * Held as raw text; no parsing happens in this class, so any date comparison or
             * formatting is left to the caller, and a null stays null.
             */
            private String createTime;
            /**
             * An int rather than an Integer, so an absent value reads back as 0; nothing here
             * links it to the ids inside the entity fields of the same row.
             */
            private int foreignid;
            private int id;
            /**
             * An int count with no lower-bound check, so zero or negative values are stored as
             * given; a row total would need this multiplied by the parsed price, which this class
             * never computes.
             */
            private int number;
            /**
             * Kept as a String, so arithmetic needs parsing first: new
             * java.math.BigDecimal("99.00") keeps two decimal places, Double.parseDouble("99.00")
             * gives 99.0, and both throw NullPointerException on null and NumberFormatException on
             * text that is not a number.
             */
            private String price;
            private int saleflag;
            /**
             * Typed as Object, so its runtime class is whatever the setter received; check with
             * instanceof before casting, since a cast to the wrong class throws
             * ClassCastException.
             */
            private Object specification;
            private int type;
            private int userid;
            /**
             * Starts false on every new instance and changes only through setSelect; it is held
             * per row, so selecting one row leaves the others untouched.
             */
            private boolean isSelect = false;//商品是否已选中
            private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseInfoEntityBean courseInfoEntity;
            private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean vipCardEntity;

            /**
             * The isSelect and setSelect pair forms a JavaBeans boolean property named select,
             * which matters to code that maps properties by accessor name rather than by field
             * name.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean getCourseChapterEntity() {
                return courseChapterEntity;
            }

            public void setCourseChapterEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean courseChapterEntity) {
                this.courseChapterEntity = courseChapterEntity;
            }

            public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseInfoEntityBean getCourseInfoEntity() {
                return courseInfoEntity;
            }

            public void setCourseInfoEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseInfoEntityBean courseInfoEntity) {
                this.courseInfoEntity = courseInfoEntity;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getForeignid() {
                return foreignid;
            }

            public void setForeignid(int foreignid) {
                this.foreignid = foreignid;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getSaleflag() {
                return saleflag;
            }

            public void setSaleflag(int saleflag) {
                this.saleflag = saleflag;
            }

            public Object getSpecification() {
                return specification;
            }

            public void setSpecification(Object specification) {
                this.specification = specification;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean getVipCardEntity() {
                return vipCardEntity;
            }

            public void setVipCardEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean vipCardEntity) {
                this.vipCardEntity = vipCardEntity;
            }

            /**
             * A VIP card record with mixed typing: cardimg, carddesc, cardname and cardprice are
             * Strings, cardsalenumber and id are ints, and the remaining six scalar fields are
             * Object. The price pair is asymmetric, so comparing cardprice with cardorignalprice
             * needs a parse on one side and a type check on the other.
             */
            public static class VipCardEntityBean {

                /**
                 * createtime : null
                 * id : 1
                 */

                private String cardimg;

                private String carddesc;

                private Object carddetail;

                private String cardname;

                private Object cardnum;

                private Object cardorignalprice;

                private String cardprice;

                /**
                 * An int, so it reads 0 when never set, unlike the Object fields beside it, which
                 * read null.
                 */
                private int cardsalenumber;

                private Object cardstatus;

                private Object cardtype;

                private Object createtime;

                private int id;

                /**
                 * Each element links this card to one course; the list is null until set, and its
                 * element type is the class nested under the package-level VipCardEntityBean, not
                 * the CardCourseRelationListBean declared below.
                 */
                private List<com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean> cardCourseRelationList;

                public String getCardimg() {
                    return cardimg;
                }

                public void setCardimg(String cardimg) {
                    this.cardimg = cardimg;
                }

                public String getCarddesc() {
                    return carddesc;
                }

                public void setCarddesc(String carddesc) {
                    this.carddesc = carddesc;
                }

                public Object getCarddetail() {
                    return carddetail;
                }

                public void setCarddetail(Object carddetail) {
                    this.carddetail = carddetail;
                }

                public String getCardname() {
                    return cardname;
                }

                public void setCardname(String cardname) {
                    this.cardname = cardname;
                }

                public Object getCardnum() {
                    return cardnum;
                }

                public void setCardnum(Object cardnum) {
                    this.cardnum = cardnum;
                }

                public Object getCardorignalprice() {
                    return cardorignalprice;
                }

                public void setCardorignalprice(Object cardorignalprice) {
                    this.cardorignalprice = cardorignalprice;
                }

                public String getCardprice() {
                    return cardprice;
                }

                public void setCardprice(String cardprice) {
                    this.cardprice = cardprice;
                }

                public int getCardsalenumber() {
                    return cardsalenumber;
                }

                public void setCardsalenumber(int cardsalenumber) {
                    this.cardsalenumber = cardsalenumber;
                }

                public Object getCardstatus() {
                    return cardstatus;
                }

                public void setCardstatus(Object cardstatus) {
                    this.cardstatus = cardstatus;
                }

                public Object getCardtype() {
                    return cardtype;
                }

                public void setCardtype(Object cardtype) {
                    this.cardtype = cardtype;
                }

                public Object getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(Object createtime) {
                    this.createtime = createtime;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public List<com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean> getCardCourseRelationList() {
                    return cardCourseRelationList;
                }

                public void setCardCourseRelationList(List<com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean> cardCourseRelationList) {
                    this.cardCourseRelationList = cardCourseRelationList;
                }

                /**
                 * Joins a card id with a course id and also carries a full course record. The
                 * accessors return what was stored, so nothing here checks that courseid equals
                 * the id inside courseInfoEntity; for example, courseid 8 paired with an entity
                 * whose id is 9 is held as is.
                 */
                public static class CardCourseRelationListBean {
                    /**
                     * cardid : 1
                     * courseid : 8
                     * id : 2
                     */

                    private int cardid;

                    /**
                     * Typed to the class nested under the package-level
                     * CardCourseRelationListBean, so the CourseInfoEntityBeanX declared inside
                     * this class cannot be stored here.
                     */
                    private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX courseInfoEntity;

                    private int courseid;

                    private int id;

                    public int getCardid() {
                        return cardid;
                    }

                    public void setCardid(int cardid) {
                        this.cardid = cardid;
                    }

                    public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX getCourseInfoEntity() {
                        return courseInfoEntity;
                    }

                    public void setCourseInfoEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX courseInfoEntity) {
                        this.courseInfoEntity = courseInfoEntity;
                    }

                    public int getCourseid() {
                        return courseid;
                    }

                    public void setCourseid(int courseid) {
                        this.courseid = courseid;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    /**
                     * A course record in which only id (an int) and coursename and speakerid
                     * (Strings) carry a specific type; twenty of the other fields are Object and
                     * speakerEntity is a nested record. The Object fields need instanceof checks
                     * before use, and String.valueOf on one that is null returns the four-letter
                     * text "null", not an empty string.
                     */
                    public static class CourseInfoEntityBeanX {
                        /**
                         * activityprice : 9.00
                         * allowRecharge : ss
                         * chaptercount : 999
                         * combinedprice : 8.00
                         * courseChapter : ss
                         * coursecategoryid : ss
                         * coursecount : 99
                         * coursedesc : 22
                         * coursedetails : 22
                         * courseduration : 22
                         * coursename : ss
                         * coursesalenumber : 666
                         * coursestatus : 1
                         * coursetype : 22
                         * createtime : 2017-04-13T10:48:19
                         * goodsid : ss
                         * id : 8
                         * logourl : ss
                         * newflag : 123
                         * ordernum : 111
                         * orignalprice : 11.00
                         * speakerid : 1
                         */

                        private Object activityprice;

                        private Object allowRecharge;

                        private Object chaptercount;

                        private Object combinedprice;

                        private Object courseChapter;

                        private Object coursecategoryid;

                        private Object coursecount;

                        private Object coursedesc;

                        private Object coursedetails;

                        private Object courseduration;

                        private Object courseimgurl;

                        private String coursename;

                        private Object coursesalenumber;

                        private Object coursestatus;

                        private Object coursetype;

                        private Object createtime;

                        private Object goodsid;

                        /**
                         * The only int in this record, so it reads 0 when unset and is the one
                         * field that can be compared numerically without a cast.
                         */
                        private int id;

                        private Object logourl;

                        private Object newflag;

                        private Object ordernum;

                        private Object orignalprice;

                        /**
                         * Typed to the package-level SpeakerEntityBeanXX, not the class of that
                         * name nested below; it may be null, and getSpeakerEntity returns the
                         * shared reference.
                         */
                        private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX.SpeakerEntityBeanXX speakerEntity;

                        /**
                         * A String here but an Object in CourseInfoEntityBean and
                         * WfCourseInfoEntityBean, so shared code cannot read the id the same way
                         * across those records. Comparing it with a speaker's int id needs
                         * conversion: "1".equals(String.valueOf(1)) is true, while
                         * Integer.parseInt on a null or non-numeric value throws
                         * NumberFormatException.
                         */
                        private String speakerid;

                        public Object getActivityprice() {
                            return activityprice;
                        }

                        public void setActivityprice(Object activityprice) {
                            this.activityprice = activityprice;
                        }

                        public Object getAllowRecharge() {
                            return allowRecharge;
                        }

                        public void setAllowRecharge(Object allowRecharge) {
                            this.allowRecharge = allowRecharge;
                        }

                        public Object getChaptercount() {
                            return chaptercount;
                        }

                        public void setChaptercount(Object chaptercount) {
                            this.chaptercount = chaptercount;
                        }

                        public Object getCombinedprice() {
                            return combinedprice;
                        }

                        public void setCombinedprice(Object combinedprice) {
                            this.combinedprice = combinedprice;
                        }

                        public Object getCourseChapter() {
                            return courseChapter;
                        }

                        public void setCourseChapter(Object courseChapter) {
                            this.courseChapter = courseChapter;
                        }

                        public Object getCoursecategoryid() {
                            return coursecategoryid;
                        }

                        public void setCoursecategoryid(Object coursecategoryid) {
                            this.coursecategoryid = coursecategoryid;
                        }

                        public Object getCoursecount() {
                            return coursecount;
                        }

                        public void setCoursecount(Object coursecount) {
                            this.coursecount = coursecount;
                        }

                        public Object getCoursedesc() {
                            return coursedesc;
                        }

                        public void setCoursedesc(Object coursedesc) {
                            this.coursedesc = coursedesc;
                        }

                        public Object getCoursedetails() {
                            return coursedetails;
                        }

                        public void setCoursedetails(Object coursedetails) {
                            this.coursedetails = coursedetails;
                        }

                        public Object getCourseduration() {
                            return courseduration;
                        }

                        public void setCourseduration(Object courseduration) {
                            this.courseduration = courseduration;
                        }

                        public Object getCourseimgurl() {
                            return courseimgurl;
                        }

                        public void setCourseimgurl(Object courseimgurl) {
                            this.courseimgurl = courseimgurl;
                        }

                        public String getCoursename() {
                            return coursename;
                        }

                        public void setCoursename(String coursename) {
                            this.coursename = coursename;
                        }

                        public Object getCoursesalenumber() {
                            return coursesalenumber;
                        }

                        public void setCoursesalenumber(Object coursesalenumber) {
                            this.coursesalenumber = coursesalenumber;
                        }

                        public Object getCoursestatus() {
                            return coursestatus;
                        }

                        public void setCoursestatus(Object coursestatus) {
                            this.coursestatus = coursestatus;
                        }

                        public Object getCoursetype() {
                            return coursetype;
                        }

                        public void setCoursetype(Object coursetype) {
                            this.coursetype = coursetype;
                        }

                        public Object getCreatetime() {
                            return createtime;
                        }

                        public void setCreatetime(Object createtime) {
                            this.createtime = createtime;
                        }

                        public Object getGoodsid() {
                            return goodsid;
                        }

                        public void setGoodsid(Object goodsid) {
                            this.goodsid = goodsid;
                        }

                        public int getId() {
                            return id;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public Object getLogourl() {
                            return logourl;
                        }

                        public void setLogourl(Object logourl) {
                            this.logourl = logourl;
                        }

                        public Object getNewflag() {
                            return newflag;
                        }

                        public void setNewflag(Object newflag) {
                            this.newflag = newflag;
                        }

                        public Object getOrdernum() {
                            return ordernum;
                        }

                        public void setOrdernum(Object ordernum) {
                            this.ordernum = ordernum;
                        }

                        public Object getOrignalprice() {
                            return orignalprice;
                        }

                        public void setOrignalprice(Object orignalprice) {
                            this.orignalprice = orignalprice;
                        }

                        public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX.SpeakerEntityBeanXX getSpeakerEntity() {
                            return speakerEntity;
                        }

                        public void setSpeakerEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX.SpeakerEntityBeanXX speakerEntity) {
                            this.speakerEntity = speakerEntity;
                        }

                        public String getSpeakerid() {
                            return speakerid;
                        }

                        public void setSpeakerid(String speakerid) {
                            this.speakerid = speakerid;
                        }

                        /**
                         * A speaker record in which speakername is the only String and id the only
                         * int; the six other fields are Object, so their values need type checks
                         * before display.
                         */
                        public static class SpeakerEntityBeanXX {
                            /**
                             * createtime : 2017-04-10T14:40:12
                             * id : 1
                             * speakerdesc : 111
                             * speakerimage : 1111
                             * speakerphone : 111
                             * speakertitle : 嘉宾111
                             * status : 1
                             */

                            private Object createtime;

                            private int id;

                            private Object speakerdesc;

                            private Object speakerimage;

                            private String speakername;

                            private Object speakerphone;

                            private Object speakertitle;

                            private Object status;

                            public Object getCreatetime() {
                                return createtime;
                            }

                            public void setCreatetime(Object createtime) {
                                this.createtime = createtime;
                            }

                            public int getId() {
                                return id;
                            }

                            public void setId(int id) {
                                this.id = id;
                            }

                            public Object getSpeakerdesc() {
                                return speakerdesc;
                            }

                            public void setSpeakerdesc(Object speakerdesc) {
                                this.speakerdesc = speakerdesc;
                            }

                            public Object getSpeakerimage() {
                                return speakerimage;
                            }

                            public void setSpeakerimage(Object speakerimage) {
                                this.speakerimage = speakerimage;
                            }

                            public String getSpeakername() {
                                return speakername;
                            }

                            public void setSpeakername(String speakername) {
                                this.speakername = speakername;
                            }

                            public Object getSpeakerphone() {
                                return speakerphone;
                            }

                            public void setSpeakerphone(Object speakerphone) {
                                this.speakerphone = speakerphone;
                            }

                            public Object getSpeakertitle() {
                                return speakertitle;
                            }

                            public void setSpeakertitle(Object speakertitle) {
                                this.speakertitle = speakertitle;
                            }

                            public Object getStatus() {
                                return status;
                            }

                            public void setStatus(Object status) {
                                this.status = status;
                            }
                        }
                    }
                }
            }

            /**
             * A course record typed differently from CourseInfoEntityBeanX: here activityprice,
             * coursedesc, courseimgurl and coursename are Strings and coursesalenumber and id are
             * ints, while the rest are Object. Code that handles both records must treat
             * same-named fields per type rather than share one accessor path.
             */
            public static class CourseInfoEntityBean {
                /**
                 * activityprice : null
                 * allowRecharge : null
                 * chaptercount : null
                 * combinedprice : null
                 * courseChapter : null
                 * coursecategoryid : null
                 * coursecount : null
                 * coursedesc : null
                 * coursedetails : null
                 * courseduration : null
                 * courseimgurl : null
                 * coursename : null
                 * coursesalenumber : 0
                 * coursestatus : null
                 * coursetype : null
                 * createtime : null
                 * goodsid : null
                 * id : 0
                 * logourl : null
                 * newflag : null
                 * ordernum : null
                 * orignalprice : null
                 * speakerEntity : null
                 * speakerid : null
                 */

                private String activityprice;

                /**
                 * Object-typed, so any value stored here keeps its runtime class; reading it as a
                 * boolean or string needs an instanceof check first.
                 */
                private Object allowRecharge;

                private Object chaptercount;

                private Object combinedprice;

                private Object courseChapter;

                private Object coursecategoryid;

                private Object coursecount;

                private String coursedesc;

                private Object coursedetails;

                private Object courseduration;

                private String courseimgurl;

                private String coursename;

                /**
                 * An int here, reading 0 when unset, whereas the same-named field in
                 * CourseInfoEntityBeanX is Object and can be null, so a sum over both kinds must
                 * convert one of them.
                 */
                private int coursesalenumber;

                private Object coursestatus;

                private Object coursetype;

                private Object createtime;

                private Object goodsid;

                /**
                 * Reads 0 until set, so 0 cannot mark a missing course unless callers agree never
                 * to use it as a real id.
                 */
                private int id;

                private Object logourl;

                private Object newflag;

                private Object ordernum;

                private Object orignalprice;

                /**
                 * Points at the package-level SpeakerEntityBeanX type; the SpeakerEntityBeanX
                 * declared inside this class is a distinct type and cannot be stored here.
                 */
                private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseInfoEntityBean.SpeakerEntityBeanX speakerEntity;

                /**
                 * Object in this record, so it is not directly comparable with the int id inside
                 * speakerEntity; a caller must check whether it holds a Number or a String before
                 * comparing.
                 */
                private Object speakerid;

                /**
                 * Returns the stored text unparsed; price arithmetic needs the same parsing as the
                 * row price, e.g. new java.math.BigDecimal(getActivityprice()), which throws on
                 * null.
                 */
                public String getActivityprice() {
                    return activityprice;
                }

                public void setActivityprice(String activityprice) {
                    this.activityprice = activityprice;
                }

                public Object getAllowRecharge() {
                    return allowRecharge;
                }

                public void setAllowRecharge(Object allowRecharge) {
                    this.allowRecharge = allowRecharge;
                }

                public Object getChaptercount() {
                    return chaptercount;
                }

                public void setChaptercount(Object chaptercount) {
                    this.chaptercount = chaptercount;
                }

                public Object getCombinedprice() {
                    return combinedprice;
                }

                public void setCombinedprice(Object combinedprice) {
                    this.combinedprice = combinedprice;
                }

                public Object getCourseChapter() {
                    return courseChapter;
                }

                public void setCourseChapter(Object courseChapter) {
                    this.courseChapter = courseChapter;
                }

                public Object getCoursecategoryid() {
                    return coursecategoryid;
                }

                public void setCoursecategoryid(Object coursecategoryid) {
                    this.coursecategoryid = coursecategoryid;
                }

                public Object getCoursecount() {
                    return coursecount;
                }

                public void setCoursecount(Object coursecount) {
                    this.coursecount = coursecount;
                }

                public String getCoursedesc() {
                    return coursedesc;
                }

                public void setCoursedesc(String coursedesc) {
                    this.coursedesc = coursedesc;
                }

                public Object getCoursedetails() {
                    return coursedetails;
                }

                public void setCoursedetails(Object coursedetails) {
                    this.coursedetails = coursedetails;
                }

                public Object getCourseduration() {
                    return courseduration;
                }

                public void setCourseduration(Object courseduration) {
                    this.courseduration = courseduration;
                }

                public String getCourseimgurl() {
                    return courseimgurl;
                }

                public void setCourseimgurl(String courseimgurl) {
                    this.courseimgurl = courseimgurl;
                }

                public String getCoursename() {
                    return coursename;
                }

                public void setCoursename(String coursename) {
                    this.coursename = coursename;
                }

                public int getCoursesalenumber() {
                    return coursesalenumber;
                }

                public void setCoursesalenumber(int coursesalenumber) {
                    this.coursesalenumber = coursesalenumber;
                }

                public Object getCoursestatus() {
                    return coursestatus;
                }

                public void setCoursestatus(Object coursestatus) {
                    this.coursestatus = coursestatus;
                }

                public Object getCoursetype() {
                    return coursetype;
                }

                public void setCoursetype(Object coursetype) {
                    this.coursetype = coursetype;
                }

                public Object getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(Object createtime) {
                    this.createtime = createtime;
                }

                public Object getGoodsid() {
                    return goodsid;
                }

                public void setGoodsid(Object goodsid) {
                    this.goodsid = goodsid;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public Object getLogourl() {
                    return logourl;
                }

                public void setLogourl(Object logourl) {
                    this.logourl = logourl;
                }

                public Object getNewflag() {
                    return newflag;
                }

                public void setNewflag(Object newflag) {
                    this.newflag = newflag;
                }

                public Object getOrdernum() {
                    return ordernum;
                }

                public void setOrdernum(Object ordernum) {
                    this.ordernum = ordernum;
                }

                public Object getOrignalprice() {
                    return orignalprice;
                }

                public void setOrignalprice(Object orignalprice) {
                    this.orignalprice = orignalprice;
                }

                public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseInfoEntityBean.SpeakerEntityBeanX getSpeakerEntity() {
                    return speakerEntity;
                }

                public void setSpeakerEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseInfoEntityBean.SpeakerEntityBeanX speakerEntity) {
                    this.speakerEntity = speakerEntity;
                }

                public Object getSpeakerid() {
                    return speakerid;
                }

                public void setSpeakerid(Object speakerid) {
                    this.speakerid = speakerid;
                }

                /**
                 * Same field layout as the other speaker records in this file: speakername is a
                 * String, id an int, and the remaining six fields Object.
                 */
                public static class SpeakerEntityBeanX {
                    /**
                     * createtime : 2017-04-10T14:40:12
                     * id : 1
                     * speakerdesc : 111
                     * speakerimage : 1111
                     * speakerphone : 111
                     * speakertitle : 嘉宾111
                     * status : 1
                     */

                    private Object createtime;

                    private int id;

                    private Object speakerdesc;

                    private Object speakerimage;

                    private String speakername;

                    private Object speakerphone;

                    private Object speakertitle;

                    private Object status;

                    public Object getCreatetime() {
                        return createtime;
                    }

                    public void setCreatetime(Object createtime) {
                        this.createtime = createtime;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public Object getSpeakerdesc() {
                        return speakerdesc;
                    }

                    public void setSpeakerdesc(Object speakerdesc) {
                        this.speakerdesc = speakerdesc;
                    }

                    public Object getSpeakerimage() {
                        return speakerimage;
                    }

                    public void setSpeakerimage(Object speakerimage) {
                        this.speakerimage = speakerimage;
                    }

                    public String getSpeakername() {
                        return speakername;
                    }

                    public void setSpeakername(String speakername) {
                        this.speakername = speakername;
                    }

                    public Object getSpeakerphone() {
                        return speakerphone;
                    }

                    public void setSpeakerphone(Object speakerphone) {
                        this.speakerphone = speakerphone;
                    }

                    public Object getSpeakertitle() {
                        return speakertitle;
                    }

                    public void setSpeakertitle(Object speakertitle) {
                        this.speakertitle = speakertitle;
                    }

                    public Object getStatus() {
                        return status;
                    }

                    public void setStatus(Object status) {
                        this.status = status;
                    }
                }
            }

            /**
             * A chapter row carrying its own course record and its own speaker record.
             * chaptername, chaptersubtitle, imgpath and chapterprice are Strings,
             * chaptersalenumber and id are ints, and the other scalar fields are Object, so
             * chapterprice can be parsed directly while chapterorignalprice first needs a type
             * check.
             */
            public static class CourseChapterEntityBean {

                private Object chapterdesc;

                private Object chapterduration;

                private String chaptername;

                private Object chapternumber;

                private Object chapterorignalprice;

                /**
                 * Stored as text; parsing behaves as for the row price, so "0" parses to zero
                 * while an empty string or null throws.
                 */
                private String chapterprice;

                private int chaptersalenumber;

                private Object chapterstatus;

                private String chaptersubtitle;

                private Object chaptertype;

                /**
                 * Object here, while the id of wfCourseInfoEntity is an int; matching them needs a
                 * check such as instanceof Number followed by intValue(), because a boxed Integer
                 * never equals a value of another boxed class.
                 */
                private Object courseid;

                private int id;

                private String imgpath;

                private Object ordernum;

                private Object videopath;

                /**
                 * Typed to the class nested under the package-level CourseChapterEntityBean, not
                 * the WfCourseInfoEntityBean declared below; null until set.
                 */
                private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfCourseInfoEntityBean wfCourseInfoEntity;

                /**
                 * A speaker reference separate from the speaker inside wfCourseInfoEntity; nothing
                 * here keeps the two equal, so a reader must pick one source and stay with it.
                 */
                private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfSpeakerEntityBean wfSpeakerEntity;

                public Object getChapterdesc() {
                    return chapterdesc;
                }

                public void setChapterdesc(Object chapterdesc) {
                    this.chapterdesc = chapterdesc;
                }

                public Object getChapterduration() {
                    return chapterduration;
                }

                public void setChapterduration(Object chapterduration) {
                    this.chapterduration = chapterduration;
                }

                public String getChaptername() {
                    return chaptername;
                }

                public void setChaptername(String chaptername) {
                    this.chaptername = chaptername;
                }

                public Object getChapternumber() {
                    return chapternumber;
                }

                public void setChapternumber(Object chapternumber) {
                    this.chapternumber = chapternumber;
                }

                public Object getChapterorignalprice() {
                    return chapterorignalprice;
                }

                public void setChapterorignalprice(Object chapterorignalprice) {
                    this.chapterorignalprice = chapterorignalprice;
                }

                public String getChapterprice() {
                    return chapterprice;
                }

                public void setChapterprice(String chapterprice) {
                    this.chapterprice = chapterprice;
                }

                public int getChaptersalenumber() {
                    return chaptersalenumber;
                }

                public void setChaptersalenumber(int chaptersalenumber) {
                    this.chaptersalenumber = chaptersalenumber;
                }

                public Object getChapterstatus() {
                    return chapterstatus;
                }

                public void setChapterstatus(Object chapterstatus) {
                    this.chapterstatus = chapterstatus;
                }

                public String getChaptersubtitle() {
                    return chaptersubtitle;
                }

                public void setChaptersubtitle(String chaptersubtitle) {
                    this.chaptersubtitle = chaptersubtitle;
                }

                public Object getChaptertype() {
                    return chaptertype;
                }

                public void setChaptertype(Object chaptertype) {
                    this.chaptertype = chaptertype;
                }

                public Object getCourseid() {
                    return courseid;
                }

                public void setCourseid(Object courseid) {
                    this.courseid = courseid;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getImgpath() {
                    return imgpath;
                }

                public void setImgpath(String imgpath) {
                    this.imgpath = imgpath;
                }

                public Object getOrdernum() {
                    return ordernum;
                }

                public void setOrdernum(Object ordernum) {
                    this.ordernum = ordernum;
                }

                public Object getVideopath() {
                    return videopath;
                }

                public void setVideopath(Object videopath) {
                    this.videopath = videopath;
                }

                public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfCourseInfoEntityBean getWfCourseInfoEntity() {
                    return wfCourseInfoEntity;
                }

                public void setWfCourseInfoEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfCourseInfoEntityBean wfCourseInfoEntity) {
                    this.wfCourseInfoEntity = wfCourseInfoEntity;
                }

                public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfSpeakerEntityBean getWfSpeakerEntity() {
                    return wfSpeakerEntity;
                }

                public void setWfSpeakerEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfSpeakerEntityBean wfSpeakerEntity) {
                    this.wfSpeakerEntity = wfSpeakerEntity;
                }

                /**
                 * The least typed course record in the file: id is the only int and every other
                 * scalar field, coursename included, is Object. Any display or arithmetic
                 * therefore needs a cast or conversion at the call site.
                 */
                public static class WfCourseInfoEntityBean {

                    private Object activityprice;

                    private Object allowRecharge;

                    private Object chaptercount;

                    private Object combinedprice;

                    private Object courseChapter;

                    private Object coursecategoryid;

                    private Object coursecount;

                    private Object coursedesc;

                    private Object coursedetails;

                    private Object courseduration;

                    private Object courseimgurl;

                    private Object coursename;

                    private Object coursesalenumber;

                    private Object coursestatus;

                    private Object coursetype;

                    private Object createtime;

                    private Object goodsid;

                    private int id;

                    private Object logourl;

                    private Object newflag;

                    private Object ordernum;

                    private Object orignalprice;

                    /**
                     * Typed to the package-level SpeakerEntityBean under WfCourseInfoEntityBean,
                     * so the nested SpeakerEntityBean declared below cannot be stored here.
                     */
                    private com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfCourseInfoEntityBean.SpeakerEntityBean speakerEntity;

                    private Object speakerid;

                    public Object getActivityprice() {
                        return activityprice;
                    }

                    public void setActivityprice(Object activityprice) {
                        this.activityprice = activityprice;
                    }

                    public Object getAllowRecharge() {
                        return allowRecharge;
                    }

                    public void setAllowRecharge(Object allowRecharge) {
                        this.allowRecharge = allowRecharge;
                    }

                    public Object getChaptercount() {
                        return chaptercount;
                    }

                    public void setChaptercount(Object chaptercount) {
                        this.chaptercount = chaptercount;
                    }

                    public Object getCombinedprice() {
                        return combinedprice;
                    }

                    public void setCombinedprice(Object combinedprice) {
                        this.combinedprice = combinedprice;
                    }

                    public Object getCourseChapter() {
                        return courseChapter;
                    }

                    public void setCourseChapter(Object courseChapter) {
                        this.courseChapter = courseChapter;
                    }

                    public Object getCoursecategoryid() {
                        return coursecategoryid;
                    }

                    public void setCoursecategoryid(Object coursecategoryid) {
                        this.coursecategoryid = coursecategoryid;
                    }

                    public Object getCoursecount() {
                        return coursecount;
                    }

                    public void setCoursecount(Object coursecount) {
                        this.coursecount = coursecount;
                    }

                    public Object getCoursedesc() {
                        return coursedesc;
                    }

                    public void setCoursedesc(Object coursedesc) {
                        this.coursedesc = coursedesc;
                    }

                    public Object getCoursedetails() {
                        return coursedetails;
                    }

                    public void setCoursedetails(Object coursedetails) {
                        this.coursedetails = coursedetails;
                    }

                    public Object getCourseduration() {
                        return courseduration;
                    }

                    public void setCourseduration(Object courseduration) {
                        this.courseduration = courseduration;
                    }

                    public Object getCourseimgurl() {
                        return courseimgurl;
                    }

                    public void setCourseimgurl(Object courseimgurl) {
                        this.courseimgurl = courseimgurl;
                    }

                    /**
                     * Returns Object even though it holds a name, so showing it needs a
                     * conversion; String.valueOf gives "null" for a missing name, while calling
                     * toString() on a null result throws NullPointerException.
                     */
                    public Object getCoursename() {
                        return coursename;
                    }

                    public void setCoursename(Object coursename) {
                        this.coursename = coursename;
                    }

                    public Object getCoursesalenumber() {
                        return coursesalenumber;
                    }

                    public void setCoursesalenumber(Object coursesalenumber) {
                        this.coursesalenumber = coursesalenumber;
                    }

                    public Object getCoursestatus() {
                        return coursestatus;
                    }

                    public void setCoursestatus(Object coursestatus) {
                        this.coursestatus = coursestatus;
                    }

                    public Object getCoursetype() {
                        return coursetype;
                    }

                    public void setCoursetype(Object coursetype) {
                        this.coursetype = coursetype;
                    }

                    public Object getCreatetime() {
                        return createtime;
                    }

                    public void setCreatetime(Object createtime) {
                        this.createtime = createtime;
                    }

                    public Object getGoodsid() {
                        return goodsid;
                    }

                    public void setGoodsid(Object goodsid) {
                        this.goodsid = goodsid;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public Object getLogourl() {
                        return logourl;
                    }

                    public void setLogourl(Object logourl) {
                        this.logourl = logourl;
                    }

                    public Object getNewflag() {
                        return newflag;
                    }

                    public void setNewflag(Object newflag) {
                        this.newflag = newflag;
                    }

                    public Object getOrdernum() {
                        return ordernum;
                    }

                    public void setOrdernum(Object ordernum) {
                        this.ordernum = ordernum;
                    }

                    public Object getOrignalprice() {
                        return orignalprice;
                    }

                    public void setOrignalprice(Object orignalprice) {
                        this.orignalprice = orignalprice;
                    }

                    public com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfCourseInfoEntityBean.SpeakerEntityBean getSpeakerEntity() {
                        return speakerEntity;
                    }

                    public void setSpeakerEntity(com.gardario.haofangfa.talkshow.bean.CartListBean.ResultListBean.CourseChapterEntityBean.WfCourseInfoEntityBean.SpeakerEntityBean speakerEntity) {
                        this.speakerEntity = speakerEntity;
                    }

                    public Object getSpeakerid() {
                        return speakerid;
                    }

                    public void setSpeakerid(Object speakerid) {
                        this.speakerid = speakerid;
                    }

                    /**
                     * Same layout as the other speaker records: a String name, an int id and six
                     * Object fields, all independent of the speaker referenced directly on the
                     * chapter.
                     */
                    public static class SpeakerEntityBean {

                        private Object createtime;

                        private int id;

                        private Object speakerdesc;

                        private Object speakerimage;

                        private String speakername;

                        private Object speakerphone;

                        private Object speakertitle;

                        private Object status;

                        public Object getCreatetime() {
                            return createtime;
                        }

                        public void setCreatetime(Object createtime) {
                            this.createtime = createtime;
                        }

                        public int getId() {
                            return id;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public Object getSpeakerdesc() {
                            return speakerdesc;
                        }

                        public void setSpeakerdesc(Object speakerdesc) {
                            this.speakerdesc = speakerdesc;
                        }

                        public Object getSpeakerimage() {
                            return speakerimage;
                        }

                        public void setSpeakerimage(Object speakerimage) {
                            this.speakerimage = speakerimage;
                        }

                        public String getSpeakername() {
                            return speakername;
                        }

                        public void setSpeakername(String speakername) {
                            this.speakername = speakername;
                        }

                        public Object getSpeakerphone() {
                            return speakerphone;
                        }

                        public void setSpeakerphone(Object speakerphone) {
                            this.speakerphone = speakerphone;
                        }

                        public Object getSpeakertitle() {
                            return speakertitle;
                        }

                        public void setSpeakertitle(Object speakertitle) {
                            this.speakertitle = speakertitle;
                        }

                        public Object getStatus() {
                            return status;
                        }

                        public void setStatus(Object status) {
                            this.status = status;
                        }
                    }
                }

                /**
                 * More strongly typed than the speaker records nested in course records:
                 * speakerdesc, speakerimage and speakername are all Strings here, so they can be
                 * shown without casting, while createtime, speakerphone, speakertitle and status
                 * remain Object.
                 */
                public static class WfSpeakerEntityBean {

                    private Object createtime;

                    private int id;

                    private String speakerdesc;

                    private String speakerimage;

                    private String speakername;

                    private Object speakerphone;

                    private Object speakertitle;

                    private Object status;

                    public Object getCreatetime() {
                        return createtime;
                    }

                    public void setCreatetime(Object createtime) {
                        this.createtime = createtime;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getSpeakerdesc() {
                        return speakerdesc;
                    }

                    public void setSpeakerdesc(String speakerdesc) {
                        this.speakerdesc = speakerdesc;
                    }

                    public String getSpeakerimage() {
                        return speakerimage;
                    }

                    public void setSpeakerimage(String speakerimage) {
                        this.speakerimage = speakerimage;
                    }

                    public String getSpeakername() {
                        return speakername;
                    }

                    public void setSpeakername(String speakername) {
                        this.speakername = speakername;
                    }

                    public Object getSpeakerphone() {
                        return speakerphone;
                    }

                    public void setSpeakerphone(Object speakerphone) {
                        this.speakerphone = speakerphone;
                    }

                    public Object getSpeakertitle() {
                        return speakertitle;
                    }

                    public void setSpeakertitle(Object speakertitle) {
                        this.speakertitle = speakertitle;
                    }

                    public Object getStatus() {
                        return status;
                    }

                    public void setStatus(Object status) {
                        this.status = status;
                    }
                }
            }
        }
    }

    /**
     * Static wrapper whose only state is courseList; it starts null, and its element type is the
     * package-level CartListNewBean.CourseListBean, not the CourseListBean nested below.
     */
    public static class CartListNewBean {

        private List<com.gardario.haofangfa.talkshow.bean.CartListNewBean.CourseListBean> courseList;

        /**
         * Returns the held list itself, so callers that add, remove or reorder through it change
         * this bean; a null result means no list was ever set.
         */
        public List<com.gardario.haofangfa.talkshow.bean.CartListNewBean.CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<com.gardario.haofangfa.talkshow.bean.CartListNewBean.CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * A flat goods record where activityFlag, activityId, chapterCount, goodId, goodType,
         * saleNum and scId are ints. The coupon ListBean later in this file keeps several of these
         * same names as Object, so the two records are not interchangeable even though their field
         * names mostly match.
         */
        public static class CourseListBean {
            /**
             * 活动标识;
             */
            private int activityFlag;

            /**
             * 活动id;
             */
            private int activityId;

            /**
             * A single String, separate from the int activityId, and nothing here relates the two;
             * splitting or matching ids inside it is left to the caller.
             */
            private String activityIds;

            /**
             * 课程章节数;
             */
            private int chapterCount;

            /**
             * Object-typed, so a value stored here must be checked with instanceof before use as a
             * number or text.
             */
            private Object courseType;

            /**
             * 创建时间;
             */
            private String createTime;

            /**
             * The activity price is text while the original price is Object; comparing them needs
             * parsing on one side and a type check on the other, e.g. new
             * java.math.BigDecimal("1.00").compareTo(other) once other is converted.
             */
            private String goodActivityPrice;

            private String goodDesc;

            /**
             * 商品id;
             */
            private int goodId;

            /**
             * 商品图片地址;
             */
            private String goodImgUrl;

            /**
             * 商品名称;
             */
            private String goodName;

            /**
             * 商品原价;
             */
            private Object goodOrignalPrice;

            /**
             * 商品类型(商品规格1.课程,2.章节);
             */
            private int goodType;

            /**
             * 商品销售量
             */
            private int saleNum;

            /**
             * An int reading 0 when unset, whereas the ListBean field with the same name is Object
             * and can be null.
             */
            private int scId;

            /**
             * 商品演讲人名称 半角逗号分隔;
             */
            private String speakers;

            /**
             * The explicit false matches the default a boolean field gets anyway; only setSelect
             * changes it, and each row keeps its own flag.
             */
            private boolean isSelect = false;


            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getActivityFlag() {
                return activityFlag;
            }

            public void setActivityFlag(int activityFlag) {
                this.activityFlag = activityFlag;
            }

            public int getActivityId() {
                return activityId;
            }

            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public String getActivityIds() {
                return activityIds;
            }

            public void setActivityIds(String activityIds) {
                this.activityIds = activityIds;
            }

            public int getChapterCount() {
                return chapterCount;
            }

            public void setChapterCount(int chapterCount) {
                this.chapterCount = chapterCount;
            }

            public Object getCourseType() {
                return courseType;
            }

            public void setCourseType(Object courseType) {
                this.courseType = courseType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGoodActivityPrice() {
                return goodActivityPrice;
            }

            public void setGoodActivityPrice(String goodActivityPrice) {
                this.goodActivityPrice = goodActivityPrice;
            }

            public String getGoodDesc() {
                return goodDesc;
            }

            public void setGoodDesc(String goodDesc) {
                this.goodDesc = goodDesc;
            }

            public int getGoodId() {
                return goodId;
            }

            public void setGoodId(int goodId) {
                this.goodId = goodId;
            }

            public String getGoodImgUrl() {
                return goodImgUrl;
            }

            public void setGoodImgUrl(String goodImgUrl) {
                this.goodImgUrl = goodImgUrl;
            }

            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public Object getGoodOrignalPrice() {
                return goodOrignalPrice;
            }

            public void setGoodOrignalPrice(Object goodOrignalPrice) {
                this.goodOrignalPrice = goodOrignalPrice;
            }

            public int getGoodType() {
                return goodType;
            }

            public void setGoodType(int goodType) {
                this.goodType = goodType;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public int getScId() {
                return scId;
            }

            public void setScId(int scId) {
                this.scId = scId;
            }

            public String getSpeakers() {
                return speakers;
            }

            public void setSpeakers(String speakers) {
                this.speakers = speakers;
            }
        }
    }

    /**
     * Static wrapper for one page of coupon-eligible goods. Its pageCourseList is the
     * package-level CouponCarGoodClassBean.PageCourseListBean, a different type from the nested
     * PageCourseListBean that CartListTotalBean.mPageCourseListBean holds.
     */
    public static class CouponCarGoodClassBean {

        private com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean.PageCourseListBean pageCourseList;

        /**
         * Returns the package-level page type, so the result cannot be passed to
         * setPageCourseListBean on the outer class without conversion.
         */
        public com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean.PageCourseListBean getPageCourseList() {
            return pageCourseList;
        }

        public void setPageCourseList(com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean.PageCourseListBean pageCourseList) {
            this.pageCourseList = pageCourseList;
        }

        /**
         * One page of results with four int counters and the list of items. The counters are
         * stored independently and none is computed here, so for totalCount 23 and pageSize 10 a
         * reader expecting three pages must rely on totalPage having been set to 3.
         */
        public static class PageCourseListBean {
            /**
             * currPage : 1
             * pageSize : 10
             * totalCount : 1
             * totalPage : 1
             */

            private int currPage;
            private int pageSize;
            private int totalCount;
            /**
             * Reads 0 when unset, so a loop such as while (page < totalPage) runs zero times for a
             * page that was never filled in.
             */
            private int totalPage;
            /**
             * Element type is ListBean nested under the package-level PageCourseListBean, not the
             * ListBean declared below; null until set, and shared rather than copied.
             */
            private List<com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean.PageCourseListBean.ListBean> list;

            public int getCurrPage() {
                return currPage;
            }

            public void setCurrPage(int currPage) {
                this.currPage = currPage;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            /**
             * Returns the stored list reference; an empty page and an unset list differ, since the
             * first is an empty list and the second is null.
             */
            public List<com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean.PageCourseListBean.ListBean> getList() {
                return list;
            }

            public void setList(List<com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean.PageCourseListBean.ListBean> list) {
                this.list = list;
            }

            /**
             * A goods item on a coupon page, close to CourseListBean but typed differently:
             * activityFlag, activityId and scId are Object here instead of int, and isWxGroup,
             * status and vipPriceFlag are extra ints. isSelect starts false and changes only
             * through setSelect.
             */
            public static class ListBean {
                /**
                 * activityFlag : null
                 * activityId : null
                 * activityIds :
                 * chapterCount : 999
                 * courseType : null
                 * createTime : 2017-08-07T00:00:00
                 * goodActivityPrice : 1.00
                 * goodDesc : research
                 * goodId : 6
                 * goodName : 黑颈鹤
                 * goodOrignalPrice : null
                 * goodType : 1
                 * isWxGroup : 1
                 * logoUrl : null
                 * position : null
                 * saleNum : 20484
                 * scId : null
                 * status : 1
                 * vipPrice : null
                 * vipPriceFlag : 0
                 */

                private Object activityFlag;
                /**
                 * Object here rather than int, so a missing value stays null instead of reading as
                 * 0; callers converting it need an instanceof Number check.
                 */
                private Object activityId;
                private String activityIds;
                private int chapterCount;
                private Object courseType;
                private String createTime;
                private String goodActivityPrice;
                private String goodDesc;
                private int goodId;
                private String goodImgUrl;
                private String goodName;
                private Object goodOrignalPrice;
                private int goodType;
                /**
                 * An int that reads 0 when unset, so a value of 0 and a value never stored look
                 * the same to callers.
                 */
                private int isWxGroup;
                private Object logoUrl;
                private Object position;
                private int saleNum;
                /**
                 * Object here, int in CourseListBean, so code moving a value between the two
                 * records must convert it and decide what null should become.
                 */
                private Object scId;
                private String speakers;
                private int status;
                /**
                 * The VIP price is Object while its flag beside it is an int; a reader that checks
                 * the flag must still type-check this value before using it as a price.
                 */
                private Object vipPrice;
                private int vipPriceFlag;

                /**
                 * No initializer, yet it starts false because a boolean field defaults to false,
                 * which matches the explicit false on the other rows.
                 */
                private boolean isSelect;

                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public Object getActivityFlag() {
                    return activityFlag;
                }

                public void setActivityFlag(Object activityFlag) {
                    this.activityFlag = activityFlag;
                }

                public Object getActivityId() {
                    return activityId;
                }

                public void setActivityId(Object activityId) {
                    this.activityId = activityId;
                }

                public String getActivityIds() {
                    return activityIds;
                }

                public void setActivityIds(String activityIds) {
                    this.activityIds = activityIds;
                }

                public int getChapterCount() {
                    return chapterCount;
                }

                public void setChapterCount(int chapterCount) {
                    this.chapterCount = chapterCount;
                }

                public Object getCourseType() {
                    return courseType;
                }

                public void setCourseType(Object courseType) {
                    this.courseType = courseType;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getGoodActivityPrice() {
                    return goodActivityPrice;
                }

                public void setGoodActivityPrice(String goodActivityPrice) {
                    this.goodActivityPrice = goodActivityPrice;
                }

                public String getGoodDesc() {
                    return goodDesc;
                }

                public void setGoodDesc(String goodDesc) {
                    this.goodDesc = goodDesc;
                }

                public int getGoodId() {
                    return goodId;
                }

                public void setGoodId(int goodId) {
                    this.goodId = goodId;
                }

                public String getGoodImgUrl() {
                    return goodImgUrl;
                }

                public void setGoodImgUrl(String goodImgUrl) {
                    this.goodImgUrl = goodImgUrl;
                }

                public String getGoodName() {
                    return goodName;
                }

                public void setGoodName(String goodName) {
                    this.goodName = goodName;
                }

                public Object getGoodOrignalPrice() {
                    return goodOrignalPrice;
                }

                public void setGoodOrignalPrice(Object goodOrignalPrice) {
                    this.goodOrignalPrice = goodOrignalPrice;
                }

                public int getGoodType() {
                    return goodType;
                }

                public void setGoodType(int goodType) {
                    this.goodType = goodType;
                }

                public int getIsWxGroup() {
                    return isWxGroup;
                }

                public void setIsWxGroup(int isWxGroup) {
                    this.isWxGroup = isWxGroup;
                }

                public Object getLogoUrl() {
                    return logoUrl;
                }

                public void setLogoUrl(Object logoUrl) {
                    this.logoUrl = logoUrl;
                }

                public Object getPosition() {
                    return position;
                }

                public void setPosition(Object position) {
                    this.position = position;
                }

                public int getSaleNum() {
                    return saleNum;
                }

                public void setSaleNum(int saleNum) {
                    this.saleNum = saleNum;
                }

                public Object getScId() {
                    return scId;
                }

                public void setScId(Object scId) {
                    this.scId = scId;
                }

                public String getSpeakers() {
                    return speakers;
                }

                public void setSpeakers(String speakers) {
                    this.speakers = speakers;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public Object getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(Object vipPrice) {
                    this.vipPrice = vipPrice;
                }

                /**
                 * Returns 0 for an item whose flag was never set, since the field is an int;
                 * callers cannot tell that case from an explicit 0.
                 */
                public int getVipPriceFlag() {
                    return vipPriceFlag;
                }

                public void setVipPriceFlag(int vipPriceFlag) {
                    this.vipPriceFlag = vipPriceFlag;
                }
            }
        }
    }
}
