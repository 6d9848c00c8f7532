/*
 * Draws text lines from a glyph sheet of 16 columns by 10 rows of equal cells. glyphIndex picks
 * both the cell and the caller-supplied width, and each glyph is drawn by clipping to its cell and
 * shifting the whole sheet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	public Image image = null;
	public byte cellWidth = 0;
	public byte charHeight = 0;
	public byte[] widths;
	
	public BitmapFont(String path, byte[] widths) throws Exception {
		image = Image.createImage(path);
		
		charHeight = (byte) (image.getHeight() / 10);
		cellWidth = (byte) (image.getWidth() / 16);
		this.widths = widths;
	}
	
	private byte charWidth(char chr) {
		return this.widths[glyphIndex(chr)];
	}
	
	private short stringWidth(String text) {
		short result = 0;

		for (int i = 0; i < text.length(); i++) {
			result += (this.widths[glyphIndex(text.charAt(i))] + 1);
		}

		return result;
	}
	
	private void drawLine(Graphics g, String str, int x, int y) {
				
		int gClipX = g.getClipX();
		int gClipY = g.getClipY();
		
		int gClipW = g.getClipWidth();
		int gClipH = g.getClipHeight();
		
		int sx = 0;
		int sy = 0;
		
		for (short i = 0; i < str.length(); ++i) {
			char chr = str.charAt(i);
			
			if ('\n' == chr) {
				// fin de linea: dejar de dibujar
				break;
			}
			
			// columna y fila del glifo en la imagen (16 por fila)
			sx = glyphIndex(chr) % 16;
			sy = glyphIndex(chr) / 16;

			byte width = this.charWidth(chr);
	
			// Only the glyph's cell shows: 'A' (0x41) is index 33, so sx = 1, sy = 2 and the sheet
			// is drawn at x - cellWidth, y - 2 * charHeight.
			g.setClip(x, y, width, charHeight - 1);
			g.drawImage(
				image, 
				x - (sx * cellWidth),

				// desplazar la imagen hasta la fila del glifo
				(y - (sy * charHeight)), 
				
				// arriba, izquierda
				Graphics.LEFT | Graphics.TOP
			);
			
			// siguiente caracter
			x += (width + 1);
		}
		
		g.setClip(gClipX, gClipY, gClipW, gClipH);
	}

	/**
	 * Centres on x = 66, so a 40-pixel string starts at x = 46.
	 */
	public final void drawCentered(Graphics g, String str, int y) {
		this.drawLine(
				g, 
				str, 
				66 - (stringWidth(str) >> 1),
				y
		);
	}

	/**
	 * 0x20..0x7F map to 0..95, codes from 0xC0 start at 96, and anything else falls back to index
	 * 32.
	 */
	private static short glyphIndex(char chr) {
		
		if (chr > 0x1F && chr < 0x80) {
			return (short) (chr - 0x20);
		}
	
		if (chr > 0xBF) {
			return (short) (chr - 0x60);
		}

		return 0x20;
	}
	
}
