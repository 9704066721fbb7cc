package alipay.vkey;

/**
 * Holds static checks only and has no state.
 */
final class StringChecker {

    /**
     * True for null or "". Whitespace counts as content.
     */
    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
