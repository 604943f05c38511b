/*
 * Top-level helpers shared by the app's activities: input checks on EditText fields, window
 * styling, activity navigation with string extras and slide animations, date arithmetic and
 * formatting, network and screen queries, and small text helpers. They keep no state of their own,
 * so each call works only from its arguments, the clock or system services. The date helpers share
 * the "yyyy-MM-dd" form: getCurrentTime and getOneMonth produce it, getDiff and
 * DayDiffByStartEndDate parse it, and getSyncDate and getFormatedDate rearrange it. fullScreen and
 * hideTopBar request window features, which Android accepts only before the activity's content
 * view is set.
 */
package com.obsafen.plus.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.ShowAlert
import com.obsafen.uae.db.IdName
import com.obsafen.uae.utilities.NoUnderLineText
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Result codes; BRAND below reuses the value 1, so compare these only within their own group.
 */
const val SUCCESS = 1
const val FAILURE = 2
const val INTERNET = 3
const val BRAND = 1
const val HERBAL_BRAND = 2
const val GENERIC = 3
const val INDICATION = 4
const val PACKAGE1 = 180
const val PACKAGE2 = 365
/**
 * True for null or zero-length text; a field holding only spaces counts as filled.
 */
fun checkEditText(view: EditText) = TextUtils.isEmpty(view.text)

/**
 * The whole text must match Android's email pattern, so leading or trailing spaces make it fail.
 */
fun emailChecker(view: EditText) = Patterns.EMAIL_ADDRESS.matcher(view.text).matches()

fun length(view: EditText) = view.length()

fun Activity.showToast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

/**
 * The light-status-bar flag makes icons draw dark on the white bars set below; assigning it
 * replaces any systemUiVisibility flags set earlier.
 */
fun changeBarColor(context: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val decor = context.window!!.decorView
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        context.window!!.statusBarColor = ContextCompat.getColor(context, R.color.white)
        context.window!!.navigationBarColor = ContextCompat.getColor(context, R.color.white)
    }
}

fun fullScreen(activity: Activity) {
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val decorView = activity.window.decorView
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun hideTopBar(activity: Activity) {
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
}

/**
 * Only the class of target is used to build the intent, and the new screen slides in from the
 * left; a null target skips the launch, but isFinish still closes the current activity.
 */
fun backWork(currentActivity: Activity, target: Activity?, extras: HashMap<String, String>?, isFinish: Boolean) {
    if (target != null) {
        val callToNext = Intent(currentActivity, target.javaClass)
        if (extras != null && extras.isNotEmpty()) {
            for (key in extras.keys) {
                callToNext.putExtra(key, extras[key])
            }
        }
        currentActivity.startActivity(callToNext)
        currentActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
    if (isFinish) {
        currentActivity.finish()
    }
}

/**
 * With forClear the flags are replaced by NEW_TASK and CLEAR_TASK, so the target starts as the
 * only activity of a fresh task; extras with null values are still put, as null strings.
 */
fun forWard(currentActivity: Activity, target: Activity?, extras: Map<String, String?>?, to_finish: Boolean = false, forClear: Boolean = false) {
    if (target != null) {
        val callToNext = Intent(currentActivity, target.javaClass)
        if (forClear) callToNext.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        if (extras != null && extras.isNotEmpty()) {
            for (key in extras.keys) {
                callToNext.putExtra(key, extras[key])
            }
        }
        currentActivity.startActivity(callToNext)
        currentActivity.overridePendingTransition(R.anim.right_in, R.anim.right_out)

    }
    if (to_finish) {
        currentActivity.finish()
    }
}

/**
 * Receiver form of forWard that always leaves forClear false.
 */
fun Activity.forWard(target: Activity?, extras: Map<String, String?>?, to_finish: Boolean = false) = forWard(this, target, extras, to_finish)

fun textToHtmlMode(htmlText: String, textView: TextView) {
    textView.text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun searchViewMaxWidth(searchView: SearchView) {
    searchView.maxWidth = Integer.MAX_VALUE
}

/**
 * Gives twelve digits: day, month, two-digit year, then hour, minute and second, each two digits;
 * the value is also logged at error level.
 */
fun getTimeSerial(): String {
    val c = Calendar.getInstance()
    val df = SimpleDateFormat("ddMMyyhhmmss")
    val formattedDate = df.format(c.time)
    Log.e("time", formattedDate)
    return formattedDate
}

/**
 * Looks the package name up; NameNotFoundException means it is not installed, while any other
 * exception is thrown to the caller.
 */
fun appInstalledOrNot(uri: String, activity: Activity): Boolean {
    val pm = activity.packageManager
    var app_installed: Boolean
    try {
        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        app_installed = true
    } catch (e: PackageManager.NameNotFoundException) {
        app_installed = false
    }
    return app_installed
}

fun getFacebookPageURL(context: Context): String {
    val FACEBOOK_URL = ""
    val FACEBOOK_PAGE_ID = "100000000000001"
    val packageManager = context.packageManager
    return try {
        val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
        "fb://page/$FACEBOOK_PAGE_ID"
    } catch (e: Exception) {
        FACEBOOK_URL
    }

}

/**
 * Same lookup and fallback as getFacebookPageURL, with a different page ID.
 */
fun getCompanyFBpageURL(context: Context): String {
    val FACEBOOK_URL = ""
    val FACEBOOK_PAGE_ID = "100000000000002"
    val packageManager = context.packageManager
    return try {
        val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
        "fb://page/$FACEBOOK_PAGE_ID"
    } catch (e: Exception) {
        FACEBOOK_URL
    }

}

fun getCurrentTime(): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    val calendar = Calendar.getInstance()
    val currentDate = simpleDateFormat.format(calendar.time)

    return currentDate
}

/**
 * Worked out on each read, as today plus 30 days rather than one calendar month, formatted as
 * "yyyy-MM-dd".
 */
val getOneMonth: String get() {
    val cal = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    cal.add(Calendar.DAY_OF_YEAR, 30)
    val sixDays = cal.timeInMillis

    return sdf.format(Date(sixDays))

}

/**
 * Today is formatted and parsed again so that both dates fall at midnight; the result counts days
 * from startDate up to today, e.g. 3 when startDate was three days ago, negative for future dates,
 * and 0 for an empty string.
 */
fun getDiff(startDate: String): Int {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    var diffD = 0
    if (startDate.isNotEmpty()) {
        var start = simpleDateFormat.parse(simpleDateFormat.format(Date()))
        var end = simpleDateFormat.parse(startDate)

        var diff = start!!.time - end!!.time
        diffD = (diff / (60 * 60 * 1000 * 24)).toInt()
    }
    return diffD
}

/**
 * Whole days from startDate to endDate, e.g. the 1st to the 31st of one month gives 30; 0 if
 * either string is empty, and text that does not parse throws.
 */
fun DayDiffByStartEndDate(endDate: String, startDate: String): Int {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    val currentDate = simpleDateFormat.format(Date())
    var diffD = 0
    if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
        var start = simpleDateFormat.parse(startDate)
        var end = simpleDateFormat.parse(endDate)
        var diff = end.time - start.time
        diffD = (diff / (60 * 60 * 1000 * 24)).toInt()
    }
    return diffD
}

/**
 * Only the first item's name is compared, and the spinner is never read; an empty list throws.
 */
fun needToStore(view: Spinner, arrays: ArrayList<IdName>, compareValue: String) =
    arrays[0].name == compareValue


/**
 * True when any network is active, which does not prove that it reaches the internet.
 */
fun isNetwork(context: Context): Boolean {
    val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo != null
}

/**
 * Width in pixels of the default display as getSize reports it.
 */
fun getScreenWidth(activity: Activity): Int {
    val size = Point()
    activity.windowManager.defaultDisplay.getSize(size)
    return size.x
}

fun getScreenHeight(activity: Activity): Int {
    val size = Point()
    activity.windowManager.defaultDisplay.getSize(size)
    return size.y

}

/**
 * The ShowAlert constructor must run first, because the listener below reads its static
 * successButton and messageDialog.
 */
fun viewNoInternet(activity: Activity) {


    ShowAlert(activity, ShowAlert.TYPE_INTERNET_FAIL,
            "Connection fail!!",
            "Dear user, we did not detect any internet connection from your device. Please connect internet to verify your account. Thank you for using MediGuide",
            "Connect", "", "login", activity)
    // Pressing the button closes the dialog and opens the wireless settings screen.
    ShowAlert.successButton.setOnClickListener {
        ShowAlert.messageDialog.dismiss()
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        activity.startActivity(intent)
    }



}

/**
 * Any value other than "01" to "11", including bad input, maps to "Dec".
 */
fun getMonthName(month: String): String {
    return when (month) {
        "01" -> "Jan"
        "02" -> "Feb"
        "03" -> "Mar"
        "04" -> "Apr"
        "05" -> "May"
        "06" -> "Jun"
        "07" -> "Jul"
        "08" -> "Aug"
        "09" -> "Sep"
        "10" -> "Oct"
        "11" -> "Nov"
        else -> "Dec"
    }
}

/**
 * Turns "yyyy-MM-dd" into "dd MMM yy", taking the last two digits of the year; fewer than three
 * parts, or a year shorter than four characters, throws.
 */
fun getSyncDate(date: String): String = date.split("-").let {
    "${it[2]} ${getMonthName(it[1])} ${it[0].subSequence(2, 4)}"
}

/**
 * Builds the JSON text by joining strings, with keys in a fixed order from name to district.
 */
fun getUserDetails(mimsPref: PrefManager): String {
    return "{" +
            "\"name\":" + "\"" + mimsPref.name + "\"," +
            "\"speciality\":" + "\"" + mimsPref.specialty + "\"," +
            "\"occupation\":" + "\"" + mimsPref.occupation + "\"," +
            "\"email\":" + "\"" + mimsPref.email + "\"," +
            "\"phone\":" + "\"" + mimsPref.phone + "\"," +
            "\"thana\":" + "\"" + mimsPref.THANA_NAME + "\"," +
            "\"district\":" + "\"" + mimsPref.DISTRICT_NAME + "\"" +
            "}"
}

/**
 * NoUnderLineText is applied only to the last character; empty text gives a start of -1, which
 * setSpan rejects.
 */
fun removeUnderLine(textView: TextView) {
    val wordToSpan = SpannableString(textView.text)
    wordToSpan.setSpan(NoUnderLineText(textView.text.toString()), wordToSpan.length - 1, wordToSpan.length, 1)

    textView.setText(wordToSpan, TextView.BufferType.SPANNABLE)
}

/**
 * Reverses the three dash-separated parts, turning "yyyy-MM-dd" into "dd-MM-yyyy"; fewer than
 * three parts throws.
 */
fun getFormatedDate(value: String): String =
        value.split("-").let { "${it[2]}-${it[1]}-${it[0]}"

        }
