/*
 * Reads records by numeric id from a read-only file whose index starts at a base offset. open
 * reads the header, a skipped int followed by the entry count. findEntry binary-searches the
 * twelve-byte index rows, each holding an id, a record offset relative to the base, and a size.
 * readEntry then seeks to the found record and reads its bytes. All header and index integers are
 * stored little-endian and byte-swapped after readInt, and all three methods share one file handle
 * and its seek position.
 */
package com.jaldeno.phrasebook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class IndexedDataFile {
    private RandomAccessFile file = null;
    private int entryCount = 0;
    private long baseOffset = 0;

    /**
     * Reverses the byte order of an int, e.g. 0x01020304 becomes 0x04030201.
     */
    private static int swapEndian(final int val) {
        return ((val&0x000000FF)<<24) + ((val&0x0000FF00)<<8)
                + ((val&0x00FF0000)>>>8) + ((val&0xFF000000)>>>24);
    }

    public final void close() {
        if (file != null) {
            try {
                file.close();
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }

        file = null;
    }

    public final boolean open(final String name, final long baseOffset) {
        // Cleared first, so a missing file or a failed read leaves the object without a file and
        // open returns false.
        file = null;

        if (new File(name).exists()) {
            this.baseOffset = baseOffset;

            try {
                file = new RandomAccessFile(name, "r");
                file.seek(this.baseOffset);
                file.readInt();
                entryCount = swapEndian(file.readInt());
            } catch (final FileNotFoundException ex) {
                file = null;
            } catch (final IOException ex) {
                close();
                ex.printStackTrace();
            }
        }

        return (file != null);
    }

    private IndexEntry findEntry(final long id) {
        if (file == null || entryCount == 0) {
            return null;
        }

        long left = 0;
        long right = entryCount - 1;

        while (left <= right) {
            final long middle = (left + right) >> 1;
            long found;

            try {
                // Index rows start 8 bytes past the base, after the header: row 2 sits at base + 8
                // + 24.
                file.seek(this.baseOffset + 8 + middle*12);
                found = swapEndian(file.readInt());

                if (found > id) {
                    right = middle - 1;
                } else if (found < id) {
                    left = middle + 1;
                } else {
                    final IndexEntry entry = new IndexEntry(this);
                    // The stored offset is relative to the base, so it is turned into an absolute
                    // file position.
                    entry.offset = this.baseOffset + swapEndian(file.readInt());
                    entry.size = swapEndian(file.readInt());
                    return entry;
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
                // Any read error ends the search, and the id is reported as not found.
                break;
            }
        }

        return null;
    }

    public final byte[] readEntry(final long id) {
        // Stays null when the id isn't found or the read throws.
        byte[] result = null;
        final IndexEntry entry = findEntry(id);

        if (entry != null) {
            try {
                file.seek(entry.offset);
                final byte[] data = new byte[entry.size];
                file.read(data);
                result = data;
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }
}
