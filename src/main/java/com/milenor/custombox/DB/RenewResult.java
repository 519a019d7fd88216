package com.milenor.custombox.DB;

/**
 * The answer of an order: resultStatusCode is "EXECUTE_SUCCESS", "CODE_FOUND" or "EXECUTE_FAIL";
 * a non-empty redirectUrl is a 3-D Secure page to open.
 */
public class RenewResult {
    public String resultStatusCode;
    /**
     * A null or empty redirectUrl means there is no 3-D Secure page to open.
     */
    public String redirectUrl;
    public String resultMessage;
    public String newCode;
    public String oldCode;
    public String payment_message;
}
