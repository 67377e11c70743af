package app.api;

import c.d.f.a0;
import c.d.f.c0.o;
import c.d.f.j_2;
import c.d.f.x;

import i.l0.c_2;
import i.u;
import i.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import l.e0;
import l.i0;

public class ApiClient {
    public e0 retrofit = null;
    public String baseUrl = "https://www.trivia-service.example/api/";

    public e0 getRetrofit() {

        if (retrofit == null) {

            y.b_2 builder = new y.b_2();

            builder.y_2 = c_2.a("timeout", 1L, TimeUnit.MINUTES);
            builder.z = c_2.a("timeout", 50L, TimeUnit.SECONDS);
            builder.A = c_2.a("timeout", 50L, TimeUnit.SECONDS);
            y okHttpClient = new y(builder);

            // JSON converter with default settings
            o excluder = o.h;
            x longPolicy = x.DEFAULT;
            c.d.f.c_2 namingPolicy = c.d.f.c_2.IDENTITY;
            HashMap instanceCreators = new HashMap<>();
            List<a0> factories = new ArrayList<>();
            List hierarchyFactories = new ArrayList<>();
            int factoryCount = factories.size();
            int capacity = hierarchyFactories.size() + factoryCount + 3;
            List allFactories = new ArrayList<>(capacity);
            allFactories.addAll(factories);
            Collections.reverse(allFactories);
            ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
            Collections.reverse(reversedHierarchy);
            allFactories.addAll(reversedHierarchy);
            j_2 gson = new j_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, true, false,
                    longPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);

            // HTTP service client on the base URL
            l.a0 platform = l.a0.a;
            List converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            String url = baseUrl;
            i0.a(url, "baseUrl == null");
            u httpUrl = u.c(url);
            i0.a(httpUrl, "baseUrl == null");
            List<String> segments = httpUrl.f;
            if (!"".equals(segments.get(segments.size() - 1))) {
                String message = "baseUrl must end in /: " + httpUrl;
                throw new IllegalArgumentException(message);
            }
            i0.a(okHttpClient, "client == null");
            i0.a(okHttpClient, "factory == null");
            l.j0.a.a_2 converterFactory = new l.j0.a.a_2(gson);
            i0.a(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            if (httpUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            Executor executor = platform.a();
            List adapterFactories = new ArrayList<>(callAdapterFactories);
            adapterFactories.addAll(platform.a(executor));
            int converterCount = converterFactories.size() + 1;
            int converterCapacity = platform.c() + converterCount;
            List converters = new ArrayList<>(converterCapacity);
            converters.add(new l.a_2());
            converters.addAll(converterFactories);
            converters.addAll(platform.b());
            List fixedConverters = Collections.unmodifiableList(converters);
            List fixedAdapterFactories = Collections.unmodifiableList(adapterFactories);
            retrofit = new e0(okHttpClient, httpUrl, fixedConverters, fixedAdapterFactories, executor, false);
        }
        return retrofit;
    }
}
