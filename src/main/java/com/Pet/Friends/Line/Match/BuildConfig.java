package com.Pet.Friends.Line.Match;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Under.The.Sea.Mermaid.Games.PGA";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comUnderTheSeaMermaidGamesPGA";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
