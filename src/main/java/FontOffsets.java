/**
 * Holds a table of nine short offsets, zero first and then rising, filled once when the class
 * loads.
 */
public final class FontOffsets {
    public static final short[] offsets = new short[9];

    static {
        offsets[1] = 0x4;
        offsets[2] = 0x8;
        offsets[3] = 0x11;
        offsets[4] = 0x1b;
        offsets[5] = 0x25;
        offsets[6] = 0x2e;
        offsets[7] = 0x36;
        offsets[8] = 0x3e;
    }

}
