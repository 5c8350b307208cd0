/*
 * Keeps a single process-wide holder of the application context, created on the first getInstance
 * call and reused afterwards. Later calls ignore their argument, and the context is held weakly,
 * so the holder does not keep it alive.
 */
package com.galsavik.jioza.util;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class AppContextHolder extends Handler {
   private static AppContextHolder instance;
   WeakReference<Context> contextRef;

   AppContextHolder(Context appContext) {
      contextRef = new WeakReference<>(appContext);
   }

   public static AppContextHolder getInstance(Context appContext) {
      if (instance == null) {
         instance = new AppContextHolder(appContext.getApplicationContext());
      }
      return instance;
   }
}
