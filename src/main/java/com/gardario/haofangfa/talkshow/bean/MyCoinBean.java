/*
 * Carries two top-level values: coins as a String and score as an int. coins needs parsing before
 * any arithmetic, while score reads 0 when unset.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to member/myCoin.
 */
public class MyCoinBean extends BaseBean {
    private String coins;
    private int score;

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
