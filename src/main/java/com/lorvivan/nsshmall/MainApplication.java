/*
 * Application entry point that hosts React Native with developer support off and registers the
 * app's own native-module packages beside the core one. When the process starts it calls
 * InitUtil.initAllSdk with no React context, so SDK start-up does not wait for JS; the
 * React-context variant comes later from MessageModule.
 */
package com.lorvivan.nsshmall;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.lorvivan.nsshmall.message.MessagePackage;
import com.lorvivan.nsshmall.umeng.PushPackage;
import com.lorvivan.nsshmall.unioncloud.UnionPayPackage;
import com.lorvivan.nsshmall.util.InitUtil;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With false the host offers no dev menu and does not load JS from a packager, so the
            // bundled script is always used.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // A native package must be listed here to be reachable from JS; the test Bridge reads
            // this same list by reflection and skips any TurboReactPackage among them.
            return Arrays.asList(new MainReactPackage(), new MessagePackage(), new PushPackage(), new UnionPayPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // After consent the SDKs and push handlers start here, before React Native exists.
        new InitUtil().initAllSdk(this, null);
    }
}
