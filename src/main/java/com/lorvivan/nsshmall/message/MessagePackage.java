/*
 * Registers one native module, a MessageModule built with the React context, with React Native and
 * supplies no view managers.
 */
package com.lorvivan.nsshmall.message;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class MessagePackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      return Collections.<NativeModule>singletonList(new MessageModule(reactContext));
  }
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      // The empty immutable list means this package adds no native UI components.
      return Collections.emptyList();
  }
}
