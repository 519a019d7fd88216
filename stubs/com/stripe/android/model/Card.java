// Stand-in for the Stripe Android SDK's Card (stubs/, not the real library): the card checks, done
// for real: the number by length and the Luhn sum, the expiry date against today, the CVC by length.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    /** 12 to 19 digits (15 for American Express, 14 for Diners Club) whose Luhn sum is a multiple of 10. */
    public boolean validateNumber() {
        // Any 12 to 19 digits pass here; the SDK wants 16 for most brands.
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        if (isAmericanExpress() && number.length() != 15 || isDinersClub() && number.length() != 14) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A month 1-12 of this month or later; a two-digit year is taken as 20xx. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1;
    }

    /** 4 digits for American Express, 3 for the others. */
    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("\\d+")) {
            return false;
        }
        return cvc.length() == (isAmericanExpress() ? 4 : 3);
    }

    private boolean isAmericanExpress() {
        return number != null && (number.startsWith("34") || number.startsWith("37"));
    }

    private boolean isDinersClub() {
        return number != null && number.matches("(30[0-59]|3[689]).*");
    }
}
