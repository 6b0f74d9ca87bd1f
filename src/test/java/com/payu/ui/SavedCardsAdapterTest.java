/*
 * Tests SavedCardsAdapter with a PaymentOptionViewModel and a gateway amount of "500". The
 * fixtures are a saved VISA credit card issued by HDFC and a Sodexo card. Rendering covers the
 * formatted number, the card type, the offer label, bank-down dimming, the Sodexo balance with a
 * low-balance warning, and the delete icon in delete mode. Interaction covers selecting a card
 * into the view model and fetching an unfetched Sodexo card through the gateway. It also covers
 * updating the shared saved-cards LiveData and reporting a delete to the listener once.
 */
package com.payu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.GatewayStandIn;
import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardScheme;
import com.payu.base.models.CardType;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentType;
import com.payu.base.models.SavedCardOption;
import com.payu.base.models.SodexoCardOption;
import com.payu.ui.model.adapters.SavedCardsAdapter;
import com.payu.ui.viewmodel.PaymentOptionViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavedCardsAdapterTest {
    /**
     * Collects every option passed to the delete listener of each adapter built here.
     */
    private final ArrayList<SavedCardOption> reported = new ArrayList<>();
    private Activity activity;
    private GatewayStandIn gateway;
    private PaymentOptionViewModel viewModel;
    private SavedCardOption card;
    private SodexoCardOption sodexo;

    @Before
    public void setUp() {
        activity = TestHost.activity();
        gateway = TestHost.gateway(activity, "500");
        viewModel = new PaymentOptionViewModel(activity.getApplication());
        card = new SavedCardOption();
        card.setCardNumber("4111111111111111");
        card.setBankName("HDFC Bank");
        CardBinInfo binInfo = new CardBinInfo();
        binInfo.setCardScheme(CardScheme.VISA);
        binInfo.setCardType(CardType.CC);
        binInfo.setIssuingBank("HDFC");
        card.setCardBinInfo(binInfo);
        sodexo = new SodexoCardOption();
        sodexo.setBankName("Sodexo");
    }

    @Test
    public void rowsShowCardsAndTheirLooks() {
        // This VISA HDFC offer matches the card's bin info, so the normal card row shows the offer
        // text.
        InternalConfig.offerInfo = TestHost.offer("Visa cashback", "HDFC", PaymentType.CC);
        InternalConfig.offerInfo.getCardSchemes().add("VISA");
        InternalConfig.offers.add(InternalConfig.offerInfo);
        PaymentMode bankDown = mode(PaymentType.CARD, card);
        bankDown.setBankDown(true);
        // Status 1 is the value the fetch sets in the second test, so this Sodexo row renders as
        // already fetched.
        sodexo.setFetchedStatus(1);
        sodexo.setCardNumber("637513XXXXXX1234");
        // A balance of 499.5 is below the gateway amount of 500, so the row shows the low-balance
        // notice and is disabled.
        sodexo.setBalance("499.5");
        RecyclerView list = show(false, mode(PaymentType.CARD, card), bankDown, mode(PaymentType.SODEXO, sodexo));

        View cardRow = TestHost.row(list, 0);
        assertEquals("4111 1111 1111 1111", text(cardRow, R.id.tvCardNumber));
        assertEquals("HDFC Bank", text(cardRow, R.id.tvBankName));
        assertEquals("Credit Card", text(cardRow, R.id.tvCardScheme));
        assertEquals(View.VISIBLE, cardRow.findViewById(R.id.tvOfferText).getVisibility());
        assertNotNull(((ImageView) cardRow.findViewById(R.id.ivCardIssuerIcon)).getDrawable());

        View downRow = TestHost.row(list, 1);
        // A bank-down mode disables the row's tap target and draws the issuer icon at half
        // opacity.
        assertFalse(downRow.findViewById(R.id.rlOtherOption).isEnabled());
        assertEquals(0.5f, downRow.findViewById(R.id.ivCardIssuerIcon).getAlpha(), 0f);

        View sodexoRow = TestHost.row(list, 2);
        // The Sodexo name gets XXXX and the last four digits of its masked number.
        assertEquals("Sodexo XXXX1234", text(sodexoRow, R.id.tvBankName));
        assertEquals("Balance: ₹499.5", text(sodexoRow, R.id.tvCardNumber));
        assertEquals(View.VISIBLE, sodexoRow.findViewById(R.id.tvLowBalance).getVisibility());
        assertFalse(sodexoRow.findViewById(R.id.rlOtherOption).isEnabled());

        // In delete mode the right arrow becomes the delete icon and the offer text is hidden.
        View deleteRow = TestHost.row(show(true, mode(PaymentType.CARD, card)), 0);
        ImageView arrow = deleteRow.findViewById(R.id.ivRightArrow);
        assertEquals(R.drawable.payu_delete, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, deleteRow.findViewById(R.id.tvOfferText).getVisibility());
    }

    @Test
    public void pickingFetchingAndDeletingCards() {
        ArrayList<PaymentMode> cards = new ArrayList<>(Arrays.asList(mode(PaymentType.CARD, card), mode(PaymentType.SODEXO, sodexo)));
        viewModel.getSavedCards().setValue(cards);
        int[] posts = {0};
        // observeForever delivers the current value at once, which is the first count. The
        // adapter's update after the fetch is the second, giving 2.
        viewModel.getSavedCards().observeForever(changed -> posts[0]++);
        // Sets the number and balance the gateway hands back when the Sodexo card is fetched.
        gateway.setSodexoCard("637513XXXXXX1234", "800.00");
        SavedCardsAdapter adapter = new SavedCardsAdapter(activity, viewModel, (position, option) -> reported.add(option), cards, false);
        RecyclerView list = TestHost.show(activity, adapter);

        TestHost.row(list, 0).findViewById(R.id.rlOtherOption).performClick();
        // Selecting a saved card stores it as the second element of the selected-option pair.
        assertSame(card, viewModel.getSelectedPaymentOption().getValue().getSecond());

        View sodexoRow = TestHost.row(list, 1);
        sodexoRow.findViewById(R.id.rlOtherOption).performClick();
        // Before the main looper runs, the row shows a progress bar and a fetching message in
        // place of the number.
        assertEquals(View.VISIBLE, sodexoRow.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Fetching card number and balance…", text(sodexoRow, R.id.tvCardNumber));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sodexo.getFetchedStatus());
        assertEquals("800.00", sodexo.getBalance());
        assertEquals(2, posts[0]);

        adapter.setInDeleteMode(true);
        // Lets any main-thread work delayed up to two seconds run before the delete icon is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View deleteIcon = TestHost.row(list, 0).findViewById(R.id.ivRightArrow);
        deleteIcon.performClick();
        // Two taps on the delete icon must report the card only once.
        deleteIcon.performClick();
        assertEquals(Arrays.asList(card), reported);
    }

    private RecyclerView show(boolean deleteMode, PaymentMode... modes) {
        return TestHost.show(activity, new SavedCardsAdapter(activity, viewModel, (position, option) -> reported.add(option),
                new ArrayList<>(Arrays.asList(modes)), deleteMode));
    }

    /**
     * Wraps a single option in a PaymentMode of the given type.
     */
    private static PaymentMode mode(PaymentType type, PaymentOption option) {
        PaymentMode mode = new PaymentMode();
        mode.setType(type);
        mode.setOptionDetail(new ArrayList<>(Arrays.asList(option)));
        return mode;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
