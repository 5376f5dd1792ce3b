/*
 * Wraps Stripe's callback-based card tokenisation in an RxJava Single.
 */
package com.dalmelio.payment.stripe;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class RxStripe {

    public static Single<Token> createToken(final Stripe stripe, final Card card) {
        // The token request is made inside subscribe, so each subscriber starts its own request.
        // The Single emits the token on success or the error otherwise.
        return Single.create(new SingleOnSubscribe<Token>() {
            @Override
            public void subscribe(final SingleEmitter<Token> emitter) throws Exception {
                stripe.createToken(
                        card,
                        new TokenCallback() {
                            public void onSuccess(Token token) {
                                emitter.onSuccess(token);
                            }

                            public void onError(Exception error) {
                                // tryOnError is used instead of onError, so an error that arrives
                                // after the subscriber has disposed is dropped rather than sent to
                                // RxJava's global error handler.
                                emitter.tryOnError(error);
                            }
                        });
            }
        });
    }


}
