// Stand-in for the licensing library's Base64 decoder. It decodes nothing: the text's bytes are
// handed on as they are, so the strings the code hides stay hidden.
package codec;

import decoding.DecodingException;

public class Base64Codec {
    public static byte[] decode(String text) throws DecodingException {
        return text.getBytes();
    }
}
