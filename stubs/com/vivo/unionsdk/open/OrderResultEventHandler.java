// Stand-in for the vivo game SDK's OrderResultEventHandler (sign-in and billing service, not served by any registry).
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
}
