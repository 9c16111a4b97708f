/*
 * Declares an empty Kotlin singleton object with no fields or methods.
 */
package garrerel.mod.qqpro.hook.action

object CurrentGroup
