/*
 * Starts the MIDlet headless under MicroEmulator and drives its screen with raw key codes. The
 * test checks that each field takes its input and that paint draws the glyphs. The start helper is
 * shared with the other test classes and launches the emulator only when no MIDlet is current.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class InputMIDletTest {
	// arranca el MIDlet sin ventana una sola vez y espera su pantalla
	static InputScreen start() throws Exception {
		if (MIDletBridge.getCurrentMIDlet() == null) {
			org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "InputMIDlet"});
		}
		// startApp creates the screen on the emulator's side, so the loop polls every 10 ms until
		// it appears.
		while (((InputMIDlet) MIDletBridge.getCurrentMIDlet()).screen == null) {
			Thread.sleep(10);
		}
		return ((InputMIDlet) MIDletBridge.getCurrentMIDlet()).screen;
	}

	@Test
	public void keysReachBothFieldsAndPaintDrawsThem() throws Exception {
		InputScreen screen = start();
		screen.keyPressed('2');
		screen.keyPressed('2');
		screen.text.timer.join();
		screen.keyPressed('3');
		// -2 moves input to the numeric field, as the later '1' and '2' there show; after -3, the
		// -8 delete leaves "1".
		screen.keyPressed(-2);
		screen.keyPressed('1');
		screen.number.timer.join();
		screen.keyPressed('2');
		screen.number.timer.join();
		screen.keyPressed(-3);
		screen.keyPressed(-8);
		assertEquals("\u0411\u0414", screen.text.text);
		assertEquals("1", screen.number.text);

		Image image = Image.createImage(176, 176);
		screen.paint(image.getGraphics());
		int[] rgb = new int[176 * 176];
		image.getRGB(rgb, 0, 176, 0, 0, 176, 176);
		// tinta negra solo en los glifos: dos en el campo de texto, uno en el numerico
		int[] glyphs = {0, 0};
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xFFFFFF) == 0) {
				// i % 176 / 7 + 1 is the 7-pixel glyph slot of a black pixel's column, so the
				// maximum counts the slots reached. Rows above 100 belong to the text field drawn
				// at y 20, and the rest belong to the numeric field drawn at y 120.
				glyphs[i < 100 * 176 ? 0 : 1] = Math.max(glyphs[i < 100 * 176 ? 0 : 1], i % 176 / 7 + 1);
			}
		}
		assertEquals(2, glyphs[0]);
		assertEquals(1, glyphs[1]);
	}
}
