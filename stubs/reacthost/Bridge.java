/*
 * Stand-in for React Native's bridge (the host of the modules): its JavaScript engine and bridge are
 * native Android libraries that can't load on a JVM. It builds the ReactApplicationContext with a
 * bridge that runs the real queues and records each event emitted to JS, creates the modules of the
 * application's own packages and finds them by their JS names, as JS would.
 */
package reacthost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {
    /** Each event emitted to JS, in order: its name and its payload. */
    public final List<Map.Entry<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    private final ReactApplicationContext context;
    private final Map<String, NativeModule> modules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public Bridge(Application application, Activity activity) throws Exception {
        SoLoader.setInTestMode();
        context = new ReactApplicationContext(application);
        ReactQueueConfiguration queues = ReactQueueConfigurationImpl.create(
                ReactQueueConfigurationSpec.createDefault(), e -> { throw new RuntimeException(e); });
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (name, data) -> events.add(new AbstractMap.SimpleEntry<>(name, data));
        context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(
                CatalystInstance.class.getClassLoader(), new Class<?>[]{CatalystInstance.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getReactQueueConfiguration": return queues;
                        // Every JS module request gets this emitter, whatever interface is asked
                        // for, where React Native returns a proxy for the requested interface that
                        // calls into JS.
                        case "getJSModule": return emitter;
                        // Every other CatalystInstance call returns null, or throws for a
                        // primitive return type, where React Native would reach the JS engine.
                        default: return null;
                    }
                }));
        context.onHostResume(activity);

        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        ReactNativeHost host = ((ReactApplication) application).getReactNativeHost();
        for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(host)) {
            // React Native's own core modules need the JS engine.
            if (reactPackage instanceof TurboReactPackage) continue;
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String jsName) {
        return (T) modules.get(jsName);
    }

    /** As React Native's activity forwards its results to the modules. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        context.onActivityResult(activity, requestCode, resultCode, data);
    }
}
