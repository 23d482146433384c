/* Native methods of com.jaldeno.phrasebook.PBJNIInterface: the open language pair (data files
   read from the apk where the Java side finds them), phrases, search, AMR-WB decoding, the key
   check, and speech recognition of a topic's English phrases (pocketsphinx). */
#include <ctype.h>
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <pocketsphinx.h>
#include "amr.h"
#include "dbplus.h"
#include "locale.h"

#define FN(name) JNICALL Java_com_jaldeno_phrasebook_PBJNIInterface_##name
#define PKG "com/jaldeno/phrasebook/"
#define MODEL "/usr/share/pocketsphinx/model/en-us"
#define ENGLISH 9

int reg_check(const char *key);	/* libregcheck */

static char *apk;
static struct pb_db *db[2];	/* langA, langB */
static int lang[2] = { -1, -1 };
static int speaker, inter;

/* One language's data: the asset "NN.pb2" found through the Java callbacks, read from the apk. */
static struct pb_db *load(JNIEnv *env, jclass cls, int id)
{
	jmethodID mo = (*env)->GetStaticMethodID(env, cls, "getFileOffset", "(Ljava/lang/String;)J");
	jmethodID ms = (*env)->GetStaticMethodID(env, cls, "getFileSize", "(Ljava/lang/String;)J");
	struct pb_db *d = NULL;
	jlong off, size = -1;
	char name[16], *buf;
	jstring js;
	FILE *f;

	if (!mo || !ms)
		return NULL;
	snprintf(name, sizeof(name), "%02d.pb2", id);
	js = (*env)->NewStringUTF(env, name);
	off = (*env)->CallStaticLongMethod(env, cls, mo, js);
	if (!(*env)->ExceptionCheck(env))
		size = (*env)->CallStaticLongMethod(env, cls, ms, js);
	(*env)->DeleteLocalRef(env, js);
	if (!apk || off < 0 || size <= 0 || (*env)->ExceptionCheck(env) || !(f = fopen(apk, "rb")))
		return NULL;
	buf = malloc(size);
	if (buf && !fseek(f, off, SEEK_SET) && fread(buf, 1, size, f) == (size_t)size)
		d = pb_open(buf, size, NULL);
	free(buf);
	fclose(f);
	return d;
}

JNIEXPORT jboolean FN(init)(JNIEnv *env, jclass cls, jstring path, jstring dir)
{
	const char *s;

	if (!path || !(s = (*env)->GetStringUTFChars(env, path, NULL)))
		return JNI_FALSE;
	free(apk);
	apk = strdup(s);
	(*env)->ReleaseStringUTFChars(env, path, s);
	return JNI_TRUE;
}

JNIEXPORT void FN(cleanup)(JNIEnv *env, jclass cls)
{
	pb_close(db[0]);
	pb_close(db[1]);
	db[0] = db[1] = NULL;
	lang[0] = lang[1] = -1;
	free(apk);
	apk = NULL;
}

/* Opens the pair; when either language is missing the open pair stays. */
JNIEXPORT jboolean FN(openDB)(JNIEnv *env, jclass cls, jint a, jint b)
{
	struct pb_db *da = load(env, cls, a), *dB = da ? load(env, cls, b) : NULL;

	if (!dB) {
		pb_close(da);
		return JNI_FALSE;
	}
	pb_close(db[0]);
	pb_close(db[1]);
	db[0] = da;
	db[1] = dB;
	lang[0] = a;
	lang[1] = b;
	return JNI_TRUE;
}

JNIEXPORT void FN(setSpeaker)(JNIEnv *env, jclass cls, jint g)
{
	speaker = g == 1;
}

JNIEXPORT void FN(setInterlocutor)(JNIEnv *env, jclass cls, jint g)
{
	inter = g == 1;
}

JNIEXPORT jboolean FN(canSetSpeaker)(JNIEnv *env, jclass cls)
{
	return db[0] && (db[0]->speaker || db[1]->speaker);
}

JNIEXPORT jboolean FN(canSetInterlocutor)(JNIEnv *env, jclass cls)
{
	return db[0] && (db[0]->inter || db[1]->inter);
}

JNIEXPORT jboolean FN(isRomanization)(JNIEnv *env, jclass cls)
{
	return db[0] && (db[0]->rom || db[1]->rom);
}

static jobjectArray strings(JNIEnv *env, int n)
{
	return (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
}

static void put(JNIEnv *env, jobjectArray a, int i, const char *s)
{
	jstring js = s ? (*env)->NewStringUTF(env, s) : NULL;

	(*env)->SetObjectArrayElement(env, a, i, js);
	(*env)->DeleteLocalRef(env, js);
}

static jobjectArray categories(JNIEnv *env, const struct pb_db *d)
{
	int i, n = d ? d->n : 0;
	jobjectArray a = strings(env, n);

	for (i = 0; i < n; i++)
		put(env, a, i, d->cat[i].t.s);
	return a;
}

JNIEXPORT jint FN(getNCategories)(JNIEnv *env, jclass cls)
{
	return db[0] ? db[0]->n : 0;
}

JNIEXPORT jint FN(getNCategoriesTarget)(JNIEnv *env, jclass cls)
{
	return db[1] ? db[1]->n : 0;
}

JNIEXPORT jobjectArray FN(getCategories)(JNIEnv *env, jclass cls)
{
	return categories(env, db[0]);
}

JNIEXPORT jobjectArray FN(getCategoriesTarget)(JNIEnv *env, jclass cls)
{
	return categories(env, db[1]);
}

JNIEXPORT jstring FN(getCategory)(JNIEnv *env, jclass cls, jint i)
{
	return db[0] && i >= 0 && i < db[0]->n ? (*env)->NewStringUTF(env, db[0]->cat[i].t.s) : NULL;
}

static const struct pb_cat *category(int i)
{
	return db[0] && i >= 0 && i < db[0]->n ? &db[0]->cat[i] : NULL;
}

static jobjectArray topics(JNIEnv *env, int i, int rom)
{
	const struct pb_cat *c = category(i);
	int k, n = c ? c->n : 0;
	jobjectArray a = strings(env, n);

	for (k = 0; k < n; k++)
		put(env, a, k, rom ? c->top[k].t.rom : c->top[k].t.s);
	return a;
}

JNIEXPORT jobjectArray FN(getTopicsNames)(JNIEnv *env, jclass cls, jint i)
{
	return topics(env, i, 0);
}

JNIEXPORT jobjectArray FN(getTopicsNamesRom)(JNIEnv *env, jclass cls, jint i)
{
	return topics(env, i, 1);
}

JNIEXPORT jlongArray FN(getTopicsFlags)(JNIEnv *env, jclass cls, jint i)
{
	const struct pb_cat *c = category(i);
	int k, n = c ? c->n : 0;
	jlongArray a = (*env)->NewLongArray(env, n);

	for (k = 0; k < n; k++) {
		jlong f = c->top[k].flags;

		(*env)->SetLongArrayRegion(env, a, k, 1, &f);
	}
	return a;
}

static void field(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v)
{
	jclass cls = (*env)->GetObjectClass(env, o);

	(*env)->SetObjectField(env, o, (*env)->GetFieldID(env, cls, name, sig), v);
	(*env)->DeleteLocalRef(env, cls);
	(*env)->DeleteLocalRef(env, v);
}

static jobject phrase(JNIEnv *env, jclass cls, const struct pb_phrase *p)
{
	const struct pb_text *x = pb_form(p, speaker, inter);
	jobject o = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	int k;

	field(env, o, "label", "Ljava/lang/String;", (*env)->NewStringUTF(env, x->s));
	if (x->rom)
		field(env, o, "label_rom", "Ljava/lang/String;", (*env)->NewStringUTF(env, x->rom));
	(*env)->SetIntField(env, o, (*env)->GetFieldID(env, cls, "base_sound", "I"), x->sound);
	if (p->nvar) {
		jobjectArray v = strings(env, p->nvar), vr = x->rom ? strings(env, p->nvar) : NULL;
		jintArray vs = (*env)->NewIntArray(env, p->nvar);

		for (k = 0; k < p->nvar; k++) {
			put(env, v, k, p->var[k].s);
			if (vr)
				put(env, vr, k, p->var[k].rom ? p->var[k].rom : p->var[k].s);
			(*env)->SetIntArrayRegion(env, vs, k, 1, &p->var[k].sound);
		}
		field(env, o, "variants", "[Ljava/lang/String;", v);
		if (vr)
			field(env, o, "variants_rom", "[Ljava/lang/String;", vr);
		field(env, o, "variants_sounds", "[I", vs);
	}
	return o;
}

/* script_host: false langA, true langB; topic is the native topic index */
JNIEXPORT jobject FN(getPhrase)(JNIEnv *env, jclass c, jint cat, jint top, jint id, jboolean host)
{
	const struct pb_phrase *p = pb_phrase(db[host != 0], cat, top, id);
	jclass cls;
	jobject o;

	if (!p)
		return NULL;
	cls = (*env)->FindClass(env, PKG "Phrase");
	o = phrase(env, cls, p);
	(*env)->DeleteLocalRef(env, cls);
	return o;
}

JNIEXPORT jobjectArray FN(getPhrases)(JNIEnv *env, jclass c, jint cat, jint top, jboolean host)
{
	const struct pb_topic *t = pb_topic(db[host != 0], cat, top);
	jclass cls = (*env)->FindClass(env, PKG "Phrase");
	int k, n = t ? t->n : 0;
	jobjectArray a = (*env)->NewObjectArray(env, n, cls, NULL);

	for (k = 0; k < n; k++) {
		jobject o = phrase(env, cls, &t->ph[k]);

		(*env)->SetObjectArrayElement(env, a, k, o);
		(*env)->DeleteLocalRef(env, o);
	}
	(*env)->DeleteLocalRef(env, cls);
	return a;
}

/* a label with its slot filled by var (NULL: as it is); to be freed */
static char *fill(const char *label, const char *var)
{
	char *s = malloc(strlen(label) + (var ? strlen(var) : 0) + 1), *slot;

	if (!s)
		abort();
	strcpy(s, label);
	if (var && (slot = strstr(s, "[]")))
		sprintf(slot, "%s%s", var, strstr(label, "[]") + 2);
	return s;
}

static int match(const char *label, const char *var, const char *q)
{
	char *s = fill(label, var);
	int r;

	loc_fold(s, s);
	r = strstr(s, q) != NULL;
	free(s);
	return r;
}

/* langA phrases (each variant spelled out) containing the query, both folded by liblocale */
JNIEXPORT jobjectArray FN(find)(JNIEnv *env, jclass c, jstring query)
{
	jclass cls = (*env)->FindClass(env, PKG "SearchEntry");
	const char *s = query ? (*env)->GetStringUTFChars(env, query, NULL) : NULL;
	const char *name[4] = { "mCategory", "mTopic", "mPhrase", "mVariant" };
	int (*hit)[4] = NULL, nh = 0, i, k, t, p, v;
	jobjectArray a;
	char *q;

	if (!s || !(q = malloc(strlen(s) + 1)))
		return NULL;
	loc_fold(s, q);
	(*env)->ReleaseStringUTFChars(env, query, s);
	for (i = 0; *q && db[0] && i < db[0]->n; i++)
		for (t = 0; t < db[0]->cat[i].n; t++)
			for (p = 0; p < db[0]->cat[i].top[t].n; p++) {
				const struct pb_phrase *ph = &db[0]->cat[i].top[t].ph[p];
				const char *label = pb_form(ph, speaker, inter)->s;

				for (v = ph->nvar ? 0 : -1; v < ph->nvar; v++) {
					if (!match(label, v < 0 ? NULL : ph->var[v].s, q))
						continue;
					if (!(nh % 64) && !(hit = realloc(hit, (nh + 64) * sizeof(*hit))))
						abort();
					hit[nh][0] = i;
					hit[nh][1] = t;
					hit[nh][2] = p;
					hit[nh++][3] = v;
				}
			}
	free(q);
	a = (*env)->NewObjectArray(env, nh, cls, NULL);
	for (i = 0; i < nh; i++) {
		jobject o = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));

		for (k = 0; k < 4; k++)
			(*env)->SetIntField(env, o, (*env)->GetFieldID(env, cls, name[k], "I"), hit[i][k]);
		(*env)->SetObjectArrayElement(env, a, i, o);
		(*env)->DeleteLocalRef(env, o);
	}
	free(hit);
	(*env)->DeleteLocalRef(env, cls);
	return a;
}

JNIEXPORT jshortArray FN(genAMR)(JNIEnv *env, jclass cls, jbyteArray in)
{
	jsize n = in ? (*env)->GetArrayLength(env, in) : 0;
	jbyte *b;
	short *pcm;
	jshortArray out;
	long ns;

	if (!in || !(b = (*env)->GetByteArrayElements(env, in, NULL)))
		return NULL;
	ns = amr_decode((unsigned char *)b, n, NULL);
	if (!(pcm = malloc(ns * sizeof(short) + 1)))
		abort();
	amr_decode((unsigned char *)b, n, pcm);
	(*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
	out = (*env)->NewShortArray(env, ns);
	if (out)
		(*env)->SetShortArrayRegion(env, out, 0, ns, pcm);
	free(pcm);
	return out;
}

JNIEXPORT jboolean FN(checkKey)(JNIEnv *env, jclass cls, jstring key)
{
	const char *s = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
	jboolean r = s && reg_check(s);

	if (s)
		(*env)->ReleaseStringUTFChars(env, key, s);
	return r;
}

static int asr_ready(void)
{
	return db[0] && lang[0] == ENGLISH && !access(MODEL "/en-us/mdef", R_OK) &&
	       !access(MODEL "/cmudict-en-us.dict", R_OK);
}

JNIEXPORT jboolean FN(isASRAvailable)(JNIEnv *env, jclass cls)
{
	return asr_ready();
}

/* A new decoder for each recording (its voice activity detection keeps state across
   utterances); noise level 0 low .. 2 high sets the detection threshold 2.0 .. 3.0. */
static ps_decoder_t *decoder(int noise)
{
	static const char *vad[3] = { "2.0", "2.5", "3.0" };
	cmd_ln_t *cfg;
	ps_decoder_t *ps;

	cfg = cmd_ln_init(NULL, ps_args(), TRUE, "-hmm", MODEL "/en-us",
			  "-dict", MODEL "/cmudict-en-us.dict", "-vad_threshold", vad[noise],
			  "-logfn", "/dev/null", NULL);
	if (!cfg)
		return NULL;
	ps = ps_init(cfg);
	cmd_ln_free_r(cfg);
	return ps;
}

/* a phrase as dictionary words (lower case, single spaces); NULL if a word is not there */
static char *spell(ps_decoder_t *ps, const char *label, const char *var)
{
	char *s = fill(label, var), *o = s, *w, *pr;
	size_t k;

	for (w = s; *w; w++)
		if (isalnum((unsigned char)*w) || *w == '\'')
			*o++ = tolower((unsigned char)*w);
		else if (o > s && o[-1] != ' ')
			*o++ = ' ';
	while (o > s && o[-1] == ' ')
		o--;
	*o = 0;
	for (w = s; *w; w += k + !!w[k]) {
		char c = w[k = strcspn(w, " ")];

		w[k] = 0;
		pr = ps_lookup_word(ps, w);
		w[k] = c;
		if (!pr)
			break;
		free(pr);
	}
	if (!*s || *w) {
		free(s);
		return NULL;
	}
	return s;
}

/* Which langA phrase of the topic the 16 kHz 16-bit little-endian recording says, or -1.
   noise (0..2) sets the voice activity threshold; filter (0 none .. 4 strong) a high-pass
   filter on the recording at about 20, 50, 80 or 120 Hz. The grammar: the topic's phrases as
   shown (each variant spelled out), those with a word the dictionary lacks left out. */
JNIEXPORT jint FN(asr)(JNIEnv *env, jclass cls, jint cat, jint top, jbyteArray pcm, jint noise,
		       jint filter)
{
	static const float hp[5] = { 0, 0.992f, 0.980f, 0.969f, 0.953f };
	const struct pb_topic *t = pb_topic(db[0], cat, top);
	char **alt, *g;
	int *idx, n = 0, i, k, r = -1;
	size_t len = 64;
	float x1 = 0, y = 0;
	int32 score;
	jsize ns;
	jbyte *b;
	short *s;
	const char *hyp;
	ps_decoder_t *ps;

	if (!t || !pcm || noise < 0 || noise > 2 || filter < 0 || filter > 4 || !asr_ready() ||
	    !(ps = decoder(noise)))
		return -1;
	for (i = k = 0; i < t->n; i++)
		k += t->ph[i].nvar ? t->ph[i].nvar : 1;
	alt = malloc(k * sizeof(*alt) + 1);
	idx = malloc(k * sizeof(*idx) + 1);
	for (i = 0; i < t->n; i++) {
		const struct pb_phrase *p = &t->ph[i];
		const char *label = pb_form(p, speaker, inter)->s;

		for (k = p->nvar ? 0 : -1; k < p->nvar; k++)
			if ((alt[n] = spell(ps, label, k < 0 ? NULL : p->var[k].s))) {
				len += strlen(alt[n]) + 5;
				idx[n++] = i;
			}
	}
	g = malloc(len);
	strcpy(g, "#JSGF V1.0;\ngrammar pb;\npublic <s> = ");
	for (k = 0; k < n; k++)
		sprintf(g + strlen(g), "%s(%s)", k ? " | " : "", alt[k]);
	strcat(g, ";\n");
	ns = (*env)->GetArrayLength(env, pcm) / 2;
	b = (*env)->GetByteArrayElements(env, pcm, NULL);
	s = malloc(ns * sizeof(*s) + 1);
	if (n && b && s && ps_set_jsgf_string(ps, "pb", g) >= 0 && ps_set_search(ps, "pb") >= 0) {
		for (i = 0; i < ns; i++) {
			float x = (short)((b[2 * i] & 255) | (b[2 * i + 1] & 255) << 8);

			y = filter ? x - x1 + hp[filter] * y : x;
			x1 = x;
			s[i] = y > 32767 ? 32767 : y < -32768 ? -32768 : y;
		}
		ps_start_utt(ps);
		ps_process_raw(ps, s, ns, FALSE, TRUE);
		ps_end_utt(ps);
		hyp = ps_get_hyp(ps, &score);
		for (k = 0; hyp && k < n && r < 0; k++)
			if (!strcmp(hyp, alt[k]))
				r = idx[k];
	}
	if (b)
		(*env)->ReleaseByteArrayElements(env, pcm, b, JNI_ABORT);
	for (k = 0; k < n; k++)
		free(alt[k]);
	free(alt);
	free(idx);
	free(g);
	free(s);
	ps_free(ps);
	return r;
}
