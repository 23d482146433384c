/* libdbplus: one language's phrasebook data (format: see dbplus.c). */
#ifndef PB_DBPLUS_H
#define PB_DBPLUS_H

struct pb_text { char *s, *rom; int sound; };	/* rom NULL when none; sound -1 when none */
struct pb_form { int speaker, inter; struct pb_text t; };	/* gender 0/1, -1 any */
struct pb_phrase { struct pb_text t; int nvar, nform; struct pb_text *var; struct pb_form *form; };
struct pb_topic { struct pb_text t; long flags; int n; struct pb_phrase *ph; };
struct pb_cat { struct pb_text t; int n; struct pb_topic *top; };
struct pb_db {
	int n;			/* categories */
	struct pb_cat *cat;
	int rom, speaker, inter;	/* has romanization, speaker forms, interlocutor forms */
	char *buf;
};

/* Parses size bytes of data; NULL on a bad file (*line, if given, gets the bad line, or 0
   when a slot and its variants don't match). */
struct pb_db *pb_open(const char *data, long size, int *line);
void pb_close(struct pb_db *db);
/* The text of a phrase for the speaker's and interlocutor's genders. */
const struct pb_text *pb_form(const struct pb_phrase *p, int speaker, int inter);
/* Topic of a category by indexes, phrase of a topic; NULL when out of range. */
const struct pb_topic *pb_topic(const struct pb_db *db, int cat, int top);
const struct pb_phrase *pb_phrase(const struct pb_db *db, int cat, int top, int ph);

#endif
