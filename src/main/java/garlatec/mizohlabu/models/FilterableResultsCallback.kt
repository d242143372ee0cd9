/*
 * Mutable holder pairing an optional Lettu list with an optional Phuahtu list.
 */
package garlatec.mizohlabu.models

class FilterableResultsCallback {
    var lettuList: List<Lettu>? = null
    var phuahtuList: List<Phuahtu>? = null
}
