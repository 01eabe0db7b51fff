// Stand-in for the library holder io.sentry.util.h_2 that the kind 19 constructor makes; nothing calls it.
package io.sentry.util

class h_2(i: Int)
