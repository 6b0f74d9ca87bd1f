/*
 * Covers two adapters. OrderDetailsAdapter shows a key and value per row. EmiTenureAdapter formats
 * each tenure's instalment and interest, and on tap pushes the choice into a CheckoutViewModel.
 * The gateway is registered with an amount of "3000", which is the base for the payable amount.
 * Each EMI test first places an offer both in InternalConfig.offers and as the selected offer. The
 * offer is then judged against the bank code stored in the tapped tenure's other params.
 */
package com.payu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.models.EMIOption;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.OrderDetails;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentType;
import com.payu.ui.model.adapters.EmiTenureAdapter;
import com.payu.ui.model.adapters.OrderDetailsAdapter;
import com.payu.ui.viewmodel.CheckoutViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OrderAndEmiAdaptersTest {
    private Activity activity;
    private CheckoutViewModel viewModel;

    @Before
    public void setUp() {
        activity = TestHost.activity();
        // The expected payable 3023.0 below equals 3000 plus the paid tenure's 5.0 additional
        // charge and 18.0 GST. Its 303.0 interest shows up only in the interest texts.
        TestHost.gateway(activity, "3000");
        viewModel = new CheckoutViewModel(activity.getApplication());
    }

    @Test
    public void orderDetailsShowKeyAndValue() {
        RecyclerView list = TestHost.show(activity, new OrderDetailsAdapter(new ArrayList<>(Arrays.asList(
                new OrderDetails("Order id", "A-17"), new OrderDetails("Amount", "3000")))));

        // Row 1 is the second entry, so both its key and its value come from the same
        // OrderDetails.
        assertEquals("Amount", text(list, 1, R.id.tvOrderKey));
        assertEquals("3000", text(list, 1, R.id.tvOrderValue));
    }

    @Test
    public void tappingATenurePushesItIntoTheCheckout() {
        // The offer's bank code HDFC matches the paid tenure's bankCode param, so the status
        // should read "Offer applied".
        InternalConfig.offerInfo = TestHost.offer("EMI cashback", "HDFC", PaymentType.EMI);
        InternalConfig.offers.add(InternalConfig.offerInfo);
        RecyclerView list = showTenures();

        // A zero-rate tenure has no rate suffix and says no interest. The paid one adds "@12.0%
        // p.a." and its total interest, with amounts grouped to two decimals.
        assertEquals("Pay ₹1,000.00 for 3 months", text(list, 0, R.id.tvPayEmiAmount));
        assertEquals("No interest charged", text(list, 0, R.id.tvInterestCharged));
        assertEquals("Pay ₹1,050.50 for 6 months @12.0% p.a.", text(list, 1, R.id.tvPayEmiAmount));
        assertEquals("Total interest charged: ₹303.00", text(list, 1, R.id.tvInterestCharged));

        // Tapping row 0 and then row 1 moves the selection, so after relayout only row 1 shows the
        // selected circle.
        TestHost.row(list, 0).performClick();
        TestHost.row(list, 1).performClick();
        TestHost.layout(list);

        ImageView circle = TestHost.row(list, 1).findViewById(R.id.ivEmiCircle);
        assertEquals(R.drawable.payu_circle_selected, shadowOf(circle.getDrawable()).getCreatedFromResId());
        circle = TestHost.row(list, 0).findViewById(R.id.ivEmiCircle);
        assertEquals(R.drawable.payu_circle_unselected, shadowOf(circle.getDrawable()).getCreatedFromResId());
        assertEquals("Pay ₹1,050.50 for 6 months @12.0% p.a.", viewModel.getSelectedTenureText().getValue());
        assertEquals(3023.0, viewModel.getAmountToPay().getValue(), 0.001);
        // The interest here is written as "303.0", unlike the two-decimal "₹303.00" in the row
        // text.
        assertEquals("Applicable interest: ₹303.0", viewModel.getApplicableInterestText().getValue());
        assertEquals("HDFC", viewModel.getSelectedBankCode().getValue());
        assertEquals("Offer applied", viewModel.getOfferStatusLiveData().getValue());
        // The adapter's analytics event is read back from log output under the AnalyticsTracker
        // tag.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(log -> log.msg.contains("Tenure EMI") && log.msg.contains("L4 EMI")));
    }

    @Test
    public void aSelectedOfferOfAnotherBankIsNotApplied() {
        // An ICIC offer against the HDFC tenure must leave the offer invalid, even though the
        // tenure can still be picked.
        OfferInfo offer = TestHost.offer("EMI cashback", "ICIC", PaymentType.EMI);
        InternalConfig.offerInfo = offer;
        InternalConfig.offers.add(offer);
        RecyclerView list = showTenures();

        TestHost.row(list, 1).performClick();

        assertEquals(false, viewModel.isOfferValid().getValue());
        assertEquals("Offer not applicable", viewModel.getOfferStatusLiveData().getValue());
    }

    /**
     * Builds a free tenure with no params and a paid tenure carrying charges, GST and bankCode
     * HDFC, then shows both.
     */
    private RecyclerView showTenures() {
        EMIOption free = tenure(0.0, 1000.0, 3, 0.0);
        EMIOption paid = tenure(12.0, 1050.5, 6, 303.0);
        paid.setAdditionalCharge(5.0);
        paid.setGst(18.0);
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankCode", "HDFC");
        paid.setOtherParams(params);
        return TestHost.show(activity, new EmiTenureAdapter(activity,
                new ArrayList<PaymentOption>(Arrays.asList(free, paid)), viewModel));
    }

    private static EMIOption tenure(double rate, double emi, int months, double interest) {
        EMIOption option = new EMIOption();
        option.setPaymentType(PaymentType.EMI);
        option.setInterestRate(rate);
        option.setEmiValue(emi);
        option.setMonths(months);
        option.setInterestCharged(interest);
        return option;
    }

    /**
     * Reads the text of a view in a bound row. The position must already be laid out.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) TestHost.row(list, position).findViewById(id)).getText().toString();
    }
}
