/*
 * Runs a subscription renewal screen that can be driven with a D-pad. It loads the renewable
 * products and payment gateway settings from the server and shows the products in a grid with a
 * currency spinner. Once a product is confirmed and the public IP is known, a dialog offers
 * Eccpay, PayPal or Stripe according to gateway status. PayPal hands off to PaymentManager and
 * comes back through onActivityResult. The other two open a card form whose confirm button
 * validates the input and calls the matching ApiClient renew endpoint. The chosen product, card
 * input, gateway statuses and IP are held in activity fields that these steps share, and one
 * progress/result dialog plus a three-minute countdown on the confirm button track each
 * submission.
 */
package com.milenor.custombox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alihafizji.library.CreditCardEditText;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.DB.Currency;
import com.milenor.custombox.DB.MonthOne;
import com.milenor.custombox.DB.NewCodeEntry;
import com.milenor.custombox.DB.ProductInfoNew;
import com.milenor.custombox.DB.RenewGatewayItem;
import com.milenor.custombox.DB.RenewProductsNew;
import com.milenor.custombox.DB.RenewResult;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.payment.PaySendRecord;
import com.milenor.custombox.payment.PaymentManager;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.KeyboardUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.ToastUtil;
import com.milenor.custombox.widget.PaymentResultView;
import com.milenor.custombox.widget.RenewGridView;
import com.ontv.mtreamdev.R;
import com.paypal.android.sdk.payments.PayPalItem;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RenewProductActivity extends AppCompatActivity {


    /**
     * Grid of renewable products; its confirm callback, set in bindGridListeners, is the entry
     * point into payment.
     */
    @BindView(R.id.renew_layout)
    RenewGridView renewGridView;
    /**
     * Currency chooser shown above the grid; its entries come from the first sorted product's
     * price_by_currency list.
     */
    @BindView(R.id.currency_spin)
    AppCompatSpinner spinner;
    /**
     * Container for the product grid; only one of it and creditLayout is visible at a time.
     */
    @BindView(R.id.product_layout)
    LinearLayout productLayout;


    @BindView(R.id.first_name_edit)
    EditText firstName;
    @BindView(R.id.expiry_month)
    AppCompatSpinner spinnerMonth;
    @BindView(R.id.expiry_year)
    AppCompatSpinner spinnerYear;
    @BindView(R.id.cvs_eidt)
    EditText csvEdit;
    /**
     * Card and billing form; its visibility decides what Back, the previous button and the confirm
     * button do.
     */
    @BindView(R.id.credit_info_new)
    FlexLayout creditLayout;
    @BindView(R.id.next_ok)
    Button confimButton;

    @BindView(R.id.credit_num)
    CreditCardEditText creditCardEditText;

    @BindView(R.id.email_add)
    EditText emailAddress;

    @BindView(R.id.fullname_add)
    EditText fullname_add;
    @BindView(R.id.lastname_add)
    EditText lastname_add;
    @BindView(R.id.city_ed)
    EditText city_ed;
    @BindView(R.id.address_add)
    EditText address_add;
    @BindView(R.id.coutry_add)
    EditText coutry_add;
    @BindView(R.id.state_add)
    EditText state_add;
    @BindView(R.id.phone_add)
    EditText phone_add;

    /**
     * Default expiry values stand until a spinner reports a selection; isCardExpired and Stripe's
     * Card parse them as integers.
     */
    String expiryMonth = "01";
    String expiryYear = "1990";
    /**
     * Gateway statuses stay null until loadRenewProducts sees a non-empty value;
     * showRenewTypeDialog shows a gateway's button only when its status is "1".
     */
    String eccpayStatus;
    String paypalStatus;
    String stripeStatus;
    String cardNumber = "";
    String csvCode = "";
    private String cardHolderName = "";
    String email = "";
    /**
     * Public IP from checkNetworkIp; while empty, confirming a product triggers a new lookup
     * before the payment dialog opens.
     */
    String userIp ="";
    /**
     * Product chosen in the grid; showCreditForm refuses to open while any of these four strings
     * is empty, and every renew request reads them.
     */
    private String productName = "";
    private String productSku ="";
    private String price ="";
    private String currency="";
    /**
     * Request code used to start RenewWebUrlActivity for the card redirect step; onActivityResult
     * uses it to tell that return apart from PayPal results.
     */
    private int renewRequestCode = 10080;

    /**
     * Holds only the most recent API call, because each request overwrites it; onDestroy disposes
     * whichever one is current.
     */
    private io.reactivex.disposables.Disposable subscription;
    private io.reactivex.disposables.Disposable ipSubscription;
    CountDownTimer countDownTimer;

    /**
     * Three minutes (3 × 60 × 1000 = 180000 ms) during which the confirm button stays locked after
     * a card submission.
     */
    private long countdownMillis = 3 * 60 * 1000;

    /**
     * Any result for renewRequestCode, whatever its resultCode, leads to a server check of the
     * account code; all other request codes go to PaymentManager as PayPal results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == renewRequestCode) {
            //用于接收eccpay 续费后返回的结果
            checkEccpayResult();
        } else {
            handlePaymentResult(requestCode, resultCode, data);
        }
    }


    /**
     * When the card form is open, Back returns to the product grid instead of closing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        LogUtil.logError("***************返回了*****************:" + creditLayout.getVisibility());
        if (creditLayout.getVisibility() == View.VISIBLE) {
            creditLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Product loading and the silent IP prefetch start together; passing false means the prefetch
     * neither dismisses a dialog nor opens the payment chooser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_product);
        ButterKnife.bind(this);

        loadRenewProducts(getRenewToken());
        bindGridListeners();
        initCardSpinners();

        checkNetworkIp(false);
    }

    /**
     * Releases PaymentManager first, then dismisses the payment dialog, stops the countdown and
     * disposes the live subscriptions so no callback touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        PaymentManager.getInstance().release(this);
        super.onDestroy();
        dismissPaymentDialog();
        cancelCountdown();
        if (subscription != null) {
            subscription.dispose();
        }
        if (ipSubscription != null) {
            ipSubscription.dispose();
        }
    }

    /**
     * D-pad Up and Down move focus through the card form in a fixed order: card number, CVC,
     * expiry spinners, the field at index 4, email, confirm button. Up from the grid goes to the
     * visible currency spinner and Down from the spinner goes back to the grid. Handled moves
     * return true so the default focus search does not override them; left and right fall through
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (renewGridView.hasFocus() && spinner.getVisibility() == View.VISIBLE) {
                    spinner.setFocusable(true);
                    spinner.requestFocus();
                    return true;
                } else if (confimButton.isFocused()) {
                    focusField(5);
                    return true;
                } else if (emailAddress.isFocused()) {
                    focusField(4);
                    return true;
                } else if (firstName.isFocused() ) {
                    focusField(2);
                    return true;
                } else if (spinnerMonth.isFocused() || spinnerYear.isFocused()) {
                    focusField(1);
                    return true;
                } else if (csvEdit.isFocused()) {
                    focusField(0);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (spinner.isFocused() && renewGridView.getVisibility() == View.VISIBLE) {
                    renewGridView.getFocus();
                    return true;
                } else if (creditCardEditText.isFocused()) {
                    focusField(1);
                    return true;
                } else if (csvEdit.isFocused()) {
                    focusField(2);
                    return true;
                } else if (spinnerMonth.isFocused() || spinnerYear.isFocused()) {
                    focusField(4);
                    return true;
                } else if (firstName.isFocused() || lastname_add.isFocused()) {
                    focusField(5);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

            }
        }
        return super.onKeyDown(keyCode, event);

    }

    //下一步
    @OnClick(R.id.next_ok)
    public void onNextOkClick() {
        // Acts only while the card form is visible. The button is made unclickable at once and
        // made clickable again on every validation failure, so a double press cannot submit twice.
        if (creditLayout.getVisibility() == View.VISIBLE) {
            setConfirmEnabled(false);
            String firstNameAdd = fullname_add.getText().toString().trim();
            String lastName = lastname_add.getText().toString().trim();
            String addreesS = address_add.getText().toString().trim();
            String citys = city_ed.getText().toString().trim();
            String states = state_add.getText().toString().trim();
            String coutry = coutry_add.getText().toString().trim();

            String email = emailAddress.getText().toString().trim();
            String phone = phone_add.getText().toString().trim();

            String creditCardNumber = creditCardEditText.getCreditCardNumber();
            String cvsString = csvEdit.getText().toString();
            String firstNames = firstName.getText().toString();

            // The card number is not part of this emptiness check; an empty number gets through
            // here and is then rejected by isValidCardNumber's length test.
            if (TextUtils.isEmpty(firstNameAdd) || TextUtils.isEmpty(lastName) ||
                    TextUtils.isEmpty(cvsString) || TextUtils.isEmpty(firstNames) ||
                    TextUtils.isEmpty(states) ||
                    TextUtils.isEmpty(coutry) || TextUtils.isEmpty(email) || TextUtils.isEmpty(addreesS) ||
                    TextUtils.isEmpty(citys)
                    ) {
                setConfirmEnabled(true);
                String hint = getString(R.string.complete_data_error);
                // The hint names the first empty item in the order card number, CVC, holder name,
                // email; if none of those is empty, the generic incomplete-data message is used.
                hint = TextUtils.isEmpty(creditCardNumber) ? getString(R.string.card_number)
                        : TextUtils.isEmpty(cvsString) ? getString(R.string.card_csv)
                        : TextUtils.isEmpty(firstNames) ? getString(R.string.hold_name)
                        : TextUtils.isEmpty(email) ? getString(R.string.email)
                        : hint;
                Toast.makeText(this, getString(R.string.need_enter) + " " + hint, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!isValidCardNumber(creditCardNumber)) {
                Toast.makeText(this, R.string.card_wrong, Toast.LENGTH_SHORT).show();
                setConfirmEnabled(true);
                return;
            }
            // isCardExpired returns true when the expiry is later than the current month, so a
            // false result here means the card is out of date.
            if (!isCardExpired()) {
                Toast.makeText(this, R.string.card_expired, Toast.LENGTH_SHORT).show();
                setConfirmEnabled(true);
                return;
            }
            if (!isValidEmail(email)) {
                Toast.makeText(this, getString(R.string.email_wrong), Toast.LENGTH_SHORT).show();
                setConfirmEnabled(true);
                return;
            }

            // Opens the dialog without a result, which acts as a progress screen until a response
            // replaces it.
            showPaymentResult(0, null);
            this.cardNumber = creditCardNumber;
            this.csvCode = cvsString;
            this.cardHolderName = firstNames;
            this.email = email;
            // paymentMethod was set by the payment-type dialog: 2 goes through Stripe
            // tokenization, while 0 (Eccpay) and any other value use the direct card endpoint with
            // a possible redirect.
            if (paymentMethod == 2) {
                startStripePayment(firstNameAdd, lastName, citys, states, coutry, email, creditCardNumber, cvsString);
            } else {
                // 信用卡支付
                submitCardRenewWithRedirect(firstNameAdd, lastName, citys, states, coutry, email, creditCardNumber, cvsString);
            }
        }
    }

    /**
     * Static, so the last choice outlives this activity instance; 0 means Eccpay and is the value
     * before any choice is made.
     */
    private static int paymentMethod = 0; // 1:paypal, 2:stripe

    /**
     * Wires the grid's confirm callback and the IME "next" actions of the card fields.
     */
    private void bindGridListeners() {
        renewGridView.setOnAction(new RenewGridView.PackageActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemConfirmed(int position, String productName, String productSku, String productPrice, String productCur) {
                // 存储当前选择的商品内容
                LogUtil.logError("current select : " + position + " - " + productName + " - " + productSku + " - " + productPrice + " - " + productCur);
                RenewProductActivity.this.productName = productName;
                RenewProductActivity.this.productSku = productSku;
                RenewProductActivity.this.price = productPrice;
                RenewProductActivity.this.currency = productCur;
                // Without a known IP the progress dialog is shown and the lookup is repeated with
                // isChosePayWay true, so the payment chooser opens from the lookup's callback
                // instead of here.
                if (TextUtils.isEmpty(RenewProductActivity.this.userIp)) {
                    showPaymentResult(0, null);
                    checkNetworkIp(true);
                } else {
                    showRenewTypeDialog();
                }
            }

            @Override
            public void onItemLongPressed(int position) {
            }
        });

        csvEdit.setOnEditorActionListener(editorActionListener);
        creditCardEditText.setOnEditorActionListener(editorActionListener);
        firstName.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Shared by the card number, CVC and holder-name fields; each IME "next" action jumps to the
     * next field in the same order the D-pad uses. It always returns true, so the IME's default
     * action is consumed for these fields.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView tv, int i, KeyEvent keyEvent) {
            switch (tv.getId()) {
                case R.id.credit_num:
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        focusField(1);
                    }
                    break;
                case R.id.cvs_eidt:
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        // The keyboard is hidden before focus moves to the expiry spinner, because
                        // a spinner takes no text input.
                        KeyboardUtil.hideKeyboard(tv);
                        focusField(2);
                    }
                    break;
                case R.id.first_name_edit:
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        focusField(5);
                    }
                    break;

            }

            return true;
        }
    };

    /**
     * 聚焦某个组件
     *
     * @param which 0:creditCardEditText, 1:csvEdit, 2:spinnerMonth, 3:spinnerYear, 4:fullname_add, 5:emailAddress
     */
    private void focusField(int which) {
        // Calls setFocusable(true) before requestFocus because requestFocus has no effect on a
        // view that is not focusable.
        switch (which) {
            case 0:
                creditCardEditText.setFocusable(true);
                creditCardEditText.requestFocus();
                break;
            case 1:
                csvEdit.setFocusable(true);
                csvEdit.requestFocus();
                break;
            case 2:
                spinnerMonth.setFocusable(true);
                spinnerMonth.requestFocus();
                break;
            case 3:
                spinnerYear.setFocusable(true);
                spinnerYear.requestFocus();
                break;
            case 4:
                fullname_add.setFocusable(true);
                fullname_add.requestFocus();
                break;
            case 5:
                emailAddress.setFocusable(true);
                emailAddress.requestFocus();
                break;
        }
    }

    /**
     * Does nothing until a product has been confirmed, so the form never opens without a product,
     * SKU, price and currency.
     */
    private void showCreditForm() {
        if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(productSku) ||
                TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)) {
            return;
        }
        if (productLayout.getVisibility() == View.VISIBLE) {
            productLayout.setVisibility(View.GONE);
        }
        if (creditLayout.getVisibility() == View.GONE) {
            creditLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each counter allows five retries after the first failure: with a start of 5, failures at 5,
     * 4, 3, 2 and 1 retry and the sixth failure, at 0, gives up. paymentRetries is never reset, so
     * the budget is shared by every submission during this activity's life.
     */
    int productLoadRetries = 5; // 商品列表获取失败
    int paymentRetries = 5;     // 商品提交失败

    /**
     * Builds a map keyed by every distinct produc_type. Each key receives the products whose type,
     * translated by toProductCode, matches the login code type, so every key gets the same
     * filtered list. The list for currentCurrency(), the type name of the login code, is then
     * returned sorted. Example: login code type "003" selects key "SUBTV" and keeps products whose
     * type maps to "003".
     */
    private List<ProductInfoNew> getSortedProducts(List<ProductInfoNew> data) {
        List<ProductInfoNew> products;
        Map<String, String> productsCurrency = new HashMap<>();
        for (ProductInfoNew productInfo : data) {
            productsCurrency.put(productInfo.produc_type, "");
        }

        Map<String, List<ProductInfoNew>> productsMap = new HashMap<>();
        for (String c : productsCurrency.keySet()) {
            products = new ArrayList<>();

            for (ProductInfoNew p : data) {
                if (AccountUtil.getLoginCodeType().equalsIgnoreCase(toProductCode(p.produc_type))) {
                    products.add(p);
                }
            }
            productsMap.put(c, products);
        }

        List<ProductInfoNew> sortedProducts = null;
        try {
            // Returns null when the login code type has no name in currentCurrency or no product
            // carries that type name; loadRenewProducts then shows an error and finishes.
            sortedProducts = productsMap.get(currentCurrency());
            if (sortedProducts != null && sortedProducts.size() > 0) {
                // 按照订阅周期由大到小排列
                Collections.sort(sortedProducts, new Comparator<ProductInfoNew>() {
                    @Override
                    public int compare(ProductInfoNew p1, ProductInfoNew p2) {
                        return compareByValidity(p1, p2);
                    }

                    private int compareByValidity(ProductInfoNew p1, ProductInfoNew p2) {
                        // Arguments are swapped so products with a larger produc_valid come first,
                        // e.g. 12 before 6 before 1. A non-numeric value throws here, and the
                        // catch below still returns the list, possibly unsorted.
                        return Integer.compare(Integer.parseInt(p2.produc_valid), Integer.parseInt(p1.produc_valid));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return sortedProducts;
    }

    @OnClick(R.id.previos_st)
    public void onPreviosClick() {
        // Same behaviour as Back while the form is visible: hide the form and show the product
        // grid again.
        if (creditLayout.getVisibility() == View.VISIBLE) {
            creditLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取账户续费Token
     */
    public static String getRenewToken() {

        // The token read from PrefsUtil identifies the device to the renew endpoints; when none is
        // stored, a built-in constant is used so product loading can still go ahead.
        String renewToken = PrefsUtil.getString("RenewToken");

        if (TextUtils.isEmpty(renewToken)) {
            renewToken = "dGlrZWRhbGxlQGdtYWlsLmNvbQ==";
        }

        return renewToken;
    }

    /**
     * Fetches products and gateway settings. A status other than 1, or no products after
     * filtering, shows an error and closes the activity. A network error retries with the same
     * token until productLoadRetries runs out. On success it fills the grid and currency spinner
     * and records which gateways are enabled.
     */
    private void loadRenewProducts(final String renewToken) {
        subscription = ApiClient.getRenewProducts(renewToken)
                .subscribe(new Consumer<RenewProductsNew>() {
                    @Override
                    public void accept(RenewProductsNew rpn) throws Exception {
                        if (rpn != null && rpn.status == 1) {
                            final List<ProductInfoNew> products = getSortedProducts(rpn.data);
                            if (products == null || products.size() <= 0) {
                                ToastUtil.showToast(R.string.data_error);
                                finish();
                                return;
                            }
                            final ProductInfoNew first = products.get(0);

                            // The grid is first drawn in the first product's currency; the spinner
                            // selection below is set to the same currency so the two agree.
                            renewGridView.setProducts(products, first.currency);

                            int cursr = findCurrencyIndex(first.price_by_currency, first.currency);


                            // All products share the currency list of the first product; choosing
                            // an entry redraws the whole grid in that currency.
                            spinner.setAdapter(new CurrencyAdapter(RenewProductActivity.this, R.layout.item_spinner, first.price_by_currency));
                            spinner.setSelection(cursr);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    Currency currency = first.price_by_currency.get(i);
                                    renewGridView.setProducts(products, currency.currency);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                            RenewGatewayItem eccpay = rpn.gateway_list.Eccpay;
                            if (eccpay != null && !TextUtils.isEmpty(eccpay.gateway_status)) {
                                eccpayStatus = eccpay.gateway_status;
                            }
                            RenewGatewayItem paypal = rpn.gateway_list.Paypal;
                            // PayPal is enabled only when both a status and a client id are
                            // present; the id is saved to PrefsUtil, where showRenewTypeDialog
                            // checks it, and PaymentManager runs in mode 1 only for key_method
                            // "live" (any case), otherwise 0.
                            if (paypal != null && !TextUtils.isEmpty(paypal.gateway_status) && !TextUtils.isEmpty(paypal.paypal_client_id)) {
                                paypalStatus = paypal.gateway_status;
                                PrefsUtil.putString("paypal_ID", paypal.paypal_client_id);
                                LogUtil.logError("key_method: " + paypal.key_method);
                                PaymentManager.getInstance().init(RenewProductActivity.this, paypal.key_method.equalsIgnoreCase("live") ? 1 : 0);
                            }
                            RenewGatewayItem stripe = rpn.gateway_list.Stripe;
                            // Stripe likewise needs a publishable key, which is saved under
                            // "publishableKey" and read back by startStripePayment when creating
                            // the Stripe client.
                            if (stripe != null && !TextUtils.isEmpty(stripe.gateway_status) && !TextUtils.isEmpty(stripe.strip_publish_key)) {
                                stripeStatus = stripe.gateway_status;
                                PrefsUtil.putString("publishableKey", stripe.strip_publish_key);
                            }
                            LogUtil.logInfo("支付信息 eccpayStatus：" + eccpayStatus);
                            LogUtil.logInfo("支付信息 paypalStatus：" + paypalStatus + " ,paypal_ID：" + PrefsUtil.getString("paypal_ID"));
                            LogUtil.logInfo("支付信息 stripeStatus：" + stripeStatus + " ,publishableKey：" + PrefsUtil.getString("publishableKey"));
                        } else {
                            // 数据接口异常
                            ToastUtil.showToast(R.string.data_error);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("获取RenewProducts数据异常:" + throwable);
                        if (productLoadRetries > 0) {
                            // Retries recursively with the same token; the counter is decreased
                            // after the new request is started.
                            loadRenewProducts(renewToken);
                        } else {
                            ToastUtil.showToast(R.string.get_renew_fail);
                            finish();
                        }
                        productLoadRetries--;
                    }
                });

    }

    /**
     * Returns the index of the entry whose currency equals currencyType, or 0 when nothing matches
     * or the list is null or empty. Example: [USD, EUR] with "EUR" gives 1.
     */
    private int findCurrencyIndex(List<Currency> currencies, String currencyType) {
        if (currencies != null && currencies.size() > 0) {
            for (int i = 0; i < currencies.size(); i++) {
                if (currencies.get(i).currency.equals(currencyType)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Each gateway button is visible only when its status is "1"; PayPal and Stripe also need
     * their stored id or key. Eccpay and Stripe set paymentMethod and open the card form. PayPal
     * builds a single-item order from the confirmed product and starts PaymentManager at once,
     * skipping the form. The dialog is shown even if all three buttons end up hidden.
     */
    private void showRenewTypeDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_renew_type);
        dialog.setCanceledOnTouchOutside(false);
        Button btnOne = (Button) dialog.findViewById(R.id.btn_renew_1);
        Button btnSec = (Button) dialog.findViewById(R.id.btn_renew_2);
        Button btnThr = (Button) dialog.findViewById(R.id.btn_renew_3);

        LogUtil.logError("Eccpay 的 Key：" + eccpayStatus);
        if (!"1".equals(eccpayStatus)) {
            btnOne.setVisibility(View.GONE); // Eccpay
        } else {
            btnOne.setVisibility(View.VISIBLE);
        }
        LogUtil.logError("PayPal 的 Key：" + paypalStatus + " , " + PrefsUtil.getString("paypal_ID"));
        if (!"1".equals(paypalStatus) || TextUtils.isEmpty(PrefsUtil.getString("paypal_ID"))) {
            btnSec.setVisibility(View.GONE); // Paypal
        } else {
            btnSec.setVisibility(View.VISIBLE);
        }
        LogUtil.logError("Stripe 的 Key：" + stripeStatus + " , " + PrefsUtil.getString("publishableKey"));
        if (!"1".equals(stripeStatus) || TextUtils.isEmpty(PrefsUtil.getString("publishableKey"))) {
            btnThr.setVisibility(View.GONE); // Stripe
        } else {
            btnThr.setVisibility(View.VISIBLE);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.btn_renew_1:
                        paymentMethod = 0;
                        break;
                    case R.id.btn_renew_2:
                        paymentMethod = 1;
                        // new BigDecimal needs price to be a plain decimal string; any other text
                        // throws a NumberFormatException.
                        PayPalItem item = new PayPalItem(productName, 1, new BigDecimal(price), currency, productSku);
                        PaymentManager.getInstance().startPayPalPayment(RenewProductActivity.this, new PayPalItem[]{item}, currency, productSku);
                        return;
                    case R.id.btn_renew_3:
                        paymentMethod = 2;
                        break;
                    default:
                        return;
                }
                //非PayPal支付就直接进去填写信用卡信息。
                showCreditForm();
            }
        };
        btnOne.setOnClickListener(onClickListener);
        btnSec.setOnClickListener(onClickListener);
        btnThr.setOnClickListener(onClickListener);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Creates a new dialog on every call and replaces paymentDialog, so callers dismiss the
     * previous one first. Type 0, or a null result, gives a progress view; type 1 with data shows
     * the result. D-pad center and Back are swallowed while there is no status. EXECUTE_SUCCESS
     * and CODE_FOUND close the dialog and the activity, EXECUTE_FAIL closes only the dialog so
     * another method can be tried, and any other status keeps it open.
     */
    private void showPaymentResult(int type, RenewResult data) {
        try {
            paymentDialog = new Dialog(this, R.style.DialogTheme);
            paymentDialog.setCanceledOnTouchOutside(false);
            paymentResultView = new PaymentResultView(getApplicationContext());
            paymentDialog.setContentView(paymentResultView);
            if (type == 1 && data != null) {
                paymentResultView.setPaymentResult(data);
            }
            paymentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (data == null || TextUtils.isEmpty(data.resultStatusCode)) {
                            return true;
                        }
                        if (data.resultStatusCode.equalsIgnoreCase("EXECUTE_SUCCESS")) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        } else if (data.resultStatusCode.equalsIgnoreCase("CODE_FOUND")) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        } else if (data.resultStatusCode.equalsIgnoreCase("EXECUTE_FAIL")) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                            return true;
                        } else {
                            return true;
                        }
                        finish();
                        return true;
                    }
                    return false;
                }
            });
            paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The field is cleared only if it still points at the dialog being dismissed,
                    // so closing an older dialog cannot drop the reference to a newer one.
                    if (paymentDialog == dialogInterface) paymentDialog = null;
                }
            });
            if (!isFinishing() && !paymentDialog.isShowing()) {
                paymentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view inside the current payment dialog; each showPaymentResult call replaces it.
     */
    private PaymentResultView paymentResultView = null;


    private Dialog paymentDialog = null;

    /**
     * Safe to call when no dialog exists or it is already closed; many error and success paths
     * call it before showing the next state.
     */
    private void dismissPaymentDialog() {
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
    }


    /**
     * Sends a PayPal payment record to the renew endpoint. On success the record is handed to
     * AccountUtil.removePaySendStatus and the result is shown. On failure the same record is
     * resent until paymentRetries is used up, and then the fail dialog is shown.
     */
    private void submitRenewRecord(final PaySendRecord data) {
        subscription = ApiClient.renewAccount(
                data.motherboardNumber,
                data.price,
                data.renewAccountType,
                data.currency,
                data.memberCode,
                data.currentTime,
                data.productSku,
                data.productName,
                data.userIp,
                data.paymentId)
                .subscribe(new Consumer<RenewResult>() {
                    @Override
                    public void accept(RenewResult result) throws Exception {
                        LogUtil.logError("续费新接口 data：" + result.toString());
                        AccountUtil.removePaySendStatus(data);
                        dismissPaymentDialog();
                        showPaymentResult(1, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logError(paymentRetries + " 续费新接口 throwable：" + throwable);
                        if (paymentRetries > 0) {
                            submitRenewRecord(data);
                        } else {
                            dismissPaymentDialog();
                            showRenewFailDialog();
                        }
                        paymentRetries--;
                    }
                });
    }

    /**
     * Only clickability changes; setEnabled is not called, so the button can still take focus
     * while locked.
     */
    private void setConfirmEnabled(boolean enabled) {
        confimButton.setClickable(enabled);
    }

    /**
     * Any D-pad center or Back press in this dialog closes both the dialog and the activity, so a
     * payment that keeps failing ends the renewal screen.
     */
    private void showRenewFailDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_renew_fail);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    finish();
                    return true;
                }
                return false;
            }
        });
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Passes PayPal activity results to PaymentManager. On success, a record with the payment id,
     * the confirmed product and the IP goes to AccountUtil.addPaySendStatus before submission, and
     * removePaySendStatus is called only once the server answers. Failure and cancel are only
     * logged.
     */
    private void handlePaymentResult(final int requestCode, final int resultCode, final Intent data) {
        PaymentManager.getInstance().handleActivityResult(this, requestCode, resultCode, data, new PaymentManager.PaymentCallback() {
            @Override
            public void onSuccess(String paymentId) {
                LogUtil.logError("支付成功 id：" + paymentId);
                String motherboardNumber = getRenewToken();
                String renewAccountType = "1";
                String memberCode = AccountUtil.getLoginCode();
                String currentTime = currentTimestamp();
                PaySendRecord paySendRecord = new PaySendRecord();
                paySendRecord.motherboardNumber = motherboardNumber;
                paySendRecord.price = price;
                paySendRecord.renewAccountType = renewAccountType;
                paySendRecord.currency = currency;
                paySendRecord.memberCode = memberCode;
                paySendRecord.currentTime = currentTime;
                paySendRecord.productSku = productSku;
                paySendRecord.productName = productName;
                paySendRecord.userIp = userIp;
                paySendRecord.paymentId = paymentId;
                AccountUtil.addPaySendStatus(paySendRecord);
                showPaymentResult(0, null);
                submitRenewRecord(paySendRecord);
            }

            @Override
            public void onFailure() {
                LogUtil.logError("支付失败");
            }

            @Override
            public void onCancel() {
                LogUtil.logError("支付取消");
            }

            @Override
            public void onPending() {

            }

            @Override
            public void onUnknown() {

            }
        });
    }

    /**
     * 字符串转行货号
     */
    public static String toProductCode(String string) {
        // Maps a product type name to its three-digit code, ignoring case, and returns "" for
        // unknown names; currentCurrency is the reverse mapping. Example: "SUBTV" gives "003". A
        // null argument throws.
        String value = "";
        if (string.equalsIgnoreCase("QHDTV")) {
            value = "001";
        } else if (string.equalsIgnoreCase("SUBTV")) {
            value = "003";
        } else if (string.equalsIgnoreCase("IUDTV")) {
            value = "002";
        } else if (string.equalsIgnoreCase("DATOO")) {
            value = "005";
        } else if (string.equalsIgnoreCase("QHDTVPRO")) {
            value = "004";
        } else if (string.equalsIgnoreCase("ITHDTV")) {
            value = "007";
        }  else if (string.equalsIgnoreCase("IUDPRO")) {
            value = "009";
        } else if (string.equalsIgnoreCase("QHDPLUS")) {
            value = "010";
        } else if (string.equalsIgnoreCase("NAUNTV")) {
            value = "008";
        }
        return value;
    }

    /**
     * Despite the name, this returns a product type name, not a currency code: it turns the login
     * code type into the key used in getSortedProducts, e.g. "003" to "SUBTV", and gives "" for
     * unknown codes.
     */
    private String currentCurrency() {
        String currencyType = AccountUtil.getLoginCodeType();
        String value = "";
        if (currencyType.equalsIgnoreCase("001")) {
            value = "QHDTV";
        } else if (currencyType.equalsIgnoreCase("003")) {
            value = "SUBTV";
        } else if (currencyType.equalsIgnoreCase("002")) {
            value = "IUDTV";
        } else if (currencyType.equalsIgnoreCase("005")) {
            value = "DATOO";
        } else if (currencyType.equalsIgnoreCase("004")) {
            value = "QHDTVPRO";
        } else if (currencyType.equalsIgnoreCase("007")) {
            value = "ITHDTV";
        } else if (currencyType.equalsIgnoreCase("009")) {
            value = "IUDPRO";
        } else if (currencyType.equalsIgnoreCase("010")) {
            value = "QHDPLUS";
        }  else if (currencyType.equalsIgnoreCase("008")) {
            value = "NAUNTV";
        }

        return value;
    }

    /**
     * Returns true when the selected expiry is later than the current month. Example: with current
     * year Y and month 5, expiry Y/06 gives true, Y/05 gives false and Y+1/01 gives true. The
     * current year and month come from splitting a "yyyy-MM" string.
     */
    private boolean isCardExpired() {

        long t = Calendar.getInstance().getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String formatTime = sdf.format(t);
        // 当前年月
        String[] currentDate = formatTime.split("-");

        int expMonth = Integer.parseInt(expiryMonth);
        int expYear = Integer.parseInt(expiryYear);
        return Integer.parseInt(currentDate[0]) < expYear || (Integer.parseInt(currentDate[0]) == expYear
                && Integer.parseInt(currentDate[1]) < expMonth);
    }

    /**
     * Produces a 14-digit local time string, year down to seconds, for the renew request; a fixed
     * locale keeps the digits Western Arabic whatever the device language.
     */
    private String currentTimestamp() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Long currentTime = calendar.getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.FRANCE);
        return sdf.format(currentTime);
    }

    /**
     * Pre-fills country, state and city from PrefsUtil. The spinners are backed by the MonthOne
     * arrays, and each selection writes the chosen string into expiryMonth or expiryYear.
     */
    private void initCardSpinners() {

        coutry_add.setText(PrefsUtil.getString("countryCode"));
        state_add.setText(PrefsUtil.getString("countryStats"));
        city_ed.setText(PrefsUtil.getString("countryCity"));

        spinnerMonth.setAdapter(new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, MonthOne.month));
        spinnerYear.setAdapter(new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, MonthOne.years));

        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                expiryMonth = MonthOne.month[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                expiryYear = MonthOne.years[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private boolean isValidEmail(String email) {

        return email.contains("@") && email.contains(".") && email.lastIndexOf(".") > email.lastIndexOf("@");
    }

    /**
     * Luhn check after a length gate of 15 to 19 characters. Digits are read from the right, and
     * every second one is doubled, with the two digits of the product added together, e.g. 7
     * becomes 14 and then 1 + 4 = 5. The number is valid when the total is a multiple of 10.
     */
    public static boolean isValidCardNumber(String number) {
        if (number == null) {
            return false;
        }

        boolean isValid;
        int sum = 0, digit, addend = 0;
        boolean timesTwo = false;

        int numberLength = number.length();
        if (numberLength < 15 || numberLength > 19) {
            return false;
        }


        for (int i = 0; i < numberLength; i++) {
            digit = Character.getNumericValue(number.charAt(numberLength - i - 1));
            if (timesTwo) {
                addend = digit * 2;
                addend = addend / 10 + addend % 10;
            } else {
                addend = digit;
            }
            sum += addend;
            timesTwo = !timesTwo;
        }
        int modulus = sum % 10;
        isValid = modulus == 0;
        return isValid;
    }

    //确认订单
    private void submitCardRenewWithRedirect(String fristName, String lastName, String city, String state,
                                             String country, String email, String cardNumber, String cardCode) {
        // Starts the three-minute lock before sending the full card and billing details. The
        // address is sent empty and the postcode comes from PrefsUtil. A non-empty redirectUrl in
        // the reply opens RenewWebUrlActivity, and its return leads to checkEccpayResult;
        // otherwise the reply is shown directly. Errors unlock the button and show a toast.
        startCountdown();
        String motherboardNumber = getRenewToken();
        String productPrice = price;
        String renewAccountType = "1";
        String productCurrency = currency;
        String memberCode = AccountUtil.getLoginCode();
        String currentTimestamp = currentTimestamp();
        String memberName = fristName + " " + lastName;
        String address = "";
        String countAry = PrefsUtil.getString("countryPostcode");
        subscription = ApiClient.renewAccountFull(motherboardNumber,
                memberName,
                productPrice,
                renewAccountType,
                productCurrency,
                memberCode,
                currentTimestamp,
                productSku,
                productName,
                userIp,
                fristName,
                lastName,
                address,
                null,
                city,
                countAry,
                state,
                country,
                email,
                cardNumber,
                cardCode,
                expiryMonth,
                expiryYear)
                .subscribe(new Consumer<RenewResult>() {
                    @Override
                    public void accept(RenewResult data) throws Exception {
                        LogUtil.logError("信用卡续费接口，是否需要做3d验证 redirectUrl：" + data.redirectUrl);
                        dismissPaymentDialog();
                        if (!TextUtils.isEmpty(data.redirectUrl)) {
                            Intent intent = new Intent(RenewProductActivity.this, RenewWebUrlActivity.class);
                            intent.putExtra(RenewWebUrlActivity.EXTRA_URL, data.redirectUrl);
                            startActivityForResult(intent, renewRequestCode);
                        } else {
                            showPaymentResult(1, data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissPaymentDialog();
                        cancelCountdown();
                        ToastUtil.showToast(R.string.payment_failed);
                        LogUtil.logError("续费新接口 throwable：" + throwable);
                    }
                });
    }

    //确认订单,stripe接口
    private void startStripePayment(final String firstName, final String lastName, String city, String state,
                                    String country, String email, String cardNumber, String cardCode) {
        // Needs a stored publishable key, then checks the card locally with Stripe's Card before
        // any network call. A valid card is exchanged for a token, which submitCardRenew sends to
        // the server. An invalid card gives a message for the first failing check in the order
        // number, expiry date, CVC. The catch covers non-numeric expiry strings.
        try {
            LogUtil.logError("stripe 支付 publishableKey: " + PrefsUtil.getString("publishableKey"));
            if (TextUtils.isEmpty(PrefsUtil.getString("publishableKey"))) {
                dismissPaymentDialog();
                ToastUtil.showToast(R.string.payment_failed);
                return;
            }
            int month = Integer.parseInt(expiryMonth);
            int year = Integer.parseInt(expiryYear);
            final Card card = new Card(cardNumber, month, year, cardCode);
            if (card.validateCard()) {
                Stripe stripe = new Stripe(this, PrefsUtil.getString("publishableKey"));
                stripe.createToken(card, new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        LogUtil.logError("stripe支付获取 token 成功 getId：" + token.getId());
                        submitCardRenew(token.getId(), firstName, lastName, city, state, country, email, cardNumber, cardCode);
                    }

                    @Override
                    public void onError(Exception error) {
                        dismissPaymentDialog();
                        setConfirmEnabled(true);
                        LogUtil.logError("stripe支付获取 token Error：" + error.toString());
                        ToastUtil.showToast(R.string.payment_failed);
                    }
                });
            } else {
                dismissPaymentDialog();
                setConfirmEnabled(true);
                if (!card.validateNumber()) {
                    ToastUtil.showToast("The card number that you entered is invalid");
                } else if (!card.validateExpiryDate()) {
                    ToastUtil.showToast("The expiration date that you entered is invalid");
                } else if (!card.validateCVC()) {
                    ToastUtil.showToast("The CVC code that you entered is invalid");
                } else {
                    ToastUtil.showToast("The card details that you entered are invalid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card data reaches this call only as the Stripe token id; the request also carries method
     * "2", the fixed init value, the joined holder name, and city, postcode, state and country. It
     * starts the countdown lock, and any response is shown in the result dialog.
     */
    private void submitCardRenew(String tokenOne, String firstName, String lastName, String city, String state,
                                 String country, String email, String cardNumber, String cardCode) {
        String paymentMethod = "2";
        String initRequest = "test";
        String fullName = firstName + " " + lastName;
        startCountdown();
        String motherboardNumber = getRenewToken();
        String productPrice = price;
        String renewAccountType = "1";
        String productCurrency = currency;
        String memberCode = AccountUtil.getLoginCode();
        String currentTimestamp = currentTimestamp();
        String countAry = PrefsUtil.getString("countryPostcode");
        subscription = ApiClient.renewAccountExtended(
                motherboardNumber,
                productPrice,
                renewAccountType,
                productCurrency,
                memberCode,
                currentTimestamp,
                productSku,
                productName,
                userIp,
                email,
                tokenOne,
                paymentMethod,
                initRequest,
                fullName,
                city,
                countAry,
                state,
                country
        )
                .subscribe(new Consumer<RenewResult>() {
                    @Override
                    public void accept(RenewResult result) throws Exception {
                        LogUtil.logInfo("current payment result:" + result.resultMessage);
                        dismissPaymentDialog();
                        showPaymentResult(1, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("" + throwable);
                        dismissPaymentDialog();
                        cancelCountdown();
                        ToastUtil.showToast(R.string.payment_failed);
                    }
                });

    }

    private static final String NetWorkUrl = "http://checkip.amazonaws.com/";

    //获取验证IP地址.
    private void checkNetworkIp(final boolean isChosePayWay) {
        // Fetches the public IP as the body text of the lookup page on an IO thread and handles
        // the answer on the main thread. With isChosePayWay false it only stores the IP. With true
        // it also closes the progress dialog and then opens the payment chooser, or shows a
        // network toast if the text is empty or the request fails.
        ipSubscription = Observable.just(NetWorkUrl)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String url) throws Exception {
                        return Observable.just(org.jsoup.Jsoup.connect(url).get().body().text());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        userIp = s;
                        LogUtil.logInfo("获取IP usrNetIp：" + userIp);
                        if (isChosePayWay) {
                            dismissPaymentDialog();
                        }
                        if (!TextUtils.isEmpty(userIp)) {
                            if (isChosePayWay) {
                                showRenewTypeDialog();
                            }
                        } else {
                            // 显示错误提示
                            if (isChosePayWay) {
                                ToastUtil.showToast(R.string.check_network);
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logError("获取IP throwable：" + throwable);
                        if (isChosePayWay) {
                            dismissPaymentDialog();
                        }
                        if (isChosePayWay) {
                            ToastUtil.showToast(R.string.check_network);
                        }
                    }
                });

    }


    //续费接口返回结果
    private void checkEccpayResult() {
        // Runs after the redirect page returns. It asks the server for the account's code and
        // turns the answer into a local RenewResult: status 1 becomes EXECUTE_SUCCESS and stores
        // "0" under newCodeHint, and anything else becomes EXECUTE_FAIL. Either way the result
        // dialog is shown, and its key handling then decides whether the activity closes.
        showPaymentResult(0, null);
        subscription = ApiClient.getNewCode(AccountUtil.getLoginCode())
                .subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry entry) throws Exception {
                        final RenewResult data = new RenewResult();
                        dismissPaymentDialog();
                        if (entry.status == 1) {
                            PrefsUtil.putString(Constants.newCodeHint, "0");
                            data.newCode = entry.new_code;
                            data.oldCode = entry.old_code;
                            data.payment_message = "Payment Success! (Your code will save in your box. also we will send one Confirm email to you.)";
                            data.resultStatusCode = "EXECUTE_SUCCESS";
                            showPaymentResult(1, data);
                        } else {
                            data.newCode = entry.new_code;
                            data.oldCode = entry.old_code;
                            data.payment_message = "You can try again in other ways";
                            data.resultStatusCode = "EXECUTE_FAIL";
                            showPaymentResult(1, data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissPaymentDialog();
                        cancelCountdown();
                        ToastUtil.showToast(R.string.payment_failed);
                    }
                });
    }

    //计时操作
    private void startCountdown() {
        // Locks the confirm button and shows the remaining seconds on it, from about 180 down,
        // until the timer ends or cancelCountdown runs. Any earlier timer is cancelled first, so
        // only one countdown is active.
        setConfirmEnabled(false);
        cancelCountdown();
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    confimButton.setText(getString(R.string.next)+"("+millisUntilFinished/1000 + ")");
                }

                @Override
                public void onFinish() {
                    setConfirmEnabled(true);
                    confimButton.setText(getString(R.string.next));
                }
            };
            countDownTimer.start();
        }
    }

    //取消计时操作
    private void cancelCountdown() {
        // Calls onFinish by hand so the button text and clickability are restored at once, then
        // cancels the timer and drops it so startCountdown creates a new one.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
            setConfirmEnabled(true);
            confimButton.setText(getString(R.string.next));
        }
    }

    //是否该帐户绑定了续费
    public static boolean hasRenewToken() {
        // Unlike getRenewToken, this ignores the built-in fallback and is true only when a token
        // is actually stored.
        String renewToken = PrefsUtil.getString("RenewToken");
        LogUtil.logError("是否显示续费信息：" + !TextUtils.isEmpty(renewToken));
        return !TextUtils.isEmpty(renewToken);
    }

    /**
     * Spinner adapter listing only the currency code of each Currency; position i is also the item
     * id, which lets the spinner listener index price_by_currency directly.
     */
    public class CurrencyAdapter extends BaseAdapter {

        Context context;
        List<Currency> currencies;
        int layoutId;

        public CurrencyAdapter(Context context, int layoutId, List<Currency> currencies) {
            this.context = context;
            this.layoutId = layoutId;
            this.currencies = currencies;
        }

        @Override
        public int getCount() {
            return currencies.size();
        }

        @Override
        public Object getItem(int i) {
            return currencies.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new row inflates the layout but keeps only its tv_item TextView as the row view; a
         * recycled view is assumed to be that TextView and is cast directly.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false).findViewById(R.id.tv_item);
            }
            TextView tv = (TextView) view;
            tv.setText(currencies.get(i).currency);
            return tv;
        }

    }
}
