/*
 * Retrofit service for renewing a subscription code. It reads renewal info and products, fetches a
 * new code, and posts orders through three payment endpoints. The GET calls pass their values as
 * query parameters. Each POST is form-url-encoded, so every @Field becomes a name=value pair in
 * the request body, and Retrofit leaves out any field whose value is null. Each call returns an
 * RxJava Observable that yields one parsed reply: RenewInfoQHD, NewCodeEntry, RenewProductsNew or
 * RenewResult.
 */
package com.milenor.custombox.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.milenor.custombox.DB.NewCodeEntry;
import com.milenor.custombox.DB.RenewInfoQHD;
import com.milenor.custombox.DB.RenewProductsNew;
import com.milenor.custombox.DB.RenewResult;

import io.reactivex.Observable;

/**
 * All parameters are Strings, so prices, quantities and the expiry month and year must already be
 * formatted as text when passed in.
 */
public interface RenewService {
    /**
     * The path ends in a slash, so Retrofit resolves the request against getrew.php/ rather than
     * getrew.php. The code, language and token go as query parameters.
     */
    @GET("getrew.php/")
    Observable<RenewInfoQHD> getRenewInfo(@Query("code")String strCode,
                                           @Query("lan")String strLan,
                                           @Query("token") String strToken);

    /**
     * Sends only the existing code as a query parameter and parses the reply into NewCodeEntry.
     */
    @GET("sync_code/get")
    Observable<NewCodeEntry> getNewCode(@Query("code") String strCode);

    @FormUrlEncoded
    @POST("order/post")
    Observable<RenewResult> postOrder(@Field("userToken") String strToken,
                               @Field("product_price") String strProductPrice,
                               @Field("order_quantity") String strOrderQty,
                               @Field("currency") String strCurrency,
                               @Field("old_code") String strOldCode,
                               @Field("order_no") String strOrderNo,
                               @Field("product_model") String strProduct_model,
                               @Field("product_name") String strProduct_name,
                               @Field("ip_address") String strAddress,
                               @Field("email") String strEmail,
                               @Field("stripeToken") String strStripeToken,
                               @Field("GatewayType") String strGatewayType,
                               @Field("GatewayMethod") String strGatewayMethod,
                               @Field("holder_name") String strHolderName,
                               @Field("customers_city") String strCity,
                               @Field("customers_postcode") String strPostCode,
                               @Field("customers_state") String strState,
                               @Field("customers_country") String strCountry
    );

    /**
     * Sends the same first nine fields as postOrder, userToken through ip_address, in the same
     * order. It then adds pay_id in place of the card, email and address fields.
     */
    @FormUrlEncoded
    @POST("order/paypal_api")
    Observable<RenewResult> postPaypalOrder(@Field("userToken") String strToken,
                                     @Field("product_price") String strProductPrice,
                                     @Field("order_quantity") String strOrderQty,
                                     @Field("currency") String strCurrency,
                                     @Field("old_code") String strOldCode,
                                     @Field("order_no") String strOrderNo,
                                     @Field("product_model") String strProduct_model,
                                     @Field("product_name") String strProduct_name,
                                     @Field("ip_address") String strAddress,
                                     @Field("pay_id") String strPayId
    );
    /**
     * This POST carries only the token form field, and the product catalogue comes back as
     * RenewProductsNew.
     */
    @FormUrlEncoded
    @POST("product/post")
    Observable<RenewProductsNew> getRenewProducts(@Field("token") String strToken);

    /**
     * Takes 23 fields, and holder_name is the second parameter here rather than coming after the
     * gateway fields as in postOrder. Callers therefore cannot reuse postOrder's argument order.
     * The card number, CVV and expiry month and year travel as form fields in the body, along with
     * the full customer name, phone, street address and email.
     */
    @FormUrlEncoded
    @POST("order/toolianpay_api")
    Observable<RenewResult> postToolianOrder(@Field("userToken") String strToken,
                                            @Field("holder_name") String strHolderName,
                                            @Field("product_price") String strProductPrice,
                                            @Field("order_quantity") String strOrderQty,
                                            @Field("currency") String strCurrency,
                                            @Field("old_code") String strOldCode,
                                            @Field("order_no") String strOrderNo,
                                            @Field("product_model") String strProduct_model,
                                            @Field("product_name") String strProduct_name,
                                            @Field("ip_address") String strAddress,
                                            @Field("customers_f_name") String strCustomer_F_name,
                                            @Field("customers_l_name") String strCustomer_L_name,
                                            @Field("telephone") String strTelephone,
                                            @Field("customers_street_address") String strStreetAddress,
                                            @Field("customers_city") String strCustomers_city,
                                            @Field("customers_postcode") String strPostcode,
                                            @Field("customers_state") String strState,
                                            @Field("customers_country") String strCountry,
                                            @Field("customers_email_address") String strEmailAddress,
                                            @Field("c_number") String strCreditNumber,
                                            @Field("cvv_number") String strCVV,
                                            @Field("c_expiry_month") String strCExpiryMonth,
                                            @Field("c_expiry_year") String strCEyxpiryYear
    );
}
