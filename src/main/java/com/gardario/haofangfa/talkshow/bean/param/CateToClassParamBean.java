/*
 * Carries a category id and its courses between screens as one Serializable object, each course
 * being a goods id with its sort value.
 */
package com.gardario.haofangfa.talkshow.bean.param;

import java.io.Serializable;
import java.util.List;

/**
 * What the category screen hands the add-courses screen: the category and the courses already in
 * it, in their order.
 */
public class CateToClassParamBean implements Serializable {
    private int cateId;
    /**
     * Must hold a Serializable list, such as an ArrayList, when the bean is serialized; otherwise
     * writing it throws NotSerializableException.
     */
    private List<CourseListBean> courseList;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * Also Serializable, because the outer bean writes each element of courseList; without it,
     * serialization fails.
     */
    public static class CourseListBean implements Serializable {
        private int goodsId;
        private int goodsSort;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getGoodsSort() {
            return goodsSort;
        }

        public void setGoodsSort(int goodsSort) {
            this.goodsSort = goodsSort;
        }
    }
}
