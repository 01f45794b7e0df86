/*
 * Reads fields from a table in a ByteBuffer by following relative int and short offsets; init must
 * fix the table position and its vtable before any other read.
 */
package data.flatbuffers;

import java.nio.ByteBuffer;

public class Table {
    protected ByteBuffer bb;
    protected int pos;
    private int vtableLength;
    private int vtableStart;

    public Table() {
        FormatVersion.check();
    }

    protected int indirect(int offset) {
        return bb.getInt(offset) + offset;
    }

    protected int vtableOffset(int offset) {
        // Offsets at or past the vtable length yield 0, meaning the field is absent.
        return offset < vtableLength ? bb.getShort(vtableStart + offset) : 0;
    }

    protected void init(int position, ByteBuffer byteBuffer) {
        bb = byteBuffer;
        if (byteBuffer != null) {
            pos = position;
            int i = byteBuffer.getInt(position);
            // The int at the table start is subtracted, so position 100 holding -8 puts the vtable
            // at 108.
            vtableStart = position - i;
            vtableLength = bb.getShort(vtableStart);
            return;
        }
        pos = 0;
        vtableStart = 0;
        vtableLength = 0;
    }

    protected int vector(int offset) {
        int offset2 = offset + pos;
        // The added 4 skips the vector's length prefix, so the result points at its first element.
        return bb.getInt(offset2) + offset2 + 4;
    }

    protected int vectorLength(int position) {
        int offset = position + pos;
        return bb.getInt(offset + bb.getInt(offset));
    }
}
