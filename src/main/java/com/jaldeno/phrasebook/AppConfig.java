/*
 * Static build settings: the fixed target store and a changeable audio-input-disabled flag.
 */
package com.jaldeno.phrasebook;

public final class AppConfig {
  
   public static final Store store = Store.AMAZON;
   
   public static boolean audioInputDisabled = false;
   
}
