/*
 * Turns strings into hex MD5 digests through one static helper.
 */
package orders_client.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public interface HashGenerator {

  /**
   * The lower-case hex MD5 of the string's UTF-8 bytes.
   */
  static String getMd5(String value) {
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8)));
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must support MD5, so wrapping in an unchecked exception spares callers
      // a checked one.
      throw new IllegalStateException(e);
    }
  }
}
