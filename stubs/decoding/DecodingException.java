// Stand-in for the licensing library's exception for text that is not Base64.
package decoding;

public class DecodingException extends Exception {
}
