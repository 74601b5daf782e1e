/*
 * Injection provider that builds a SocketChannel from seven dependencies. It stores providers
 * instead of values, so nothing is resolved until get() runs. get() then resolves each provider in
 * parameter order and passes the results to newInstance, which calls the SocketChannel
 * constructor. create and the constructor are two ways of wiring the same providers.
 */
package app.perf;

import app.core.CoreApp;
import app.deferred.DeferredProvider;
import app.inject.InstanceProvider;
import app.installations.InstallationsClient;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.a_2;
import com.google.firebase.perf.session.SessionManager;

public final class PerfInitializerFactory implements InstanceProvider {

    private final InstanceProvider<CoreApp> firebaseAppProvider;
    /**
     * Two providers share the DeferredProvider type, so the compiler cannot catch swapped
     * arguments; keep the transport provider before the fallback in every call.
     */
    private final InstanceProvider<DeferredProvider> transportProvider;
    private final InstanceProvider<InstallationsClient>
            installationsProvider;
    private final InstanceProvider<DeferredProvider>
            fallbackTransportProvider;
    private final InstanceProvider<RemoteConfigManager> remoteConfigProvider;
    private final InstanceProvider<a_2> configProvider;
    private final InstanceProvider<SessionManager> sessionManagerProvider;

    /**
     * Stores the providers without calling them or checking them for null, so a null provider
     * surfaces as a NullPointerException only when get() runs.
     */
    public PerfInitializerFactory(
            InstanceProvider<CoreApp> firebaseApp,
            InstanceProvider<DeferredProvider> transportFactory,
            InstanceProvider<InstallationsClient>
                    installations,
            InstanceProvider<DeferredProvider>
                    fallbackTransportFactory,
            InstanceProvider<RemoteConfigManager> remoteConfigManager,
            InstanceProvider<a_2> configResolver,
            InstanceProvider<SessionManager> sessionManager) {
        this.firebaseAppProvider = firebaseApp;
        this.transportProvider = transportFactory;
        this.installationsProvider = installations;
        this.fallbackTransportProvider = fallbackTransportFactory;
        this.remoteConfigProvider = remoteConfigManager;
        this.configProvider = configResolver;
        this.sessionManagerProvider = sessionManager;
    }


    /**
     * Static factory that only forwards to the constructor, with the same argument order.
     */
    public static PerfInitializerFactory create(

            InstanceProvider<CoreApp> firebaseApp,
            InstanceProvider<DeferredProvider> transportFactory,
            InstanceProvider<InstallationsClient>
                    installations,
            InstanceProvider<DeferredProvider>
                    fallbackTransportFactory,
            InstanceProvider<RemoteConfigManager> remoteConfigManager,
            InstanceProvider<a_2> configResolver,
            InstanceProvider<SessionManager> sessionManager) {
        return new PerfInitializerFactory(
                firebaseApp,
                transportFactory,
                installations,
                fallbackTransportFactory,
                remoteConfigManager,
                configResolver,
                sessionManager
        );
    }


    /**
     * Passes the seven already-resolved values to the SocketChannel constructor in the order
     * received. It reads no fields, so it needs no factory instance.
     */
    public static SocketChannel newInstance(
            CoreApp firebaseApp,
            DeferredProvider transportFactory,
            InstallationsClient
                    installations,
            DeferredProvider
                    fallbackTransportFactory,
            RemoteConfigManager remoteConfigManager,
            a_2 configResolver,
            SessionManager sessionManager) {
        return new SocketChannel(
                firebaseApp,
                transportFactory,
                installations,
                fallbackTransportFactory,
                remoteConfigManager,
                configResolver,
                sessionManager);
    }

    /**
     * Each call resolves all seven providers again and constructs a new SocketChannel, so two
     * calls give two distinct channels. If any provider throws, no channel is built.
     */
    @Override
    public SocketChannel get() {
        return newInstance(
                firebaseAppProvider.get(),
                transportProvider.get(),
                installationsProvider.get(),
                fallbackTransportProvider.get(),
                remoteConfigProvider.get(),
                configProvider.get(),
                sessionManagerProvider.get());
    }
}
