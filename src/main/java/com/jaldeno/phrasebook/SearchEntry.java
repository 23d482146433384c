/*
 * Holds the four numbers that pick out one search hit.
 */
package com.jaldeno.phrasebook;

public final class SearchEntry {
    public int mCategory;
    public int mPhrase;
    public int mTopic;
    public int mVariant;
}
