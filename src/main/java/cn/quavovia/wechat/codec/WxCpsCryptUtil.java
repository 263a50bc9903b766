package cn.quavovia.wechat.codec;

import cn.quavovia.wechat.suite.Suite;

import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Opens a callback push of the suite: checks its msg_signature with the suite's token and decrypts
 * its Encrypt element with the suite's EncodingAESKey.
 */
public class WxCpsCryptUtil {

    private final String token;
    private final byte[] aesKey;

    public WxCpsCryptUtil(Suite suite) {
        this.token = suite.getToken();
        // The EncodingAESKey is the Base64 text of the 32-byte key without its trailing "=".
        this.aesKey = Base64.getDecoder().decode(suite.getAesKey() + "=");
    }

    /**
     * Returns the plain XML of the push. A signature that does not match token, timestamp, nonce
     * and the Encrypt text is refused with an IllegalArgumentException.
     */
    public String decrypt(String msgSignature, String timestamp, String nonce, String encryptedXml) {
        try {
            // Only the first Encrypt element is read. A push without one ends in the
            // IllegalStateException below.
            String encrypt = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(encryptedXml)))
                    .getDocumentElement().getElementsByTagName("Encrypt").item(0).getTextContent();
            // The signature is checked before decrypting, over the Encrypt text as it stands in
            // the XML, still in Base64.
            if (!SHA1.gen(token, timestamp, nonce, encrypt).equals(msgSignature)) {
                throw new IllegalArgumentException("msg_signature does not match the push");
            }
            // With NoPadding, the PKCS#7 padding stays in plain and is skipped by reading only
            // length bytes.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The IV is the first 16 bytes of the key itself.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey, 0, 16));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypt));
            // 16 random bytes, the message length in 4 bytes of network order, the message, then
            // the receiver id and the PKCS#7 padding.
            int length = ByteBuffer.wrap(plain, 16, 4).getInt();
            // The message starts after the 16 random bytes and the 4 length bytes. The receiver id
            // and the padding after it are dropped.
            return new String(plain, 20, length, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("the push could not be decrypted", e);
        }
    }
}
