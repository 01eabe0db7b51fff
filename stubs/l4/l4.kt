// Stand-in for the data store actor's pending-message counter, which no job here reads; the Int is
// the caller's kind tag.
package l4

class c_2(kind: Int)
