package app.pay;

/**
 * The payment result string, "resultStatus={9000};memo={...};result={...}". resultStatus is
 * "9000" when paid, "8000" while the payment is being confirmed; anything else is a failure or a
 * cancel.
 */
public class PayResult {

	private String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
		parse();
	}

	/**
	 * Takes resultStatus out of the raw string: the text between "resultStatus={" and the next "}".
	 * It stays null when the string is null or has no resultStatus.
	 */
	public void parse() {
		String key = "resultStatus={";
		int start = rawResult == null ? -1 : rawResult.indexOf(key);
		if (start < 0) {
			return;
		}
		start += key.length();
		int end = rawResult.indexOf('}', start);
		// For "resultStatus={9000};memo={}", start lands just past the brace and end at the next
		// "}", which gives "9000". With no closing brace, the rest of the string is taken.
		resultStatus = end < 0 ? rawResult.substring(start) : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
