package garlatec.mizohlabu.models.response

import garlatec.mizohlabu.models.User

/**
 * Current user response returned from APIs
 */
class CurrentUserResponse : BaseResponse() {

    /**
     * Null when absent; LoginActivity passes it to saveUser as it is.
     */
    var data: User? = null
}
