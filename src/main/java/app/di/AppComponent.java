/*
 * Wires a graph of providers once, when the component is constructed, and hands out two objects
 * from it. The nested Builder takes a context, checks it, and is the only path to the private
 * constructor. The constructor runs initialize, which creates each provider after every provider
 * it receives, so no factory gets a null field. provideRepository and provideClient then read from
 * that finished graph. Several providers are declared or passed as raw Provider, so the same
 * client provider can fill parameter slots typed differently by each factory.
 */
package app.di;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import app.dispatch.ConverterFactory;
import app.dispatch.Dispatcher;
import app.dispatch.DispatcherFactory;
import app.dispatch.InterceptorFactory;
import app.inject.Checks;
import app.inject.ContextModule;
import app.inject.Singleton;
import app.network.ApiClient;
import app.network.BaseUrl;
import app.network.HttpClient;
import app.network.HttpClientFactory;
import app.network.JsonConverter;
import app.network.Logging;
import app.network.RetrofitFactory;
import app.repository.CallFactory;
import app.repository.Interceptor;
import app.repository.Repositories;
import app.repository.Repository;
import app.repository.ResponseConverter;
import app.repository.ResponseModule;
import app.scheduler.IoScheduler;
import app.scheduler.MainScheduler;
import app.storage.CacheFactory;
import app.storage.SettingsStorage;

/**
 * Raw types are needed because some fields are declared as bare Provider and the client provider
 * is cast to raw Provider before being passed on.
 */
@SuppressWarnings({"rawtypes"})
final class AppComponent extends ComponentBase {

  // Gathers the context for a new component; setContext rejects null at once, and build checks the
  // stored value again before constructing.
  private static final class Builder implements ComponentBuilder {
    private Context context;

    @Override
    public ComponentBase build() {
      Checks.requireType(context, Context.class);
      return new AppComponent(context);
    }

    @Override
    public Builder setContext(Context context) {
      this.context = Checks.requireNonNull(context);
      return this;
    }
  }

  private Provider settingsProvider;

  private Provider<Executor> executorProvider;

  private Provider<Context> contextProvider;

  private Provider cacheProvider;

  private Provider networkHelperProvider;

  private Provider<HttpClient> okHttpClientProvider;

  private Provider<Interceptor> interceptorProvider;

  private Provider<CallFactory> callFactoryProvider;

  private Provider<Dispatcher> dispatcherProvider;

  private Provider<Repository> repositoryProvider;

  private Provider<ResponseConverter> responseProvider;

  private Provider<ApiService> serviceProvider;

  public static ComponentBuilder builder() {
    return new Builder();
  }

  // Unchecked because raw providers returned by the factories are stored in, or passed where,
  // typed providers are expected.
  @SuppressWarnings({"unchecked"})
  private void initialize(final Context context) {

    this.executorProvider = Singleton.of(ExecutorFactory.create());
    // contextProvider is assigned inside this argument list; Java evaluates arguments left to
    // right, so it is set before SettingsStorage.create runs and before the next line reads it.
    this.settingsProvider = SettingsStorage.create(contextProvider = ContextModule.create(context), MainScheduler.create(), IoScheduler.create());
    this.cacheProvider = Singleton.of(CacheFactory.create(contextProvider, settingsProvider));
    this.networkHelperProvider = HttpClientFactory.create(contextProvider, BaseUrl.create(), JsonConverter.create());
    this.okHttpClientProvider = Singleton.of(RetrofitFactory.create(MainScheduler.create(), IoScheduler.create(), Logging.create(), networkHelperProvider));
    this.interceptorProvider = InterceptorFactory.create(MainScheduler.create());
    this.callFactoryProvider = ConverterFactory.create(contextProvider, (Provider) okHttpClientProvider, interceptorProvider, IoScheduler.create());
    // The same client provider fills two separate parameters here, and likewise in the two calls
    // below.
    this.dispatcherProvider = DispatcherFactory.create(executorProvider, cacheProvider, callFactoryProvider, (Provider) okHttpClientProvider, (Provider) okHttpClientProvider);
    this.repositoryProvider = Repositories.create(contextProvider, cacheProvider, (Provider) okHttpClientProvider, callFactoryProvider, executorProvider, (Provider) okHttpClientProvider, MainScheduler.create());
    this.responseProvider = ResponseModule.create(executorProvider, (Provider) okHttpClientProvider, callFactoryProvider, (Provider) okHttpClientProvider);
    // The service depends on the dispatcher, repository and response providers, so it must be
    // built last.
    this.serviceProvider = Singleton.of(RepositoryFactory.create(MainScheduler.create(), IoScheduler.create(), (Provider) dispatcherProvider, repositoryProvider, responseProvider));
  }

  @Override
  ApiService provideRepository() {
    return serviceProvider.get();
  }

  @Override
  ApiClient provideClient() {
    return okHttpClientProvider.get();
  }

  // Private, so instances come only from Builder.build, which guarantees a checked context reaches
  // initialize.
  private AppComponent(final Context context) {
    initialize(context);
  }

}
