package rental.model

/**
 * Coordinates and image fields here are plain strings defaulting to "".
 */
class Advertisement {

    @ka.c_2("title")
    val title = ""

    @ka.c_2("description")
    val description = ""

    @ka.c_2("latitude")
    val latitude = ""

    @ka.c_2("longitude")
    val longitude = ""

    @ka.c_2("logo_image")
    val logoImage = ""

    @ka.c_2("banner_image")
    val bannerImage = ""

    @ka.c_2("logo_shape")
    val logoShape = ""

}
