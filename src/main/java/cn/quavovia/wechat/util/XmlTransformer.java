/*
 * Turns XML, given as a string or a stream, into an instance of the requested JAXB-bound class.
 * Each call builds a new JAXBContext for that class and casts the unmarshalled root with
 * clazz.cast, which throws ClassCastException if the root maps to another type.
 */
package cn.quavovia.wechat.util;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads a JAXB-annotated class from XML text or a stream.
 */
public class XmlTransformer {

    public static <T> T fromXml(Class<T> clazz, String xml) throws JAXBException {
        return clazz.cast(JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(new StringReader(xml)));
    }

    public static <T> T fromXml(Class<T> clazz, InputStream is) throws JAXBException {
        return clazz.cast(JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(is));
    }
}
