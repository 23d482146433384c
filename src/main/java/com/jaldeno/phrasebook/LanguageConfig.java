/*
 * Process-wide map of language entries, loaded lazily from config.xml in the app assets. The first
 * successful getInstance call parses every lang element into a LanguageEntry keyed by its id; a
 * duplicate id keeps the last one. If loading fails, the error is printed, null is returned and
 * the next call tries again.
 */
package com.jaldeno.phrasebook;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public final class LanguageConfig {

   private static LanguageConfig instance = null;
   
   private final HashMap languages;
   
   private LanguageConfig(HashMap languages) {
      this.languages = languages;
   }

   public static LanguageConfig getInstance(AssetManager manager) {
      if (instance == null)
         try (InputStream xmlStream = manager.open("config.xml")) {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            NodeList langsList = builder.parse(xmlStream).getDocumentElement()
               .getElementsByTagName("lang");
            HashMap langsMap = new HashMap();
            for (int i = 0; langsList.getLength() != i; i++) {
               LanguageEntry entry = new LanguageEntry(langsList.item(i));
               langsMap.put(entry.id, entry);
            }
            instance = new LanguageConfig(langsMap);
         } catch (Exception e) {
            e.printStackTrace();
         }
      
      return instance;
   }
   
   public final LanguageEntry getLanguage(int langId) {
      // langId is boxed to an Integer key; an unknown id gives null.
      return (LanguageEntry)languages.get(langId);
   }
   
}
