/*
 * Keeps the account's login-server entries and pending payment-send records in shared preferences
 * as Gson JSON lists. Readers parse the login list from its key and take the first entry whose
 * state and login state are both 0 as the active one. getLoginCodeType and getLoginCode then read
 * that entry's own fields, or fall back to splitting its type string at "@". Payment records are
 * read, changed and written back whole under a second key, and a list that ends up empty clears
 * that key.
 */
package com.milenor.custombox.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.payment.PaySendRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccountUtil {

    // 获取type@code中的type(pos为0)或code(pos为其他值)
    public static String getCodePart(String typeCode, int pos) {
        LogUtil.logInfo("AccountUtil getCode typeCode: " + typeCode);
        if (!TextUtils.isEmpty(typeCode)) {
            // Split drops trailing empty strings, so "abc@" yields one part and the method returns
            // "". "abc@123" gives "abc" for pos 0 and "123" for any other pos, and extra parts as
            // in "a@b@c" are ignored.
            String[] ty = typeCode.split("@");
            LogUtil.logInfo("AccountUtil getCode ty.length: " + ty.length);
            if (ty.length >= 2) {
                if (pos == 0) {
                    LogUtil.logInfo("AccountUtil getCode ty[0]: " + ty[0]);
                    return ty[0];
                } else {
                    LogUtil.logInfo("AccountUtil getCode ty[1]: " + ty[1]);
                    return ty[1];
                }
            }
        }
        return "";
    }

    /**
     * Returns "" when no entry is active. Otherwise it prefers the entry's codeType, then the part
     * before "@" in its type, and finally a fixed default, so an active entry never yields an
     * empty code type.
     */
    public static String getLoginCodeType() {
        String result = "";
        LoginTypeEntry entry = getActiveLoginType();
        if (entry != null) {
            String codeType = entry.getCodeType();
            if (!TextUtils.isEmpty(codeType)) {
                result = codeType;
            } else {
                result = getCodePart(entry.getType(), 0);
                if (TextUtils.isEmpty(result)) {
                    result = "xtream";
                }
            }
        }
        return result;
    }

    /**
     * Same lookup as getLoginCodeType but for the part after "@", with no default: an active entry
     * whose code is empty and whose type lacks "@" gives "".
     */
    public static String getLoginCode() {
        String result = "";
        LoginTypeEntry entry = getActiveLoginType();
        if (entry != null) {
            String code = entry.getCode();
            if (!TextUtils.isEmpty(code)) {
                result = code;
            } else {
                result = getCodePart(entry.getType(), 1);
            }
        }
        return result;
    }

    /**
     * Returns null when nothing is stored or no entry has both state and login state 0. When
     * several entries qualify, list order decides, so the earliest stored one wins.
     */
    public static LoginTypeEntry getActiveLoginType() {
        LoginTypeEntry selectEntry = null;
        String s = PrefsUtil.getStringOrDefault("login server type select", "");
        if (!TextUtils.isEmpty(s)) {
            Type type = new TypeToken<ArrayList<LoginTypeEntry>>() {
            }.getType();
            List<LoginTypeEntry> list = new Gson().fromJson(s, type);
            for (int i = 0; i < list.size(); i++) {
                LoginTypeEntry tmpEntry = list.get(i);
                if (tmpEntry.getState() == 0 && tmpEntry.getLoginState() == 0) {
                    selectEntry = tmpEntry;
                    break;
                }
            }
        }

        return selectEntry;
    }

    /**
     * Replaces the first entry with the same id, or appends if none matches, then rewrites the
     * whole list. The replacement goes to the end, which can change which entry getActiveLoginType
     * picks first. When no list is stored yet, nothing is saved.
     */
    public static void saveLoginTypeEntry(LoginTypeEntry rEntry) {
        String s = PrefsUtil.getStringOrDefault("login server type select", "");
        if (!TextUtils.isEmpty(s)) {
            Type type = new TypeToken<ArrayList<LoginTypeEntry>>() {
            }.getType();
            List<LoginTypeEntry> list = new Gson().fromJson(s, type);
            for (int i = 0; i < list.size(); i++) {
                LoginTypeEntry entry = list.get(i);
                if (rEntry.getId() == entry.getId()) {
                    list.remove(i);
                    break;
                }
            }

            list.add(rEntry);
            saveLoginTypeList(list);
        }
    }

    private static void saveLoginTypeList(List<LoginTypeEntry> list) {
        Type type = new TypeToken<ArrayList<LoginTypeEntry>>() {
        }.getType();
        PrefsUtil.putString("login server type select", new Gson().toJson(list, type));
    }

    /**
     * Returns null, not an empty list, when the key is empty or parsing throws; the add and remove
     * methods below treat null as no records.
     */
    public static List<PaySendRecord> getPaySendStatusList() {
        try {
            String s = PrefsUtil.getString("pay id send status");
            if (!TextUtils.isEmpty(s)) {
                Type type = new TypeToken<List<PaySendRecord>>() {
                }.getType();
                return (List<PaySendRecord>) new Gson().fromJson(s, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void addPaySendStatus(PaySendRecord newPayRecord) {
        List<PaySendRecord> list = getPaySendStatusList();
        if (null == list) {
            list = new ArrayList<>();
        } else {
            // Duplicates are judged by PaySendRecord.equals, so adding an equal record leaves
            // storage untouched.
            for (PaySendRecord payRecord : list) {
                if (payRecord.equals(newPayRecord)) {
                    return;
                }
            }
        }

        list.add(newPayRecord);
        savePaySendStatusList(list);
    }

    public static void removePaySendStatus(PaySendRecord newPayRecord) {
        try {
            List<PaySendRecord> list = getPaySendStatusList();
            if (null != list && list.size() > 0) {
                // Walking backwards keeps the indexes of unvisited items stable while matches are
                // removed, so every record with the same currentTime and paymentId goes, not just
                // the first.
                for (int i = list.size() - 1; i >= 0; i--) {
                    PaySendRecord payRecord = list.get(i);
                    if (payRecord.currentTime.equals(newPayRecord.currentTime) && payRecord.paymentId.equals(newPayRecord.paymentId)) {
                        list.remove(i);
                    }
                }

                savePaySendStatusList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void savePaySendStatusList(List<PaySendRecord> list) {
        if(null != list && list.size() > 0) {
            PrefsUtil.putString("pay id send status", new Gson().toJson(list));
        } else {
            // Putting null removes the key in SharedPreferences, so a later getPaySendStatusList
            // reads "" and returns null.
            PrefsUtil.putString("pay id send status", null);
        }
    }
}
