// Stand-in for the plug-in's method call that a secure storage answer belongs to.
package io.sentry

// a: method name, b: arguments.
class r0_2(@JvmField val a: String, @JvmField val b: Any?)
