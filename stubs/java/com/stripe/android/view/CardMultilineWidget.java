// Stand-in for Stripe's com.stripe.android.view.CardMultilineWidget: the served Stripe versions
// lack the classes the app's tree names and their dependencies are not served; only the member the
// app calls (getCardParams) plus the widget's setters a test can fill it with. No network: card
// tokens are made by the backend stand-in, not here.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;

import java.util.Calendar;
import java.util.Locale;

/**
 * A card form made in code: four EditTexts one under the other — card number (tag
 * "card_number"), expiry MM/YY (tag "expiry_date"), CVC (tag "cvc") and postal code (tag
 * "postal_code", optional). {@link #getCardParams()} checks them.
 */
public class CardMultilineWidget extends LinearLayout {
    public static final String TAG_CARD_NUMBER = "card_number";
    public static final String TAG_EXPIRY_DATE = "expiry_date";
    public static final String TAG_CVC = "cvc";
    public static final String TAG_POSTAL_CODE = "postal_code";

    private final EditText cardNumberEditText;
    private final EditText expiryDateEditText;
    private final EditText cvcEditText;
    private final EditText postalCodeEditText;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Text is kept as typed; the library's number field groups the digits with spaces as they
        // are entered.
        cardNumberEditText = field(context, TAG_CARD_NUMBER, "Card number", InputType.TYPE_CLASS_NUMBER, 23);
        expiryDateEditText = field(context, TAG_EXPIRY_DATE, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 7);
        cvcEditText = field(context, TAG_CVC, "CVC", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 4);
        // getCardParams never reads this field, while the library puts the postal code into the
        // billing address of the card it returns.
        postalCodeEditText = field(context, TAG_POSTAL_CODE, "ZIP", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, 10);
    }

    private EditText field(Context context, String tag, String hint, int inputType, int maxLength) {
        EditText editText = new EditText(context);
        editText.setId(generateViewId());
        editText.setTag(tag);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return editText;
    }

    /**
     * The entered card, or null when the input is incomplete or invalid: the number must be 12-19
     * digits (spaces and dashes allowed) passing the Luhn check; the expiry a month 01-12 and a year
     * (YY or YYYY) not in the past; the CVC 3 or 4 digits. Invalid fields get an error message.
     * The postal code is optional. The cardholder name is left null.
     */
    public CardParams getCardParams() {
        String number = digitsOnly(text(cardNumberEditText));
        // Any 12 to 19 digit number that passes the Luhn check is accepted whatever the brand, and
        // any 3 or 4 digit CVC; the library checks both lengths against the detected card brand,
        // so an American Express card needs a 4-digit CVC there.
        boolean numberOk = number != null && number.length() >= 12 && number.length() <= 19 && luhn(number);
        int[] expiry = parseExpiry(text(expiryDateEditText));
        boolean expiryOk = expiry != null && !isPast(expiry[0], expiry[1]);
        String cvc = text(cvcEditText).trim();
        boolean cvcOk = cvc.matches("\\d{3,4}");
        cardNumberEditText.setError(numberOk ? null : "Your card's number is invalid.");
        expiryDateEditText.setError(expiryOk ? null : "Your card's expiration date is invalid.");
        cvcEditText.setError(cvcOk ? null : "Your card's security code is invalid.");
        if (!numberOk || !expiryOk || !cvcOk) return null;
        return new CardParams(number, expiry[0], expiry[1], cvc);
    }

    /** Fills the card number field. */
    public void setCardNumber(String cardNumber) {
        cardNumberEditText.setText(cardNumber);
    }

    /** Fills the expiry field as MM/YY (a four-digit year is shortened). */
    public void setExpiryDate(int month, int year) {
        expiryDateEditText.setText(String.format(Locale.ROOT, "%02d/%02d", month, year % 100));
    }

    /** Fills the CVC field. */
    public void setCvcCode(String cvcCode) {
        cvcEditText.setText(cvcCode);
    }

    private static String text(EditText editText) {
        CharSequence cs = editText.getText();
        return cs == null ? "" : cs.toString();
    }

    /** Digits of a card number with spaces/dashes dropped; null when other characters appear. */
    private static String digitsOnly(String raw) {
        String s = raw.replace(" ", "").replace("-", "");
        return s.matches("\\d+") ? s : null;
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int idx = digits.length() - 1; idx >= 0; idx--) {
            int dgt = digits.charAt(idx) - '0';
            if (doubleIt) {
                dgt *= 2;
                if (dgt > 9) dgt -= 9;
            }
            sum += dgt;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /** {month, four-digit year} from "MM/YY", "MM/YYYY", "MMYY" or "MM YY"; null when malformed. */
    private static int[] parseExpiry(String raw) {
        String s = raw.trim().replace(" ", "");
        String month;
        String year;
        int slash = s.indexOf('/');
        if (slash >= 0) {
            month = s.substring(0, slash);
            year = s.substring(slash + 1);
        } else if (s.length() == 4 || s.length() == 6) {
            month = s.substring(0, 2);
            year = s.substring(2);
        } else {
            return null;
        }
        if (!month.matches("\\d{1,2}") || !(year.matches("\\d{2}") || year.matches("\\d{4}"))) return null;
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        if (m < 1 || m > 12) return null;
        if (year.length() == 2) y += 2000;
        return new int[]{m, y};
    }

    private static boolean isPast(int month, int year) {
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        return year < nowYear || (year == nowYear && month < nowMonth);
    }
}
