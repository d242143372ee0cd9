/*
 * Stand-in for the image source of the picker library the app calls by shrunk names
 * (c.c.a.c_2.GALLERY, given to c.c.a.a_2.i0), not served here.
 */
package c.c.a

enum class c_2 {
    GALLERY
}
