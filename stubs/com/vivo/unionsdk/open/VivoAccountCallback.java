// Stand-in for the vivo game SDK's VivoAccountCallback (sign-in and billing service, not served by any registry).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
