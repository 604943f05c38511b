// Stand-in for com.android.support:exifinterface's android.support.media.ExifInterface, which no registry here serves:
// Picasso reads a file's orientation through it; the platform's android.media.ExifInterface reads it here.
package android.support.media

class ExifInterface(filename: String) {
    private val exif = android.media.ExifInterface(filename)

    fun getAttributeInt(tag: String, defaultValue: Int): Int = exif.getAttributeInt(tag, defaultValue)
}
