/*
 * A canvas holding a text field and a numeric field; up and down switch which one receives keys. A
 * key press goes to the selected field's handleKey. A helper thread then waits for that field's
 * timer and repaints, so a letter still pending is shown once it commits. Painting clears to
 * white, draws a title with the bitmap font, draws both fields with the indexed font and draws a
 * red cursor bar in the selected field.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class InputScreen extends Canvas implements Runnable {
	public TextInputCanvas text = new TextInputCanvas("", (short) 40);
	public NumericInputCanvas number = new NumericInputCanvas("", (short) 8);
	public boolean numeric = false;

	public BitmapFont titleFont;
	public IndexedFont textFont;

	public InputScreen() throws Exception {
		// celdas de 8 pixeles, glifos de 7
		byte[] widths = new byte[160];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = 7;
		}
		titleFont = new BitmapFont("/title.png", widths);

		// tira de glifos monoespaciados de 7 pixeles
		char[] charset = (" .,-/!'?\u00bf0123456789\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416"
				+ "\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423"
				+ "\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f").toCharArray();
		// glyphX has one entry more than the charset, so glyph i spans glyphX[i] to glyphX[i+1];
		// glyph 3, for example, covers x 21 to 28.
		int[] glyphX = new int[charset.length + 1];
		for (int i = 0; i < glyphX.length; i++) {
			glyphX[i] = i * 7;
		}
		textFont = new IndexedFont("/text.png", charset, glyphX, 0, 14);
	}

	protected final void keyPressed(int keyCode) {
		// Digit codes skip getGameAction, so a key such as '2' or '8', which a device may map to
		// UP or DOWN, is typed instead of switching fields.
		int action = Character.isDigit((char) keyCode) ? 0 : getGameAction(keyCode);
		if (action == UP || action == DOWN) {
			numeric = !numeric;
		} else {
			if (keyCode == -8) {
				// la tecla borrar del emulador llega como -8
				keyCode = 8;
			}
			if (numeric) {
				number.handleKey(keyCode);
			} else {
				text.handleKey(keyCode);
			}
			// redibujar cuando el temporizador del campo confirme la letra
			new Thread(this).start();
		}
		repaint();
	}

	public final void run() {
		// Takes the timer of the field selected when the thread runs; a null timer means the
		// repaint happens at once.
		Thread timer = numeric ? number.timer : text.timer;
		try {
			if (timer != null) {
				timer.join();
			}
		} catch (InterruptedException e) {
		}
		repaint();
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		titleFont.drawCentered(g, numeric ? "NUMBER" : "TEXT", 2);
		drawField(g, text.text, text.cursor, 20, !numeric);
		drawField(g, number.text, number.cursor, 120, numeric);
	}

	// dibuja el texto y, si el campo esta seleccionado, marca el cursor
	private void drawField(Graphics g, String s, int cursor, int y, boolean selected) {
		textFont.drawWrapped(g, s, 0, y, getWidth());
		if (selected) {
			String[] lines = textFont.wrapLines(s, getWidth());
			int x = 0;
			int line = 0;
			int start = 0;
			for (int i = 0; i < lines.length && cursor >= (start = s.indexOf(lines[i], start)); i++) {
				x = textFont.stringWidth(s.substring(start, Math.min(cursor, start + lines[i].length())));
				line = i;
				start += lines[i].length();
			}
			g.setColor(0xFF0000);
			// Moves the bar down one lineHeight per wrapped line; its height is the glyph image
			// height.
			y += line * textFont.lineHeight;
			g.drawLine(x, y, x, y + textFont.imageHeight());
		}
	}
}
