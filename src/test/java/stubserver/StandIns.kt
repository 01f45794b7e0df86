package stubserver

import modules.NetworkModule

/** Starts the stand-in web services and points the app's base URLs at them; gives their root address. */
fun pointAppAtStandIns(): String {
    // start's result follows the colon as the port, so each service URL below is this root plus
    // its path.
    val root = "http://127.0.0.1:" + StubServer.start(0)
    System.setProperty(NetworkModule.GEONAMES_URL_PROPERTY, root + StubServer.GEONAMES_PATH)
    System.setProperty(NetworkModule.OPENWEATHERMAP_URL_PROPERTY, root + StubServer.WEATHER_PATH)
    System.setProperty(NetworkModule.UNSPLASH_URL_PROPERTY, root + StubServer.UNSPLASH_PATH)
    return root
}
