// Stand-in for Stripe's com.stripe.android.model.CardParams: the served Stripe versions lack the
// classes the app's tree names and their dependencies are not served; only the members the app
// uses (name) and those a repository needs to hand the card to the backend (number, expMonth,
// expYear, cvc). Card tokens are made by the backend stand-in, not here.
package com.stripe.android.model;

/** Card details entered in a {@link com.stripe.android.view.CardMultilineWidget}. */
public final class CardParams {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;
    private String name;

    public CardParams(String number, int expMonth, int expYear, String cvc) {
        this(number, expMonth, expYear, cvc, null);
    }

    /**
     * The library's constructor also takes a billing address, a currency and metadata, which this
     * stub leaves out.
     */
    public CardParams(String number, int expMonth, int expYear, String cvc, String name) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
        this.name = name;
    }

    /** Card number, digits only. */
    public String getNumber() {
        return number;
    }

    /** Expiry month, 1-12. */
    public int getExpMonth() {
        return expMonth;
    }

    /** Expiry year, four digits. */
    public int getExpYear() {
        return expYear;
    }

    /** Security code, 3 or 4 digits. */
    public String getCvc() {
        return cvc;
    }

    /** Cardholder name, or null. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        String last4 = number == null || number.length() < 4 ? "" : number.substring(number.length() - 4);
        return "CardParams(****" + last4 + ", " + expMonth + "/" + expYear + ", name=" + name + ")";
    }
}
