package com.example;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aistudio.tadwindardja.kxmpzq";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.12.0";
  public static final String SUPABASE_URL = "https://project-ref.supabase.example";
  public static final String SUPABASE_PUBLISHABLE_KEY = "YOUR_SUPABASE_PUBLISHABLE_KEY";
  /** Whether Firebase is configured for this build. */
  public static final boolean FIREBASE_CONFIGURED = true;
}
