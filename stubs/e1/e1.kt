// Stand-in for the data store actor's message consumer, kept by the kind 14 constructor.
package e1

interface b_2
