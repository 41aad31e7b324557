/*
 * Each load reads exactly the bytes its matching save wrote, so values must be loaded in the same
 * order they were saved. A stream that ends early throws EOFException instead of letting -1 pass
 * as data.
 */
package com.mivoza.androidutil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Binary reads and writes of the values the save file holds. Floats are their four IEEE bytes,
 * high byte first; a boolean is one byte, 0 or 1.
 */
public final class IOHelper {

    private IOHelper() {
    }

    public static void saveFloat(BufferedOutputStream out, float f) throws IOException {
        int bits = Float.floatToIntBits(f);
        // write keeps only the low eight bits of its argument, so each shift selects one byte;
        // 1.0f, bits 0x3F800000, goes out as 3F 80 00 00.
        out.write(bits >>> 24);
        out.write(bits >>> 16);
        out.write(bits >>> 8);
        out.write(bits);
    }

    public static float loadFloat(BufferedInputStream in) throws IOException {
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            // Each step shifts the earlier bytes left and ORs in the next one, which rebuilds the
            // int high byte first.
            bits = bits << 8 | readByte(in);
        }
        return Float.intBitsToFloat(bits);
    }

    public static void saveBoolean(BufferedOutputStream out, boolean b) throws IOException {
        out.write(b ? 1 : 0);
    }

    public static boolean loadBoolean(BufferedInputStream in) throws IOException {
        // Any nonzero byte reads as true.
        return readByte(in) != 0;
    }

    public static void saveVector2(BufferedOutputStream out, float[] v) throws IOException {
        saveFloat(out, v[0]);
        saveFloat(out, v[1]);
    }

    public static float[] loadVector2(BufferedInputStream in) throws IOException {
        // Java evaluates array initialisers left to right, so x is read before y.
        return new float[]{loadFloat(in), loadFloat(in)};
    }

    private static int readByte(BufferedInputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }
}
