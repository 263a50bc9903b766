/*
 * Holds the provider token that Jackson reads from the provider_access_token key, which differs
 * from the field name and so needs the annotation.
 */
package cn.quavovia.wechat.common.result;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of service/get_provider_token.
 */
public class ProviderAccessTokenResult {

    @JsonProperty("provider_access_token")
    private String providerAccessToken;

    public String getProviderAccessToken() {
        return providerAccessToken;
    }

    public void setProviderAccessToken(String providerAccessToken) {
        this.providerAccessToken = providerAccessToken;
    }
}
