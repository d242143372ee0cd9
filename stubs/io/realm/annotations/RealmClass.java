/*
 * Stand-in for io.realm.annotations.RealmClass (Realm, whose native core can't load on the JVM):
 * the annotation on the app's model classes; it marks them and does nothing else.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RealmClass {
}
