package garlatec.mizohlabu.models.response

/**
 * Register response returned from APIs
 */
class RegisterResponse : BaseResponse() {

}
