package com.gardario.haofangfa.talkshow.bean;

/**
 * One choice of the grids on the profile screen, and whether it is picked.
 */
public class ImproveInfoGridViewBean {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
