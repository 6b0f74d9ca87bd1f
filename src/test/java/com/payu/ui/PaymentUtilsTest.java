/*
 * Checks PaymentUtils with plain JUnit. Amounts gain grouping and two decimals, while text that is
 * not a number comes back unchanged. Card numbers are spaced by scheme: Visa as 4-4-4-4 and Amex
 * as 4-6-5. The offer predicates read the static InternalConfig. An offer is available when the
 * list holds one for the bank (compared without case) and type. It is enabled only when one is
 * selected. It is valid only when the selected offer matches the bank and either the type or a
 * listed card scheme.
 */
package com.payu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.payu.base.models.CardScheme;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.PaymentType;
import com.payu.ui.model.utils.PaymentUtils;

import org.junit.Test;

public class PaymentUtilsTest {
    private final PaymentUtils utils = PaymentUtils.INSTANCE;

    @Test
    public void formatting() {
        assertEquals("1,234.50", utils.formatAmount("1234.5"));
        assertEquals("abc", utils.formatAmount("abc"));
        assertEquals("4111 1111 1111 1111", utils.formatCardNumber("4111111111111111", CardScheme.VISA));
        assertEquals("3782 822463 10005", utils.formatCardNumber("378282246310005", CardScheme.AMEX));
    }

    @Test
    public void offerRules() {
        // InternalConfig is static and this test has no TestHost activity to reset it, so the test
        // clears it at the start and end.
        InternalConfig.offers.clear();
        InternalConfig.offerInfo = null;
        assertFalse(utils.isOfferAvailable());

        OfferInfo offer = TestHost.offer("Cashback", "HDFC", PaymentType.CC);
        offer.getCardSchemes().add("VISA");
        InternalConfig.offers.add(offer);
        assertTrue(utils.isOfferAvailable());
        assertTrue(utils.isOfferAvailable("hdfc", PaymentType.CC));
        assertFalse(utils.isOfferAvailable("HDFC", PaymentType.NB));
        // Being in the list is not enough: enabled and valid both need a selected offer.
        assertFalse(utils.isOfferEnabled());
        assertFalse(utils.isOfferValid("HDFC", PaymentType.CC));

        InternalConfig.offerInfo = offer;
        assertTrue(utils.isOfferEnabled());
        assertTrue(utils.isOfferValid("HDFC", PaymentType.CC));
        assertFalse(utils.isOfferValid("ICIC", PaymentType.CC));
        // Card-scheme validity comes from the "VISA" entry added to the offer, so AMEX fails.
        assertTrue(utils.isOfferValid("HDFC", "VISA"));
        assertFalse(utils.isOfferValid("HDFC", "AMEX"));
        InternalConfig.offers.clear();
        InternalConfig.offerInfo = null;
    }
}
