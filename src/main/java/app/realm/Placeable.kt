package app.realm

/**
 * Marks the models whose linked objects and lists RealmManager.deleteWithRelations deletes with
 * them.
 */
interface Placeable
