package com.drasarel.fluye;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Plugins must be registered before super.onCreate builds the bridge.
        registerPlugin(FluyeSecurityPlugin.class);
        registerPlugin(FluyeWidgetPlugin.class);
        super.onCreate(savedInstanceState);
        // Crea los canales de notificación desde el primer arranque
        // (antes de que llegue el primer push).
        FluyeMessagingService.ensureChannels(this);
    }
}
