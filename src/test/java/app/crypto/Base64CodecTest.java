/*
 * Checks Base64Codec.decode on one-pad input: valid text decodes, while a non-alphabet character
 * before the pad gives null.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Base64CodecTest {

	@Test
	public void badCharBeforeOnePadGivesNull() {
		assertArrayEquals("AB".getBytes(), Base64Codec.decode("QUI="));
		assertNull(Base64Codec.decode("QU\u00e9="));
		assertNull(Base64Codec.decode("QU*="));
	}
}
