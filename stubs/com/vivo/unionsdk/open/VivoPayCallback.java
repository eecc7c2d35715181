// Stand-in for the vivo game SDK's VivoPayCallback (sign-in and billing service, not served by any registry).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
