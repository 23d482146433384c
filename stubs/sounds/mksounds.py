#!/usr/bin/env python3
"""Writes stubs/sounds/NN.snd, the sound track of each language that the download server stand-in
serves under the name config.xml gives: IndexedDataFile layout (little-endian int 0, int count,
then (id, offset from the file start, size) per entry sorted by id, then the data), each entry the
AMR-WB frames (storage format, mode 0: 6.60 kbit/s, 16 kHz) of one sound id. Ids are numbered as
src/main/jni/dbplus.c does: from 1 in file order, each P line without variants, each G and each V
line (a variant spoken in its phrase's slot). Speech by espeak-ng (22050 Hz, resampled to 16 kHz),
encoded by libvo-amrwbenc (Debian libvo-amrwbenc0). Run once from the project root:
python3 stubs/sounds/mksounds.py"""
import audioop, ctypes, struct, subprocess

VOICES = {7: "de", 9: "en", 25: "ru"}
enc = ctypes.CDLL("libvo-amrwbenc.so.0")
enc.E_IF_init.restype = ctypes.c_void_p
enc.E_IF_encode.argtypes = [ctypes.c_void_p, ctypes.c_int, ctypes.c_char_p, ctypes.c_char_p, ctypes.c_int]


def texts(lang):
    out, phrase = [], ""
    for line in open("src/main/assets/%02d.pb2.mp3" % lang, encoding="utf-8"):
        kind, _, rest = line.strip().partition(" ")
        if kind == "P":
            phrase = rest.split("|")[0]
            if "[]" not in phrase:
                out.append(phrase)
        elif kind == "G":
            out.append(rest.partition(" ")[2].split("|")[0])
        elif kind == "V":
            out.append(phrase.replace("[]", rest.split("|")[0]))
    return out


def amr(voice, text):
    wav = subprocess.run(["espeak-ng", "-v", voice, "--stdout", text], capture_output=True, check=True).stdout
    pcm = audioop.ratecv(wav[44:], 2, 1, 22050, 16000, None)[0]
    pcm += b"\0" * (-len(pcm) % 640)
    state, frame, out = enc.E_IF_init(), ctypes.create_string_buffer(64), b""
    for i in range(0, len(pcm), 640):
        out += frame.raw[:enc.E_IF_encode(state, 0, pcm[i:i + 640], frame, 0)]
    enc.E_IF_exit(ctypes.c_void_p(state))
    return out


for lang, voice in VOICES.items():
    blobs = [amr(voice, t) for t in texts(lang)]
    out = struct.pack("<ii", 0, len(blobs))
    offset = 8 + 12 * len(blobs)
    for i, blob in enumerate(blobs):
        out += struct.pack("<iii", i + 1, offset, len(blob))
        offset += len(blob)
    open("stubs/sounds/%02d.snd" % lang, "wb").write(out + b"".join(blobs))
    print("%02d.snd: %d sounds, %d bytes" % (lang, len(blobs), len(out) + sum(map(len, blobs))))
