// Stand-in for the Stripe Android SDK's Token (stubs/, not the real library): the id of a granted
// card token.
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
