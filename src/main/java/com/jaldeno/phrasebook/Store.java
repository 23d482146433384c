/*
 * Distribution stores a build can target; AppConfig.store picks one.
 */
package com.jaldeno.phrasebook;

public enum Store {
   NONE, AMAZON, KEY, MARKET, NOOK, LUX, ITRAVL2
}
