// Stand-in for library holders n.e_2 and n.g_2 that the kind 1 constructor makes; nothing calls them.
package n

class e_2(i: Int)

class g_2
