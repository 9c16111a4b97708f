/*
 * Defines a single integer constant, ACCENT, visible only inside this file.
 */
package garrerel.mod.qqpro.hook.view

private const val ACCENT = -0xb03c09
