/*
 * Exercises RenewProductActivity against the backend started by TestSupport, after storing a 001
 * code slot and the renew token that the backend issues for that code. setUp waits until two
 * network answers have arrived: the product grid's adapter and the user's IP. The tests then
 * choose a product, which opens the dialog of payment ways, and follow each way. The card way
 * (btn_renew_1) goes through a form and a secure web page. PayPal (btn_renew_2) starts
 * PaymentActivity and feeds its result back. Stripe (btn_renew_3) pays from the same form.
 * PaymentActivity and Stripe carry static paid flags that tearDown resets, and AccountUtil's list
 * of pending PayPal records is read to check what stays queued.
 */
package com.milenor.custombox;

import static com.milenor.custombox.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milenor.custombox.DB.ProductInfoNew;
import com.milenor.custombox.DB.RenewProductsNew;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.api.RenewService;
import com.milenor.custombox.payment.PaySendRecord;
import com.milenor.custombox.util.AccountUtil;
import com.ontv.mtreamdev.R;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.stripe.android.Stripe;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class RenewProductActivityTest {
    /**
     * This code is shared by the slot, the renew token and the memberCode that a pending PayPal
     * record must carry.
     */
    private static final String CODE = "12345678";

    private RenewProductActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.storeSlots(TestSupport.codeSlot("001", CODE, "Expires on 2027-01-01"));
        TestSupport.storeRenewToken(CODE);
        // as MainActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenewProductActivity.class);
        activity = Robolectric.buildActivity(RenewProductActivity.class, intent).setup().get();
        // The grid is the first child of renewGridView, not renewGridView itself.
        grid = (GridView) activity.renewGridView.getChildAt(0);
        // The product list and the user's IP come from separate requests, so setUp waits for both
        // before any test clicks.
        idleUntil(() -> grid.getAdapter() != null && !TextUtils.isEmpty(activity.userIp));
    }

    @After
    public void tearDown() {
        // Both flags are static and outlive the activity, so each test starts unpaid unless it
        // sets a flag itself.
        PaymentActivity.setPaidForTest(false);
        Stripe.setPaidForTest(false);
    }

    private static void settle() {
        // 100 ms on the looper clock lets listeners and posted UI work run, such as spinner
        // selection and toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String price(int position) {
        // A fresh cell is built from the adapter, so the price reflects the currency selected now,
        // not a recycled view.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.pcs_tv)).getText().toString();
    }

    /** OK on the first product: the dialog of the ways to pay. */
    private Dialog chooseFirstProduct() {
        // The click uses position 0 and id 0. The ways dialog it opens is the latest dialog shown.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    private void fillCard(String number, int month, int year, String email) {
        activity.creditCardEditText.setText(number);
        activity.csvEdit.setText("123");
        activity.firstName.setText("Ann Smith");
        activity.fullname_add.setText("Ann");
        activity.lastname_add.setText("Smith");
        activity.address_add.setText("1 Main Street");
        activity.city_ed.setText("Lyon");
        activity.state_add.setText("Rhone");
        activity.coutry_add.setText("FR");
        activity.phone_add.setText("0102030405");
        activity.emailAddress.setText(email);
        // Month and year are spinner positions, not calendar values. Positions 11 and 1 pass the
        // expiry check, while 0 and 0 give January of the first listed year, which is refused.
        activity.spinnerMonth.setSelection(month);
        activity.spinnerYear.setSelection(year);
        settle();
    }

    private String next() {
        activity.confimButton.performClick();
        settle();
        // If this click shows no toast, an earlier toast's text comes back, so each check sets up
        // the one field it wants refused.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String shown(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Null covers both a missing view and a hidden one, so idleUntil can wait until the
        // payment state is actually displayed.
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    /** PayPal from the ways dialog; the stand-in's PaymentActivity answers, and its result comes back. */
    private void payWithPayPal() {
        chooseFirstProduct().findViewById(R.id.btn_renew_2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // PaymentActivity must have been started for a result. It is built from that intent, and
        // its result code and data are delivered back to the renew screen. Paid or not follows
        // PaymentActivity.setPaidForTest.
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        PaymentActivity payPal = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
    }

    @Test
    public void productsThenCardOrderGoesThroughItsSecurePageToTheUnpaidAnswer() throws Exception {
        // the slot's 001 code buys QHDTV products only, by validity code, priced in the first product's currency
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Products come sorted by validity from 3 down to 1. Changing the currency spinner to
            // position 1 reprices the first product from 20.00 to 22.00.
            assertEquals(String.valueOf(3 - i), ((ProductInfoNew) grid.getAdapter().getItem(i)).produc_valid);
        }
        assertEquals("20.00", price(0));
        activity.spinner.setSelection(1);
        settle();
        assertEquals("22.00", price(0));

        Dialog ways = chooseFirstProduct();
        for (int id : new int[]{R.id.btn_renew_1, R.id.btn_renew_2, R.id.btn_renew_3}) {
            assertEquals(View.VISIBLE, ways.findViewById(id).getVisibility());
        }
        // The card way shows creditLayout. After confirming, the gateway's answer leads to
        // RenewWebUrlActivity with a 3-D Secure order page.
        ways.findViewById(R.id.btn_renew_1).performClick();
        assertEquals(View.VISIBLE, activity.creditLayout.getVisibility());
        fillCard("4242 4242 4242 4242", 11, 1, "ann@mail.example");
        next();
        // the gateway's answer names the order's 3-D Secure page, which the web page screen loads
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RenewWebUrlActivity.class.getName(), started.intent.getComponent().getClassName());
        String url = started.intent.getStringExtra(RenewWebUrlActivity.EXTRA_URL);
        assertTrue(url, url.startsWith("http://shop.example/order/3ds?order_no="));
        RenewWebUrlActivity web = Robolectric.buildActivity(RenewWebUrlActivity.class, started.intent).setup().get();
        assertEquals(url, shadowOf(web.mBdwebview).getLastLoadedUrl());
        // back from the page: the new-code check is refused
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> shown(ShadowDialog.getLatestDialog(), R.id.payment_state) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.payment_failed), shown(result, R.id.payment_state));
        assertEquals("You can try again in other ways", shown(result, R.id.payment_msg));
    }

    /** After a touch (touch mode) the grid has no selected product: OK confirms none, and the screen stays. */
    @Test
    public void okWithNoSelectedProductConfirmsNone() {
        // In touch mode the grid has no selection, so the OK below reaches a selected position of
        // -1.
        grid.getViewRootImpl().touchModeChanged(true);
        settle();
        assertEquals(-1, grid.getSelectedItemPosition());
        Dialog before = ShadowDialog.getLatestDialog();
        // Only the down event is sent. Neither a dialog nor finishing may follow from it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        settle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    /** A shop whose answer names no card gateway: the ways dialog shows the two it names. */
    @Test
    public void aGatewayMissingFromTheAnswerIsLeftOutOfTheWays() throws Exception {
        // The real products answer is fetched, its Eccpay gateway is cleared, and it is served
        // back from a loopback server. This shows that btn_renew_1 belongs to that gateway.
        RenewProductsNew answer = TestSupport.awaitOne(ApiClient.getRenewProducts(RenewProductActivity.getRenewToken()));
        answer.gateway_list.Eccpay = null;
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        HttpServer shop = TestSupport.serve(200, body, null);
        // Closing restores ApiClient's own renewProductApi even when an assertion fails. The
        // finally block stops the server.
        try (AutoCloseable api = TestSupport.pointApi("renewProductApi", RenewService.class, TestSupport.url(shop))) {
            activity = Robolectric.buildActivity(RenewProductActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), RenewProductActivity.class)).setup().get();
            grid = (GridView) activity.renewGridView.getChildAt(0);
            idleUntil(() -> grid.getAdapter() != null && !TextUtils.isEmpty(activity.userIp));
            Dialog ways = chooseFirstProduct();
            assertTrue(ways.isShowing());
            assertEquals(View.GONE, ways.findViewById(R.id.btn_renew_1).getVisibility());
            assertEquals(View.VISIBLE, ways.findViewById(R.id.btn_renew_2).getVisibility());
            assertEquals(View.VISIBLE, ways.findViewById(R.id.btn_renew_3).getVisibility());
        } finally {
            shop.stop(0);
        }
    }

    @Test
    public void cardFormChecks() {
        chooseFirstProduct().findViewById(R.id.btn_renew_1).performClick();
        fillCard("4242424242424242", 11, 1, "ann@mail.example");
        // The checks run in this order: the empty city gives need_enter and complete_data_error
        // joined by a space, a number that differs only in its last digit gives card_wrong, then
        // the expiry and the email are checked.
        activity.city_ed.setText("");
        assertEquals(activity.getString(R.string.need_enter) + " " + activity.getString(R.string.complete_data_error), next());

        activity.city_ed.setText("Lyon");
        activity.creditCardEditText.setText("4242424242424241");
        assertEquals(activity.getString(R.string.card_wrong), next());

        // January of this year: the code refuses the current month as well
        fillCard("4242424242424242", 0, 0, "ann@mail.example");
        assertEquals(activity.getString(R.string.card_expired), next());

        fillCard("4242424242424242", 11, 1, "ann@mail");
        assertEquals(activity.getString(R.string.email_wrong), next());
    }

    @Test
    public void stripeClosesItsProgressOnRefusalAndOnTheOrdersAnswer() throws Exception {
        // Unpaid, Stripe refuses with payment_failed. The progress dialog must be closed and the
        // confirm button clickable again for the next try.
        chooseFirstProduct().findViewById(R.id.btn_renew_3).performClick();
        fillCard("4242424242424242", 11, 1, "ann@mail.example");
        assertEquals(activity.getString(R.string.payment_failed), next());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.confimButton.isClickable());

        // Once paid, the order's answer "unpaid" shows in the result dialog. OK on it must leave
        // every dialog that was shown closed.
        Stripe.setPaidForTest(true);
        next();
        idleUntil(() -> shown(ShadowDialog.getLatestDialog(), R.id.payment_state) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("unpaid", shown(result, R.id.payment_msg));
        // OK on the unpaid answer leaves no dialog over the screen
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void payPalResultsAndThePendingRecord() throws Exception {
        // An unpaid PayPal result records nothing, so the list is null, not empty.
        payWithPayPal();
        assertNull(AccountUtil.getPaySendStatusList());

        PaymentActivity.setPaidForTest(true);
        // A paid result queues one record: a PAY- id, the member code and the first product's sku,
        // QHD-3. Once the order has been answered, the record is removed and the list is null
        // again.
        payWithPayPal();
        List<PaySendRecord> pending = AccountUtil.getPaySendStatusList();
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).paymentId.startsWith("PAY-"));
        assertEquals(CODE, pending.get(0).memberCode);
        assertEquals("QHD-3", pending.get(0).productSku);
        // the stand-in answers the order (unpaid): the record was delivered and goes
        idleUntil(() -> shown(ShadowDialog.getLatestDialog(), R.id.payment_state) != null);
        assertNull(AccountUtil.getPaySendStatusList());

        // an order that cannot reach the shop stays pending, after the retries
        try (AutoCloseable dead = TestSupport.pointApi("renewApiAlt", RenewService.class, "http://127.0.0.1:1/")) {
            payWithPayPal();
            idleUntil(() -> activity.paymentRetries < 0);
        }
        assertEquals(1, AccountUtil.getPaySendStatusList().size());
        // OK on the final dialog finishes the renew screen.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(activity.isFinishing());
    }
}
