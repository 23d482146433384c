/*
 * Holds the app's settings in one shared instance and moves them to and from SharedPreferences
 * under "m"-prefixed keys. loadSettings fills instance and saveSettings writes it back, then
 * notifies the registered SettingsListeners. On LUX store builds both methods read a device
 * language pair through reflection on android.os.SystemProperties and the system setting
 * "edc_language_pair". That pair feeds the ML fields, and on load it can also overwrite langA and
 * langB.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

public final class AppSettings {

	/**
	 * Every static method reads and writes this one instance; reset builds a separate instance
	 * only to read the constructor values.
	 */
	public static AppSettings instance = new AppSettings();
	/**
	 * Listeners are called in the order they were added, and a listener added twice runs twice per
	 * save.
	 */
	private static Vector<SettingsListener> listeners = new Vector<SettingsListener>();
	
	public int category;
	public int topic;
	public int langA;
	public int langB;
	public int langAMl;
	public int langBMl;
	public int speaker;
	public int interlocutor;
	public boolean showTranslation;
	public boolean showRomanization;
	public int noiseLevel;
	public int filterLevel;
	public int repeat;
	
	public AppSettings() {
		this.category = 0;
		this.topic = 0;
		// These stay -1 until loadSettings finds a saved key or, on LUX, a device pair.
		this.langA = -1;
		this.langB = -1;
		this.langAMl = -1;
		this.langBMl = -1;
		this.speaker = 0;
		this.interlocutor = 0;
		this.showTranslation = false;
		this.showRomanization = false;
		
		this.noiseLevel = 0;
		this.filterLevel = 1;
		this.repeat = 2;
	}
	
	/**
	 * Restores the constructor's values of every field but the language pairs.
	 */
	public final void reset() {
		final AppSettings defaults = new AppSettings();
		
		this.category = defaults.category;
		this.topic = defaults.topic;
		this.speaker = defaults.speaker;
		this.interlocutor = defaults.interlocutor;
		this.showTranslation = defaults.showTranslation;
		this.showRomanization = defaults.showRomanization;
		this.noiseLevel = defaults.noiseLevel;
		this.filterLevel = defaults.filterLevel;
		this.repeat = defaults.repeat;
	}
	
	/**
	 * Swaps only langA and langB; the ML pair and the stored preferences stay as they were until
	 * saveSettings runs.
	 */
	public final void swapLanguages() {
		final int langATemp = this.langA;
		
		this.langA = this.langB;
		this.langB = langATemp;	
	}
	
	/**
	 * Writes every field in one commit, then calls onSettingsChanged on each registered listener.
	 * On LUX devices the ML pair is refreshed from the system first.
	 */
	public static void saveSettings(final SharedPreferences prefs, final Context context) {
		
		final SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("mLangA", instance.langA);
		editor.putInt("mLangB", instance.langB);
		
		// The property holds comma-separated pairs. Only when there is more than one pair is the
		// chosen pair read from the system setting, falling back to the first entry when it is
		// null or shorter than four characters. With one pair or the "unknown" default, the ML
		// fields keep their values.
		if (AppConfig.store == Store.LUX) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				String pair = (String) (get.invoke(c, "ro.product.pairs.ml", "unknown"));

				final String[] ml_pairs = pair.split(",");

				if (ml_pairs.length > 1) {
					
					pair = android.provider.Settings.System.getString(context.getContentResolver(), "edc_language_pair");
					
					if (null == pair || 4 > pair.length())
						pair = ml_pairs[0];
					
					final int pairLength = pair.length();
					// For a pair of length n, the first code is characters 0 to n-2 and the second
					// is 2 to n. "ABCD" gives "AB" and "CD", and longer strings give halves that
					// share middle characters.
					instance.langAMl = eLang.getLangCode(pair.substring(0, pairLength - 2).toUpperCase(Locale.US));
					instance.langBMl = eLang.getLangCode(pair.substring(2, pairLength).toUpperCase(Locale.US));
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		editor.putInt("mLangA_ML", instance.langAMl);
		editor.putInt("mLangB_ML", instance.langBMl);
		
		editor.putInt("mCategory", instance.category);
		editor.putInt("mTopic", instance.topic);
		editor.putInt("mSpeaker", instance.speaker);
		editor.putInt("mInterlocutor", instance.interlocutor);
		editor.putBoolean("mShowTranslation", instance.showTranslation);
		editor.putBoolean("mShowRomanization", instance.showRomanization);
		
		editor.putInt("mNoiseLevel", instance.noiseLevel);
		editor.putInt("mFilterLevel", instance.filterLevel);
		editor.putInt("mRepeat", instance.repeat);

		// commit writes synchronously, so listeners that read the preferences afterwards see the
		// new values.
		editor.commit();
		
		for (SettingsListener sl : listeners)
			sl.onSettingsChanged();
	}

	/**
	 * Загрузка настроек
	 * 
	 * @param prefs
	 * @param context
	 */
	public static void loadSettings(final SharedPreferences prefs, final Context context) {
		
		// Each read falls back to the field's current value, so a missing key leaves whatever the
		// field already held, which is the constructor value if nothing else set it.
		instance.langA = prefs.getInt("mLangA", instance.langA);
		instance.langB = prefs.getInt("mLangB", instance.langB);

    	instance.langAMl = prefs.getInt("mLangA_ML", instance.langAMl);
		instance.langBMl = prefs.getInt("mLangB_ML", instance.langBMl);
		
		instance.category = prefs.getInt("mCategory", instance.category);
		instance.topic = prefs.getInt("mTopic", instance.topic);
		instance.speaker = prefs.getInt("mSpeaker", instance.speaker);
		instance.interlocutor = prefs.getInt("mInterlocutor", instance.interlocutor);
		instance.showTranslation = prefs.getBoolean("mShowTranslation", instance.showTranslation);
		instance.showRomanization = prefs.getBoolean("mShowRomanization", instance.showRomanization);

		instance.noiseLevel = prefs.getInt("mNoiseLevel", instance.noiseLevel);
		instance.filterLevel = prefs.getInt("mFilterLevel", instance.filterLevel);
		instance.repeat = prefs.getInt("mRepeat", instance.repeat);

		if (AppConfig.store == Store.LUX) {

			try {
				final Class<?> c = Class.forName("android.os.SystemProperties");
				final Method method = c.getMethod("get", String.class, String.class);
				final String pair = (String) (method.invoke(c, "ro.product.pairs.ml", "unknown"));
				String[] ml_pairs = pair.split(",");

				if (ml_pairs.length > 1) {
					
					String deviceLanguages = android.provider.Settings.System.getString(context.getContentResolver(),
							"edc_language_pair");
					
					if (null == deviceLanguages || 4 > deviceLanguages.length())
						deviceLanguages = ml_pairs[0];

					final int pairLength = deviceLanguages.length();
					final int langA = eLang.getLangCode(deviceLanguages.substring(0, pairLength - 2).toUpperCase(Locale.US));
					final int langB = eLang.getLangCode(deviceLanguages.substring(2, pairLength).toUpperCase(Locale.US));

					// langA and langB are replaced only when the device pair differs from the
					// stored ML pair, so a pair chosen in the app survives later loads until the
					// device pair changes.
					if (langA != instance.langAMl || langB != instance.langBMl) {
						instance.langAMl = langA;
						instance.langBMl = langB;
						instance.langA = instance.langAMl;
						instance.langB = instance.langBMl;
					}
				}
			} catch (final ClassNotFoundException e) {
				e.printStackTrace();
			} catch (final NoSuchMethodException e) {
				e.printStackTrace();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public static void addListener(final SettingsListener toAdd) {
		listeners.add(toAdd);
	}
	
	public static void removeListener(final SettingsListener toRemove) {
		listeners.remove(toRemove);
	};
	
	/**
	 * On LUX, the default locale's language is uppercased and mapped through eLang before being
	 * compared with langB; on other stores the result is always false.
	 */
	public static boolean isDeviceLanguageB () {
		if (AppConfig.store == Store.LUX) {
			final int locLangCode = eLang.getLangCode(Locale.getDefault().getLanguage().toUpperCase(Locale.US));
			return  (locLangCode == instance.langB);
		}
		return false;
	};
}
