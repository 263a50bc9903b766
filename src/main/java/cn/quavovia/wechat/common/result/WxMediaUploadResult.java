package cn.quavovia.wechat.common.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of media/upload; read by a plain ObjectMapper, so the fields other than media_id are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WxMediaUploadResult {

    /**
     * Maps the media_id key. It stays null when the reply lacks it.
     */
    @JsonProperty("media_id")
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
