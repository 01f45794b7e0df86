// Stand-in for Realm's io.realm.annotations.RealmClass (Realm's native library runs only on
// Android devices): the name a model class is stored under, when it differs from the class name.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
    String name() default "";
}
