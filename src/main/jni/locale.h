/* liblocale: folds UTF-8 text for search. */
#ifndef PB_LOCALE_H
#define PB_LOCALE_H

/* Writes to out (room for strlen(in) + 1 bytes; out may be in) the lower-case form of in
   (ASCII, Latin-1, Cyrillic) without the characters " .-?!'[]"; returns its length. */
int loc_fold(const char *in, char *out);

#endif
