/*
 * Holds one event code plus whichever extra fields the chosen constructor fills. Fields a
 * constructor leaves out keep their Java defaults: null for the strings and false for the
 * booleans.
 */
package com.pelvabex.common.entity;

/**
 * EventBus message. code: 1001 new message, 1002 live end, 1003 location check, 1004 forced logout.
 */
public class EventBean {
    public int code;
    public String id;
    public boolean isCommunity;
    public boolean isSupport;
    public boolean isSuccess;
    public String liveId;

    public EventBean(int code) {
        this.code = code;
    }

    public EventBean(int code, String liveId) {
        this.code = code;
        this.liveId = liveId;
    }

    /**
     * The boolean comes before the code here, the reverse of the (int, String) order above. That
     * keeps the two overloads apart, so passing an int first always picks one of the other
     * constructors.
     */
    public EventBean(boolean isSuccess, int code) {
        this.isSuccess = isSuccess;
        this.code = code;
    }

    public EventBean(String id, boolean isCommunity, boolean isSupport, boolean isSuccess, int code) {
        this.id = id;
        this.isCommunity = isCommunity;
        this.isSupport = isSupport;
        this.isSuccess = isSuccess;
        this.code = code;
    }
}
