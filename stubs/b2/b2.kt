// Stand-in for the library type b2.c_2 that an endpoint holds and hands to the backend call.
package b2

class c_2
