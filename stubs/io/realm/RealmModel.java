/*
 * Stand-in for io.realm.RealmModel (Realm, whose native core can't load on the JVM): the marker
 * interface the app's models implement. Storage is the app's own DataSource.
 */
package io.realm;

public interface RealmModel {
}
