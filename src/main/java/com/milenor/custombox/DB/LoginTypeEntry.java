package com.milenor.custombox.DB;

/**
 * One login slot, kept as a Gson list in pref "login server type select". Slot 0 holds an activation
 * code (type "codeType@code", msg the server's expiry message); slots 1-4 a server login (url, user,
 * password, expiry). The active slot has state 0 and loginState 0.
 */
public class LoginTypeEntry {
    private int id;
    private String type;
    private String msg;
    /**
     * Starts at 0, so a fresh entry already meets the state half of the active test. Only
     * loginState 1 keeps it from counting as active.
     */
    private int state;
    /** 1 (not logged in) until a login sets 0: a new blank slot, as ServerSettingsActivity appends one, has no login. */
    private int loginState = 1;
    private String codeType;
    private String code;
    private String expireDate;
    private String url;
    private String userName;
    private String userPwd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    // 注销：清掉这个位置的登录数据，不再是已登录状态
    public void cleanData() {
        // id and state are kept, so the slot stays in its place in the list. Only the login data
        // and loginState change.
        type = null;
        msg = null;
        codeType = null;
        code = null;
        expireDate = null;
        url = null;
        userName = null;
        userPwd = null;
        loginState = 1;
    }
}
