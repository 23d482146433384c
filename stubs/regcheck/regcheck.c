/* Stand-in for the vendor's registration key check (libregcheck): the vendor's algorithm is not
   available, so this one refuses every key. */

/* Returns nonzero when key unlocks the full phrasebook: never. */
int reg_check(const char *key)
{
	(void)key;
	return 0;
}
