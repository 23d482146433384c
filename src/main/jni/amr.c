/* AMR-WB storage format (RFC 4867 section 5) decoded by libopencore-amrwb. */
#include <string.h>
#include <opencore-amrwb/dec_if.h>
#include "amr.h"

/* payload bytes after the header byte, by frame type; -1: reserved */
static const signed char size[16] = {
	17, 23, 32, 36, 40, 46, 50, 58, 60, 5, -1, -1, -1, -1, 0, 0
};

long amr_decode(const unsigned char *in, long n, short *out)
{
	const unsigned char *end = in + n;
	void *st = out ? D_IF_init() : NULL;
	long ns = 0;

	if (n >= 9 && !memcmp(in, "#!AMR-WB\n", 9))
		in += 9;
	while (in < end) {
		int ft = *in >> 3 & 15, sz = size[ft];

		if (sz < 0 || end - in < 1 + sz)
			break;
		if (st && ft >= 14)	/* no data: silence */
			memset(out + ns, 0, 320 * sizeof(*out));
		else if (st)
			D_IF_decode(st, in, out + ns, _good_frame);
		in += 1 + sz;
		ns += 320;
	}
	if (st)
		D_IF_exit(st);
	return ns;
}
