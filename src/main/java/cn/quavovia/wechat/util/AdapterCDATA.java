package cn.quavovia.wechat.util;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Text elements of a push: the parser already hands CDATA over as plain text, and written text is
 * wrapped in a CDATA section.
 */
public class AdapterCDATA extends XmlAdapter<String, String> {

    @Override
    public String marshal(String v) {
        // A null value is written as the text null inside the section.
        return "<![CDATA[" + v + "]]>";
    }

    @Override
    public String unmarshal(String v) {
        return v;
    }
}
