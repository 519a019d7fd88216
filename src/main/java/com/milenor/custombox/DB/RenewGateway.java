/*
 * Groups the settings of three payment gateways, each held as a RenewGatewayItem.
 */
package com.milenor.custombox.DB;

public class RenewGateway {

    public RenewGatewayItem Paypal;
    public RenewGatewayItem Eccpay;
    public RenewGatewayItem Stripe;

}
