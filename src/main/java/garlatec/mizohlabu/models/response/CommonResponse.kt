package garlatec.mizohlabu.models.response

/**
 * Common response returned from APIs
 */
class CommonResponse : BaseResponse() {

}
