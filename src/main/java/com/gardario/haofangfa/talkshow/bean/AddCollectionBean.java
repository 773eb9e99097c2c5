/*
 * Adds one int, collection, to the shared envelope; it reads 0 whenever the answer leaves it
 * unset.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `favorite/add`.
 */
public class AddCollectionBean extends BaseBean {
    private int collection;

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }
}
