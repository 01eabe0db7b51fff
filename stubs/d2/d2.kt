// Stand-in for the library type d2.f_2 that the providers of a kind 2 helper give.
package d2

class f_2
