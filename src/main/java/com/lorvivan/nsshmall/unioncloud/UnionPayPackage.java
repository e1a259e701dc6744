/*
 * Registers UnionPayModule for each React context the host builds, with no views; JS finds it
 * under its getName value, not its class name.
 */
package com.lorvivan.nsshmall.unioncloud;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Exposes a single UnionPayModule to React Native and contributes no native views.
 */
public class UnionPayPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      // ModulesTest and HostExample look this module up as UnionPayManager.
      return Collections.<NativeModule>singletonList(new UnionPayModule(reactContext));
  }
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      return Collections.emptyList();
  }
}
