package garlatec.mizohlabu.utils

/**
 * A picker item (phuahtu, lettu, satu) that shows a title.
 */
interface Searchable {
    fun getTitle(): String?
}
