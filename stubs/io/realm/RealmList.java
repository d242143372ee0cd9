/*
 * Stand-in for io.realm.RealmList (Realm, whose native core can't load on the JVM): the list type
 * of the models' list fields, here a plain ArrayList (Gson fills it through its default
 * constructor).
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
