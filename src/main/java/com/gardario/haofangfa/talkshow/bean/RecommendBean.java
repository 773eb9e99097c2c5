/*
 * Holds a single int, recommendType, with a plain getter and setter; it reads 0 when never set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to indexRecommend/indexTypeList2.
 */
public class RecommendBean extends BaseBean {
    private int recommendType;

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }
}
