package garlatec.mizohlabu

import android.app.Application
import garlatec.mizohlabu.di.appModule
import garlatec.mizohlabu.models.HlaData
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: starts Koin with appModule and hands the hla picked in the admin list to
 * AddEditHlaActivity through selectedHla. DataSource takes its Context from instance.
 */
class MyApp : Application() {

    var selectedHla: HlaData? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@MyApp)
            modules(appModule)
        }
    }

    fun setData(hla: HlaData?) {
        selectedHla = hla
    }

    companion object {
        lateinit var instance: MyApp
    }
}
