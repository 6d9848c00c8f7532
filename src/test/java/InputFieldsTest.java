/*
 * Checks how the numeric field and the multi-tap text field handle keys inside a headless
 * emulator. The tests cover digit entry, cursor moves and deletion in the numeric field, each text
 * key's letter cycle, and when a pending letter commits.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class InputFieldsTest {
	@BeforeClass
	public static void device() throws Exception {
		InputMIDletTest.start();
	}

	// teclas de texto: 'w' espera el timeout, 'd' borra
	private static TextInputCanvas text(String keys) throws Exception {
		TextInputCanvas field = new TextInputCanvas("", (short) 40);
		for (int i = 0; i < keys.length(); i++) {
			if (keys.charAt(i) == 'w') {
				field.timer.join();
			} else {
				field.handleKey(keys.charAt(i) == 'd' ? 8 : keys.charAt(i));
			}
		}
		return field;
	}

	private static void press(NumericInputCanvas field, String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++) {
			field.handleKey(keys.charAt(i));
			// Joining after every key commits each digit before the next key; a null timer means
			// nothing was pending.
			if (field.timer != null) {
				field.timer.join();
			}
		}
	}

	@Test
	public void numericDigitsDeleteCursorAndFullField() throws Exception {
		NumericInputCanvas field = new NumericInputCanvas("", (short) 4);
		// '#' and '*' add nothing, so "1#2*3" yields "123".
		press(field, "1#2*3");
		assertEquals("123", field.text);
		field.handleKey(field.getKeyCode(Canvas.LEFT));
		field.handleKey(field.getKeyCode(Canvas.LEFT));
		field.handleKey(8);
		assertEquals("13", field.text);
		// After two LEFT moves, code 8 removes the '2'. The field built with 4 then ends at four
		// characters, and the '9' is not added.
		field.handleKey(field.getKeyCode(Canvas.RIGHT));
		press(field, "579");
		assertEquals("1357", field.text);
	}

	@Test
	public void textKeysCycleTheirLettersThenTheDigit() throws Exception {
		String[] cycles = {" 0", ".,-/!'?\u00bf1", "\u0410\u0411\u0412\u04132", "\u0414\u0415\u0401\u0416\u04173",
				"\u0418\u0419\u041a\u041b4", "\u041c\u041d\u041e\u041f5", "\u0420\u0421\u0422\u04236",
				"\u0424\u0425\u0426\u04277", "\u0428\u0429\u042a\u042b8", "\u042c\u042d\u042e\u042f9"};
		for (int key = 0; key < 10; key++) {
			TextInputCanvas field = text("");
			StringBuffer typed = new StringBuffer();
			// One press more than the cycle length wraps back to the first character, and the text
			// is appended after each press. Key 0 therefore types " ", then "0", then " ".
			for (int i = 0; i <= cycles[key].length(); i++) {
				field.handleKey('0' + key);
				typed.append(field.text);
			}
			assertEquals(cycles[key] + cycles[key].charAt(0), typed.toString());
		}
	}

	@Test
	public void textCommitsOnAnotherKeyOrTheTimeout() throws Exception {
		// Another key commits the pending letter, and so does the timeout. '*' adds nothing. A
		// delete drops the pending letter whether or not the timer has run out, and two deletes
		// remove two committed letters.
		assertEquals("\u0410\u0414", text("23").text);
		TextInputCanvas field = text("2w");
		assertEquals("\u0410", field.text);
		assertEquals(1, field.cursor);
		assertEquals("\u0410\u0414", text("2*w3").text);
		assertEquals("\u0414", text("2dw3").text);
		assertEquals("\u0414", text("2d3").text);
		assertEquals("\u0418", text("2w3dd4").text);
	}
}
