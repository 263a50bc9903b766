package cn.quavovia.wechat.protocol;

import com.google.common.base.Joiner;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Maps the comma-joined text of one push element, such as "1,2,3", to a list of longs.
 */
public class XmlArrayToLongListAdapter extends XmlAdapter<String, List<Long>> {

    @Override
    public List<Long> unmarshal(String v) {
        // Each piece must be a decimal long. For example, "1,x" throws NumberFormatException.
        return new XmlArrayToListAdapter().unmarshal(v).stream().map(Long::valueOf).collect(Collectors.toList());
    }

    @Override
    public String marshal(List<Long> v) {
        // Joins without spaces, so [1, 2] becomes "1,2".
        return Joiner.on(',').join(v);
    }
}
