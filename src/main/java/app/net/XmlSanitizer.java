package app.net;

/** Drops the characters that XML cannot carry (see AppUtils.isInvalidXmlChar) from user text. */
public class XmlSanitizer {

	public String stripInvalidXmlChars(String text) {
		// The builder is sized to the input, which is the most the result can hold. Empty text
		// gives empty text.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (!AppUtils.isInvalidXmlChar(ch)) {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
