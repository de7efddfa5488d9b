// Stand-in for the Gprinter SDK's com.gprinter.command.GpUtils, which is not served. Called
// members only.
package com.gprinter.command;

import java.util.Vector;

public class GpUtils {

    /** Copies the command bytes built by EscCommand/LabelCommand into an array. */
    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
