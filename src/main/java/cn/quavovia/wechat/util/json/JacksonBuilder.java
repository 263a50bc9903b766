package cn.quavovia.wechat.util.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The mapper for API replies: a reply is read into a class that holds only part of it (checkError
 * reads every reply as WxError), so unknown fields are ignored.
 */
public class JacksonBuilder {

    /**
     * Each call returns a new mapper, so one caller's later configuration never affects another's.
     */
    public static ObjectMapper build() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
