/* Search folding: lower case for Latin (ASCII, Latin-1 incl. umlauts; capital sharp s becomes
   "ß") and Cyrillic (А-Я, Ё and the other U+0400 capitals), and the characters " .-?!'[]"
   dropped. Other characters and bytes that are not UTF-8 are copied as they are. */
#include <string.h>
#include "locale.h"

static char *put(char *o, unsigned c)
{
	if (c < 0x80) {
		*o++ = c;
	} else if (c < 0x800) {
		*o++ = 0xc0 | c >> 6;
		*o++ = 0x80 | (c & 0x3f);
	} else {
		*o++ = 0xe0 | c >> 12;
		*o++ = 0x80 | (c >> 6 & 0x3f);
		*o++ = 0x80 | (c & 0x3f);
	}
	return o;
}

int loc_fold(const char *in, char *out)
{
	const unsigned char *s = (const unsigned char *)in;
	char *o = out;

	while (*s) {
		unsigned c = *s;
		int n = 1;

		if (c >= 0xc2 && c < 0xe0 && (s[1] & 0xc0) == 0x80) {
			c = (c & 0x1f) << 6 | (s[1] & 0x3f);
			n = 2;
		} else if (c >= 0xe0 && c < 0xf0 && (s[1] & 0xc0) == 0x80 && (s[2] & 0xc0) == 0x80) {
			c = (c & 0x0f) << 12 | (s[1] & 0x3f) << 6 | (s[2] & 0x3f);
			n = 3;
		} else if (c >= 0x80) {
			*o++ = *s++;	/* not UTF-8 we know: copied */
			continue;
		}
		s += n;
		if (c < 0x80 && strchr(" .-?!'[]", c))
			continue;
		if ((c >= 'A' && c <= 'Z') || (c >= 0xc0 && c <= 0xde && c != 0xd7) ||
		    (c >= 0x410 && c <= 0x42f))
			c += 0x20;
		else if (c >= 0x400 && c <= 0x40f)
			c += 0x50;
		else if (c == 0x1e9e)
			c = 0xdf;
		o = put(o, c);
	}
	*o = 0;
	return o - out;
}
