package cn.quavovia.wechat.protocol;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Maps the comma-joined text of one push element, such as "zhangsan,lisi", to a list of strings.
 */
public class XmlArrayToListAdapter extends XmlAdapter<String, List<String>> {

    @Override
    public List<String> unmarshal(String v) {
        // Blank pieces are dropped, so "a,,b " gives [a, b] and an empty element gives an empty
        // list.
        return Splitter.on(',').trimResults().omitEmptyStrings().splitToList(v);
    }

    @Override
    public String marshal(List<String> v) {
        return Joiner.on(',').join(v);
    }
}
