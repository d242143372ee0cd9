/*
 * Holds random values drawn at construction, plus a user id and token; iii and jjj stay 0.0 until
 * setup runs.
 */
package garlatec.mizohlabu.models.post

import java.util.Random

class BasePostModel {

    val rand = Random()

    var i: Float = rand.nextFloat()
    var j: Float = rand.nextFloat()

    var k: Double = rand.nextInt(100).toDouble() + 0.345
    var l: Double = rand.nextInt(100).toDouble() + 0.1145

    var m: Float = rand.nextFloat()
    var n: Float = rand.nextFloat()

    var iiii = rand.nextInt(1000).toDouble() + 0.2134
    var jjjj = rand.nextInt(1000).toDouble() + 0.4214

    var iiiii: Float = rand.nextFloat()
    var jjjjj: Float = rand.nextFloat()

    var user_id: Int = 0

    var ii: Int = 0
    var jj: Int = 0

    var iii = 0.0
    var jjj = 0.0

    var token = ""

    // Derives iii and jjj from the random base values.
    fun setup() {
        // jjjj is at least 0.4214, so the divisor is never zero; for example, iiii 10.2134 and
        // jjjj 20.4214 give about 1.0003.
        iii = iiii / (jjjj/2.0f)
        jjj = k / (l*2)
    }
}
