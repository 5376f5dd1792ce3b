/*
 * Dagger module that supplies the G1P terminal as the concrete implementation, after setting its
 * environment mode from Const.G1P_MODE, once per G1PScope component.
 */
package com.dalmelio.payment.g1p;

import com.dalmelio.payment.g1p.terminal.G1PTerminal;
import com.dalmelio.payment.g1p.terminal.G1PTerminalImpl;
import com.dalmelio.util.Const;

import dagger.Module;
import dagger.Provides;

@Module
public class G1PModule {
    @Provides
    @G1PScope
    G1PTerminal provideG1PTerminal(G1PTerminalImpl Impl) {
        Impl.setEnvironmentMode(Const.G1P_MODE);
        return Impl;
    }
}
