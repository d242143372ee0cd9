/*
 * Saves the token from a response into DataSource only when status is true and the token is
 * non-null and non-empty.
 */
package garlatec.mizohlabu.ui.home

import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.response.CommonResponse
import io.reactivex.functions.Consumer

internal object SyncResponseHandler : Consumer<CommonResponse> {
    override fun accept(response: CommonResponse) {
        if (response.status && response.token?.length ?: 0 > 0) {
            DataSource.getInstance().updateToken(response.token)
        }
    }
}
