/*
 * Drives PaymentOptionAdapter with a GatewayStandIn registered for an amount of "1000". The
 * listener logs every callback as a string in calls, so tests can assert which callbacks came and
 * in what order. A tap on a row's detail area expands it and shows a proceed button, and
 * proceeding asks the gateway for a payment. That payment is held back when the device is offline
 * or the selected offer does not validate. EMI rows hand the tap to the listener instead, and SI
 * params on the payment params make a tap pay at once. Each tap is followed by a relayout, so rows
 * are rebound before the next assertion.
 */
package com.payu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.GatewayStandIn;
import com.payu.base.models.CardOption;
import com.payu.base.models.EMIOption;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.PayUSIParams;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentState;
import com.payu.base.models.PaymentType;
import com.payu.ui.model.adapters.PaymentOptionAdapter;
import com.payu.ui.model.managers.NetworkMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentOptionAdapterTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback except onSelectionCleared appends a short line, so a collapse never shows up
     * in calls.
     */
    private final PaymentOptionAdapter.PaymentOptionListener listener = new PaymentOptionAdapter.PaymentOptionListener() {
        public void onOptionChecked(PaymentOption option, boolean offerApplied) { calls.add("checked " + option.getBankName()); }
        public void onOptionSelected(PaymentOption option) { calls.add("selected " + option.getBankName()); }
        public void onSelectionCleared() { }
        public void onOfferStateChanged(boolean offerApplied) { calls.add("offer " + offerApplied); }
        public void onSearchResultsChanged(boolean isNoResults, String query) { calls.add("search " + isNoResults + " " + query); }
    };
    private Activity activity;
    private GatewayStandIn gateway;
    private PaymentOption hdfc;

    @Before
    public void setUp() {
        activity = TestHost.activity();
        gateway = TestHost.gateway(activity, "1000");
        // The option helper sets type NB and a bankCode param, and returns the same subtype it was
        // given.
        hdfc = option("HDFC Bank", "HDFC", new PaymentOption());
    }

    @Test
    public void rowsShowNameIconOfferMarkerAndBankDown() {
        // The selected HDFC offer should mark only the HDFC row: its name gains one ImageSpan, and
        // the ICIC name stays a plain string.
        InternalConfig.offerInfo = TestHost.offer("Netbanking cashback", "HDFC", PaymentType.NB);
        InternalConfig.offers.add(InternalConfig.offerInfo);
        PaymentOption down = option("SBI", "SBIN", new PaymentOption());
        // A bank-down row shows the down notice and draws its name at half opacity.
        down.setBankDown(true);
        RecyclerView list = show(PaymentType.NB, null, hdfc, option("ICICI Bank", "ICIC", new PaymentOption()), down);

        CharSequence marked = name(list, 0).getText();
        assertTrue(marked.toString().startsWith("HDFC Bank"));
        assertEquals(1, ((Spanned) marked).getSpans(0, marked.length(), ImageSpan.class).length);
        assertEquals("ICICI Bank", name(list, 1).getText().toString());
        assertFalse(name(list, 1).getText() instanceof Spanned);
        assertNotNull(((ImageView) TestHost.row(list, 1).findViewById(R.id.ivPaymentOptionIcon)).getDrawable());
        TextView bankDown = TestHost.row(list, 2).findViewById(R.id.tvBankDown);
        assertEquals(View.VISIBLE, bankDown.getVisibility());
        assertEquals("Bank is down right now", bankDown.getText().toString());
        assertEquals(0.5f, name(list, 2).getAlpha(), 0f);

        CardOption card = option("Visa", "VISA", new CardOption());
        // In the MCP state a card row shows the converted currency and amount, here "USD 12.50",
        // instead of the bank name.
        card.setConvertedCurrency("USD");
        card.setConvertedAmount("12.50");
        assertEquals("USD 12.50", name(show(PaymentType.CARD, PaymentState.MCP, card), 0).getText().toString());
    }

    @Test
    public void searchByBankName() {
        // The adapter is used here without a RecyclerView, and the filter result is available
        // right after filter() returns.
        PaymentOptionAdapter adapter = new PaymentOptionAdapter(activity, listener, PaymentType.NB,
                new ArrayList<>(Arrays.asList(hdfc, option("ICICI Bank", "ICIC", new PaymentOption()))), null);
        adapter.getFilter().filter("hdf");
        assertEquals(Arrays.asList(hdfc), adapter.filteredOptions);
        adapter.getFilter().filter("axis");
        assertEquals(0, adapter.getItemCount());
        // A match reports no-results false with a null query, and a miss reports true with the
        // query text.
        assertEquals(Arrays.asList("search false null", "search true axis"), calls);
    }

    @Test
    public void selectAndProceedToPay() {
        RecyclerView list = show(PaymentType.NB, null, hdfc, option("ICICI Bank", "ICIC", new PaymentOption()));
        // The first tap expands row 0 and calls onOptionChecked, and the second tap collapses it
        // again.
        tap(list, R.id.rlOptionDetail);
        assertEquals(View.VISIBLE, TestHost.row(list, 0).findViewById(R.id.btnProceedToPay).getVisibility());
        assertEquals(Arrays.asList("checked HDFC Bank"), calls);
        tap(list, R.id.rlOptionDetail);
        assertEquals(View.GONE, TestHost.row(list, 0).findViewById(R.id.btnProceedToPay).getVisibility());

        // Re-expanding and then proceeding starts exactly one payment, carrying the same option
        // object.
        tap(list, R.id.rlOptionDetail);
        tap(list, R.id.btnProceedToPay);
        assertEquals(1, gateway.getPayments().size());
        assertSame(hdfc, gateway.getPayments().get(0).getPaymentOption());
    }

    @Test
    public void offlineShowsTheNetworkStateUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting no active network makes the device offline for the proceed check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView list = show(PaymentType.NB, null, hdfc, option("ICICI Bank", "ICIC", new PaymentOption()));
        tap(list, R.id.rlOptionDetail);
        tap(list, R.id.btnProceedToPay);

        assertTrue(gateway.getPayments().isEmpty());
        assertNotNull(NetworkMonitor.INSTANCE.getCurrentReceiver());
        // The content view now holds the list plus one more view added while offline.
        assertEquals(2, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast is delivered only once the main looper runs. After that, the
        // receiver is removed and the extra view is gone.
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(NetworkMonitor.INSTANCE.getCurrentReceiver());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void theOfferValidationDecidesBetweenPayingAndReporting() {
        OfferInfo hdfcOffer = TestHost.offer("Netbanking cashback", "HDFC", PaymentType.NB);
        InternalConfig.offers.add(hdfcOffer);
        // Only the HDFC offer is in the list, while the selected offer is an ICIC one. Proceeding
        // with the HDFC row therefore must not pay and should report "offer false".
        InternalConfig.offerInfo = TestHost.offer("Card cashback", "ICIC", PaymentType.NB);
        RecyclerView list = show(PaymentType.NB, null, hdfc, option("ICICI Bank", "ICIC", new PaymentOption()));
        tap(list, R.id.rlOptionDetail);
        tap(list, R.id.btnProceedToPay);
        assertTrue(gateway.getPayments().isEmpty());
        assertEquals("offer false", calls.get(calls.size() - 1));

        // Once the selected offer is the HDFC one, the same proceed button goes through to a
        // payment.
        InternalConfig.offerInfo = hdfcOffer;
        list.getAdapter().notifyItemChanged(1);
        TestHost.layout(list);
        tap(list, R.id.btnProceedToPay);
        assertSame(hdfc, gateway.getPayments().get(0).getPaymentOption());

        tap(list, R.id.rlOptionDetail);
        ((PaymentOptionAdapter) list.getAdapter()).onValidateOfferResponse(null);
        assertEquals(1, gateway.getPayments().size());
    }

    @Test
    public void emiRowsGoToTheListenerAndSiParamsPayOnSelection() {
        EMIOption emi = option("Credit Card", "HDFC", new EMIOption());
        // The helper always sets NB, so the EMI type has to be set again afterwards.
        emi.setPaymentType(PaymentType.EMI);
        tap(show(PaymentType.EMI, null, emi), R.id.rlOptionDetail);
        assertEquals(Arrays.asList("selected Credit Card"), calls);

        // With SI params present, a single tap on an NB row pays straight away with a null flow
        // state and no proceed step.
        gateway.getPayUPaymentParams().setPayUSIParams(new PayUSIParams());
        RecyclerView list = show(PaymentType.NB, null, hdfc, option("ICICI Bank", "ICIC", new PaymentOption()));
        tap(list, R.id.rlOptionDetail);
        assertSame(hdfc, gateway.getPayments().get(0).getPaymentOption());
        assertNull(gateway.getPayments().get(0).getPaymentFlowState());
        // Rebinding the row must neither pay again nor bring back the proceed button.
        list.getAdapter().notifyItemChanged(0);
        TestHost.layout(list);
        assertEquals(1, gateway.getPayments().size());
        assertEquals(View.GONE, TestHost.row(list, 0).findViewById(R.id.btnProceedToPay).getVisibility());
    }

    /**
     * Copies the options into a new list, so each call shows an independent adapter.
     */
    private RecyclerView show(PaymentType type, PaymentState state, PaymentOption... options) {
        return TestHost.show(activity, new PaymentOptionAdapter(activity, listener, type, new ArrayList<>(Arrays.asList(options)), state));
    }

    /** Taps the view in the first row and lays the list out again. */
    private static void tap(RecyclerView list, int id) {
        TestHost.row(list, 0).findViewById(id).performClick();
        TestHost.layout(list);
    }

    /**
     * Returns the name view of a bound row. The position must already be laid out.
     */
    private static TextView name(RecyclerView list, int position) {
        return TestHost.row(list, position).findViewById(R.id.tvPaymentOptionName);
    }

    private static <T extends PaymentOption> T option(String name, String bankCode, T option) {
        option.setBankName(name);
        option.setPaymentType(PaymentType.NB);
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankCode", bankCode);
        option.setOtherParams(params);
        return option;
    }
}
