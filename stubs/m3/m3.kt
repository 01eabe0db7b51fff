// Stand-in for the app registry: an app is registered under its name when it is made.
package m3

class g_2(@JvmField val a: String) {
    init {
        synchronized(apps) { apps[a] = this }
    }

    companion object {
        private val apps = HashMap<String, g_2>()

        @JvmStatic
        fun f(name: String): g_2 = synchronized(apps) { apps[name] } ?: throw IllegalStateException("No app named $name")
    }
}
