/*
 * Status flag, token and error text shared by API response classes.
 */
package garlatec.mizohlabu.models.response

abstract class BaseResponse {

    var status: Boolean = false

    var token: String? = null

    var error: String? = null
}
