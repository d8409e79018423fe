/*
 * xUtils maps this class to the collection table; HistoryActivity filters on tag and sorts on
 * time.
 */
package com.obvezo.bean;

import android.graphics.Bitmap;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A history entry: tag 0 is a resolved link, tag 1 an express number.
 */
@Table(name = "collection")
public class MyCollection {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "tag")
    private int tag;
    @Column(name = "url")
    private String url;
    /**
     * Sorted descending, so a larger value shows higher; per tag only the 24 largest are listed.
     */
    @Column(name = "time")
    private long time;

    // The row picture; never stored.
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
