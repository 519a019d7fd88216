package com.milenor.custombox.payment;

import java.util.Objects;

/**
 * A paid renewal waiting to reach the server: written by RenewProductActivity, kept by AccountUtil
 * (pref "pay id send status") until the server accepts it, and re-sent by MainActivity. The fields are
 * the form fields of ApiClient.renewAccount, in its order.
 */
public class PaySendRecord {
    public String motherboardNumber;
    public String price;
    public String renewAccountType;
    public String currency;
    public String memberCode;
    public String currentTime;
    public String productSku;
    public String productName;
    public String userIp;
    public String paymentId;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PaySendRecord)) {
            return false;
        }
        PaySendRecord other = (PaySendRecord) o;
        // Two records are the same renewal when the time and payment id match; other fields are
        // ignored. hashCode must use these same two fields.
        return Objects.equals(currentTime, other.currentTime) && Objects.equals(paymentId, other.paymentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currentTime, paymentId);
    }
}
