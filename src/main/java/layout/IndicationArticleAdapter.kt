/*
 * Fills a list with IndicationHolder entries. Each row shows the entry's key as a title and
 * renders its key_value HTML in a WebView. Before loading, the HTML gets a fixed stylesheet and a
 * script that cancels link taps, and it is loaded against a base URL in the .img folder of
 * external storage. Rows are recycled through a MyViewHolder kept in each row view's tag.
 * showPremiumAlert and premiumActivateAlertView chain: choosing the trial in the first saves the
 * trial start to PrefManager, dismisses it and opens the second with message 1.
 */
package layout

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.obsafen.uae.utilities.CurrentTime
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.IndicationHolder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * values is read by index and never copied, so getCount, getItem and getItemId always reflect the
 * list as it stands when the list view asks.
 */
class IndicationArticleAdapter(internal var context: Context, internal var values: ArrayList<IndicationHolder>) : BaseAdapter() {
    var dataAdapter: DataAdapter? = DataAdapter(context)
    internal var adapter: ArrayAdapter<String>? = null
    internal var userid: String? = null
    internal var lodedStatus = false
    /**
     * Assigned only inside premiumActivateAlertView. Reading it before that method has run once
     * throws UninitializedPropertyAccessException.
     */
    lateinit var premiumSuccessAlert: Dialog
    var inflater: LayoutInflater
    /**
     * A single field shared by every row. Each getView call rebuilds it, so between calls it holds
     * only the markup of the row bound most recently.
     */
    internal lateinit var html_data: String
    /**
     * Builds a client with 90-second connect, read and write timeouts, all set once when the
     * adapter is constructed.
     */
    var client = OkHttpClient.Builder()
        .connectTimeout(90, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .writeTimeout(90, TimeUnit.SECONDS)
        .build()
    lateinit var dd: Dialog
    var prefManager: PrefManager? = PrefManager(context)

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * A recycled convertView brings its holder back from the tag. Otherwise details_item is
     * inflated with attachToRoot false because the list view attaches the row itself. Every row,
     * recycled or new, has its content and WebView settings applied again below.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val myViewHolder: MyViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.details_item, parent, false)
            myViewHolder = MyViewHolder(view)
            // Keeping the holder in the tag lets later binds of this view skip all findViewById
            // lookups.
            view.tag = myViewHolder
        } else {
            view = convertView
            myViewHolder = view.tag as MyViewHolder
        }

        // position must lie in 0 until values.size. An index outside that range makes the list
        // access throw.
        val current = values[position]

        myViewHolder.tvName.text = current.key

        // A null or empty key_value only hides the WebView. The style and script block is still
        // built and loaded into the hidden view below.
        if (current.key_value.isNullOrEmpty()) {
            myViewHolder.wvValue.visibility = View.GONE
        } else {
            myViewHolder.wvValue.visibility = View.VISIBLE
        }

        html_data ="<style> .article{font-family: Raleway;}" +
                ".article.card{ " +
                "	box-shadow: none;" +
                "	margin: 5px 0px;" +
                "	padding-bottom: 30px;" +
                "}" +
                ".article.card > * {" +
                "	margin: 0px 5px 5px 5px;" +
                "}" +
                "h1 {" +
                "	font-size: 20px;" +
                "	text-align: center;" +
                "	text-transform: capitalize;" +
                "	font-weight: bold;" +
                "	margin-top: 15px !important;" +
                "}" +
                "h2 {" +
                "	font-size: 18px;" +
                "	color: #fff;" +
                "	font-weight: bold;" +
                "	background-color: #886aea;" +
                "	margin: 25px 0px 15px 0px !important;" +
                "	padding: 6px 5px;" +
                "    background-image: -webkit-gradient(linear,left top,left bottom,color-stop(0.51, #0EB4F0),color-stop(1, #10A8E0));" +
                "    background-image: -o-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: -moz-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: -webkitsystem-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: -ms-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: linear-gradient(to bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "}" +
                "h4 {" +
                "	font-size: 18px;" +
                "	color: #fff;" +
                "	font-weight: bold;" +
                "	background-color: #47238e;" +
                "	margin: 25px 0px 15px 0px !important;" +
                "	padding: 6px 5px;" +
                "}" +
                "h1 {" +
                "	color: #020202;/*color: #6633cc;*/" +
                "	font-size: 28px;" +
                "	font-weight:bold;" +
                "	}" +
                "h3 {" +
                "	font-size: 15px;" +
                "	color: #000;" +
                "	margin-bottom: 5px !important;" +
                "	text-decoration: underline;" +
                "	font-weight: bold;" +
                "}" +
                "* {" +
                "	font-size: 16px;" +
                "}" +
                "sub, sup {" +
                "    font-size: 75% !important;" +
                "}" +
                "p.img{" +
                "	text-align: center;" +
                "}" +
                "p.img img{" +
                "	max-width: 100%;" +
                "	height: auto;" +
                "}" +
                "p img{max-width: 100% !important;height: auto;}" +
                ".img{max-width: 100% !important;height: auto;}" +
                "address{" +
                "    /*border: 2px solid #94192b;*/" +
                "    border: 2px solid #ff8a00;" +
                "}" +
                "code{" +
                "    font-style: italic;" +
                "    font-family: inherit;" +
                "    font-size: 12px;" +
                "    text-align: right;" +
                "}.article.table, article-investigation {border: 1px solid #020202; width:97%;overflow:scroll;}" +
                ".article.table tr td,.article.table tr th,.article.table td ul li,.article.table *,.article.table td em{" +
                "	font-size: 12px;" +
                "	vertical-align: middle;" +
                "}.largefont.article.table tr td,.largefont.article.table tr th,.largefont.article.table td ul li,.largefont.article.table *,.largefont.article.table td em{" +
                "	font-size: 16px;" +
                "}.smallfont.article.table tr td,.smallfont.article.table tr th,.smallfont.article.table td ul li,.smallfont.article.table *,.smallfont.article.table td em{" +
                "	font-size: 10px;" +
                "}.article.table tr td{border: 1px solid #020202;padding:3px;text-align:left;}" +
                ".article.table tr th{" +
                "	color: #000;" +
                "	border: 1px solid #020202;" +
                "	font-weight:bold;" +
                "	background-color: #c6d9f1;" +
                "	padding:2px;" +
                "	vertical-align:middle;" +
                "}" +
                ".article.table tr sup, .article.table tr sub {font-size: 6px;}" +
                ".modalTable{width: 100%;}" +
                ".generic{" +
                "	color: #387ef5;" +
                "	font-weight: 700;" +
                "	font-size: 17px;" +
                "	text-decoration: none;" +
                "}" +
                ".therapeutic{" +
                "	color: #338d11;" +
                "	font-weight: 700;" +
                "	font-size: 17px;" +
                "	text-decoration: underline;" +
                "}" +
                ".ddLink {font-weight: bold; font-size: 16px; line-height:28px;text-decoration: none;}" +
                ".sponsored-article{    /*height: 170px !important;*/}" +
                ".bold{font-weight: bold;}" +
                ".tab{padding-left:30px;}" +
                ".double-tab, tab2{padding-left:60px;}" +
                ".tripple-tab, tab3{padding-left:90px;}" +
                ".red "+ "{color: #f90000}" +
                "/*all List styles*/" +
                "/*unicode symbol list [depricated]*/" +
                ".unilist{margin-left:8px !important;}" +
                ".unilist li { list-style: none; line-height: 1.5em; }" +
                ".unibull { float: left; width: 1.1em; }" +
                "/*UL styles*/" +
                ".squarebull li, .circlebull .squarebull li{ list-style: square;} /* class=squarebull  */" +
                ".circlebull li{ list-style: circle;} /* class=circlebull  */" +
                ".discbull li, .squarebull .discbull li{ list-style: disc;}     /* class=discbull  */" +
                ".nonebull li{ list-style: none;}     /* class=nonebull  */" +
                ".arrow li::before{content: \"\\0027A3\"; margin-left: -28px; margin-right:5px;font-size: 22px; }" +
                ".arrow li { list-style: none;}" +
                ".hand li::before{content: \"\\00261E\"; margin-left: -26px; margin-right:5px; font-size: 25px; } /*, p.hand::before*/" +
                ".hand li { list-style: none;  font-style: italic; }" +
                ".hand {" +
                "	margin-bottom: 25px !important; margin-top: 25px !important;" +
                "}" +
                ".tik li::before{content: \"\\002714\";  margin-left: -28px; margin-right:5px;  }" +
                ".tik li { list-style: none;}" +
                "/*OL styles*/" +
                "ol.uromanbull {list-style-type: upper-roman;}    /* class=uromanbull  */" +
                "ol.lromanbull {list-style-type: lower-roman;}    /* class=lromanbull  */" +
                "ol.ualphabull, .arrow .lalphabull {list-style-type: upper-alpha;}    /* class=ualphabull  */" +
                "ol.lalphabull {list-style-type: lower-alpha;}    /* class=lalphabull  */" +
                "ol.lgreekbull {list-style-type: lower-greek;}     /* class=lgreekbull  */" +
                "ol, ul{" +
                "	margin-left: 8px !important;" +
                "	margin-bottom: 15px !important;" +
                "}" +
                "ol{" +
                "	list-style-type: decimal" +
                "}" +
                "ul li {" +
                "    list-style-type: disc;" +
                "	/*ul li*/" +
                "}" +
                ".article-investigation,.article-investigation .media-body,.article-investigation .media-body div," +
                ", .article-investigation .media-body .small,.article-investigation  .media-body p,{" +
                "font-family: \"Raleway\";" +
                "color: #000 !important;" +
                "font-weight: 500;" +
                "}.article-investigation h4{" +
                "color: #04589f !important; font-size: 16px;font-weight: bold;" +
                "}.article-investigation ol{" +
                "	list-style-type: decimal" +
                "}.article-investigation ul:not(.arrow),.article-investigation ul:not(.arrow) li{" +
                "	list-style-type: disc;" +
                "}.article-investigation ol,.article-investigation ul{" +
                "	margin-left: 8px !important;" +
                "}" +
                "ol li, ul li{" +
                "	margin-left: 6px" +
                "}" +
                ".investigation{font-weight: bold;}" +
                ".ddLink{color: #000;}" +
                ".topic{color: #49616B;font-weight: bold;}" +
                "</style>" +
                "<script>" +
                "window.onload = function() {" +
                "   var anchors = document.getElementsByTagName(\"a\");" +
                "   for (var i = 0; i < anchors.length; i++) {" +
                "       anchors[i].onclick = function() {return false;};" +
                "   }" +
                "};" +
                "</script>"

        // orEmpty turns a null key_value into nothing appended. The replace strips the leading
        // slash from every "/admin" in the text, not only in URLs, so root-absolute paths become
        // relative to the base URL. For example, src="/admin/img/a.png" becomes "admin/img/a.png"
        // and resolves inside the .img folder.
        html_data += current.key_value.orEmpty().replace("/admin", "admin")
        // Logs the same transformed body that was appended, at error level, once per bound row.
        Log.e("html_data", current.key_value.orEmpty().replace("/admin", "admin"))


        val baseURL = "file:/" + "/"+ Environment.getExternalStorageDirectory().absolutePath +"/.img/"


        // The HTML is passed as text/html in utf-8, and the empty last argument is the history
        // URL.
        myViewHolder.wvValue.loadDataWithBaseURL(baseURL,html_data, "text/html", "utf-8", "")
        val webSettings = myViewHolder.wvValue.settings
        // DOM storage and JavaScript are switched on for every row, new or recycled. JavaScript is
        // what lets the onload handler in html_data disable the links.
        webSettings.setDomStorageEnabled(true)
        // Long clicks and haptic feedback are turned off here, and the listener below also
        // consumes the event by returning true.
        myViewHolder.wvValue.isLongClickable = false
        myViewHolder.wvValue.setHapticFeedbackEnabled(false)
        webSettings.javaScriptEnabled = true


        // swallow long presses on the article
        myViewHolder.wvValue.setOnLongClickListener { true }
        return view
    }


    /**
     * Built once per inflated row. The property types are non-null, so the details_item layout
     * must contain tvSystem, weValue, premium_area, premium_message, upgrade_button and
     * details_show, or constructing the holder throws. progress starts null and is not looked up
     * here.
     */
    inner class MyViewHolder(item: View) {
        internal var tvName: TextView = item.findViewById<TextView>(R.id.tvSystem)
        internal var wvValue: WebView = item.findViewById<WebView>(R.id.weValue)
        internal var progress: ProgressBar? = null
        internal var premiumArea: RelativeLayout = item.findViewById<RelativeLayout>(R.id.premium_area)
        internal var premiumMessage: TextView = item.findViewById<TextView>(R.id.premium_message)
        internal var premiumButton: Button = item.findViewById<Button>(R.id.upgrade_button)
        internal var details: TextView = item.findViewById<TextView>(R.id.details_show)

    }

    /**
     * Inflates the upgrade layout with no parent, wires its two buttons and shows it. The upgrade
     * button only dismisses the dialog. The try-now button starts the trial and then opens the
     * confirmation dialog.
     */
    fun showPremiumAlert() {
        val dialogView1 = inflater.inflate(R.layout.premium_layout_view, null, false)
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(dialogView1)
        Log.e("Here", "i am in alert")
        val ok_button = dialogView1.findViewById<Button>(R.id.upgrade_to_premium)
        ok_button.setOnClickListener {
            dd.dismiss()

        }
        val try_now_button = dialogView1.findViewById<TextView>(R.id.try_now)
        try_now_button.setOnClickListener {
            // The trial start time and the active flag are written before the dialog is dismissed
            // and the confirmation opens.
            prefManager!!.setPREMIUM_TRIAL(CurrentTime.currentTime)
            prefManager!!.setIS_PREMIUM_TRIAL_ACTIVE(true)
            dd.dismiss()
            premiumActivateAlertView(1)
        }
        // When the trial is over, try_now is hidden and the text replaced before the dialog is
        // created. Only the dismiss-only upgrade button then stays usable.
        if(prefManager!!.iS_PREMIUM_TRIAL_OVER){
            dialogView1.findViewById<TextView>(R.id.try_now).visibility=View.GONE
            dialogView1.findViewById<TextView>(R.id.premium_text).text="Your premium trial has been over. Please upgrade to premium"
        }
        dd = dialogBuilder.create()
        // A transparent window background lets only the inflated layout's own background show,
        // without the default dialog frame.
        dd.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        dd.show()
    }

    /**
     * message 1 shows the premium_30 string and 2 shows the premium string. Any other value leaves
     * the layout's own text in premium_message. Each call builds a new dialog and overwrites
     * premiumSuccessAlert.
     */
    fun premiumActivateAlertView(message: Int) {
        val dialogView1 = inflater.inflate(R.layout.premium_active_alert, null, false)
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(dialogView1)
        when (message) {
            1 -> {
                val premium_message = dialogView1.findViewById<TextView>(R.id.premium_message)
                premium_message.text = context.resources.getString(R.string.premium_30)
            }
            2 -> {
                val premium_message1 = dialogView1.findViewById<TextView>(R.id.premium_message)
                premium_message1.text = context.resources.getString(R.string.premium)
            }
        }
        val ok_button = dialogView1.findViewById<Button>(R.id.ok_button)
        ok_button.setOnClickListener {
            // A failure while dismissing is caught and printed, so it does not propagate out of
            // the click handler.
            try {
                premiumSuccessAlert.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        premiumSuccessAlert = dialogBuilder.create()
        premiumSuccessAlert.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        premiumSuccessAlert.show()
    }

    override fun getItem(i: Int): Any {
        return values[i]
    }

    /**
     * The item id is the position itself. Position 3 gives id 3, so ids are not stable if values
     * is reordered.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getCount(): Int {
        return values.size
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether that
     * network is actually connected.
     */
    private fun isNetwork(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }
}
