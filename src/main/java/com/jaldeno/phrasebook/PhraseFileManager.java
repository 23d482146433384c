/*
 * Stateless static helpers: reflective lookup of int constants, per-language font choice, external
 * storage paths, XML attribute reads, finding phrase packs by file name, button wiring, and
 * checking or deleting a language's downloaded audio. The language-dependent helpers read
 * AppSettings.instance, which must already be set when they are called.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;

public final class PhraseFileManager {
   
   /**
    * Scans public fields, inherited ones included, for a static int with exactly this name and
    * returns its value. If none matches, an Exception is thrown and rethrown unchecked.
    */
   public static int getStaticIntValue(Class c, String name) {
      try {
         for (Field field: c.getFields())
            if (Modifier.isStatic(field.getModifiers()) && 
                  (field.getType() == int.class) && field.getName().equals(name))
               return field.getInt(null);
         throw new Exception("Value is not presented in " + c.getName() + ": " +
            name);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }
   
   /**
    * A null font name yields a null typeface. LUX and ITRAVL2 builds load the font from the system
    * fonts folder; every other store loads it from the app assets.
    */
   public static Typeface getFontTypeface(AssetManager manager, 
         boolean secondLanguage) {
      Typeface typeface = null;
      String typefaceName = eLang.getFont((secondLanguage ? 
         AppSettings.instance.langB : AppSettings.instance.langA));
      if (typefaceName != null)
         typeface = (AppConfig.store == Store.LUX || AppConfig.store == Store.ITRAVL2) ?
            Typeface.createFromFile("/system/fonts/" + typefaceName) :
            Typeface.createFromAsset(manager, typefaceName);
      return typeface;
   }
   
   /**
    * For package p, the path ends in /Android/data/p/files under the external storage root.
    */
   public static String getExternalDataDir(Context context) {
      return Environment.getExternalStorageDirectory().getAbsolutePath() + 
         "/Android/data/" + context.getPackageName() + "/files";
   }
   
   /**
    * Returns the attribute text, or defaultValue if the attribute is absent. A null default makes
    * the attribute required, so its absence throws NoSuchElementException.
    */
   public static String getXmlAttribute(Node node, String attributeName, 
         String defaultValue) {
      Node nodeAttr = node.getAttributes().getNamedItem(attributeName);
      if (nodeAttr == null)
         if (defaultValue != null)
            return defaultValue;
         else
            throw new NoSuchElementException(
               "no XML element found: " + attributeName);
      else
         return nodeAttr.getNodeValue();
   }
   
   /**
    * Returns the numeric ids of available phrase packs as boxed Integers. A non-empty externalDir
    * is scanned for .pb2 files; otherwise the asset root is scanned for .pb2.mp3 files. The result
    * is null only when listing the assets fails, and a name without a digit prefix throws
    * NumberFormatException.
    */
   public static ArrayList listAudioIds(AssetManager manager, 
         String externalDir) {
      ArrayList result = null;
      String[] fileNames;
      
      if (externalDir.length() > 0) {
         File directory = new File(externalDir);
         fileNames = directory.list();
         result = new ArrayList();
         // The id is the leading digits of the file name: "123.pb2" (7 chars) gives 123. A
         // folder that doesn't exist yet lists no ids.
         if (fileNames != null)
            for (String fileName: fileNames)
               if (fileName.endsWith(".pb2"))
                  result.add(Integer.parseInt(fileName.substring(0, 
                     (fileName.length() == 7) ? 3 : 2)));
      } else {      
         try {
            fileNames = manager.list("");
            result = new ArrayList();
            // Same rule for assets: an 11-character name such as 123.pb2.mp3 gives 123, and any
            // other length uses the first two characters.
            for (String fileName: fileNames)
               if (fileName.endsWith(".pb2.mp3"))
                  result.add(Integer.parseInt(fileName.substring(0, 
                     (fileName.length() == 11) ? 3 : 2)));
         } catch (IOException e) {
            e.printStackTrace();
         }         
      }
      
      return result;
   }
   
   /**
    * The button is shown only when a listener is given. With null, the button is set to GONE and
    * keeps any listener it had. A missing view is ignored.
    */
   private static void applyButtonListener(View.OnClickListener listener,
         ImageButton button) {
      if (button != null) {
         if (listener != null)
            button.setOnClickListener(listener);
         button.setVisibility((listener != null) ? View.VISIBLE : View.GONE);
      }
   }
   
   public static void setActivityImageButtonListener(Activity activity, 
         int resourceId, View.OnClickListener listener) {
      ImageButton button = (ImageButton)activity.findViewById(resourceId);
      applyButtonListener(listener, button);
   }
   
   /**
    * Same show-or-hide rule as applyButtonListener, for a plain Button.
    */
   public static void setActivityButtonListener(Activity activity, 
         int resourceId, View.OnClickListener listener) {
      Button button = (Button)activity.findViewById(resourceId);
      if (button != null) {
         if (listener != null)
            button.setOnClickListener(listener);
         button.setVisibility((listener != null) ? View.VISIBLE : View.GONE);
      }
   }
   
   /**
    * Same as the activity variant, but the search is limited to the given view's tree.
    */
   public static void setViewImageButtonListener(View view, int resourceId, 
         View.OnClickListener listener) {
      ImageButton button = (ImageButton)view.findViewById(resourceId);
      applyButtonListener(listener, button);
   }
   
   /**
    * True only if every named file exists at exactly its expected size. Blank names are skipped,
    * and the first mismatch ends the scan, so a partial download counts as incomplete.
    */
   public static boolean audioFilesComplete(String targetPath, LanguageEntry lang) {
      boolean completed = true;
      
      for (AudioFile audioFile: lang.audioFiles)
         if (audioFile.name.length() != 0) {
            File file = new File(targetPath, audioFile.name);
            if (!file.exists() || (file.length() != audioFile.size)) {
               completed = false;
               break;
            }
         }
      
      return completed;
   }

   /**
    * Blank names are skipped, and the result of each delete is ignored, so missing files cause no
    * error.
    */
   public static void deleteAudioFiles(String targetPath, LanguageEntry lang) {
      for (AudioFile audioFile: lang.audioFiles)
         if (audioFile.name.length() != 0) {
            new File(targetPath, audioFile.name).delete();
         }
   }

   /**
    * Compares the selected language's id from AppSettings against the Hebrew, Arabic and Farsi
    * ids.
    */
   public static boolean isSpecialLanguage(boolean secondLanguage) {
      int langId = secondLanguage ? AppSettings.instance.langB : AppSettings.instance.langA;
      return (langId == eLang.LANG_HEBREW.value) || (langId == eLang.LANG_ARABIC.value) || (langId == eLang.LANG_FARSI.value);
   }

	/**
	 * Returns the installed APK's source path, or an empty string when the package is not found.
	 */
	public static String getApkPath(Context context) {
		String path = "";
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return path;
		}
		path = packageInfo.applicationInfo.sourceDir;

		return path;
	}

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }
}
