/*
 * Immutable record of a downloadable audio file: its path, its last path segment as name, and its
 * expected byte size.
 */
package com.jaldeno.phrasebook;

import java.io.File;

public final class AudioFile {
   public final String path, name;
   public final long size;
   
   public AudioFile(String path, long size) {
      this.path = path;
      this.name = new File(path).getName();
      this.size = size;
   }
}
