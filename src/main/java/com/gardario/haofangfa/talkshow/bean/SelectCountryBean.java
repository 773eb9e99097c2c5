/*
 * Carries the country list as a single String that the caller must parse itself; it is null until
 * set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to member/countryCode.
 */
public class SelectCountryBean extends BaseBean {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
