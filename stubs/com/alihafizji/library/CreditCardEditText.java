// Small replacement for alihafizji's CreditCardEditText (stubs/, not the real library): an EditText
// whose getCreditCardNumber() gives the digits typed, without spaces or dashes; no card-type icon.
package com.alihafizji.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CreditCardEditText extends EditText {

    public CreditCardEditText(Context context) {
        super(context);
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getCreditCardNumber() {
        return getText().toString().replaceAll("\\D", "");
    }
}
