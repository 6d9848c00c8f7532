/*
 * Builds the input screen on the first start and shows it on every start. If construction fails,
 * it is rethrown as a runtime exception carrying the exception's text.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class InputMIDlet extends MIDlet {
	public InputScreen screen;

	protected void startApp() {
		if (screen == null) {
			try {
				screen = new InputScreen();
			} catch (Exception e) {
				throw new RuntimeException(e.toString());
			}
		}
		Display.getDisplay(this).setCurrent(screen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
