/* libamr: AMR-WB decoding through libopencore-amrwb. */
#ifndef PB_AMR_H
#define PB_AMR_H

/* Decodes AMR-WB frames in storage format (a header byte, then the frame type's payload; an
   optional "#!AMR-WB\n" first) to 16 kHz PCM, 320 samples per frame, silence for a frame with
   no data. Stops at a truncated or reserved frame. With out NULL only counts. Returns the number of samples. */
long amr_decode(const unsigned char *in, long n, short *out);

#endif
