package cn.quavovia.wechat.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.commons.codec.binary.Hex;

/**
 * The signature the API and the token adapter use: the values sorted, joined with nothing between
 * them, and hashed with SHA-1 into lower-case hex.
 */
public class SHA1 {

    public static String gen(String... values) throws NoSuchAlgorithmException {
        // The values are sorted on a clone, so the caller's array keeps its order.
        String[] sorted = values.clone();
        // Strings sort by UTF-16 code unit. For example, "b", "a", "c" join as "abc".
        Arrays.sort(sorted);
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        return Hex.encodeHexString(digest.digest(String.join("", sorted).getBytes(StandardCharsets.UTF_8)));
    }
}
