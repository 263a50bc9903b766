package cn.quavovia.wechat.common.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the jsapi, agent_config and card ticket calls. It is read by a plain ObjectMapper, so
 * the other reply fields are ignored here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WxjsTiccket {

    /**
     * The JSON key is ticket. The field stays null when the reply has no such key.
     */
    @JsonProperty("ticket")
    private String jsTicket;

    public String getJsTicket() {
        return jsTicket;
    }

    public void setJsTicket(String jsTicket) {
        this.jsTicket = jsTicket;
    }
}
