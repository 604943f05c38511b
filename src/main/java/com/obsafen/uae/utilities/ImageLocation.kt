/*
 * Names a set of hidden folders under external storage for home, popup, bottom and default banner
 * images, each with a temp subfolder, and creates them. The File values are built once, when this
 * file's top-level class is first loaded.
 */
package com.obsafen.uae.utilities

import android.os.Environment
import java.io.File

const val ROOT_DIR = ".farmacouae"
const val HOME_BANNER_DIR = ".farmacouae/banner"
const val HOME_BANNER_TEMP_DIR = ".farmacouae/banner/temp"
const val POPUP_BANNER_DIR = ".farmacouae/popup"
const val POPUP_BANNER_TEMP_DIR = ".farmacouae/popup/temp"
const val BOTTOM_BANNER_DIR = ".farmacouae/bottombanner"
const val BOTTOM_BANNER_TEMP_DIR = ".farmacouae/bottombanner/temp"
const val DEFAULT_DIR = ".farmacouae/default"
const val DEFAULT_TEMP_DIR = ".farmacouae/default/temp"


val rootdir = File(Environment.getExternalStorageDirectory(),ROOT_DIR)
val homeBannerDir = File(Environment.getExternalStorageDirectory(),HOME_BANNER_DIR)
val homeBannerTemp = File(Environment.getExternalStorageDirectory(),HOME_BANNER_TEMP_DIR)
val popupBannersDir = File(Environment.getExternalStorageDirectory(),POPUP_BANNER_DIR)
val popupBannerTemp = File(Environment.getExternalStorageDirectory(),POPUP_BANNER_TEMP_DIR)
val bottomBannersDir = File(Environment.getExternalStorageDirectory(),BOTTOM_BANNER_DIR)
val bottomBannerTemp = File(Environment.getExternalStorageDirectory(),BOTTOM_BANNER_TEMP_DIR)
val defaultDir = File(Environment.getExternalStorageDirectory(),DEFAULT_DIR)
val defaultTemp = File(Environment.getExternalStorageDirectory(),DEFAULT_TEMP_DIR)

fun createDir()
{
    // The order matters: parents are made before their children, since mkdir does not create
    // missing parents. Each false result is ignored, so an existing folder or denied storage
    // access passes silently.
    rootdir.mkdir()
    homeBannerDir.mkdir()
    homeBannerTemp.mkdir()
    popupBannersDir.mkdir()
    popupBannerTemp.mkdir()
    bottomBannersDir.mkdir()
    bottomBannerTemp.mkdir()
    defaultDir.mkdir()
    defaultTemp.mkdir()
}
