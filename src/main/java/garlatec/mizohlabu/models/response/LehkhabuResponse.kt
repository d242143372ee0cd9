package garlatec.mizohlabu.models.response

import garlatec.mizohlabu.models.Lehkhabu

/**
 * Lehkhabu response returned from APIs
 */
class LehkhabuResponse : BaseResponse() {

    /**
     * Maps the "data" key by property name and is null when it is missing.
     */
    var data: List<Lehkhabu>? = null

}
