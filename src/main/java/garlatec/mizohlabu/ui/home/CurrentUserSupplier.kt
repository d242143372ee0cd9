/*
 * A function object that returns DataSource's current user on each call.
 */
package garlatec.mizohlabu.ui.home

import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.User

internal object CurrentUserSupplier : () -> User {
    override fun invoke(): User = DataSource.getInstance().getCurrentUser()
}
