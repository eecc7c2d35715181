// Stand-in for the vivo game SDK's VivoQueryOrderInfo (sign-in and billing service, not served by any registry):
// the builder keeps each value under its vivo parameter name.
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoQueryOrderInfo {
    public final Map<String, String> params;

    private VivoQueryOrderInfo(Map<String, String> params) {
        this.params = params;
    }

    public static class Builder {
        private final Map<String, String> params = new HashMap<String, String>();

        public Builder(String signature) {
            params.put("signature", signature);
        }

        private Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder appId(String appId) { return put("appId", appId); }
        public Builder cpId(String cpId) { return put("cpId", cpId); }
        public Builder cpOrderNumber(String cpOrderNumber) { return put("cpOrderNumber", cpOrderNumber); }
        public Builder orderNumber(String orderNumber) { return put("orderNumber", orderNumber); }
        public Builder orderAmount(String orderAmount) { return put("orderAmount", orderAmount); }

        public VivoQueryOrderInfo build() {
            return new VivoQueryOrderInfo(params);
        }
    }
}
