package garlatec.mizohlabu.models.response

/**
 * Hla approve response returned from APIs
 */
class HlaApproveResponse : BaseResponse() {

    /**
     * Here the payload is a plain string, not an object.
     */
    var data: String? = null
}
