/*
 * Wires the app's networking and view models for Koin. A Retrofit ApiService is built on a shared
 * OkHttpClient, which comes from a builder that sets timeouts and adds the current user's token
 * and id headers to every request. The builder is its own definition so the client definition can
 * hand it to ProgressManager before building. Gson, the client and the service are singletons,
 * while each view model is created fresh on every lookup.
 */
package garlatec.mizohlabu.di

import com.google.gson.Gson
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.ui.addedithla.AddEditHlaViewModel
import garlatec.mizohlabu.ui.admin.AdminDashboardViewModel
import garlatec.mizohlabu.ui.admin.hla_list.HlaListViewModel
import garlatec.mizohlabu.ui.admin.user.AdminUserViewModel
import garlatec.mizohlabu.ui.contributors.ContributorActivityViewModel
import garlatec.mizohlabu.ui.home.HlaViewModel
import garlatec.mizohlabu.ui.searchlehkhabu.SearchLehkhabuViewModel
import garlatec.mizohlabu.utils.AppConfig
import me.jessyan.progressmanager.ProgressManager
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val appModule = module {
    // Built lazily on first lookup, which in turn resolves the OkHttpClient singleton.
    single {
        Retrofit.Builder()
            .client(get<OkHttpClient>())
            .baseUrl(AppConfig.getApiUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // callbacks on the main thread, as Retrofit does on a device (off Dalvik it would not)
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }
    single {
        // let the library singleton configure the builder before the client is built
        get<OkHttpClient.Builder>().also { ProgressManager.getInstance().with(it) }.build()
    }
    single { Gson() }
    single {
        OkHttpClient.Builder()
            .connectTimeout(AppConfig.getConnectTimeout(), TimeUnit.SECONDS)
            .readTimeout(AppConfig.getReadTimeout(), TimeUnit.SECONDS)
            .writeTimeout(AppConfig.getWriteTimeout(), TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val user = DataSource.getInstance().currentUser
                println("modules okhttp interceptor user id is ${user?.id} ")
                // The user is read per request, so later logins apply without rebuilding the
                // client; with no user, both headers carry the text null.
                val requestBuilder = chain.request().newBuilder()
                // header() replaces any existing value with the same name rather than adding a
                // second one.
                requestBuilder.header("token", " ${user?.token}")
                requestBuilder.header("userid", "${user?.id}")

                return@addInterceptor chain.proceed(requestBuilder.build())
            }
    }
    // Both arguments are resolved by their parameter types from the definitions above.
    factory { HlaViewModel(get(), get()) }
    factory { AddEditHlaViewModel(get()) }
    factory { HlaListViewModel(get()) }
    factory { SearchLehkhabuViewModel(get()) }
    factory { ContributorActivityViewModel(get()) }
    factory { AdminUserViewModel(get()) }
    factory { AdminDashboardViewModel(get()) }
}
