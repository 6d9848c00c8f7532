/*
 * Checks both font classes against small test images inside a headless emulator that is started
 * once for the class. The tests cover the bitmap font drawing clipped, centred cells, and the
 * indexed font measuring, drawing lines, centring and wrapping. Results are read back pixel by
 * pixel from a white 80 by 40 image.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class FontsTest {
	private static IndexedFont strip;

	@BeforeClass
	public static void device() throws Exception {
		InputMIDletTest.start();
		// 'a' 2 columnas de tinta y avance 3, 'b' 3 y 4, ' ' sin tinta y 2
		strip = new IndexedFont("/strip.png", new char[] {'a', 'b', ' '}, new int[] {0, 3, 7, 9}, 1, 10);
	}

	private static Image blank() {
		Image image = Image.createImage(80, 40);
		Graphics g = image.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 80, 40);
		return image;
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// getRGB returns ARGB, so the mask drops alpha and the comparisons use plain RGB.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void bitmapFontDrawsClippedCellsCenteredOn66() throws Exception {
		byte[] widths = new byte[160];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = 2;
		}
		Image image = blank();
		// 'A' celda 33 (columna 1, fila 2), '\u00c0' celda 96 (columna 0, fila 6)
		new BitmapFont("/cells.png", widths).drawCentered(image.getGraphics(), "A\u00c0", 5);
		int a = 0x102080;
		int agrave = 0x006080;
		// The expected row from x 62 has two columns in each character's cell colour with white
		// columns between them. The white pixels at y 4 and 9 show that each cell is clipped
		// vertically.
		int[] row = {0xFFFFFF, a, a, 0xFFFFFF, agrave, agrave, 0xFFFFFF};
		for (int x = 0; x < row.length; x++) {
			assertEquals(row[x], pixel(image, 62 + x, 5));
			assertEquals(row[x], pixel(image, 62 + x, 7));
		}
		assertEquals(0xFFFFFF, pixel(image, 63, 4));
		assertEquals(0xFFFFFF, pixel(image, 63, 9));
	}

	@Test
	public void indexedFontMeasuresAndDrawsFullHeightLines() {
		assertEquals(9, strip.stringWidth("ab"));
		Image image = blank();
		Graphics g = image.getGraphics();
		strip.drawLine(g, "ab\nb", 0, 0);
		strip.drawCentered(g, "a", 30);
		int[][] ink = {{0, 0}, {0, 7}, {4, 0}, {6, 7}, {0, 10}, {2, 17}, {64, 30}, {65, 37}};
		int[][] none = {{2, 0}, {3, 7}, {7, 0}, {0, 8}, {3, 10}, {0, 18}, {63, 30}, {66, 30}};
		for (int i = 0; i < ink.length; i++) {
			assertEquals(0, pixel(image, ink[i][0], ink[i][1]));
			assertEquals(0xFFFFFF, pixel(image, none[i][0], none[i][1]));
		}
	}

	@Test
	public void indexedFontWrapsAtSpacesMidWordAndBreaks() {
		// The space and the "\n\n" each end a line without yielding an empty entry, and '^' also
		// separates "a" from "b". With width 10, "abab" breaks in the middle of the word.
		assertArrayEquals(new String[] {"ab", "ab", "a", "b"}, strip.wrapLines("ab ab\n\na^b", 20));
		assertArrayEquals(new String[] {"ab", "ab"}, strip.wrapLines("abab", 10));
		Image image = blank();
		strip.drawWrapped(image.getGraphics(), "ab ab", 0, 0, 20);
		// The second wrapped line is inked at y 10, while x 8 stays white because the first line
		// holds only "ab".
		assertEquals(0, pixel(image, 0, 10));
		assertEquals(0, pixel(image, 0, 17));
		assertEquals(0xFFFFFF, pixel(image, 8, 0));
	}
}
