package colors

/**
 * Colours taken from a photo: the main colour, the colour of titles on it and the colour of text
 * on it.
 */
class ColorResult(val mainColor: Int, val titleColor: Int, val textColor: Int)
