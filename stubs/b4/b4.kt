// Stand-in for the library holder b4.f_2 that the kind 19 constructor makes; nothing calls it.
package b4

class f_2(i: Int)
