/*
 * Builds the settings, login, payment, renewal and remove widgets in a Robolectric activity and
 * checks how each one reacts to clicks, keys and the data passed in. Listener callbacks append to
 * one shared call log, so a test can assert both which calls happened and their order. Preference
 * writes through PrefsUtil carry over between views built in the same test, which is how the
 * screen choice is checked. Drawable checks go through TestSupport.shownRes.
 */
package com.milenor.custombox.widget;

import static com.milenor.custombox.TestSupport.shownRes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.milenor.custombox.DB.Currency;
import com.milenor.custombox.DB.ProductInfoNew;
import com.milenor.custombox.DB.RenewResult;
import com.milenor.custombox.util.PrefsUtil;
import com.ontv.mtreamdev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings, login, payment, renewal and remove widgets, each inflated from its real layout. */
@RunWith(RobolectricTestRunner.class)
public class UiWidgetsTest {
    /**
     * A new activity for each test instance, taken through its full lifecycle by Robolectric so
     * views can be built in it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit creates a new test instance for each test, so this log starts empty every time. Within
     * one test it gathers entries from several widgets in order.
     */
    private final List<String> calls = new ArrayList<>();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachWidgetInflatesWithEveryBoundViewFound() throws Exception {
        // The widgets use different constructors. Only fields declared on each concrete class are
        // checked: unlike the live widget test, no superclasses are walked.
        Object[] widgets = {new CardItemView(activity, null), new DecodeSetView(activity, null),
                new ScreenSetView(activity, null), new LoginView(activity), new XtreamView(activity),
                new PaymentResultView(activity), new RemoveDialogView(activity),
                new AppInnerGridView(activity, null), new RenewGridView(activity, null)};
        for (Object widget : widgets) {
            for (Field field : widget.getClass().getDeclaredFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    assertNotNull(widget.getClass().getSimpleName() + "." + field.getName(), field.get(widget));
                }
            }
        }
        // The loading dialog is only checked for showing in this activity.
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());
    }

    @Test
    public void screenChoiceIsSavedAndShownChecked() {
        // Choosing extra large stores 3 under "screen_type". A new view reads that value back and
        // marks only that option with the checked drawable.
        new ScreenSetView(activity, null).mExtraLarge.performClick();
        assertEquals(3, PrefsUtil.getInt("screen_type", 0));
        ScreenSetView again = new ScreenSetView(activity, null);
        assertEquals(R.drawable.cb_bg_f, shownRes(again.mExtraLarge));
        assertEquals(R.drawable.cb_bg_n, shownRes(again.mSmall));
    }

    /**
     * The varargs alternate currency code and price. ("USD", "10.00", "EUR", "9.00") gives two
     * Currency entries in that order.
     */
    private static ProductInfoNew product(String name, String valid, String... currencyPrices) {
        ProductInfoNew product = new ProductInfoNew();
        product.product_name = name;
        product.product_model = name + "-model";
        product.produc_valid = valid;
        product.price_by_currency = new ArrayList<>();
        for (int i = 0; i < currencyPrices.length; i += 2) {
            Currency currency = new Currency();
            currency.currency = currencyPrices[i];
            currency.original_price = currencyPrices[i + 1];
            product.price_by_currency.add(currency);
        }
        return product;
    }

    @Test
    public void renewGridShowsPriceInTheCurrencyAndMonthsAndConfirmsAProduct() {
        RenewGridView grid = new RenewGridView(activity, null);
        grid.setOnAction(new RenewGridView.PackageActionListener() {
            @Override
            public void onItemConfirmed(int position, String name, String model, String price, String currency) {
                calls.add(position + " " + name + " " + model + " " + price + " " + currency);
            }

            @Override
            public void onItemLongPressed(int position) {
            }

            @Override
            public void onItemSelected(int position) {
            }
        });
        // "EUR" picks the price for each product by currency code. "Year" therefore shows 9.00,
        // and its validity "1" is expected to read as "12\tmonths".
        grid.setProducts(Arrays.asList(product("Year", "1", "USD", "10.00", "EUR", "9.00"),
                product("Odd", "7", "USD", "5.00")), "EUR");
        View year = grid.gridView.getAdapter().getView(0, null, grid.gridView);
        View odd = grid.gridView.getAdapter().getView(1, null, grid.gridView);
        assertEquals("9.00", text(year, R.id.pcs_tv));
        assertEquals("12\tmonths", text(year, R.id.month_tv));
        // no EUR price and an unknown validity: both cells stay empty, and OK confirms nothing
        assertEquals("", text(odd, R.id.pcs_tv));
        assertEquals("", text(odd, R.id.month_tv));
        // Clicking the empty "Odd" product sends nothing. Clicking "Year" sends its position,
        // name, model, EUR price and currency, so the log holds only that one line.
        grid.gridView.performItemClick(odd, 1, 1);
        grid.gridView.performItemClick(year, 0, 0);
        assertEquals(Arrays.asList("0 Year Year-model 9.00 EUR"), calls);
    }

    private static RenewResult result(String status, String newCode, String message) {
        RenewResult result = new RenewResult();
        result.resultStatusCode = status;
        result.newCode = newCode;
        result.payment_message = message;
        return result;
    }

    @Test
    public void paymentResultByStatusCode() {
        PaymentResultView view = new PaymentResultView(activity);
        // The back key is consumed before any result is set, so the view cannot be left while a
        // payment is pending.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The status string chooses the state text and the icon. On success the message also
        // carries the new code and the progress bar is hidden.
        view.setPaymentResult(result("EXECUTE_SUCCESS", "NEWCODE1", "Thanks"));
        assertEquals(View.GONE, view.progressBar.getVisibility());
        assertEquals(activity.getString(R.string.payment_successful), view.paymentState.getText().toString());
        assertTrue(view.paymentMsg.getText().toString().contains("NEWCODE1"));
        assertEquals(R.drawable.success_icon, shownRes(view.resIcon));

        // CODE_FOUND and EXECUTE_FAIL both show the failed icon but different texts. On failure
        // the server message is shown unchanged.
        view.setPaymentResult(result("CODE_FOUND", null, "exists"));
        assertEquals(activity.getString(R.string.payment_already), view.paymentState.getText().toString());
        assertEquals(R.drawable.payment_failed, shownRes(view.resIcon));
        view.setPaymentResult(result("EXECUTE_FAIL", null, "declined"));
        assertEquals(activity.getString(R.string.payment_failed), view.paymentState.getText().toString());
        assertEquals("declined", view.paymentMsg.getText().toString());
    }

    @Test
    public void loginViewsShowTheFormOrTheLoginStateAndHandOnWhatIsEntered() {
        XtreamView xtream = new XtreamView(activity);
        xtream.setOnLoginListener(new XtreamView.XtreamLoginListener() {
            @Override
            public void onWatchTv() {
                calls.add("watch");
            }

            @Override
            public void onSubmitLogin(String url, String user, String pwd) {
                calls.add(url + " " + user + " " + pwd);
            }

            @Override
            public void onLogout() {
                calls.add("logout");
            }
        });
        // The form starts with an empty password. The first click submits nothing, so the log gets
        // only the second, completed submission.
        xtream.showLoginForm("http://stream1.example:8000", "demo", "");
        xtream.btLogin.performClick();
        xtream.editPwd.setText("demo-pass");
        xtream.btLogin.performClick();
        assertEquals(View.VISIBLE, xtream.beforLayout.getVisibility());
        // Only showLoginState swaps the form for the logged-in panel; submitting leaves the form
        // in place. Logout brings the form back.
        xtream.showLoginState(true, true, "Expires: 2100-01-01", "USER: demo", "URL: http://stream1.example:8000");
        assertEquals(View.GONE, xtream.beforLayout.getVisibility());
        assertEquals(View.VISIBLE, xtream.afterLayout.getVisibility());
        assertEquals("USER: demo", xtream.userMsg.getText().toString());
        xtream.watchTV.performClick();
        xtream.btLogout.performClick();
        assertEquals(View.VISIBLE, xtream.beforLayout.getVisibility());
        assertEquals(Arrays.asList("http://stream1.example:8000 demo demo-pass", "watch", "logout"), calls);

        LoginView login = new LoginView(activity);
        login.setOnLoginListener(new LoginView.LoginListener() {
            @Override
            public void onWatchTv() {
            }

            @Override
            public void onSubmitCode(String code) {
                calls.add(code);
            }

            @Override
            public void onLogout() {
            }
        });
        // The entered code is handed on in lower case. It is entry 3 because the server login
        // above already logged three calls.
        login.showLoginState(false, false, "", "ABC123");
        login.btLogin.performClick();
        assertEquals("abc123", calls.get(3));
        // Once logged in, the form is hidden and the code is shown as stored.
        login.showLoginState(true, false, "Expires: 2100-01-01", "abc123");
        assertEquals(View.GONE, login.beforLayout.getVisibility());
        assertEquals("abc123", login.loginCode.getText().toString());
    }

    @Test
    public void removeDialogShowsTheMessageAndConfirms() {
        RemoveDialogView dialog = new RemoveDialogView(activity);
        dialog.setMessage(activity.getString(R.string.remove));
        dialog.setDeleteDialogListener(new RemoveDialogView.DeleteDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        assertEquals(activity.getString(R.string.remove), dialog.title.getText().toString());
        // Confirming closes the dialog and calls only onConfirm, never onCancel.
        dialog.deleteConfime.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("confirm"), calls);
    }
}
