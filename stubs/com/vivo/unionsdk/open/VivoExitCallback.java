// Stand-in for the vivo game SDK's VivoExitCallback (sign-in and billing service, not served by any registry).
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
