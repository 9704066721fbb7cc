/*
 * Provides a null-safe blank test, where null, empty and all-whitespace strings count as blank,
 * and a SHA-1 hex digest of a string's UTF-8 bytes.
 */
package app.text;

import java.security.MessageDigest;

public final class StringHelper {

  public static boolean isBlank(String s){
    if (s == null) return true;
    int l = s.length();
    if (l == 0) return true;
    for (int i=0;i< l;i++){
      if (!Character.isWhitespace(s.charAt(i))){
        return false;
      }
    }
    return true;
  }

  public static String sha1Hex(String origin) {
    String resultString = null;
    try {
      // Blank input and any exception both yield null. Otherwise the result is 40 lowercase hex
      // digits, and a byte of -1 formats as ff.
      if (!StringHelper.isBlank(origin)) {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(origin.getBytes("UTF-8"));
        byte[] digest = md.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
          sb.append(String.format("%02x", b));
        }
        resultString = sb.toString();
      }
    } catch (Exception e) {
    }
    return resultString;
  }

}
