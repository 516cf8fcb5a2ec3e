/*
 * Tests the eSIM flows reached from MainActivity: the support gate on the home card, the plan list
 * and an unpaid purchase, provisioning with its QR code, the QR dialog kept across recreation, a
 * failed provision, auto-recharge, the usage report and the new-country sheet. Before each test,
 * an authorized POST to esim/delete and B.setBalance(U, 10) reset the seed account, and esim()
 * reads the account's eSIM back from B.snapshot(U). Most tests chain home(), then provision() and
 * details(), and each step waits on the screen or the account state with AppTestSupport.waitUntil.
 * The EUICC shadow's enabled flag decides what a tap on the eSIM card opens.
 */
package com.quadevan.app;

import static com.quadevan.app.HomeTest.B;
import static com.quadevan.app.HomeTest.current;
import static com.quadevan.app.HomeTest.signIn;
import static com.quadevan.app.HomeTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.euicc.EuiccManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment;
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimUsageReportFragment;
import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment;

import app.newcountry.NewCountryDetectedBottomSheet;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Get an eSIM, buy a data plan, install, manage, usage, new-country sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.Fcm.class)
public class ESimTest {
    /**
     * The seed account's email, which is the key passed to every B call in these tests.
     */
    static final String U = B.seedEmail();

    /** Each test starts from an account without an eSIM and with credit for one. */
    @Before
    public void noESim() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(B.baseUrl() + "esim/delete").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", B.userToken(U));
        // getResponseCode sends the request and blocks until the answer arrives. The status is not
        // checked, so setup goes on whatever the server answers.
        c.getResponseCode();
        // Starts the test with a balance of 10; provisioning one eSIM leaves 9 (see
        // installShowsLpaCodeAsQr).
        B.setBalance(U, 10);
    }

    static JsonObject esim() {
        // Returns null when the snapshot's esim member is JSON null; otherwise it takes a second
        // snapshot to return the object.
        return B.snapshot(U).get("esim").isJsonNull() ? null : B.snapshot(U).getAsJsonObject("esim");
    }

    static void euicc(MainActivity a, boolean on) {
        // Toggles what EuiccManager.isEnabled reports, which is what the home card checks before
        // opening anything.
        shadowOf((EuiccManager) a.getSystemService(Context.EUICC_SERVICE)).setIsEnabled(on);
    }

    static String texts(Dialog d) {
        return AppTestSupport.visibleTexts(d.getWindow().getDecorView()).toString();
    }

    /** Signs in and waits until home has the eSIM details. */
    static MainActivity home() {
        MainActivity a = signIn();
        // A visibility of 0 is View.VISIBLE.
        AppTestSupport.waitUntil("esim card", () -> a.findViewById(R.id.esimStatusText).getVisibility() == 0);
        return a;
    }

    /** Installs an eSIM through the install screen; returns its activation code. */
    static String provision(MainActivity a) {
        // Navigating straight to the activation screen starts provisioning; the loop waits until
        // the account has an eSIM and its matchingId appears in detailRow.
        a.navController.navigate(R.id.action_welcomeFragment_to_navigation_activate_sim);
        AppTestSupport.waitUntil("provisioned", () -> esim() != null);
        String code = esim().get("matchingId").getAsString();
        AppTestSupport.waitUntil("code", () -> text(a, R.id.detailRow).contains(code));
        return code;
    }

    /** Home's eSIM card (eSIM supported) opens the details of the installed eSIM. */
    static void details(MainActivity a) {
        euicc(a, true);
        // contains("onnected") matches the status text whether it starts with a capital letter or
        // not.
        AppTestSupport.waitUntil("has eSIM", () -> text(a, R.id.esimStatusText).contains("onnected"));
        a.findViewById(R.id.esimCard).performClick();
        AppTestSupport.waitUntil("details", () -> a.navController.getCurrentDestination().getId() == R.id.demoDetailsFragment);
        // Finishes only when the iccid shown on screen equals the account's iccid, so the details
        // have loaded.
        AppTestSupport.waitUntil("iccid", () -> text(a, R.id.iccid).equals(esim().get("iccid").getAsString()));
    }

    @Test
    public void eSimCardGateAndConsentSheet() {
        MainActivity a = home();
        euicc(a, false);
        a.findViewById(R.id.esimCard).performClick();
        // With EUICC disabled, the card only shows a toast.
        assertEquals("Esim is not supported", ShadowToast.getTextOfLatestToast());
        euicc(a, true);
        a.findViewById(R.id.esimCard).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet).contains(a.getString(R.string.add_esim_alert)));
        // Agreeing on the consent sheet leads to the welcome screen of the eSIM flow.
        sheet.findViewById(R.id.agreeBTN).performClick();
        AppTestSupport.idle();
        assertEquals(R.id.welcomeToESimFragment, a.navController.getCurrentDestination().getId());
    }

    @Test
    public void dataPlansListedAndPurchaseStaysUnpaid() {
        MainActivity a = home();
        double balance = B.balanceOf(U);
        a.navController.navigate(R.id.action_homeFragment_to_eSimFlow);
        AppTestSupport.idle();
        WelcomeToESimFragment f = (WelcomeToESimFragment) current(a);
        // Waits for both the adapter and the laid-out list, because the adapter can hold items
        // before any rows are drawn.
        AppTestSupport.waitUntil("plans", () -> f.getAdapter().getItemCount() >= 2 && ((ViewGroup) a.findViewById(R.id.listView)).getChildCount() >= 2);
        String shown = AppTestSupport.visibleTexts(a.findViewById(R.id.listView)).toString();
        assertTrue(shown, shown.contains("Data 1 GB") && shown.contains("Data 3 GB"));
        ((ViewGroup) a.findViewById(R.id.listView)).getChildAt(0).performClick();
        AppTestSupport.waitUntil("purchase error", () -> texts(ShadowDialog.getLatestDialog()).contains("Purchase Error"));
        // Tapping a plan ends in a purchase error: no googlesubscriptions request is made, the
        // balance is unchanged and no eSIM is created.
        assertFalse(B.requests().toString().contains("googlesubscriptions"));
        assertEquals(balance, B.balanceOf(U), 0.001);
        assertNull(esim());
    }

    @Test
    public void installShowsLpaCodeAsQr() {
        MainActivity a = home();
        String code = provision(a);
        // Provisioning charged 1 from the starting balance of 10.
        assertEquals(9.0, B.balanceOf(U), 0.001);
        assertTrue(esim().get("textQrCode").getAsString().endsWith(code));
        assertTrue(((ImageView) a.findViewById(R.id.summaryRow)).getDrawable() instanceof BitmapDrawable);
        a.findViewById(R.id.copyCodeButton).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(esim().get("textQrCode").getAsString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the code and saving the QR image each start the system's
        // manage-embedded-subscriptions screen.
        assertEquals(EuiccManager.ACTION_MANAGE_EMBEDDED_SUBSCRIPTIONS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.saveQrButton).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast()); // saved, or the code's error toast
        assertEquals(EuiccManager.ACTION_MANAGE_EMBEDDED_SUBSCRIPTIONS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** The full-screen QR code stays open, with its code, when the system re-creates the screen. */
    @Test
    public void qrDialogIsKeptWhenTheScreenIsRecreated() {
        MainActivity a = home();
        String code = provision(a);
        // A tap on the QR area opens the full-screen QR dialog.
        a.findViewById(R.id.contentContainer).performClick();
        AppTestSupport.idle();
        // After recreate() the dialog must come back from saved state still showing the same
        // activation code.
        a.recreate();
        AppTestSupport.idle();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertTrue(texts(qr), texts(qr).contains("Activation code: " + code));
    }

    @Test
    public void failedProvisionShowsError() {
        MainActivity a = home();
        // Makes the next provision request fail with 500; the screen must show that status and a
        // Retry dialog, and the account keeps no eSIM.
        B.failNext("POST", "esim/provision", 500);
        a.navController.navigate(R.id.action_welcomeFragment_to_navigation_activate_sim);
        AppTestSupport.waitUntil("error", () -> a.findViewById(R.id.detailLayout).getVisibility() == 0
                && text(a, R.id.detailRow).contains("500"));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Retry"));
        assertNull(esim());
    }

    @Test
    public void detailsToggleAutoRechargeBothWays() {
        MainActivity a = home();
        provision(a);
        a.navController.popBackStack();
        details(a);
        // After provisioning, the account's currentStatus is "A".
        assertEquals("A", esim().get("currentStatus").getAsString());
        a.findViewById(R.id.loConnect).performClick();
        AppTestSupport.waitUntil("on", () -> esim().get("autoRechargeEnabled").getAsBoolean());
        AppTestSupport.waitUntil("disconnect button", () -> text(a, R.id.btnRefresh).equals("Disconnect"));
        // Turning auto-recharge off asks for confirmation, and btnClose in that dialog confirms
        // it.
        a.findViewById(R.id.loDisconnect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        AppTestSupport.waitUntil("off", () -> !esim().get("autoRechargeEnabled").getAsBoolean());
    }

    @Test
    public void usageReportBetweenTwoDates() {
        MainActivity a = home();
        provision(a);
        LocalDate today = LocalDate.now();
        // Usage rows for today and for 10 days ago fall inside the report's range, but the row
        // from 45 days ago does not, so the report has 2 items. The total is 10 + 40 + 20 + 30 =
        // 100, shown as "100.00 MB".
        B.addDataUsage(U, today.toString(), 10, 40);
        B.addDataUsage(U, today.minusDays(10).toString(), 20, 30);
        B.addDataUsage(U, today.minusDays(45).toString(), 500, 500);
        a.navController.popBackStack();
        details(a);
        a.findViewById(R.id.usageCard).performClick();
        AppTestSupport.idle();
        ESimUsageReportFragment f = (ESimUsageReportFragment) current(a);
        AppTestSupport.waitUntil("usage", () -> f.getAdapter().getItemCount() == 2);
        assertEquals("100.00 MB", text(a, R.id.txtCenterProgress));
        assertTrue(B.requests().toString().contains("GET /esim/usage"));
    }

    @Test
    public void newCountrySheetForReportedLocation() {
        MainActivity a = home();
        provision(a);
        a.navController.popBackStack();
        AppTestSupport.waitUntil("has eSIM", () -> text(a, R.id.esimStatusText).contains("onnected"));
        // The location is set before the details screen opens, so that screen reads France and its
        // operator on its first load.
        B.setESimLocation(U, "France", "Orange F");
        details(a);
        ESimDetailsFragment f = (ESimDetailsFragment) current(a);
        AppTestSupport.waitUntil("country", () -> text(a, R.id.tvCountryName).equals("France"));
        assertEquals("Orange F", text(a, R.id.tvOperatorValue));
        // The abnormalCountry view is VISIBLE (0) for the reported country, and tapping it adds
        // the sheet under its class-name tag.
        assertEquals(0, a.findViewById(R.id.abnormalCountry).getVisibility());
        a.findViewById(R.id.abnormalCountry).performClick();
        AppTestSupport.idle();
        NewCountryDetectedBottomSheet sheet = (NewCountryDetectedBottomSheet) f.getChildFragmentManager().findFragmentByTag("NewCountryDetectedBottomSheet");
        assertEquals("France", sheet.getLabel());
        // The sheet lists a rate of $0.01.
        assertTrue(AppTestSupport.visibleTexts(sheet.getView()).contains("$0.01"));
    }
}
