/*
 * Implements multi-tap text entry on the keypad. Repeated presses of one key cycle through that
 * key's characters, shown in text at the cursor, while a timer thread started by the first press
 * waits for a pause of timeoutMs. handleKey folds a finished pending character into committedText
 * when a different key is pressed, and run moves the cursor past it when the pause ends. Both
 * threads share pending, cursor, text and the waiting and cancelled flags.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextInputCanvas extends Canvas implements Runnable {
	public String pending = "";
	public int lastKey = 0;
	
	/**
	 * text is what the user sees: committedText plus any pending character inserted at cursor.
	 */
	public String text;
	public String committedText = "";
	
	public int cursor = 0;
	
	public Thread timer;
	public boolean waiting = false;
	public boolean cancelled = false;
	public long lastKeyTime = 0;
	/**
	 * Milliseconds without a key press after which run accepts the pending character.
	 */
	public long timeoutMs = 1500;
	public short maxLength;
	
	public TextInputCanvas(String text, short maxLength) {
		this.text = text;
		this.maxLength = maxLength;
	}
	
	public final void handleKey(int keyCode) {

		// validar cantidad máxima de caracteres ingresados
		if (this.text.length() >= maxLength && keyCode != 8 && keyCode != 2) { 

			// At maxLength only code 8, handled below as backspace, and code 2 get through.
			return;
		}

		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_STAR || keyCode == KEY_POUND) {

			/** if pending key is the same of the already pressed,
			 * then cycle over the string */

			String nextChar = "";
			// Every press refreshes the timestamp, so run's wait restarts with each tap.
			lastKeyTime = System.currentTimeMillis();
			// The first press of a burst starts the timer thread and snapshots the text as
			// committed.
			if (waiting == false) {
				
				timer = new Thread(this);
				waiting = true;
				committedText = this.text;
				timer.start();
				lastKey = keyCode;
			}


			// A different key ends the old cycle: its pending character goes into committedText at
			// the cursor and the cursor steps past it.
			if (lastKey != keyCode && pending.length() > 0) {

				String left = committedText.substring(0, cursor);
				String right = committedText.substring(cursor);

				committedText = new StringBuffer(left).append(pending)
						.append(right).toString();

				cursor++;
				pending = "";
			}
			// Rebuilding from committedText drops the previous pending character, so the next one
			// replaces it rather than adding to it.
			text = committedText;
			lastKey = keyCode;

			char uCaseCheck = ' ';

			if (pending.length() > 0) {

				uCaseCheck = pending.charAt(0);
				uCaseCheck = Character.toUpperCase(uCaseCheck);
			}

			switch (keyCode) {
			case KEY_NUM0: {
				if (pending == "" || pending == "0") {

					nextChar = " ";
				} else if (uCaseCheck == ' ') {

					nextChar = "0";
				}
				break;
			}

			case KEY_NUM1: {
				if (pending == "" || pending == "1") {

					nextChar = ".";

				} else if (uCaseCheck == '.') {

					nextChar = ",";

				} else if (uCaseCheck == ',') {

					nextChar = "-";

				} else if (uCaseCheck == '-') {

					nextChar = "/";

				} else if (uCaseCheck == '/') {

					nextChar = "!";

				} else if (uCaseCheck == '!') {

					nextChar = "'";

				} else if (uCaseCheck == '\'') {

					nextChar = "?";

				} else if (uCaseCheck == '?') {

					nextChar = "\u00bf";

				} else if (uCaseCheck == '\u00bf') {

					nextChar = "1";
				}
				break;
			}

			// Alphanumeric keys
			case KEY_NUM2: {
				if (pending == "" || pending == "2") {

					nextChar = "\u0410";

				} else if (uCaseCheck == '\u0410') {

					nextChar = "\u0411";

				} else if (uCaseCheck == '\u0411') {

					nextChar = "\u0412";

				} else if (uCaseCheck == '\u0412') {

					nextChar = "\u0413";

				} else if (uCaseCheck == '\u0413') {

					nextChar = "2";

				} else if (uCaseCheck == '\u0431') {

					nextChar = "2";
				}
				break;
			}

			case KEY_NUM3: {
				if (pending == "" || pending == "3") {

					nextChar = "\u0414";

				} else if (uCaseCheck == '\u0414') {

					nextChar = "\u0415";

				} else if (uCaseCheck == '\u0415') {

					nextChar = "\u0401";

				} else if (uCaseCheck == '\u0401') {

					nextChar = "\u0416";

				} else if (uCaseCheck == '\u0416') {

					nextChar = "\u0417";

				} else if (uCaseCheck == '\u0417') {

					nextChar = "3";
				}
				break;
			}

			case KEY_NUM4: {
				if (pending == "" || pending == "4") {

					nextChar = "\u0418";

				} else if (uCaseCheck == '\u0418') {

					nextChar = "\u0419";

				} else if (uCaseCheck == '\u0419') {

					nextChar = "\u041a";

				} else if (uCaseCheck == '\u041a') {

					nextChar = "\u041b";

				} else if (uCaseCheck == '\u041b') {

					nextChar = "4";
				}
				break;
			}

			case KEY_NUM5: {
				if (pending == "" || pending == "5") {

					nextChar = "\u041c";

				} else if (uCaseCheck == '\u041c') {

					nextChar = "\u041d";

				} else if (uCaseCheck == '\u041d') {

					nextChar = "\u041e";

				} else if (uCaseCheck == '\u041e') {

					nextChar = "\u041f";

				} else if (uCaseCheck == '\u041f') {

					nextChar = "5";
				}
				break;
			}

			case KEY_NUM6: {
				if (pending == "" || pending == "6") {

					nextChar = "\u0420";

				} else if (uCaseCheck == '\u0420') {

					nextChar = "\u0421";

				} else if (uCaseCheck == '\u0421') {

					nextChar = "\u0422";

				} else if (uCaseCheck == '\u0422') {

					nextChar = "\u0423";

				} else if (uCaseCheck == '\u0423') {

					nextChar = "6";
				}
				break;
			}

			case KEY_NUM7: {
				if (pending == "" || pending == "7") {

					nextChar = "\u0424";

				} else if (uCaseCheck == '\u0424') {

					nextChar = "\u0425";

				} else if (uCaseCheck == '\u0425') {

					nextChar = "\u0426";

				} else if (uCaseCheck == '\u0426') {

					nextChar = "\u0427";

				} else if (uCaseCheck == '\u0427') {

					nextChar = "7";
				}
				break;
			}

			case KEY_NUM8: {
				if (pending == "" || pending == "8") {

					nextChar = "\u0428";

				} else if (uCaseCheck == '\u0428') {

					nextChar = "\u0429";

				} else if (uCaseCheck == '\u0429') {

					nextChar = "\u042a";

				} else if (uCaseCheck == '\u042a') {

					nextChar = "\u042b";

				} else if (uCaseCheck == '\u042b') {

					nextChar = "8";
				}
				break;
			}

			case KEY_NUM9: {
				if (pending == "" || pending == "9") {

					nextChar = "\u042c";

				} else if (uCaseCheck == '\u042c') {

					nextChar = "\u042d";

				} else if (uCaseCheck == '\u042d') {

					nextChar = "\u042e";

				} else if (uCaseCheck == '\u042e') {

					nextChar = "\u042f";

				} else if (uCaseCheck == '\u042f') {

					nextChar = "9";
				}
				break;
			}

			// Star and pound land here, so they add nothing and leave pending empty, though they
			// still commit an earlier pending character.
			default: {
				break;
			}
			}

			if (nextChar.length() != 0) {
				if (this.text.length() <= 80) {
							
					String left = this.text.substring(0, cursor);
					String right = this.text.substring(cursor);
					this.text = new StringBuffer(left).append(nextChar)
							.append(right).toString();
				}
			}

			pending = nextChar;
		} else {
			if (keyCode == 8) {

				// retroceso: borrar el caracter bajo el cursor

				if (this.text.length() > 0) {

					// Deletes the character under the cursor, not the one before it; with the
					// cursor at the end nothing is removed.
					if (cursor < this.text.length()) {

						String left;
						if (cursor == 0) {
							left = "";
						} else {
							left = this.text.substring(0, cursor);
						}

						String right = this.text.substring(cursor + 1);

						this.text = new StringBuffer(left).append(right)
								.toString();
					}
				}
				// With text "ab" and cursor 2, nothing is deleted and the cursor moves to 1; the
				// next press deletes 'b' and the cursor moves to 0.
				if (cursor >= this.text.length()) {
					if (cursor > 0) {
						cursor -= 1;
					}
				}
				// la letra pendiente borrada no vuelve
				committedText = this.text;
				pending = "";
			} else {

				if (!Character.isDigit((char) keyCode)) {

					// Only the LEFT and RIGHT game actions move the cursor, within 0 to the text
					// length.
					switch (getGameAction(keyCode)) {
					case LEFT: {
						if (cursor > 0) {
							cursor -= 1;
						}
						break;
					}
					case RIGHT: {
						if (cursor < this.text.length()) {
							cursor += 1;
						}
						break;
					}
					default: {
						break;
					}
					}
				}

				// Any other key cancels a running timer, so run ends without moving the cursor
				// past the pending character.
				if (waiting == true) {
					cancelled = true;
				}
			}
		}
		repaint();
	}

	/**
	 * Busy-waits until timeoutMs passes with no press or a cancel arrives, trimming text to
	 * maxLength meanwhile.
	 */
	public final void run() {
		// esperar hasta que venza el tiempo de la tecla o se cancele
		while (!cancelled && System.currentTimeMillis() - lastKeyTime <= timeoutMs) {
			if (text.length() > maxLength) {
				text = text.substring(0, maxLength);
				if (cursor > maxLength - 1) {
					cursor = maxLength - 1;
				}
			}
		}

		// After a plain timeout the pending character is accepted by moving the cursor past it,
		// capped at maxLength - 1. Resetting the flags lets the next press start a new timer.
		if (cancelled == false && pending.length() > 0) {
			if (cursor >= (maxLength - 1)) {
				cursor = maxLength - 1;
			} else {
				cursor += 1;
			}
		}
		waiting = false;
		cancelled = false;
		pending = "";
	}

	public final void paint(Graphics g) {
	}
}
