package com.dalmelio;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands for Stripe's server: keeps the token request, so a test can answer the app's callback. */
@Implements(Stripe.class)
public class StripeTokenShadow {
    static Card card;
    static TokenCallback callback;

    @Implementation
    protected void createToken(Card card, TokenCallback callback) {
        StripeTokenShadow.card = card;
        StripeTokenShadow.callback = callback;
    }
}
