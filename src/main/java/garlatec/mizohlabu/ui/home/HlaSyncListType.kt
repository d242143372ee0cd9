/*
 * A Gson type token for List<HlaData>; startSyncWithProgress uses it to parse the downloaded
 * array.
 */
package garlatec.mizohlabu.ui.home

import com.google.gson.reflect.TypeToken
import garlatec.mizohlabu.models.HlaData

internal class HlaSyncListType : TypeToken<List<HlaData>>()
