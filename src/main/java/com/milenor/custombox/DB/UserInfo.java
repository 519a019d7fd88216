package com.milenor.custombox.DB;

/**
 * The identity the code-based servers are asked with: the activation code and the device's WLAN MAC,
 * id and model.
 */
public class UserInfo {
    public String activeCode;
    public String mac;
    /**
     * serial holds the device id named in the class comment.
     */
    public String serial;
    public String model;

    /**
     * Arguments are stored as given, with no checks.
     */
    public UserInfo(String activeCode, String mac, String serial, String model) {
        this.activeCode = activeCode;
        this.mac = mac;
        this.serial = serial;
        this.model = model;
    }
}
