/*
 * Exercises OfferAdapter the way a host app would: two offers (an HDFC card cashback and an ICIC
 * no-cost EMI) sit in a laid-out RecyclerView, and a PaymentOptionViewModel is shared with the
 * adapter. Tapping a row's buttons must move three kinds of state together: the static
 * InternalConfig.offerInfo, the view model's selected index and applied flag, and the row's button
 * visibility. Searches go through the adapter's filter, which reports its no-results flag and
 * query through the callback captured in searchResult. The last test checks that applied and T&C
 * state follows the offer, not the recycled row or its filtered position.
 */
package com.payu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.PaymentType;
import com.payu.ui.model.adapters.OfferAdapter;
import com.payu.ui.viewmodel.PaymentOptionViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfferAdapterTest {
    /**
     * The adapter receives this same list, so assertSame and the filtered-list checks compare the
     * very objects added here.
     */
    private final ArrayList<OfferInfo> offers = new ArrayList<>();
    /**
     * Holds the latest search callback: index 0 is the no-results flag as "true" or "false", and
     * index 1 is the query.
     */
    private final String[] searchResult = new String[2];
    private PaymentOptionViewModel viewModel;
    private OfferAdapter adapter;
    private RecyclerView list;

    @Before
    public void setUp() {
        Activity activity = TestHost.activity();
        // TestHost.offer builds descriptions such as "No cost EMI for ICIC customers", which the
        // description search below relies on.
        offers.addAll(Arrays.asList(TestHost.offer("Flat 10% Cashback", "HDFC", PaymentType.CC),
                TestHost.offer("No cost EMI", "ICIC", PaymentType.EMI)));
        viewModel = new PaymentOptionViewModel(activity.getApplication());
        adapter = new OfferAdapter(activity, (failed, query) -> {
            searchResult[0] = String.valueOf(failed);
            searchResult[1] = query;
        }, offers, viewModel);
        list = TestHost.show(activity, adapter);
    }

    @Test
    public void usingAndRemovingAnOfferAndItsTerms() {
        View row = TestHost.row(list, 1);
        row.findViewById(R.id.useOfferButton).performClick();

        assertSame(offers.get(1), InternalConfig.offerInfo);
        // Row 1 is the ICIC offer, so the selected index matches its position.
        assertEquals(1, viewModel.getSelectedOfferIndex());
        assertEquals(true, viewModel.getOfferApplied().getValue());
        assertEquals(View.GONE, row.findViewById(R.id.useOfferButton).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.removeOfferButton).getVisibility());

        row.findViewById(R.id.removeOfferButton).performClick();

        assertNull(InternalConfig.offerInfo);
        // Removing the offer clears the static offer and resets the index to -1, meaning nothing
        // is selected.
        assertEquals(-1, viewModel.getSelectedOfferIndex());
        assertEquals(false, viewModel.getOfferApplied().getValue());
        assertEquals(View.VISIBLE, row.findViewById(R.id.useOfferButton).getVisibility());

        TextView terms = row.findViewById(R.id.tvtnc);
        // The link toggles: the first tap shows the offer's terms text and the second restores the
        // label.
        terms.performClick();
        assertEquals("Valid once per user", terms.getText().toString());
        terms.performClick();
        assertEquals("View T&C", terms.getText().toString());
    }

    @Test
    public void searchByTitleOrDescription() {
        // Under Robolectric the filter publishes its result before filter() returns.
        adapter.getFilter().filter("cashBACK");
        // Matching ignores case: "cashBACK" finds only the title "Flat 10% Cashback".
        assertEquals(Arrays.asList(offers.get(0)), adapter.getFilteredOffersList());
        assertEquals("false", searchResult[0]);

        // This query matches only the second offer's description, not any title.
        adapter.getFilter().filter("icic customers");
        assertEquals(Arrays.asList(offers.get(1)), adapter.getFilteredOffersList());

        adapter.getFilter().filter("gold");
        assertEquals(0, adapter.getItemCount());
        assertEquals("true", searchResult[0]);
        assertEquals("gold", searchResult[1]);

        // A query of only spaces counts as empty and brings back both offers.
        adapter.getFilter().filter("  ");
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void reusedRowsShowTheirOwnOfferStateAcrossSearches() {
        OfferAdapter.OfferViewHolder holder = (OfferAdapter.OfferViewHolder) list.findViewHolderForAdapterPosition(0);
        View row = holder.itemView;
        row.findViewById(R.id.useOfferButton).performClick();
        row.findViewById(R.id.tvtnc).performClick();
        // Rebinding the same holder to position 1 mimics recycling, so the row must drop offer 0's
        // applied and expanded state.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, row.findViewById(R.id.removeOfferButton).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.useOfferButton).getVisibility());
        assertEquals("View T&C", ((TextView) row.findViewById(R.id.tvtnc)).getText().toString());

        adapter.bindViewHolder(holder, 0);
        row.findViewById(R.id.removeOfferButton).performClick();
        // With the filter on, the ICIC offer sits at position 0. Applying it there must still mark
        // the ICIC offer, not HDFC, once the filter is cleared and both rows are bound again.
        adapter.getFilter().filter("no cost");
        TestHost.layout(list);
        TestHost.row(list, 0).findViewById(R.id.useOfferButton).performClick();
        adapter.getFilter().filter("");
        TestHost.layout(list);
        assertEquals(View.GONE, TestHost.row(list, 0).findViewById(R.id.removeOfferButton).getVisibility());
        assertEquals(View.VISIBLE, TestHost.row(list, 1).findViewById(R.id.removeOfferButton).getVisibility());
    }
}
