// Stand-in for the vivo game SDK's QueryOrderCallback (sign-in and billing service, not served by any registry).
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {
    void onResult(int resultCode, OrderResultInfo orderResultInfo);
}
