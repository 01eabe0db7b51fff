// Stand-in for the library's logger holder: a is the log tag.
package r2

class a_2(@JvmField val a: String)
