/*
 * Builds one language's download manifest from a lang XML node: a numeric id plus parallel
 * semicolon-separated lists of audio paths and sizes. For example, audio a;b with asize 10;20
 * yields two AudioFile records and totalSize 30. Without an audio attribute, audioFiles stays null
 * and totalSize stays zero.
 */
package com.jaldeno.phrasebook;

import org.w3c.dom.Node;

public final class LanguageEntry {

   public int id;
   public AudioFile[] audioFiles;
   public long totalSize;
   
   public LanguageEntry(Node node) {
      super();
      try {
         totalSize = 0;
         // id is required: a missing attribute throws NoSuchElementException, and a non-numeric
         // one throws NumberFormatException.
         id = Integer.parseInt(PhraseFileManager.getXmlAttribute(node, "id", null));
         String audioNames = PhraseFileManager.getXmlAttribute(node, "audio", "");
         String audioSizes = PhraseFileManager.getXmlAttribute(node, "asize", "0");
         if (audioNames.length() != 0) {
            // The -1 limit keeps trailing empty entries, so the name and size counts are compared
            // exactly.
            String[] fileNames = audioNames.split(";", -1);
            String[] fileSizes = audioSizes.split(";", -1);
            if (fileNames.length != fileSizes.length)
               throw new Exception("TV audio files entries mismatch");
            
            audioFiles = new AudioFile[fileNames.length];
            for (int k = 0; fileNames.length != k; k++)
               audioFiles[k] = new AudioFile(fileNames[k], Long.parseLong(fileSizes[k]));
            
            for (AudioFile audioFile: audioFiles)
               this.totalSize += audioFile.size;
         }
      } catch (Throwable t) {
         // Any failure leaves the constructor as the same throwable, checked or not.
         throw sneakyThrow(t);
      }
   }
   
   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }
   
}
