/*
 * Tests how AccountUtil picks the active login slot from the stored slots, and how it keeps a list
 * of pending payment records. Slots are written with TestSupport.storeSlots and read back through
 * AccountUtil. Every assertion therefore follows a store or a save.
 */
package com.milenor.custombox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.TestSupport;
import com.milenor.custombox.payment.PaySendRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    /**
     * Builds a record whose currentTime field carries the order number, together with a payment
     * id. The price stays fixed because no test varies it.
     */
    private static PaySendRecord record(String orderNo, String payId) {
        PaySendRecord record = new PaySendRecord();
        record.currentTime = orderNo;
        record.paymentId = payId;
        record.price = "55.00";
        return record;
    }

    @Test
    public void activeSlotAndItsCodeType() {
        // With no slots stored there is no active login type at all.
        assertNull(AccountUtil.getActiveLoginType());
        LoginTypeEntry code = TestSupport.codeSlot("003", "12345678", "4102358400==renew");
        code.setCodeType(null);
        code.setCode(null);
        LoginTypeEntry server = TestSupport.xtreamSlot(1, "stream1.example:8000", "demo", "demo-pass", "4102358400");
        // A slot's state and loginState decide which slot is active. Both fields are changed and
        // stored again before the second round of assertions.
        server.setLoginState(1);
        TestSupport.storeSlots(code, server);
        // the code type and code come from "type@code" when the slot has none of its own
        assertEquals("003", AccountUtil.getLoginCodeType());
        assertEquals("12345678", AccountUtil.getLoginCode());

        code.setState(1);
        server.setLoginState(0);
        TestSupport.storeSlots(code, server);
        assertEquals(1, AccountUtil.getActiveLoginType().getId());
        assertEquals("xtream", AccountUtil.getLoginCodeType());

        // Clearing the server slot's data and saving it through AccountUtil leaves no slot active.
        server.cleanData();
        AccountUtil.saveLoginTypeEntry(server);
        assertNull(AccountUtil.getActiveLoginType());
    }

    @Test
    public void pendingPaymentRecords() {
        AccountUtil.addPaySendStatus(record("20261213100000", "PAY-1"));
        // Adding the same order number and payment id a second time is expected to be ignored, so
        // three adds leave two records.
        AccountUtil.addPaySendStatus(record("20261213100000", "PAY-1"));
        AccountUtil.addPaySendStatus(record("20261213110000", "PAY-2"));
        assertEquals(2, AccountUtil.getPaySendStatusList().size());

        // Removal matches a newly built record with equal fields, not the stored instance. Once
        // the last record is removed the list reads as null rather than empty.
        AccountUtil.removePaySendStatus(record("20261213100000", "PAY-1"));
        assertEquals("PAY-2", AccountUtil.getPaySendStatusList().get(0).paymentId);
        AccountUtil.removePaySendStatus(record("20261213110000", "PAY-2"));
        assertNull(AccountUtil.getPaySendStatusList());
    }
}
