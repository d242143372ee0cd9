package garlatec.mizohlabu.models.response

/**
 * Hla generate response returned from APIs
 */
class HlaGenerateResponse : BaseResponse() {

}
