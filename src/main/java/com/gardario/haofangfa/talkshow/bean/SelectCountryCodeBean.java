package com.gardario.haofangfa.talkshow.bean;

/**
 * A country of the phone-code list (JSON in SelectCountryBean.countryCode); shortX is the index letter
 * the list is sorted by.
 */
public class SelectCountryCodeBean {
    private String name;
    private String tel;
    private String pinyin;
    private String shortX;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortX() {
        return shortX;
    }

    public void setShortX(String shortX) {
        this.shortX = shortX;
    }
}
