/*
 * Stands in for the repackaged sun.misc BASE64Encoder (package Decoder, served by no registry):
 * hands on to java.util.Base64, in lines of 76 characters split by "\n" as that encoder writes them.
 */
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return new String(Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(data), StandardCharsets.US_ASCII);
    }
}
