// Stand-in for the vivo game SDK's VivoPayInfo (sign-in and billing service, not served by any registry):
// the builder keeps each value under its vivo parameter name.
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    public final Map<String, String> params;

    private VivoPayInfo(Map<String, String> params) {
        this.params = params;
    }

    public static class Builder {
        private final Map<String, String> params = new HashMap<String, String>();

        private Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setAppId(String appId) { return put("appId", appId); }
        public Builder setCpOrderNo(String cpOrderNo) { return put("cpOrderNumber", cpOrderNo); }
        public Builder setExtInfo(String extInfo) { return put("extInfo", extInfo); }
        public Builder setNotifyUrl(String notifyUrl) { return put("notifyUrl", notifyUrl); }
        public Builder setOrderAmount(String orderAmount) { return put("orderAmount", orderAmount); }
        public Builder setProductDesc(String productDesc) { return put("productDesc", productDesc); }
        public Builder setProductName(String productName) { return put("productName", productName); }
        public Builder setBalance(String balance) { return put("balance", balance); }
        public Builder setVipLevel(String vip) { return put("vip", vip); }
        public Builder setRoleLevel(String level) { return put("level", level); }
        public Builder setParty(String party) { return put("party", party); }
        public Builder setRoleId(String roleId) { return put("roleId", roleId); }
        public Builder setRoleName(String roleName) { return put("roleName", roleName); }
        public Builder setServerName(String serverName) { return put("serverName", serverName); }
        public Builder setVivoSignature(String signature) { return put("signature", signature); }
        public Builder setExtUid(String extUid) { return put("extUid", extUid); }

        public VivoPayInfo build() {
            return new VivoPayInfo(params);
        }
    }
}
