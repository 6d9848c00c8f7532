import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Multi-tap entry: text is committedText with the pending character inserted at cursor. A timer
 * thread ends the wait for a repeated press.
 */
public final class NumericInputCanvas extends Canvas implements Runnable {
	public String pending = "";
	public int lastKey = 0;

	public String text;
	public String committedText = "";

	public int cursor = 0;

	public Thread timer;
	public boolean waiting = false;
	public boolean cancelled = false;
	public long lastKeyTime = 0;
	
	public long timeoutMs = 0; // desactivado
	public short maxLength;

	public NumericInputCanvas(String text, short maxLength) {
		this.text = text;
		this.maxLength = maxLength;
	}

	public final synchronized void handleKey(int keyCode) {

		// validar cantidad máxima de caracteres ingresados
		if (this.text.length() >= maxLength && keyCode != 8 && keyCode != 2) {

			// Once the text is full, only key codes 8 and 2 get past this check.
			return;
		}

		// Star and pound set no character, so they only commit or clear the pending one.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_STAR || keyCode == KEY_POUND) {

			String nextChar = "";
			lastKeyTime = System.currentTimeMillis();

			// we are waiting for something?
			if (waiting == false) {

				timer = new Thread(this);
				waiting = true;
				// The previously accepted pending character is still in text, so copying text here
				// makes it permanent.
				committedText = this.text;

				// comenzar timeout de re-tiping
				timer.start();

				// set key to the last key.
				lastKey = keyCode;
			}

			// if the number key changed, commit pending character for the last
			// key
			if (lastKey != keyCode && pending.length() > 0) {

				// A different key commits the old pending character and moves the cursor past it.
				String left = committedText.substring(0, cursor);
				String right = committedText.substring(cursor);

				committedText = new StringBuffer(left).append(pending)
						.append(right).toString();

				cursor++;
				pending = "";
			}

			text = committedText;
			lastKey = keyCode;

			switch (keyCode) {
			case KEY_NUM0: {
				nextChar = "0";
				break;
			}

			case KEY_NUM1: {
				nextChar = "1";
				break;
			}

			case KEY_NUM2: {
				nextChar = "2";
				break;
			}

			case KEY_NUM3: {
				nextChar = "3";
				break;
			}

			case KEY_NUM4: {
				nextChar = "4";
				break;
			}

			case KEY_NUM5: {
				nextChar = "5";
				break;
			}

			case KEY_NUM6: {
				nextChar = "6";
				break;
			}

			case KEY_NUM7: {
				nextChar = "7";
				break;
			}

			case KEY_NUM8: {
				nextChar = "8";
				break;
			}

			case KEY_NUM9: {
				nextChar = "9";
				break;
			}
			}

			// | instrucciones de actualización finales comunes |
			if (nextChar.length() != 0) {
				// validar ancho final del string
				if (this.text.length() <= 80) {
					// This 80-character cap applies separately from maxLength.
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
					// This removes the character at the cursor, not the one before it. The cursor
					// then steps back if it sits past the end.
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

				// cualquier otra tecla cancela la espera del temporizador
				if (waiting == true) {
					// The timer then stops without advancing the cursor.
					cancelled = true;
				}

			}
		} // if:key_is_numeric
			
		repaint();

	} // method

	public final void run() {
		// esperar hasta que venza el tiempo de la tecla o se cancele
		while (!cancelled && System.currentTimeMillis() - lastKeyTime <= timeoutMs) {
			// While waiting, the thread also trims text to maxLength and keeps the cursor inside
			// it.
			if (text.length() > maxLength) {
				text = text.substring(0, maxLength);
				if (cursor > maxLength - 1) {
					cursor = maxLength - 1;
				}
			}
		}

		// con timeout 0 esperar a que handleKey deje la tecla pendiente
		synchronized (this) {
		}
		// On timeout the cursor moves past the pending character, capped at maxLength - 1.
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
