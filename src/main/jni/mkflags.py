#!/usr/bin/env python3
"""Writes src/main/assets/flags.bin.mp3, the flag table that PBJNIInterface.getFlagImage reads
through IndexedDataFile: little-endian int 0, int count, then (id, offset from the file start,
size) per entry sorted by id, then the data: a 16x11 solid-colour PNG per language id (placeholder
flags). Run once from the project root: python3 src/main/jni/mkflags.py"""
import struct, zlib

COLOURS = {7: (255, 204, 0), 9: (0, 36, 125), 25: (213, 43, 30)}  # German, English, Russian


def png(rgb, w=16, h=11):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\0" + bytes(rgb) * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


ids = sorted(COLOURS)
blobs = [png(COLOURS[i]) for i in ids]
out = struct.pack("<ii", 0, len(ids))
offset = 8 + 12 * len(ids)
for i, blob in zip(ids, blobs):
    out += struct.pack("<iii", i, offset, len(blob))
    offset += len(blob)
open("src/main/assets/flags.bin.mp3", "wb").write(out + b"".join(blobs))
