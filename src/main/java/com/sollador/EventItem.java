/*
 * Holds one event's fields as plain strings, filled through setters and read back by the list row
 * and the detail screen.
 */
package com.sollador;

/**
 * One event of EventActivity's list.
 */
public class EventItem {

    /**
     * Values are kept exactly as set; in EventsTest an event starting at 2026-12-20T21:30:00-0800
     * shows stardate as 20 Dec 2026 and timestart as 9:30pm, so any formatting is done before the
     * setters run.
     */
    private String name, description, location, host, picBig, picsquare, attendingcount, stardate,
            timestart, vanueid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getpicBig() {
        return picBig;
    }

    public void setpicBig(String picBig) {
        this.picBig = picBig;
    }

    public String getPicsquare() {
        return picsquare;
    }

    public void setPicsquare(String picsquare) {
        this.picsquare = picsquare;
    }

    /**
     * Kept as text, for instance "120", and never parsed as a number here.
     */
    public String getAttendingcount() {
        return attendingcount;
    }

    public void setAttendingcount(String attendingcount) {
        this.attendingcount = attendingcount;
    }

    public String getStardate() {
        return stardate;
    }

    public void setStardate(String stardate) {
        this.stardate = stardate;
    }

    public String getTimestart() {
        return timestart;
    }

    public void setTimestart(String timestart) {
        this.timestart = timestart;
    }

    /** Nothing sets the venue id, so it stays null. */
    public String getVanueid() {
        return vanueid;
    }
}
