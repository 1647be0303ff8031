package app.net;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import d.d.c.q;
import d.d.c.r;

import h.E;
import h.J;
import h.a.e_2;
import h.j_2;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import k.F;
import k.K;
import k.O;
import k.a.a.g_2;

public class ApiClient {
    public static final class InstanceHolder {
        public static final ApiClient instance = new ApiClient();
    }

    public final J httpClient;
    public final q gson;
    public final ApiService apiService;

    private ApiClient() {
        final J.a_2 builder = new J.a_2();
        // 20 second timeouts
        builder.z = e_2.a("timeout", 20L, TimeUnit.SECONDS);
        builder.y_2 = e_2.a("timeout", 20L, TimeUnit.SECONDS);
        builder.A_2 = e_2.a("timeout", 20L, TimeUnit.SECONDS);

        final Application application = Utils.b();
        final java.io.File cacheDir = application.getCacheDir();
        final java.io.File cacheFile = cacheDir == null ? null
                : new java.io.File(cacheDir, "HttpResponseCache");

        if (cacheFile != null) {
            builder.j = new j_2(cacheFile, 30 * 1024 * 1024);
            builder.k = null;
        }

        httpClient = new J(builder);

        final r gsonBuilder = new r();
        gsonBuilder.h = "yyyy-MM-dd HH:mm:ss";
        final q gson = gsonBuilder.a();
        this.gson = gson;

        final J client = this.httpClient;
        final F platform = F.a;
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        final k.b.a.a_2 converterFactory = new k.b.a.a_2(gson);
        O.a(converterFactory, "factory == null");
        final List converterFactories = new ArrayList<>();
        converterFactories.add(converterFactory);

        final g_2 callAdapterFactory = new g_2(null, false);
        O.a(callAdapterFactory, "factory == null");
        List callAdapterFactories = new ArrayList<>();
        callAdapterFactories.add(callAdapterFactory);

        O.a(client, "client == null");
        O.a(client, "factory == null");
        O.a("http://203.0.113.9", "baseUrl == null");
        final E baseUrl = E.b("http://203.0.113.9");
        O.a(baseUrl, "baseUrl == null");
        final List<String> pathSegments = baseUrl.g;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }

        Executor callbackExecutor = platform.a();

        // Make a defensive copy of the adapters and add the default call adapter.
        List adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.addAll(platform.a(callbackExecutor));

        // Make a defensive copy of the converters.
        List converterFactories1 =
                new ArrayList<>(1 + converterFactories.size() + platform.c());

        // Add the built-in converter factory first.
        converterFactories1.add(new k.a_2());
        converterFactories1.addAll(converterFactories);
        converterFactories1.addAll(platform.b());

        K retrofit = new K(client, baseUrl, Collections.unmodifiableList(converterFactories1),
                Collections.unmodifiableList(adapterFactories), callbackExecutor, false);

        O.a(ApiService.class);
        if (retrofit.f) {
            F platform1 = F.a;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!platform1.a(method) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.a(method);
                }
            }
        }

        apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[] { ApiService.class }, new k.J(retrofit, ApiService.class));
    }
}
