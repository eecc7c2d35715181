// Stand-in for the vivo game SDK's OrderResultInfo (sign-in and billing service, not served by any registry).
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;

    public OrderResultInfo(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }
}
