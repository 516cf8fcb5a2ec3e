/*
 * Robolectric tests of the authentication screens, driven through MainActivity against the shared
 * BackendServer. They cover the sign-in choice and its links, email sign-up followed by logout and
 * a new login, login refusals, sign-up checks made before sending, and Google ID-token sign-in.
 * Helpers read the navigation destination, type into views by id and reach screens through
 * OnboardingTest. Assertions check both the UI and the backend's recorded state through snapshot
 * and requests. Addresses built with System.nanoTime keep the users of each run distinct inside
 * the shared backend.
 */
package com.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.credentials.GetCredentialResponse;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.utils.model.NetworkResources;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Issues 4 and 6: sign-in choice, sign-up, email login and Google sign-in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    static int dest(MainActivity a) {
        // Reads the current destination id, which the tests compare against R.id values to follow
        // routing.
        return a.navController.getCurrentDestination().getId();
    }

    static void type(MainActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** New user: carousel Skip, consent refused, "Start today" on the plans screen. */
    static MainActivity toConnect() {
        // Starts from OnboardingTest's plans screen, and the sideCard click is what leads on to
        // the sign-in choice.
        MainActivity a = OnboardingTest.toPlans(false);
        a.findViewById(R.id.sideCard).performClick();
        AppTestSupport.waitUntil("sign-in choice", () -> dest(a) == R.id.connectFragment);
        return a;
    }

    /** The app started again by a returning user without a subscription. */
    static MainActivity plansAgain() {
        // Builds a fresh MainActivity in the same process, so the stored login flags and
        // preferences written by earlier activities carry over. The app's own routing then lands
        // on the plans screen.
        MainActivity a = AppTestSupport.launch().get();
        AppTestSupport.waitUntil("plans", () -> dest(a) == R.id.onboardingFragment);
        return a;
    }

    /** How many plans screens the back stack holds. */
    static long plansScreens(MainActivity a) {
        // Counts plans entries across the whole back stack, not just the top one, so a duplicated
        // plans screen would show up as 2.
        return a.navController.getCurrentBackStack().getValue().stream().filter(e -> e.getDestination().getId() == R.id.onboardingFragment).count();
    }

    /**
     * Field ids are used as they stand: the last name goes into phoneNumberFirstPart, the email
     * into phoneNumberSecondPart, the password into phoneNumberThirdPart and the confirmation into
     * zipCode. The termsAndPrivacyLayout click submits the form.
     */
    static void signUp(MainActivity a, String first, String last, String email, String pw, String confirm) {
        type(a, R.id.fullName, first);
        type(a, R.id.phoneNumberFirstPart, last);
        type(a, R.id.phoneNumberSecondPart, email);
        type(a, R.id.phoneNumberThirdPart, pw);
        type(a, R.id.zipCode, confirm);
        a.findViewById(R.id.termsAndPrivacyLayout).performClick();
        AppTestSupport.idle();
    }

    static void logIn(MainActivity a, String email, String pw) {
        type(a, R.id.emailAddress, email);
        type(a, R.id.loginPassword, pw);
        a.findViewById(R.id.login).performClick();
    }

    /** The device's push token, as Firebase Messaging keeps it once registered (no Play services here). */
    static void pushToken(MainActivity a, boolean registered) throws Exception {
        // Firebase Messaging's own token store, the one getToken() reads first.
        java.lang.reflect.Method store = FirebaseMessaging.class.getDeclaredMethod("getStore", Context.class);
        // getStore is a private static method, which is why it is looked up with
        // getDeclaredMethod, made accessible and invoked with a null receiver.
        store.setAccessible(true);
        Object s = store.invoke(null, FirebaseApp.getInstance().getApplicationContext());
        java.lang.reflect.Method m = s.getClass().getMethod("deleteAll");
        m.setAccessible(true);
        // deleteAll runs first, so an unregistered device has no token at all, including one saved
        // by an earlier test in this JVM.
        m.invoke(s);
        if (!registered) return;
        m = s.getClass().getMethod("saveToken", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        // Uses the sender id from gcm_defaultSenderId, the current versionCode and a token that
        // includes nanoTime, so each registration is distinct.
        m.invoke(s, "", a.getString(R.string.gcm_defaultSenderId), "fcm-token-" + System.nanoTime(),
                String.valueOf(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode));
    }

    static String opened(MainActivity a) {
        // getNextStartedActivity removes the oldest started intent from the queue, so each call
        // matches exactly one click. The method returns null when nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getDataString();
    }

    @Test
    public void connectChoicesOpenTheirScreensAndLinks() {
        // The terms text must hold exactly two ClickableSpans, terms first and then the privacy
        // policy. Each span is checked through the data of the intent it starts.
        MainActivity a = toConnect();
        Spanned terms = (Spanned) ((TextView) a.findViewById(R.id.countryCodeEditText)).getText();
        ClickableSpan[] spans = terms.getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(a.findViewById(R.id.countryCodeEditText));
        assertEquals("https://www.callapp.example/terms", opened(a));
        spans[1].onClick(a.findViewById(R.id.countryCodeEditText));
        assertEquals("https://www.callapp.example/privacy-policy", opened(a));
        a.findViewById(R.id.continueEmail).performClick();
        AppTestSupport.idle();
        assertEquals(R.id.signupFragment, dest(a));
        // Going back returns to the sign-in choice, so the login button can be tried from the same
        // screen.
        a.onBackPressed();
        AppTestSupport.idle();
        a.findViewById(R.id.phoneNumberEditText).performClick();
        AppTestSupport.idle();
        assertEquals(R.id.loginFragment, dest(a));
        // Forgot password opens an external page instead of navigating, so the test checks it
        // through the started intent.
        a.findViewById(R.id.forgorpass).performClick();
        assertEquals("https://www.callapp.example/app/forgot-password", opened(a));
    }

    /** Issues 4, 6 and 22: sign up, log out from the plans screen, log in again: the user has no subscription. */
    @Test
    public void signUpThenLogOutAndLogIn() throws Exception {
        BackendServer b = AppTestSupport.backend();
        // The address is unique per run because the backend is shared and keeps users created
        // earlier.
        String email = "nora" + System.nanoTime() + "@mail.com";
        MainActivity a = toConnect();
        // A registered token before sign-up lets the backend record exactly one fcm device for the
        // new user, as asserted below.
        pushToken(a, true);
        a.findViewById(R.id.continueEmail).performClick();
        AppTestSupport.idle();
        signUp(a, "Nora", "Lind", email, "secret-pass-1", "secret-pass-1");
        AppTestSupport.waitUntil("area code screen", () -> dest(a) == R.id.numberAreaCodeFragment);
        JsonObject u = b.snapshot(email);
        assertEquals("Nora", u.get("first_name").getAsString());
        assertEquals(1, u.getAsJsonArray("fcm_devices").size());
        assertTrue(OnboardingTest.flag("isUserLoggedIn", false));

        // Back in the app, signed in: "Start today" goes to the number choice; the plans screen logs out.
        MainActivity s = plansAgain();
        // For a signed-in user without a subscription, sideCard skips the sign-in choice and goes
        // straight to the area code screen.
        s.findViewById(R.id.sideCard).performClick();
        AppTestSupport.waitUntil("area code screen", () -> dest(s) == R.id.numberAreaCodeFragment);
        MainActivity p = plansAgain();
        // progressCard on the plans screen opens the logout confirmation, and btnOk in that dialog
        // confirms it.
        p.findViewById(R.id.progressCard).performClick();
        AppTestSupport.waitUntil("logout dialog", () -> OnboardingTest.dialogWith(R.id.btnOk) != null);
        OnboardingTest.dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        AppTestSupport.waitUntil("logged out", () -> !OnboardingTest.flag("isUserLoggedIn", true));
        // A short real sleep and an idle let the logout's network call and any late navigation
        // settle before the back stack is counted.
        Thread.sleep(200);
        AppTestSupport.idle();
        // Logout must leave a single plans entry and must remove the device from the backend,
        // which takes fcm_devices from 1 to 0.
        assertEquals(1, plansScreens(p));
        assertEquals(0, b.snapshot(email).getAsJsonArray("fcm_devices").size());

        p.findViewById(R.id.sideCard).performClick();
        AppTestSupport.waitUntil("sign-in choice", () -> dest(p) == R.id.connectFragment);
        p.findViewById(R.id.phoneNumberEditText).performClick();
        AppTestSupport.idle();
        // Records the request count first, so only the calls sent by this login are joined and
        // searched below.
        int before = b.requests().size();
        logIn(p, email, "secret-pass-1");
        AppTestSupport.waitUntil("area code screen", () -> dest(p) == R.id.numberAreaCodeFragment);
        String calls = String.join("\n", b.requests().subList(before, b.requests().size()));
        // The joined request log is the assertion message, so a failure prints every call the
        // login made.
        assertTrue(calls, calls.contains("POST /user/signin -> 200"));
        assertTrue(calls, calls.contains("GET /subscription/active -> 200"));
        AppTestSupport.waitUntil("logged in", () -> OnboardingTest.flag("isUserLoggedIn", false));
        // The subscription flag stays false because the backend holds no subscription for this
        // user.
        assertFalse(OnboardingTest.flag("isUserSubscribe", false));
        // The welcome screen left below does not route again on the flags the login saved.
        Thread.sleep(200);
        AppTestSupport.idle();
        assertEquals(R.id.numberAreaCodeFragment, dest(p));
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        BackendServer b = AppTestSupport.backend();
        MainActivity a = toConnect();
        a.findViewById(R.id.phoneNumberEditText).performClick();
        AppTestSupport.idle();
        logIn(a, b.seedEmail(), "not-the-password");
        // A visibility of 0 is View.VISIBLE, meaning the error card has appeared.
        AppTestSupport.waitUntil("error card", () -> a.findViewById(R.id.createAccount).getVisibility() == 0);
        NetworkResources<?> r = a.getAuthViewModel().result.getValue();
        assertTrue(r instanceof NetworkResources.Error);
        assertEquals("Invalid email or password.", r.getMessage());
        // backArrow is the view that shows the error text, and it must match the view model's
        // message.
        assertEquals(r.getMessage(), text(a, R.id.backArrow));
        logIn(a, b.seedEmail(), "");
        // The result is already an Error from the first attempt, so the second refusal is detected
        // by the shown text changing.
        AppTestSupport.waitUntil("second refusal", () -> a.getAuthViewModel().result.getValue() instanceof NetworkResources.Error
                && !text(a, R.id.backArrow).equals(r.getMessage()));
        assertEquals(R.id.loginFragment, dest(a));
        assertFalse(OnboardingTest.flag("isUserLoggedIn", false));
    }

    @Test
    public void signUpChecksFieldsBeforeSending() {
        BackendServer b = AppTestSupport.backend();
        MainActivity a = toConnect();
        a.findViewById(R.id.continueEmail).performClick();
        AppTestSupport.idle();
        int before = b.requests().size();
        // Each form breaks one rule: an empty field, an address with no domain suffix, a password
        // under 8 characters, then a confirmation that differs. Each case shows its own message.
        signUp(a, "Ann", "", "ann@mail.com", "long-enough", "long-enough");
        assertEquals("Some field are empty!", text(a, R.id.backArrow));
        signUp(a, "Ann", "Lee", "ann@mail", "long-enough", "long-enough");
        assertEquals("Invalid email address", text(a, R.id.backArrow));
        signUp(a, "Ann", "Lee", "ann@mail.com", "short", "short");
        assertEquals("Password is less then 8 characters", text(a, R.id.backArrow));
        signUp(a, "Ann", "Lee", "ann@mail.com", "long-enough", "other-one");
        assertEquals("Password don't match !", text(a, R.id.backArrow));
        // The request count is unchanged, which proves all four checks ran before any network
        // call.
        assertEquals(before, b.requests().size());
        // A server failure is reported with the backend's message; the form stays.
        b.failNext("POST", "user/newsignup/", 500);
        // A fresh address ensures the only reason for refusal is the 500 queued for the sign-up
        // endpoint. The backend's message is then expected in backArrow.
        signUp(a, "Ann", "Lee", "ann" + System.nanoTime() + "@mail.com", "long-enough", "long-enough");
        AppTestSupport.waitUntil("backend refusal", () -> text(a, R.id.backArrow).equals("Injected failure (test hook)."));
        assertEquals(R.id.signupFragment, dest(a));
    }

    @Test
    public void googleTokenSignsInAndStoresUser() throws Exception {
        BackendServer b = AppTestSupport.backend();
        String email = "gail" + System.nanoTime() + "@gmail.example";
        MainActivity a = toConnect();
        // The button asks Credential Manager (no provider here); a Google credential response is then handled:
        a.findViewById(R.id.connectGoogle).performClick();
        AppTestSupport.idle();
        // The credential carries an ID token built by BackendServer.googleIdToken for that address
        // and name. The backend accepts it and creates the user, as userExists confirms below.
        GetCredentialResponse response = new GetCredentialResponse(new GoogleIdTokenCredential.Builder()
                .setId(email).setIdToken(BackendServer.googleIdToken(email, "Gail", "Moss")).build());
        // Without a push token (the device never registered with Firebase) the app refuses the session.
        pushToken(a, false);
        // handleSignInResponse is called directly with the response a credential request would
        // return.
        a.handleSignInResponse(response);
        AppTestSupport.waitUntil("refused", () -> a.getAuthViewModel().result.getValue() instanceof NetworkResources.Error);
        assertEquals("Failed to retrieve FCM token.", a.getAuthViewModel().result.getValue().getMessage());
        assertFalse(OnboardingTest.flag("isUserLoggedIn", false));
        pushToken(a, true);
        // The same response is sent again, now with a token stored. The earlier refusal did not
        // stop this retry from succeeding.
        a.handleSignInResponse(response);
        AppTestSupport.waitUntil("logged in", () -> OnboardingTest.flag("isUserLoggedIn", false));
        assertTrue(b.userExists(email));
        assertEquals(1, b.snapshot(email).getAsJsonArray("fcm_devices").size());
        // runBlocking calls the suspend function getUserInfo from Java, with c as the
        // continuation. The result is the local entity that the sign-in stored.
        UserInfoEntity stored = (UserInfoEntity) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> a.getAuthViewModel().getUserRepository().getUserInfo(c));
        assertEquals(email, stored.getEmail());
        assertEquals("Gail", stored.getFirstName());
    }
}
