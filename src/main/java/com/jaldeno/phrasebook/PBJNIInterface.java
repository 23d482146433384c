package com.jaldeno.phrasebook;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Java side of the native phrasebook library, plus per-language fonts, data flags and the
 * flag-image table.
 */
public class PBJNIInterface
{
	/**
	 * Topic flag bits, tested with is_in.
	 */
	private static final int	PB_TOPIC_EMPTY = 0x04;
	private static final int	PB_TOPIC_MICROPHONE = 0x10;
	private static final int	PB_TOPIC_YOUMAYHEAR = 0x08;
	private static final int	PB_TOPIC_HAS_USEFULWORDS = 0x01;
	private static final int	PB_TOPIC_HAS_PHRASES = 0x02;
	public static final int		GENDER_MALE = 0;
	public static final int		GENDER_FEMALE = 1;
	public static final String	LOGTAG = "PBJNIInterface";

	private static PhraseSearchEntry[] mCachedTopics;

	private static int mCachedCategoryID = -1;
	private static AssetManager m_am;
	private static IndexedDataFile m_flags = new IndexedDataFile();
	private static Typeface[] mFonts = new Typeface[2];
	private static boolean[] mHasTV = new boolean[2];	//0 - first language / 1 - second language

	/**
	 * Runs on first use of the class. A missing library throws UnsatisfiedLinkError and class
	 * initialization fails.
	 */
	static
	{
		Log.i(LOGTAG, "Loading native library");
		System.loadLibrary("amr");
		System.loadLibrary("locale");
		System.loadLibrary("dbplus");
		System.loadLibrary("regcheck");
		System.loadLibrary("pb-jni");
	}
	
	/**
	 * to control set_interlocutor method
	 * in case the setting are different from current, clear history
	 * @param gender
	 */
	public static void PBJNI_setInterlocutor(int gender) {
		// The native setter runs first. History is cleared when the gender differs from the stored
		// setting; AppSettings itself is not changed here.
		setInterlocutor(gender);
		if (gender != AppSettings.instance.interlocutor) {
			HistoryStack.clearHistory();
		}
	}
	
	/**
	 * to control set_speaker method
	 * in case the setting are different from current, clear history
	 * @param gender
	 */
	public static void PBJNI_setSpeaker(int gender) {
		setSpeaker(gender);
		if (gender != AppSettings.instance.speaker) {
			HistoryStack.clearHistory();
		}
	}
	
	/**
	 * True when the flags contain any bit of need (or need is 0) and no bit of exclusion. With
	 * need 0x01 and exclusion 0x04, flags 0x03 gives true and flags 0x05 gives false.
	 */
	private static boolean is_in(long topic_flags, long need, long exclusion)
	{
		if (0 == need || 0 != (need & topic_flags))
			if (0 == (exclusion & topic_flags))
				return true;
		return false;
	}
	
	public static String[] getSubCategories(int index)
	{
		PhraseSearchEntry[] ents = getTopics(index);
		String[] rv = new String[ents.length];
		
		for (int i = 0; ents.length != i; ++i)
			rv[i] = ents[i].name;
		
		return rv;
	}

	public static String[] getSubCategoriesRom(int index)
	{
		PhraseSearchEntry[] ents = getTopics(index);
		String[] rv = new String[ents.length];
		
		for (int i = 0; ents.length != i; ++i)
		{
			rv[i] = ents[i].name;
			if (null != ents[i].nameRom)
				rv[i] = rv[i] + " (" + ents[i].nameRom + ")";
		}
		
		return rv;
	}

	private static native String[] getTopicsNames(int index);
	private static native String[] getTopicsNamesRom(int index);
	private static native long[] getTopicsFlags(int index);

	public static PhraseSearchEntry[] getTopics(int index)
	{
		if (PBJNIInterface.mCachedCategoryID == index)
			return PBJNIInterface.mCachedTopics;

		String[] names = getTopicsNames(index);
		String[] namesRom = getTopicsNamesRom(index);
		long[] flags = getTopicsFlags(index);
		assert(flags.length == names.length);
		// If the lengths differ and assertions are off, only the shorter count is used. namesRom
		// must be at least that long.
		int nTopics = Math.min(flags.length, names.length);

		int nPlainTopics = nTopics;
		
		// count plain topics: empty names and serials are left out
		for (int i = 0; nTopics != i; i++)
		{
			// Names containing an ASCII '(' or the full-width U+FF08 parenthesis are serials, not
			// plain topics, and empty names are dropped. For ["Food","Food (words)",""] the result
			// has one entry, with index 0 and sourceIndex 0.
			if (0 == names[i].length() || -1 != names[i].indexOf('(') || -1 != names[i].indexOf('\uFF08'))
				nPlainTopics--;
		}

		PhraseSearchEntry[] rv = new PhraseSearchEntry[nPlainTopics];
		int topicIndex = 0;
		
		// add plain topics
		for (int i = 0; nTopics != i; i++)
		{
			if (0 == names[i].length() || -1 != names[i].indexOf('(') || -1 != names[i].indexOf('\uFF08'))
				continue;

			rv[topicIndex] = new PhraseSearchEntry();
			rv[topicIndex].index = topicIndex;
			rv[topicIndex].sourceIndex = i;
			//assign names
			rv[topicIndex].name = names[i];
			rv[topicIndex].nameRom = namesRom[i];
			topicIndex++;
		}
		// add serials, u may have to line them up with original(plain) topics
		for (int i = 0; nTopics != i; i++)
		{
			// Serials carrying bit 0x01 attach to the first plain topic whose name is their
			// prefix. "Food (words)" at position 1 sets usefulWordsIndex=1 on "Food". Serials that
			// match no plain topic are dropped.
			if ((-1 == names[i].indexOf('(') && -1 == names[i].indexOf('\uFF08')) || !is_in(flags[i], PB_TOPIC_HAS_USEFULWORDS, 0))
				continue;

			for (int j = 0; nPlainTopics != j; j++)
				if (names[i].startsWith(rv[j].name))
				{
					rv[j].usefulWordsIndex = i;
					break;
				}
		}
		
		return rv;
	}
	
	public static PhraseSearchEntry getTopic(int category, int topic)
	{
		// topic indexes the filtered array from getTopics, not the native topic list.
		return getTopics(category)[topic];
	}
	
	public static int getNTopics(int index)
	{
		return getTopics(index).length;
	}
	
	public static native int getNCategories ();
	public static native int getNCategoriesTarget ();
	public static native boolean isASRAvailable ();
	public static native boolean isRomanization ();
	public static native String getCategory (int i);
	
	public static native String[] getCategories ();
	public static native String[] getCategoriesTarget ();
	/**
	 * Returns a phrase in a language defined by script_host
	 */
	public static native Phrase getPhrase (int category, int topic, int id, boolean script_host);

	/**
	 * Returns all the phrases for a topic in language defined by script_host
	 */
	public static native Phrase[] getPhrases (int category, int topic, boolean script_host);
	
	/**
	 * This is used for Voice Recognition
	 * @param pcm
	 * @return AMR encoded audio data
	 */
	public static native short[] genAMR (byte[] pcm);

	/**
	 * Launch Voice Recognition
	 * @param data AMR encoded audio data
	 * @return id of recognized phrase
	 */
	public static native int asr (int category, int topic, byte[] data, int offset, int size);

	/**
	 * returns Typeface stored for the given flag
	 * @param secondLanguage (false - index 0, true - index 1)
	 */
	public static Typeface getFont(boolean secondLanguage) {
		// false selects the first language's font, true the second.
		if(false == secondLanguage) {
			return mFonts[0];
		} else {
			return mFonts[1];
		}
	}

	/**
	 * used to determine whether the first (false) or second (true) language of the opened pair has data
	 * @param secondLanguage
	 */
	public static boolean hasTV(boolean secondLanguage) {
		if(false == secondLanguage) {
			return mHasTV[0];
		} else { 
			return mHasTV[1];
		}
	}
	
	public static native boolean canSetInterlocutor();
	public static native boolean canSetSpeaker();

	public static native boolean checkKey(String key);

	public static native void setSpeaker(int gender);
	public static native void setInterlocutor(int gender);
	
	public static native SearchEntry[] find(String query_template);
	
	private static native boolean openDB(int langA, int langB);
	
	/**
	 * opens current database with respect to languages
	 * @param langA
	 * @param langB
	 * @return <code>true</code> - if opened / <code>false</code> - otherwise
	 */
	private static boolean open(int langA, int langB)
	{
		boolean rv = false;
		
		// On success, fonts and the has-data flags are refreshed; a language missing from the
		// config counts as having no data. On failure the previous values remain.
		if (openDB(langA, langB))
		{
			SoundPlayer.loadTracks(LanguageConfig.getInstance(m_am), langA, langB);
			mFonts[0] = PhraseFileManager.getFontTypeface(m_am, false);
			mFonts[1] = PhraseFileManager.getFontTypeface(m_am, true);
			LanguageConfig config = LanguageConfig.getInstance(m_am);
			LanguageEntry entryA = config.getLanguage(langA);
			LanguageEntry entryB = config.getLanguage(langB);
			mHasTV[0] = (null != entryA) && (0 != entryA.totalSize);
			mHasTV[1] = (null != entryB) && (0 != entryB.totalSize);
			
			rv = true;
		}
		
		return rv;
	}
	
	/**
	 * open with params - used in cases when we explicitly set languages outside of settings
	 * @param langA
	 * @param langB
	 * @return <code>true</code> - if opened / <code>false</code> - otherwise
	 */
	public static boolean openByParams(int langA, int langB)
	{
		boolean rv = false;

		if (open(langA, langB))
		{
			// An explicit open resets both genders to male, whatever the settings hold.
			setSpeaker(GENDER_MALE);
			setInterlocutor(GENDER_MALE);
			mCachedCategoryID = -1;

			rv = true;
		}

		return rv;
	}

	/**
	 * Opens current Databases with respect to current settings
	 * last known speaker/interlocutor is used
	 * @return <code>true</code> - if opened / <code>false</code> - otherwise
	 */
	public static boolean openFromSettings()
	{
		boolean rv = false;
		
		if (!open(AppSettings.instance.langA, AppSettings.instance.langB))
			rv = false;
		else
		{
			setSpeaker(AppSettings.instance.speaker);
			setInterlocutor(AppSettings.instance.interlocutor);
			mCachedCategoryID = -1;

			rv = true;
		}
		
		return rv;
	}
	
	public static void resetCache()
	{
		mCachedCategoryID = -1;
	}

	/**
	 * An instance method, so it only runs if an instance is created and collected; all state is
	 * static.
	 */
	@Override
	public void finalize()
	{
		PBJNIInterface.cleanup();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static native boolean init(String path, String path2);
	private static native void cleanup();

	public static boolean initialize(AssetManager mgr, String apkPath, String dataDir)
	{
		// Must be set before getFileOffsetFlags, which reads through it; otherwise the offset is
		// -1.
		m_am = mgr;

		m_flags.open(apkPath, getFileOffsetFlags("flags.bin"));
		return init(apkPath, dataDir);
	}
	
	/**
	 * Get pure audio data from assets
	 * @param filename
	 */

	public static byte[] getData(String filename)
	{
		byte[] rv = null;
		
		if (m_am == null)
			Log.e("PD", "Asset Manager is not accessible!");
		else
		try
		{
			// Assets are stored under the name with ".mp3" appended. Returns null on a read error
			// or without an asset manager.
			InputStream is = m_am.open(filename + ".mp3");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int amt;

			while ((amt = is.read(buf)) > 0)
			{
				bos.write(buf, 0, amt);
			}

			is.close();
			rv = bos.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return rv;
	}

	/**
	 * Returns offset of a given asset (supports all storing types(ITRAVL2/LUX/other))
	 * @param filename
	 */
	public static long getFileOffset(String filename)
	{
		long rv = -1;
		
		// LUX and ITRAVL2 use standalone files, so the offset is 0. Other stores get the asset's
		// offset inside the APK, or -1 on failure.
		if(Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store){
			rv = 0;
		}
		else {
			if (m_am == null)
				Log.e("PB", "Asset Manager is not accessible!");
			else
			try
			{

				AssetFileDescriptor afd = m_am.openFd(filename + ".mp3");
				rv = afd.getStartOffset();
				afd.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return rv;
	}

	/**
	 * Gets offset of a given asset, used for the flags.bin file
	 * @param filename
	 */
	public static long getFileOffsetFlags(String filename)
	{
		// Unlike getFileOffset, the store is ignored: flags always come from the APK assets.
		long rv = -1;
		
		if (m_am == null)
			Log.e("PB", "Asset Manager is not accessible!");
		else
		try
		{

			AssetFileDescriptor afd = m_am.openFd(filename + ".mp3");
			rv = afd.getStartOffset();
			afd.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return rv;
	}

	
	/**
	 * returns size of an asset / works for ITRAVL2/LUX/other
	 * @param filename
	 */
	public static long getFileSize(String filename)	{
		
		long rv = -1;

			// Here filename is a filesystem path, and File.length() returns 0 for a missing file,
			// not -1.
			if(Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store){
					return new File(filename).length();
					}	
			else{
		if (m_am == null)
			Log.e("PB", "Asset Manager is not accessible!");
		else
		try
		{

			AssetFileDescriptor afd = m_am.openFd(filename + ".mp3");
			rv = afd.getLength();
			afd.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		}
		return rv;
	}

	/**
	 * returns bitmap of the flag representing given language id
	 * @param langID
	 */
	public static Bitmap getFlagImage(long langID)
	{
		// Script variants collapse onto one id so they share a flag. Returns null if the table has
		// no entry or the bytes don't decode.
		if (eLang.isJapanese((int)langID))
			langID = eLang.LANG_JAPANESE_KANA.value;
		else if (eLang.isChinese((int)langID))
			langID = eLang.LANG_CHINESE.value;
		else if(eLang.isBengali((int)langID))
			langID = eLang.LANG_BENGALI.value;
		else if(eLang.isHebrew((int)langID))
			langID = eLang.LANG_HEBREW.value;
		byte iconBlob[] = m_flags.readEntry(langID);
		if (null == iconBlob)
			return null;
		
		return BitmapFactory.decodeByteArray(iconBlob, 0, iconBlob.length);
	}
	
}
