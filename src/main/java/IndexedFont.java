import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IndexedFont {
	public Image image;
	public int spacing;
	public int lineHeight;
	
	private char[] charset;
	/**
	 * Glyph i spans glyphX[i] to glyphX[i + 1] in the strip, so glyphX needs one more entry than
	 * charset.
	 */
	private int[] glyphX;
	private int charsetLength;
	
	public IndexedFont(String path, char[] charset, 
				int[] glyphX, 
				int spacing, 
				int lineHeight) throws Exception {
		
		this.image= Image.createImage(path);
		this.spacing = spacing;
		this.lineHeight = lineHeight;
		this.charset = charset;
		this.glyphX = glyphX;
		this.charsetLength = charset.length;
	}
		
	/**
	 * The first comparison reads charset[0], so an empty charset throws.
	 */
	private int indexOf(char chr) {
		int ind = 0;
		while (chr != charset[ind]) {
			ind ++;
			if (ind >= charsetLength) {
				break;
			}
		}
		
		if (ind == charsetLength) {
			// el caracter no esta en la fuente: usar el primero
			return 0;
		}

		return ind;
	}

	public final int charAdvance(char chr) {
		int ind = indexOf(chr);
		return (glyphX[ind + 1] - glyphX[ind]);
	}
	
	public final int imageHeight() {
		return image.getHeight();
	}
	
	public final int stringWidth(String text) {
		int result = 0;

		for (int i = 0; i < text.length(); i++) {
			result += (charAdvance(
							text.charAt(i)
						) + spacing);
		}

		return result;
	}
	
	public final void drawLine(Graphics g, String str, int x, int y) {
				
		final int gClipX = g.getClipX();
		final int gClipY = g.getClipY();
		
		final int gClipW = g.getClipWidth();
		final int gClipH = g.getClipHeight();
		
		char chr = ' ';
		
		final int startX = x;
		int ind = 0;
		
		for (short i = 0; i < str.length(); ++i) {
			chr = str.charAt(i);
			
			if ('\n' == chr) {
				// A newline draws nothing and returns to the starting x, one lineHeight lower.
				x = startX;
				y += lineHeight;
				continue;
			} else {
				ind = indexOf(chr);
			}
			
			final int adv = glyphX[ind + 1] - glyphX[ind];
			
			g.setClip(x, y, adv, imageHeight());
			g.drawImage(
				image, 
				x - glyphX[ind],
				
				y, 
				
				// arriba, izquierda
                Graphics.LEFT | Graphics.TOP
			);
			
			// siguiente caracter
			x += adv + spacing;
		}
		
		g.setClip(gClipX, gClipY, gClipW, gClipH);
	}

	/// Dibuja un párrafo envuelto al ancho dado.
	public final void drawWrapped(Graphics g, 
								String s, 
								int x, 
								int y, 
								int wrappingWidth) {

		final String[] lines = wrapLines(s, wrappingWidth);
		
		final int len = lines.length;
		
		for (short i = 0; i < len; ++ i) {
			// wrapLines removes '\n' and '^', so each entry draws as a single row.
			drawLine(g, lines[i], x, y + lineHeight * i);
		}
	}
	
	/**
	 * Both passes must make identical break decisions, because pass 1 only counts the lines to
	 * size the array that pass 0 fills. For example, with advance 5, spacing 1 and width 20, "ab
	 * cd" reaches 18 at the space and 'c' would make it 24, so the text splits into "ab" and "cd".
	 * An empty string returns an empty array.
	 */
	public final String[] wrapLines(String s, int wrappingWidth) {
		String[] lines = null;
		
		int start = 0;	// start of line
		int end = 0;	// end of line
		
		final int total = s.length();
		
		final int PASS_COUNT = 1;
			
		int line;

		int currentWidth;	// current line current width
		
		
		int i;
		
		int holdSpace;
		
		// iterar en 2 pasadas: 1) contar lineas 2) escribir
		for (int wpass = PASS_COUNT; wpass >= 0; -- wpass) {
			// linea
			start = 0;		// inicio (pos en str) de la linea actual.
			end = 0;
			
			line = 0;		// cantidad de lineas.
			
			// ancho de la linea actual.
			currentWidth = 0;
			
			// registrar el indice de un espacio en la línea actual, para usarlo
			// como position de salto de linea en caso de desbordamiento.
			holdSpace = -1;
			
			char chr = ' ';

			// revisamos todo el string
			for (i = 0; i < total; ++ i) {
				
				chr = s.charAt(i);
				
				if (' ' == chr) {
					// registrar la presencia de un espacio.
					holdSpace = i;
				}

				// Only '\n' and '^' force a break. Any other character still fits when the total
				// lands exactly on wrappingWidth.
				if ('\n' != chr && '^' != chr) {
					// obtener ancho (tomando los espacios interletra en cuenta)
					final int charW = (charAdvance(chr) + spacing);
					
					// caracteres normales
					if((currentWidth + charW) > wrappingWidth) {
						// envoltura por desbordamiento

						// si es pasada de display, imprimir en la línea
						if (wpass == 0)	{
							// The check holdSpace > start skips spaces already used by an earlier
							// break. The breaking space goes into neither line.
							if (holdSpace != -1 &&
								holdSpace > start) {
								// envoltura por espacio registrado.
								lines[line] = s.substring(start, holdSpace);
							} else {
								// envoltura por fuerza bruta, no hemos 
								// registrado un salto de linea válido, i
								// señalará el inicio de la misma.
								lines[line] = s.substring(start, i);
							}			
						}
						
						// inicio de la nueva línea: tras el espacio
						// registrado o en el caracter que desbordó.
						if (holdSpace != -1 &&
							holdSpace > start) {
							start = holdSpace + 1;
						}
						else {
							start = i;
						}

						// The loop's ++i resumes scanning at start, so the new line's width is
						// measured again from zero.
						i =  (start - 1);
						
						// incrementa las linean montadas.
						++ line;
				
						currentWidth = 0;
					}
					else {
						// movemos cursor horizontal dentro de la
						// linea actual, por tanto incrementamos
						// ancho.
						currentWidth += charW;
					}
				}
				else {
					// caracteres especiales
	
					// ni siquiera considerar una linea si esta está vacía.
					if (currentWidth != 0) {
						// This only runs for a non-empty line, so repeated breaks add no empty
						// entries.
						if (wpass == 0) {
							// print
							lines[line] = s.substring(start, i);
						}
	
						// avanzar línea
						++ line;
	
						// reset ancho de línea.
						currentWidth = 0;
					}
					
					// la siguiente línea comienza tras este caracter.
					start = i + 1;

					// el espacio registrado queda antes del nuevo inicio.
					holdSpace = i;
				} // if
			} // for
			
			// si queda contenido, cerrar la última línea.
			if (currentWidth > 0)
			{
				if (wpass == 0) {
					lines[line] = s.substring(start, total);
				}
						
				// incrementar cantidad de líneas para crear
				// el array, si corresponde, en la proxima pasada
				++ line;
			}
						
			if (wpass == 1) {
				// crear tabla de lineas para escribir contenido.
				lines = new String[line];
			}
			
		} // for:wpass
		
		return lines;
	}
	
	public final void drawCentered(Graphics g, String str, int y) {
		// This centres on x = 66, and stringWidth includes one trailing spacing.
		this.drawLine(
				g, 
				str, 
				66 - (stringWidth(str) >> 1),
				y
		);
	}

}
