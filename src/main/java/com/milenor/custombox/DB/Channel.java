/*
 * Holds one channel as public mutable fields with getter and setter pairs: its name, play URL and
 * logo, the current and next programme, a package id, favourite and lock flags, and usage data.
 * Each programme is four plain strings (title, start, end, description) with no parsing or checks,
 * so callers decide the time format. It implements the empty ChannelCallback interface, so it can
 * be passed wherever that type is expected.
 */
package com.milenor.custombox.DB;

/**
 * A live channel of the QHD packages (greenDAO table CHANNEL), keyed by its name; ch is the play URL.
 */
public class Channel implements ChannelCallback {
    public String name;
    public String ch;
    public String logo;
    /**
     * current, start_current, end_current and desc_current describe the programme on now; the next
     * group below describes the one after it.
     */
    public String current;
    public String start_current;
    public String end_current;
    public String desc_current;
    public String next;
    public String start_next;
    public String end_next;
    public String desc_next;
    public Long packId;
    /**
     * The false defaults hold only for the no-argument constructor; the full constructor stores
     * what it is given, including null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    /**
     * Unlike the flags, openTimes and lastTime have no default and stay null until set.
     */
    public Integer openTimes;
    public Long lastTime;

    public Channel() {
    }

    /**
     * Arguments are stored in the same order as the fields are declared, sixteen in all, so a
     * caller passing them positionally must keep that order.
     */
    public Channel(String name, String ch, String logo, String current, String start_current, String end_current, String desc_current, String next, String start_next, String end_next, String desc_next, Long packId, Boolean isFavorite, Boolean isLock, Integer openTimes, Long lastTime) {
        this.name = name;
        this.ch = ch;
        this.logo = logo;
        this.current = current;
        this.start_current = start_current;
        this.end_current = end_current;
        this.desc_current = desc_current;
        this.next = next;
        this.start_next = start_next;
        this.end_next = end_next;
        this.desc_next = desc_next;
        this.packId = packId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.openTimes = openTimes;
        this.lastTime = lastTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCh() {
        return ch;
    }

    /**
     * Stores the value as given, with no check of its form.
     */
    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getStart_current() {
        return start_current;
    }

    public void setStart_current(String start_current) {
        this.start_current = start_current;
    }

    public String getEnd_current() {
        return end_current;
    }

    public void setEnd_current(String end_current) {
        this.end_current = end_current;
    }

    public String getDesc_current() {
        return desc_current;
    }

    public void setDesc_current(String desc_current) {
        this.desc_current = desc_current;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getStart_next() {
        return start_next;
    }

    public void setStart_next(String start_next) {
        this.start_next = start_next;
    }

    public String getEnd_next() {
        return end_next;
    }

    public void setEnd_next(String end_next) {
        this.end_next = end_next;
    }

    public String getDesc_next() {
        return desc_next;
    }

    public void setDesc_next(String desc_next) {
        this.desc_next = desc_next;
    }

    public Long getPackId() {
        return packId;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public Integer getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(Integer openTimes) {
        this.openTimes = openTimes;
    }

    public Long getLastTime() {
        return lastTime;
    }

    /**
     * lastTime is a Long with no unit fixed here; whatever writes it decides the meaning.
     */
    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

}
