/*
 * Declares a Realm library module that includes every model class it can see.
 */
package com.velmebex.domain.database

import io.realm.annotations.RealmModule

@RealmModule(library = true, allClasses = true)
class DomainRealmModule
