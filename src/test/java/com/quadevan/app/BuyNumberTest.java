/*
 * Robolectric tests of buying a number. A new user signs up, is marked verified on the backend,
 * enters an area code, picks a listed number and pays by card or through Play Billing. current()
 * reads the fragment shown in the nav host, so each step drives views through that fragment's
 * binding. The activity and the chosen number are kept in fields between steps. Each test uses its
 * own address because the BackendServer is shared across the JVM. Assertions read the backend's
 * stored phone number and subscription to show what was or was not bought.
 */
package com.quadevan.app;

import static com.quadevan.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment;
import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment;
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment;
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment;
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberSelectionFragment;
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment;
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment;
import com.stripe.android.view.CardMultilineWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** A new user picks an area code and a number, and subscribes to buy it (card or Play). */
@RunWith(RobolectricTestRunner.class)
public class BuyNumberTest {
    /**
     * Initializing this field starts or reuses the shared backend before any activity is built.
     */
    private final BackendServer backend = AppTestSupport.backend();
    private MainActivity activity;
    private String chosen;

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The primary navigation fragment of the NavHostFragment's child manager is the
        // destination currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int at() {
        return activity.navController.getCurrentDestination().getId();
    }

    /** The device's push token, as Firebase keeps it once registered (no Play services here). */
    private void fcmToken() {
        try {
            Class<?> c = Class.forName("com.google.firebase.messaging.Store");
            java.lang.reflect.Constructor<?> make = c.getConstructor(android.content.Context.class);
            java.lang.reflect.Method save = c.getMethod("saveToken", String.class, String.class, String.class, String.class);
            make.setAccessible(true);
            save.setAccessible(true);
            // Saves a fixed token with versionCode "1", building the store on the activity as its
            // Context.
            save.invoke(make.newInstance(activity), "",
                    com.google.firebase.FirebaseApp.getInstance().getOptions().getGcmSenderId(), "fcm-buyer", "1");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Welcome -> plans (a plan tapped) -> sign-up choice -> new account; the app routes to the area-code screen. */
    private NumberAreaCodeFragment signUpToAreaCode(String email) {
        activity = AppTestSupport.launch().get();
        fcmToken();
        // Also waits for binding to be non-null, because the fragment can be current before its
        // view exists.
        waitUntil("welcome", () -> current() instanceof WelcomeFragment && ((WelcomeFragment) current()).binding != null);
        ((WelcomeFragment) current()).binding.skipButton.performClick();
        waitUntil("plans", () -> at() == R.id.onboardingFragment);
        OnboardingFragment plans = (OnboardingFragment) current();
        // Waits for the tab count before tapping, because the tabs are filled after the fragment
        // appears.
        waitUntil("plan tabs", () -> ((TabLayout) plans.binding.detailRow).getTabCount() > 0);
        ((TabLayout) plans.binding.detailRow).getTabAt(0).view.performClick();
        plans.binding.headerCard.performClick();
        waitUntil("connect", () -> at() == R.id.connectFragment);
        ((ConnectFragment) current()).binding.continueEmail.performClick();
        waitUntil("signup", () -> at() == R.id.signupFragment);
        SignupFragment signup = (SignupFragment) current();
        signup.binding.firstName.setText("Ann");
        signup.binding.lastName.setText("Buyer");
        signup.binding.email.setText(email);
        signup.binding.password.setText("secret-pass-1");
        signup.binding.confirmPassword.setText("secret-pass-1");
        signup.binding.submitButton.performClick();
        waitUntil("area code", () -> at() == R.id.numberAreaCodeFragment);
        NumberAreaCodeFragment area = (NumberAreaCodeFragment) current();
        // A new, unverified account sees the verify prompt first, and Continue stays hidden until
        // verification.
        waitUntil("verify prompt", () -> area.binding.verifyLayout.getVisibility() == View.VISIBLE);
        return area;
    }

    /** Gets verified (e-mail link), refreshes and types a code; Continue searches it. */
    private void verifyAndEnter(NumberAreaCodeFragment area, String email, String code) {
        // setVerified marks the account verified on the backend directly, and refreshCard makes
        // the screen check again, after which Continue appears.
        backend.setVerified(email, true);
        area.binding.refreshCard.performClick();
        waitUntil("codes", () -> area.binding.continueButton.getVisibility() == View.VISIBLE);
        // The code is split across three single-digit inputs, so 212 becomes 2, 1 and 2.
        // substring(2) takes the rest, so a longer code would put its whole tail in the third box.
        area.binding.firstDigitInput.setText(code.substring(0, 1));
        area.binding.secondDigitInput.setText(code.substring(1, 2));
        area.binding.thirdDigitInput.setText(code.substring(2));
        area.binding.continueButton.performClick();
    }

    /** Signs up, gets verified and picks the second number of area code 212; returns the subscribe screen. */
    private BuyNumberFragment toBuyScreen(String email) {
        verifyAndEnter(signUpToAreaCode(email), email, "212");
        waitUntil("numbers", () -> at() == R.id.numberSelectionFragment);
        NumberSelectionFragment pick = (NumberSelectionFragment) current();
        RecyclerView list = (RecyclerView) pick.binding.secondaryView;
        // At least two numbers are required because the second row is the one chosen.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        // getChildAt(1) is the second row as laid out, which is adapter position 1 while the list
        // is at the top.
        list.getChildAt(1).performClick();
        // chosen is read back from the fragment after the tap, so later assertions compare against
        // the number the app selected.
        chosen = pick.getSelectedNumber().getPhone_number();
        pick.binding.primaryView.performClick();
        waitUntil("buy", () -> at() == R.id.buyNumberFragment);
        return (BuyNumberFragment) current();
    }

    /** Opens the card sheet, fills the name and (when given) the card, and pays. */
    private void payByCard(BuyNumberFragment buy, String cardNumber) {
        buy.binding.contentContainer.performClick();
        // The latest dialog is the card sheet that the contentContainer click just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.cardFormEditText)).setText("Ann Buyer");
        CardMultilineWidget card = sheet.findViewById(R.id.cardFormMultilineWidget);
        // A null cardNumber leaves the card widget empty, which is how the missing-card case is
        // produced.
        if (cardNumber != null) {
            card.setCardNumber(cardNumber);
            // Uses a future expiry and a fixed CVC, so only the card number decides how the
            // payment ends.
            card.setExpiryDate(12, 2031);
            card.setCvcCode("123");
        }
        sheet.findViewById(R.id.cardFormSecondCard).performClick();
    }

    @Test
    public void buyNumberByCard() {
        BuyNumberFragment buy = toBuyScreen("ann.card@mail.test");
        // Searches the joined visible texts for four characters of the chosen number. For an
        // 11-digit value such as 12125550123, substring(7, 11) is 0123, its last four digits.
        assertTrue(AppTestSupport.visibleTexts(buy.getView()).toString().contains(chosen.substring(7, 11)));
        payByCard(buy, "4242424242424242");
        // Reaching home means the backend accepted the payment; the stored phone number and
        // subscription confirm it.
        waitUntil("home", () -> at() == R.id.homeFragment);
        assertEquals(chosen, backend.phoneNumberOf("ann.card@mail.test"));
        // subscription is JSON null until a purchase is recorded, so a non-null value proves the
        // buy.
        assertFalse(backend.snapshot("ann.card@mail.test").get("subscription").isJsonNull());
    }

    @Test
    public void areaCodeGateAndUnknownCode() {
        NumberAreaCodeFragment area = signUpToAreaCode("cy.gate@mail.test");
        // Before verification the prompt text is shown and Continue is GONE.
        assertTrue(AppTestSupport.visibleTexts(area.getView()).contains("Verify your email to continue"));
        assertEquals(View.GONE, area.binding.continueButton.getVisibility());
        verifyAndEnter(area, "cy.gate@mail.test", "999");
        // Area code 999 returns no numbers, so the screen stays put and shows a note while keeping
        // its list of codes.
        waitUntil("note", () -> area.binding.errorText.getText().toString().equals("No numbers available in area code 999."));
        assertEquals(R.id.numberAreaCodeFragment, at());
        assertTrue(area.areaCodeAdapter.getItemCount() > 0);
        // Clearing the first digit leaves only two digits, which the screen rejects with a message
        // before searching.
        area.binding.firstDigitInput.setText("");
        area.binding.continueButton.performClick();
        assertEquals("Please enter a valid 3-digit area code.", area.binding.errorText.getText().toString());
    }

    @Test
    public void unpaidPathsBuyNothing() {
        String email = "bo.play@mail.test";
        BuyNumberFragment buy = toBuyScreen(email);
        // Play: the store is unavailable here, so nothing is bought.
        buy.binding.headerCard.performClick();
        AppTestSupport.idle();
        // No Play Store is reachable under Robolectric, so the BillingClient never becomes ready
        // and no purchase can start.
        assertFalse(buy.getBillingClient().isReady());
        // Card: no card entered, then a card the payment service declines.
        payByCard(buy, null);
        // With no card entered, the app refuses with a toast before sending any payment request.
        assertEquals("Invalid card details", ShadowToast.getTextOfLatestToast());
        payByCard(buy, "4000000000000002");
        waitUntil("declined", () -> buy.binding.titleText.getText().toString().equals("Your card was declined."));
        // A declined card leaves the user on the buy screen, with the decline message shown in
        // titleText.
        assertEquals(R.id.buyNumberFragment, at());
        // Neither path may reach the Play subscription endpoint, assign the number or store a
        // subscription.
        assertFalse(backend.requests().toString().contains("googlesubscriptions"));
        assertNull(backend.phoneNumberOf(email));
        assertTrue(backend.snapshot(email).get("subscription").isJsonNull());
    }
}
