/*
 * Holds one article's fields as strings set and read through plain accessors; ExpandListChild
 * extends it and adds nothing.
 */
package com.sollador;

/**
 * One article of the JSON lists.
 */
public class NewsItem {

    /**
     * Every field stays null until its setter runs, and nothing here checks or converts the
     * values.
     */
    private String title0, date, time, autore, content0, pic_url, maincategory;

    public String getTitle0() {
        return title0;
    }

    public void setTitle0(String title0) {
        this.title0 = title0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAutore() {
        return autore;
    }

    public void setAutore(String autore) {
        this.autore = autore;
    }

    public String getContent0() {
        return content0;
    }

    public void setContent0(String content0) {
        this.content0 = content0;
    }

    public String getPic_url() {
        return pic_url;
    }

    /**
     * The adapters pass this to ImageLoaderEvents, where null or empty means no picture is
     * fetched.
     */
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getMaincategory() {
        return maincategory;
    }

    public void setMaincategory(String maincategory) {
        this.maincategory = maincategory;
    }
}
