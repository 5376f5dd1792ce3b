/*
 * Dagger component in G1PScope that draws on AppComponent and G1PModule to inject the G1P card and
 * signature activities; DaggerG1PComponent implements it.
 */
package com.dalmelio.payment.g1p;

import com.dalmelio.di.component.AppComponent;
import com.dalmelio.ui.payment.g1p.G1PCardActivity;
import com.dalmelio.ui.payment.g1p.G1PSignatureActivity;

import dagger.Component;

@G1PScope
@Component(
        dependencies = {AppComponent.class},
        modules = {
                G1PModule.class
        }
)
public interface G1PComponent {
    void inject(G1PCardActivity activity);

    void inject(G1PSignatureActivity activity);
}
