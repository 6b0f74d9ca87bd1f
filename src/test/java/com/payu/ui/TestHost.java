/*
 * Shared setup for the adapter tests. activity() clears the static offer state in InternalConfig
 * before building a fresh activity, so no test sees offers left from another. gateway() builds a
 * GatewayStandIn with the given amount and registers it in SdkUiInitializer, which is how the
 * adapters reach it. show() and layout() attach an adapter and lay the list out at a fixed size,
 * so every row of these short lists is bound. Rows are then looked up by adapter position.
 */
package com.payu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.GatewayStandIn;
import com.payu.base.models.CheckoutConfig;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.PaymentParams;
import com.payu.base.models.PaymentType;

import org.robolectric.Robolectric;

import java.util.Arrays;

/** Joins the adapters as a host app does: an AppCompat activity, a RecyclerView, the gateway stand-in. */
public final class TestHost {
    public static AppCompatActivity activity() {
        InternalConfig.offerInfo = null;
        InternalConfig.offers.clear();
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    public static GatewayStandIn gateway(Activity activity, String amount) {
        PaymentParams params = new PaymentParams();
        params.setAmount(amount);
        GatewayStandIn gateway = new GatewayStandIn(activity, params, new CheckoutConfig());
        // Each call replaces the gateway registered by the previous test.
        SdkUiInitializer.INSTANCE.setApiLayer(gateway);
        return gateway;
    }

    public static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /** Runs pending work and lays the list out again, so changed rows are bound anew. */
    public static void layout(RecyclerView list) {
        // Idling first applies posted work, such as filter results or LiveData posts, before the
        // list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A fixed 1080 by 1920 area is tall enough that every row in these tests gets a bound
        // holder.
        list.layout(0, 0, 1080, 1920);
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws for such positions.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static OfferInfo offer(String title, String bankCode, PaymentType... types) {
        OfferInfo offer = new OfferInfo();
        offer.setTitle(title);
        // The description repeats the title and adds the bank code, for example "Cashback for HDFC
        // customers".
        offer.setDescription(title + " for " + bankCode + " customers");
        offer.setTnc("Valid once per user");
        offer.getBankCodes().add(bankCode);
        offer.getPaymentTypes().addAll(Arrays.asList(types));
        return offer;
    }
}
