/* Phrasebook data of one language ("NN.pb2", NN = eLang value): plain UTF-8 text, one record
   a line; blank lines and lines starting with '#' are skipped.

     C name        a category
     T flags name  a topic of the last category. flags: 0x02 = plain topic with phrases,
                   0x01 = serial topic "Name (...)" holding the useful words of topic "Name"
     P text        a phrase of the last topic; "[]" in it is a slot for its variants
     V text        a variant of the last phrase, filling its slot
     G si text     a form of the last phrase for speaker s and interlocutor i (0 male,
                   1 female, * any); the first form that fits is used instead of the P text

   Any name or text may end in "|romanization". A phrase has variants or forms, not both;
   "[]" only with variants. Across languages the files line up: the same category, topic,
   phrase and variant index is a translation. Sound ids follow file order from 1: each P line
   without variants, each G and each V line takes the next one. Characters must lie in the
   Basic Multilingual Plane (JNI strings). */
#include <stdlib.h>
#include <string.h>
#include "dbplus.h"

/* room for element n of an array grown at powers of two */
static void *more(void *p, int n, size_t sz)
{
	if (n & (n - 1))
		return p;
	p = realloc(p, (n ? 2 * n : 1) * sz);
	if (!p)
		abort();
	return p;
}

static void text(struct pb_db *db, struct pb_text *t, char *s)
{
	char *bar = strchr(s, '|');

	t->s = s;
	t->rom = NULL;
	t->sound = -1;
	if (bar) {
		*bar = 0;
		t->rom = bar + 1;
		db->rom = 1;
	}
}

static int gender(char c)
{
	return c == '0' ? 0 : c == '1' ? 1 : c == '*' ? -1 : -2;
}

/* checks the slots and gives the sound ids */
static int number(struct pb_db *db)
{
	int c, t, p, i, snd = 1;

	for (c = 0; c < db->n; c++)
		for (t = 0; t < db->cat[c].n; t++)
			for (p = 0; p < db->cat[c].top[t].n; p++) {
				struct pb_phrase *ph = &db->cat[c].top[t].ph[p];

				if (!strstr(ph->t.s, "[]") != !ph->nvar)
					return 0;
				if (!ph->nvar)
					ph->t.sound = snd++;
				for (i = 0; i < ph->nform; i++)
					ph->form[i].t.sound = snd++;
				for (i = 0; i < ph->nvar; i++)
					ph->var[i].sound = snd++;
			}
	return 1;
}

struct pb_db *pb_open(const char *data, long size, int *line)
{
	struct pb_db *db = calloc(1, sizeof(*db));
	struct pb_cat *c = NULL;
	struct pb_topic *t = NULL;
	struct pb_phrase *p = NULL;
	struct pb_form *f;
	char *s, *e;
	int ln = 0;

	if (!db || !(db->buf = malloc(size + 1)))
		abort();
	memcpy(db->buf, data, size);
	db->buf[size] = 0;
	for (s = db->buf; *s; s = e) {
		e = s + strcspn(s, "\n");
		if (*e)
			*e++ = 0;
		s[strcspn(s, "\r")] = 0;
		ln++;
		if (!*s || *s == '#')
			continue;
		if (s[1] != ' ')
			goto bad;
		switch (*s) {
		case 'C':
			db->cat = more(db->cat, db->n, sizeof(*c));
			c = memset(&db->cat[db->n++], 0, sizeof(*c));
			text(db, &c->t, s + 2);
			t = NULL;
			p = NULL;
			break;
		case 'T':
			if (!c)
				goto bad;
			c->top = more(c->top, c->n, sizeof(*t));
			t = memset(&c->top[c->n++], 0, sizeof(*t));
			t->flags = strtol(s + 2, &s, 0);
			if (*s != ' ')
				goto bad;
			text(db, &t->t, s + 1);
			p = NULL;
			break;
		case 'P':
			if (!t)
				goto bad;
			t->ph = more(t->ph, t->n, sizeof(*p));
			p = memset(&t->ph[t->n++], 0, sizeof(*p));
			text(db, &p->t, s + 2);
			break;
		case 'V':
			if (!p || p->nform)
				goto bad;
			p->var = more(p->var, p->nvar, sizeof(*p->var));
			text(db, &p->var[p->nvar++], s + 2);
			break;
		case 'G':
			if (!p || p->nvar || gender(s[2]) < -1 || gender(s[3]) < -1 || s[4] != ' ')
				goto bad;
			p->form = more(p->form, p->nform, sizeof(*f));
			f = &p->form[p->nform++];
			f->speaker = gender(s[2]);
			f->inter = gender(s[3]);
			db->speaker |= f->speaker >= 0;
			db->inter |= f->inter >= 0;
			text(db, &f->t, s + 5);
			break;
		default:
			goto bad;
		}
	}
	ln = 0;
	if (number(db))
		return db;
bad:
	if (line)
		*line = ln;
	pb_close(db);
	return NULL;
}

void pb_close(struct pb_db *db)
{
	int c, t, p;

	if (!db)
		return;
	for (c = 0; c < db->n; c++) {
		for (t = 0; t < db->cat[c].n; t++) {
			for (p = 0; p < db->cat[c].top[t].n; p++) {
				free(db->cat[c].top[t].ph[p].var);
				free(db->cat[c].top[t].ph[p].form);
			}
			free(db->cat[c].top[t].ph);
		}
		free(db->cat[c].top);
	}
	free(db->cat);
	free(db->buf);
	free(db);
}

const struct pb_text *pb_form(const struct pb_phrase *p, int speaker, int inter)
{
	int i;

	for (i = 0; i < p->nform; i++)
		if ((p->form[i].speaker < 0 || p->form[i].speaker == speaker) &&
		    (p->form[i].inter < 0 || p->form[i].inter == inter))
			return &p->form[i].t;
	return &p->t;
}

const struct pb_topic *pb_topic(const struct pb_db *db, int cat, int top)
{
	if (!db || cat < 0 || cat >= db->n || top < 0 || top >= db->cat[cat].n)
		return NULL;
	return &db->cat[cat].top[top];
}

const struct pb_phrase *pb_phrase(const struct pb_db *db, int cat, int top, int ph)
{
	const struct pb_topic *t = pb_topic(db, cat, top);

	return t && ph >= 0 && ph < t->n ? &t->ph[ph] : NULL;
}
